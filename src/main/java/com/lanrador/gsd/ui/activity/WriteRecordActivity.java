/*
 * Collects and submits a service-record entry for a customer: who the customer is, the item(s),
 * the technician, the payment method, a price, a note and a category. The launching intent's
 * "type" extra sets the mode: "change" prefills an existing record, and "add" prefills from a
 * booking passed as a parcelable. The fields are then edited through picker dialogs and child
 * selection screens, whose results come back through onActivityResult by request code. Pressing OK
 * validates the fields and sends them with updateNote (change) or saveNote (anything else). In
 * "add" mode, a successful save is followed by confirmOver on the booking's order.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The views below are bound by ButterKnife from activity_write_record, so they can be used once
 * the base class has bound the layout, before initView runs.
 */
public class WriteRecordActivity extends BaseWhiteBarActivity {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_num)
    TextView phone_num;
    @BindView(R.id.project_consum_info)
    TextView project_consum_info;
    @BindView(R.id.edit_info)
    EditText edit_info;
    @BindView(R.id.select_tech)
    TextView select_tech;
    @BindView(R.id.pay_type)
    TextView pay_type;
    @BindView(R.id.edit_note)
    EditText edit_note;
    @BindView(R.id.account_type)
    TextView account_type;
    //3为项目消耗  1为产品销售
    private int noteType = 3;
    /**
     * Payment method display names, filled by getPaymentType and shown by showSelectDialog. Each
     * index matches the entry at the same index in list.
     */
    private ArrayList<String> typeList = new ArrayList<>();
    /**
     * Category labels for showCard. Their order matters, because a picked index plus one becomes
     * noteType.
     */
    private ArrayList<String> projectTypeList = new ArrayList<>();
    /**
     * Full payment method entries from the server, kept so that getItemCode can turn a picked
     * display name back into its itemCode.
     */
    private ArrayList<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * These strings start as null, and the OK handler treats null as "not chosen yet". Only price
     * and note are read from the edit boxes at submit time.
     */
    private String consumerName, consumerphone, selectProName, techName, payTypeName, payType, noteId, noteDesc, noteTypeDesc, price, orderId;
    private String techid, selectProIds, type;
    private Dialog dialog;
    /**
     * Filled only when a customer is picked through SelectActivity (request 1000), not from either
     * intent prefill.
     */
    private String consumerId;

    @Override
    public int initLayoutId() {
        return R.layout.activity_write_record;
    }

    @Override
    public void initData() {
        super.initData();
        // Cleared first so that a repeat call does not duplicate the three labels.
        projectTypeList.clear();
        projectTypeList.add("产品销售");
        projectTypeList.add("项目销售");
        projectTypeList.add("项目消耗");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.write_record), "");
        setRightTextColor(getResources().getColor(R.color.orange));
        // A missing "type" extra matches neither branch, so every field stays null and OK will
        // call add.
        type = getIntent().getStringExtra("type");
        if (type != null && type.equals("change")) {
            consumerName = getIntent().getStringExtra("name");
            consumerphone = getIntent().getStringExtra("phone");
            selectProName = getIntent().getStringExtra("project");
            techName = getIntent().getStringExtra("tech");
            techid = getIntent().getStringExtra("techid");
            payTypeName = getIntent().getStringExtra("paytype");
            payType = getIntent().getStringExtra("paytypeid");
            price = getIntent().getStringExtra("price");
            noteDesc = getIntent().getStringExtra("noteDesc");
            noteTypeDesc = getIntent().getStringExtra("noteTypeDesc");
            // If the intent carries no "noteType" extra this becomes -1, and picking a project
            // then asks for a category first.
            noteType = getIntent().getIntExtra("noteType", -1);
            noteId = getIntent().getStringExtra("noteId");
            selectProIds = getIntent().getStringExtra("itemId");
        } else if (type != null && type.equals("add")) {
            noteType = 3;
            // A missing "data" extra makes data null, and the field reads below would then throw.
            AllSubscribBean.DataBean data = getIntent().getParcelableExtra("data");
            consumerName = data.customerName;
            consumerphone = data.customerPhone;
            orderId = data.orderId;
            noteTypeDesc = "项目消耗";
            // The booking joins multiple names and ids with "+", while the rest of this screen
            // uses commas; for example "A+B" becomes "A,B".
            if (data.itemNames.contains("+")) {
                selectProName = data.itemNames.replace("+", ",");
            } else {
                selectProName = data.itemNames;
            }
            if (data.itemIds.contains("+")) {
                selectProIds = data.itemIds.replace("+", ",");
            } else {
                selectProIds = data.itemIds;
            }
            techName = data.tech.name;
            techid = data.tech.techId;
        }
        // Views are filled from the prefilled fields first. The payment list is then requested
        // asynchronously, so the payment picker stays empty until that response arrives.
        setInfo();
        getPaymentType();
    }

    private void setInfo() {
        name.setText(consumerName);
        phone_num.setText(consumerphone);
        project_consum_info.setText(selectProName);
        select_tech.setText(techName);
        pay_type.setText(payTypeName);
        edit_info.setText(price);
        edit_note.setText(noteDesc);
        account_type.setText(noteTypeDesc);
    }

    @OnClick({R.id.ll_name, R.id.ll_phone, R.id.ll_pay_type, R.id.ll_select_project, R.id.ll_select_tech, R.id.ok, R.id.project_consum_info})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
            case R.id.ll_phone:
                // Request code 1000 ties this pick to the customer branch of onActivityResult.
                Intent intent = new Intent(this, SelectActivity.class);
                intent.putExtra("type", Constant.SELECT_COMSUMER);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_pay_type:
                showSelectDialog();
                break;
            case R.id.project_consum_info:
                showCard();
                break;
            case R.id.ll_select_project:
                // Project selection depends on the category: 1 opens the product picker, and 2 or
                // 3 opens the project picker. Both return under request code 2000.
                if (noteType == -1) {
                    ToastUtils.showShort(mContext, "请选择项目类别");
                    return;
                } else if (noteType == 1) {
                    Intent selectPro = new Intent(this, SelectProductActivity.class);
                    selectPro.putExtra("sid", Utils.getShopId(mContext));
                    selectPro.putExtra("type", "single");
                    startActivityForResult(selectPro, 2000);
                } else if (noteType == 2 || noteType == 3) {
                    Intent selectPro = new Intent(this, SelectProjectActivity.class);
                    selectPro.putExtra("sid", Utils.getShopId(mContext));
                    selectPro.putExtra("type", "single");
                    startActivityForResult(selectPro, 2000);
                }

                break;
            case R.id.ll_select_tech:
                // Request code 3000 returns the technician's name and techid.
                Intent tech = new Intent(mContext, SelectTechSingleActivity.class);
                tech.putExtra("type", "arrange");
                startActivityForResult(tech, 3000);
                break;
            case R.id.ok:
                // Text is trimmed, so a price made only of spaces counts as empty and is rejected.
                String price = edit_info.getText().toString().trim();
                String note = edit_note.getText().toString().trim();
                // Checks run in a fixed order (customer, project, technician, payment type,
                // price), and only the first missing item is reported. The note may be empty.
                if (consumerphone == null || consumerName == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_customer));
                    return;
                } else if (selectProName == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                    return;
                } else if (techName == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_tech));
                    return;
                } else if (payType == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_pay_type));
                    return;
                } else if (price.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_price_tip));
                    return;
                }
                // Only "change" updates an existing record through its noteId; every other mode
                // creates a new record.
                if (type != null && type.equals("change")) {
                    change(price, note);
                } else {
                    add(price, note);
                }

                break;
        }
    }

    private void showCard() {
        // A single-column, non-cyclic picker over the three category labels. Cancelling leaves
        // noteType unchanged.
        OptionsPickerView pickerView = new OptionsPickerView(mContext);
        pickerView.setPicker(projectTypeList);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String itemName = projectTypeList.get(options1);
                // For example, picking "项目销售" at index 1 gives noteType 2. The chosen item ids are
                // not cleared here, even if the category changes.
                noteType = options1 + 1;
                account_type.setText(itemName);
            }
        });
        pickerView.show();
    }

    private void showSelectDialog() {
        OptionsPickerView pickerView = new OptionsPickerView(mContext);
        // Uses whatever names getPaymentType has loaded so far, which may still be none.
        pickerView.setPicker(typeList);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String itemName = typeList.get(options1);
                // The submitted value is the server's itemCode, not the display name shown in
                // pay_type.
                payType = getItemCode(itemName);
                pay_type.setText(itemName);
            }
        });
        pickerView.show();
    }

    /**
     * A linear scan that returns the code of the first entry whose itemName equals the name. It
     * returns an empty string when nothing matches, and that still passes the OK check because it
     * is not null.
     */
    private String getItemCode(String name) {
        for (int i = 0; i < list.size(); i++) {
            String itemName = list.get(i).itemName;
            if (itemName.equals(name)) {
                return list.get(i).itemCode;
            }
        }
        return "";
    }

    /**
     * Only passes through to the base class.
     */
    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
    }

    private void add(String price, String note) {
        // The loading indicator is hidden in onError or onComplete, whichever ends the stream.
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The arguments are positional, so their order must match saveNote's declared parameters:
        // manager id, category, shop, technician, item ids, price, payment code, note, customer
        // name, phone and customer id.
        req.saveNote(SpUtil.getString(mContext, "manager_id"),
                noteType,
                Utils.getShopId(mContext),
                techid,
                selectProIds,
                price,
                payType,
                note,
                consumerName,
                consumerphone,
                consumerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        ToastUtils.showShort(mContext, value.message);
                        // "100" is the success code in these responses. On failure only the
                        // server's message is shown, and the screen stays open.
                        if (value.code.equals("100")) {
                            // A record created from a booking also has to close that booking's
                            // order, so finishing waits for confirmOver.
                            if (type != null && type.equals("add")) {
                                confirmOver();
                            } else {
                                finishActivity();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures hide the indicator without any message, so the user
                        // sees nothing happen.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Sends the chosen payment code with the booking's orderId. It shows no loading indicator of
     * its own, because add's onComplete has already hidden it.
     */
    private void confirmOver() {
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.confirmOver(payType, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        ToastUtils.showShort(mContext, value.message);
                        if (value.code.equals("100")) {
                            // RESULT_OK tells the launching screen that the booking was completed.
                            // The plain add and change paths finish without setting a result.
                            setResult(RESULT_OK);
                            finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to toString when the throwable carries no message, so the
                        // toast is never empty.
                        ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void change(String price, String note) {
        showLoading();
        // The update is sent as a string map, so its keys must match the server's field names.
        // Unlike add, it carries noteId and no customer id.
        HashMap<String, String> params = new HashMap<>();
        params.put("wxUid", SpUtil.getString(mContext, "manager_id"));
        params.put("noteId", noteId);
        // The int category is turned into a string by concatenation, for example 3 becomes "3".
        params.put("noteType", noteType + "");
        params.put("shopId", Utils.getShopId(mContext));
        params.put("itemId", selectProIds);
        params.put("techId", techid);
        params.put("itemPrice", price);
        params.put("paymentType", payType);
        params.put("noteDesc", note);
        params.put("customerName", consumerName);
        params.put("customerPhone", consumerphone);
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.updateNote(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        ToastUtils.showShort(mContext, value.message);
                        // On success the screen closes directly, and no confirmOver follows, even
                        // for records that came from a booking.
                        if (value.code.equals("100")) {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });


    }

    private void getPaymentType() {
        // This runs during initView, so the indicator covers the screen while the payment methods
        // load.
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The payment methods come from a generic lookup endpoint, keyed by "payment_type".
        req.getBanner("payment_type")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Both lists are cleared together so their indexes stay aligned, which
                            // getItemCode and the picker rely on.
                            typeList.clear();
                            list.clear();
                            list.addAll(value.data);
                            for (int i = 0; i < value.data.size(); i++) {
                                typeList.add(value.data.get(i).itemName);
                            }
                        } else {
                            // On a non-success code the earlier lists are left as they were, and
                            // only the message is shown.
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches a request code from click. A cancelled child screen gives a result
        // other than RESULT_OK and changes nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            consumerName = data.getStringExtra("value");
            consumerphone = data.getStringExtra("phone");
            // The customer id is kept only in the field, because add sends it while change does
            // not use it.
            consumerId = data.getStringExtra("uid");
            name.setText(consumerName);
            phone_num.setText(consumerphone);
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            selectProName = data.getStringExtra("str");
            selectProIds = data.getStringExtra("ids");
            project_consum_info.setText(selectProName);
            // Orange marks that the project was picked on this screen rather than prefilled.
            project_consum_info.setTextColor(getResources().getColor(R.color.orange));
        } else if (requestCode == 3000 && resultCode == RESULT_OK) {
            techName = data.getStringExtra("name");
            techid = data.getStringExtra("techid");
            select_tech.setText(techName);
        }
    }

    /**
     * Only delegates to the base class. The success paths above call it to close the screen.
     */
    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
