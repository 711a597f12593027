/*
 * Shows one reservation order fetched by its order code and lets staff confirm arrival, cancel,
 * finish, deduct from a card, write a record, or change the order's items and technician. initData
 * reads the intent extras, attaches the adapter and calls getOrderInfo, which fills the views, the
 * shared row list, techId and selectProIds, and picks which action buttons are shown for the order
 * status. Editing runs as a cycle: rightTitleClick turns edit mode on, row taps lead through a
 * confirm dialog to the item picker, and the change icon leads to the technician picker. Turning
 * edit mode off needs a non-empty techId; it then calls saveEdit, which reloads the order on
 * success. Every request subscription is collected in disposables and disposed in onDestroy.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SubscribeDetialListAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SubscribeProjectDetailBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.impl.SubscribeDetailPresenterImpl;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 预约详情
 */

public class SubscribeDetailActivity extends BaseWhiteBarActivity {

    @BindView(R.id.add_record)
    TextView add_record;
    @BindView(R.id.change)
    ImageView change;
    @BindView(R.id.kouka)
    TextView kouka;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_tap)
    LinearLayout ll_top;
    @BindView(R.id.name)
    TextView mName;
    /**
     * Set from each successful detail load; used for both the dial dialog text and the tel: URI.
     */
    private String customerPhone;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.order_amount)
    TextView orderAmount;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.real_price)
    TextView realPrice;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.time_info)
    TextView subscribTime;
    @BindView(R.id.tech_name)
    TextView techName;
    /**
     * Comes from the loaded detail and is replaced by the technician picker result (request 1000).
     * It is set to "" after items are reselected, which blocks leaving edit mode until a
     * technician is picked again.
     */
    private String techId;
    /**
     * Last successful detail response; the card-deduction and record payloads are copied from it.
     */
    private SubscribeProjectDetailBean mValue;
    private String orderId; //订单id
    /**
     * Starts as the "orderCode" intent extra and is overwritten by the server value on every
     * successful load; used as the key for the detail fetch, the save and the technician picker.
     */
    private String orderCode; //订单号
    private SubscribeDetialListAdapter adapter;
    /**
     * Copied into every row's edit flag by setEdit.
     */
    private boolean edit;//项目是否处于编辑状态
    /**
     * The same list instance is shown by the adapter. It is filled from orderInfoList on load,
     * replaced by name-only rows after item selection, and passed to the item picker as a
     * Parcelable list.
     */
    private ArrayList<SubscribeProjectDetailBean.DataBean.OrderInfoListBean> list = new ArrayList<>();
    private SubscribeDetailPresenterImpl presenter;
    /**
     * Raw paymentType code; it decides the buttons for in-progress self-booked orders and is sent
     * with confirmOver.
     */
    private String payTypeId;
    /**
     * Holds both request subscriptions so onDestroy can stop their callbacks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();



    @Override
    public int initLayoutId() {
        return R.layout.activity_subscrib_detail;
    }

    @Override
    public void init() {
        super.init();
        presenter = new SubscribeDetailPresenterImpl(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The right text starts empty; getOrderInfo sets it to 编辑 only for status "0", so other
        // orders never show the edit toggle.
        setTitleBarTitle(R.drawable.back, getString(R.string.subscribe_detail1), "");
        setRightTextColor(getResources().getColor(R.color.orange));
    }

    @Override
    public void initData() {
        super.initData();
        // orderCode keys the network requests here, while orderId is what the presenter calls
        // take.
        orderCode = getIntent().getStringExtra("orderCode");
        orderId = getIntent().getStringExtra("orderId");
        // The adapter is created here because initListener registers on it and getOrderInfo's
        // completion hands it the rows.
        adapter = new SubscribeDetialListAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        getOrderInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps do nothing outside edit mode; inside it they open the change-items
                // dialog (type 400).
                if (edit) {
                    showTipDialog(400);
                }
            }
        });
    }

    @OnClick({R.id.cancel, R.id.confirm, R.id.change, R.id.dial, R.id.ok, R.id.kouka, R.id.add_record})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.cancel:  //取消预约
                showTipDialog(200);
                break;
            case R.id.change:
                // Opens the technician picker in "change" mode with the current comma-joined item
                // ids; the choice comes back under request 1000.
                Intent intent = new Intent(mContext, SelectTechSingleActivity.class);
                intent.putExtra("type", "change");
                intent.putExtra("ordercode", orderCode);
                intent.putExtra("itemIds", selectProIds);
                startActivityForResult(intent, 1000);
                break;
            case R.id.confirm: //确认到店
                // Arrival cannot be confirmed while edit mode is on; the toast asks the user to
                // finish editing first.
                if (edit) {
                    ToastUtils.showShort(mContext, "请先完成编辑");
                    return;
                }
                presenter.confirmArrive(orderId);
                break;
            case R.id.dial: //拨打电话
                showTipDialog(100);
                break;
            case R.id.kouka: //扣卡
                Intent kouka = new Intent(mContext, ProjectKoukaActivity.class);
                // Builds a DataBean from mValue for the card-deduction screen. Item ids switch
                // from commas to "+", so "12,15" becomes "12+15", matching the "+"-joined prices
                // from getItemPriceStr.
                AllSubscribBean.DataBean data = new AllSubscribBean.DataBean();
                data.customerName = mValue.data.customerName;
                data.customerPhone = mValue.data.customerPhone;
                data.customerId = mValue.data.customerId;
                data.orderId = mValue.data.orderId;
                data.itemNames = mValue.data.itemNames;
                data.itemIds = mValue.data.itemIds.replace(",", "+");
                AllSubscribBean.DataBean.TechBean tech = new AllSubscribBean.DataBean.TechBean();
                tech.name = mValue.data.tech.name;
                tech.techId = mValue.data.tech.techId;
                data.tech = tech;
                kouka.putExtra("data", data);
                kouka.putExtra("priceStrs", getItemPriceStr());
                // A successful result under 2000 closes this screen with RESULT_OK.
                startActivityForResult(kouka, 2000);
                break;
            case R.id.ok: //完成
                showTipDialog(300);
                break;
            case R.id.add_record: //写记录
                Intent record = new Intent(mContext, WriteRecordActivity.class);
                // Same payload as for card deduction, but without customerId and with the item ids
                // still comma-separated; it is marked "add".
                AllSubscribBean.DataBean data1 = new AllSubscribBean.DataBean();
                data1.customerName = mValue.data.customerName;
                data1.customerPhone = mValue.data.customerPhone;
                data1.orderId = mValue.data.orderId;
                data1.itemNames = mValue.data.itemNames;
                data1.itemIds = mValue.data.itemIds;
                AllSubscribBean.DataBean.TechBean tech1 = new AllSubscribBean.DataBean.TechBean();
                tech1.name = mValue.data.tech.name;
                tech1.techId = mValue.data.tech.techId;
                data1.tech = tech1;
                record.putExtra("type", "add");
                record.putExtra("data", data1);
                startActivityForResult(record, 2000);
                break;
        }
    }

    /**
     * Joins each row's originalPrice with "+" and drops the trailing one, so prices 98 and 128
     * give "98+128"; an empty list gives "".
     */
    private String getItemPriceStr() {
        StringBuilder sb = new StringBuilder();
        for (SubscribeProjectDetailBean.DataBean.OrderInfoListBean bean : list) {
            sb.append(bean.originalPrice + "+");
        }
        String val = sb.toString();
        if (!val.isEmpty()) {
            return val.substring(0, val.length() - 1);
        }
        return "";
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        if (edit) {
            if (techId.isEmpty()) {
                ToastUtils.showShort(mContext, "更换项目后请重新选择技师");
            } else {
                setRightTxt("编辑");
                change.setVisibility(View.GONE);
                edit = false;
                setEdit(false);
                saveEdit();
            }

        } else {
            // Entering edit mode shows the technician change icon and marks every row editable.
            setRightTxt("完成");
            change.setVisibility(View.VISIBLE);
            edit = true;
            setEdit(true);
        }
    }

    /**
     * Sets the title bar's right text to empty.
     */
    public void hideEdit() {
        setRightTxt("");
    }

    /**
     * Writes the flag to every row and then redraws the whole list so each row can reflect it.
     */
    private void setEdit(boolean flag) {
        for (SubscribeProjectDetailBean.DataBean.OrderInfoListBean bean : list) {
            bean.edit = flag;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends techId, orderCode and selectProIds in one request. The loading indicator is hidden in
     * onError or onComplete.
     */
    private void saveEdit() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.changeTechItem(techId, orderCode, selectProIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // Code "100" reloads the order so the views show the saved items and
                        // technician. Any other code only shows the server message, and edit mode
                        // stays off.
                        if (value.code.equals("100")) {
                            getOrderInfo();
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, edit mode is restored exactly as rightTitleClick sets it, so
                        // the user can retry saving without re-entering the changes.
                        hideLoading();
                        setRightTxt("完成");
                        change.setVisibility(View.VISIBLE);
                        edit = true;
                        setEdit(true);
                        ToastUtils.showShort(mContext, "保存失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Comma-separated names returned by the item picker; they are split into placeholder rows.
     */
    private String selectProName;
    /**
     * Comma-joined item ids of the current rows, such as "12,15"; sent in saveEdit and to the
     * technician picker.
     */
    private String selectProIds;

    /**
     * Loads the order by orderCode and fills the screen. Only a response with code "100" changes
     * views or state, but onComplete still hands the current list to the adapter.
     */
    public void getOrderInfo() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getSubscribeDetail(orderCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscribeProjectDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(SubscribeProjectDetailBean value) {
                        if (value.code.equals("100")) {
                            mValue = value;
                            mName.setText(value.data.customerName);
                            customerPhone = value.data.customerPhone;
                            phone.setText(customerPhone);
                            subscribTime.setText(DateUtils.getStrDate(value.data.reserationDate) + " " + value.data.timeContent);
                            techName.setText(value.data.tech.name);
                            techId = value.data.tech.techId;
                            // The list is cleared and refilled in place so the adapter, which
                            // holds the same instance, sees the server rows.
                            list.clear();
                            list.addAll(value.data.orderInfoList);
                            // Rebuilds selectProIds from the row item ids, e.g. ids 12 and 15 give
                            // "12,15". With no rows it keeps its previous value.
                            StringBuilder sb = new StringBuilder();
                            for (SubscribeProjectDetailBean.DataBean.OrderInfoListBean bean : list) {
                                sb.append(bean.itemId + ",");
                            }
                            String val = sb.toString();
                            if (!val.isEmpty())
                                selectProIds = val.substring(0, val.length() - 1);
                            String stat = "";
                            // Status text: 0 pending, 1 in progress, 2 done, 3 cancelled. Any
                            // other code leaves the text empty, and only "0" shows the 编辑 toggle.
                            if (value.data.orderStatus.equals("0")) {
                                stat = "待赴约";
                                setRightTxt("编辑");
                            } else if (value.data.orderStatus.equals("1")) {
                                stat = "进行中";
                            } else if (value.data.orderStatus.equals("2")) {
                                stat = "已完成";
                            } else if (value.data.orderStatus.equals("3")) {
                                stat = "已取消";
                            }

                            status.setText(stat);

                            // The server's order code replaces the one from the intent; later
                            // saves and reloads use it.
                            orderCode = value.data.orderCode;
                            orderNo.setText(String.format(mContext.getString(R.string.orderno), orderCode));
                            String paytype = "";
                            String price = "";
                            String realPri = "";
                            // Known payment codes map to labels; an unknown code is shown as the
                            // raw code.
                            switch (value.data.paymentType) {
                                case "0":
                                    paytype = "会员";
                                    break;
                                case "1":
                                    paytype = "贵宾礼券";
                                    break;
                                case "2":
                                    paytype = "团购";
                                    break;
                                case "3":
                                    paytype = "公众号微信支付";
                                    break;
                                case "4":
                                    paytype = "活动全免券";
                                    break;
                                case "5":
                                    paytype = "积分项目兑换券";
                                    break;
                                case "6":
                                    paytype = "微信支付";
                                    break;
                                case "7":
                                    paytype = "支付宝支付";
                                    break;
                                default:
                                    paytype = value.data.paymentType;
                                    break;
                            }
                            // A null amount hides its view. The text is still formatted, using ""
                            // as the value.
                            if (value.data.originalAmount != null) {
                                price = value.data.originalAmount;
                            } else {
                                orderAmount.setVisibility(View.GONE);
                            }
                            if (value.data.paymentAmount != null) {
                                realPri = value.data.paymentAmount;
                            } else
                                realPrice.setVisibility(View.GONE);
                            payType.setText(String.format(mContext.getString(R.string.pay_type1), paytype));
                            orderAmount.setText(String.format(mContext.getString(R.string.order_count), price));
                            realPrice.setText(String.format(mContext.getString(R.string.real_pay), realPri));
                            payTypeId = value.data.paymentType;

                            //0待赴约,1进行中,2已完成,3已取消
                            switch (value.data.orderStatus) {
                                case "0": //待赴约
                                    ll_bottom.setVisibility(View.GONE);
                                    ll_top.setVisibility(View.VISIBLE);
                                    break;
                                case "1": //进行中
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    ll_top.setVisibility(View.GONE);
                                    // Self-booked type "1" shows all three actions. For type "0"
                                    // the payment type decides: "6" shows only finish, "0" only
                                    // card deduction, and "2" only the record button. Other
                                    // reservation types keep the layout's visibility.
                                    if(value.data.reserationType.equals("1")){
                                        kouka.setVisibility(View.VISIBLE);
                                        add_record.setVisibility(View.VISIBLE);
                                        ok.setVisibility(View.VISIBLE);
                                    }else if(value.data.reserationType.equals("0")){
                                        //支付类型,（0会员,1贵宾礼券,2团购,3公众号微信支付,4活动全免券,5积分项目兑换券,6微信支付,7支付宝支付）
                                        if (payTypeId.equals("1") || payTypeId.equals("3")|| payTypeId.equals("4") || payTypeId.equals("5") || payTypeId.equals("6") || payTypeId.equals("7")) {
                                            //只展示完成按钮
                                            kouka.setVisibility(View.GONE);
                                            add_record.setVisibility(View.GONE);
                                            ok.setVisibility(View.VISIBLE);
                                        } else if (payTypeId.equals("0")) { //会员
                                            kouka.setVisibility(View.VISIBLE);
                                            add_record.setVisibility(View.GONE);
                                            ok.setVisibility(View.GONE);
                                        } else if (payTypeId.equals("2")) { //团购
                                            kouka.setVisibility(View.GONE);
                                            add_record.setVisibility(View.VISIBLE);
                                            ok.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                case "2": //已完成
                                    // Status "3" and unknown statuses match no case, so both
                                    // button bars keep whatever visibility they already had.
                                    ll_bottom.setVisibility(View.GONE);
                                    ll_top.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the loading indicator is hidden; the adapter is not given
                        // new rows.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Rows reach the adapter only when the request completes, after onNext has
                        // refilled the list.
                        hideLoading();
                        adapter.setNewData(list);
                    }
                });
    }


    /**
     * The type code selects both the message and the action of the right button: 100 dial, 200
     * cancel the reservation, 300 finish the order, 400 change items. The left button only
     * dismisses the dialog.
     */
    private void showTipDialog(final int type) {
        String msg = "";
        switch (type) {
            case 100:
                msg = "拨号 " + customerPhone;
                break;
            case 200:
                msg = "确定取消预约吗？";
                break;
            case 300:
                msg = "该订单是否需要记账或扣卡，如不需要，点确定直接完成！";
                break;
            case 400:
                msg = "更换项目会产生差价，是否确认补差价？";
                break;
        }
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext, msg, getString(R.string.cancel), getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                switch (type) {
                    case 100:
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerPhone));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        break;
                    case 200:
                        presenter.cancelSubscribe(orderId);
                        break;
                    case 300:
                        presenter.confirmOver(orderId, payTypeId);
                        break;
                    case 400:
                        // Sends the shop id and the current rows to the item picker; its result
                        // comes back under 3000.
                        Intent selectPro = new Intent(mContext, SelectProjectActivity.class);
                        selectPro.putExtra("sid", Utils.getShopId(mContext));
                        selectPro.putParcelableArrayListExtra("data", list);
                        startActivityForResult(selectPro, 3000);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Only techId and the shown name change here; nothing is saved until edit mode
                    // is turned off.
                    techId = data.getStringExtra("techid");
                    techName.setText(data.getStringExtra("name"));
                    break;
                case 2000:
                    // Card deduction or record writing succeeded, so this screen passes RESULT_OK
                    // on and closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 3000:
                    // Each comma-separated name becomes a row with only itemName set, so "A,B"
                    // gives two rows. The returned ids replace selectProIds. techId is cleared so
                    // a technician must be picked again before rightTitleClick will save.
                    selectProName = data.getStringExtra("str");
                    selectProIds = data.getStringExtra("ids");
                    list.clear();
                    String[] nameArray = selectProName.split(",");
                    for (String itemName : nameArray) {
                        SubscribeProjectDetailBean.DataBean.OrderInfoListBean dataBean = new SubscribeProjectDetailBean.DataBean.OrderInfoListBean();
                        dataBean.itemName = itemName;
                        list.add(dataBean);
                    }
                    adapter.notifyDataSetChanged();
                    techId = "";
                    techName.setText("");
                    break;
            }
        }
    }

    @Override
    public void finishActivity() {
        // Setting RESULT_OK before finishing lets the calling screen see an OK result whenever it
        // closes through this path.
        setResult(RESULT_OK);
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending requests stops their callbacks from touching views after the
        // activity is destroyed.
        disposables.dispose();
        super.onDestroy();
    }
}
