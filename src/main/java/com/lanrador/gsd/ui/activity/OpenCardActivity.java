/*
 * Collects the details needed to open a card for a customer and submits them through
 * OpenCardPresenterImpl when the confirm button is pressed. Customer, referrer and coupon come
 * back from SelectActivity through onActivityResult, using request codes 2000, 3000 and 1000. The
 * date, card type and payment method come from picker dialogs. Each choice is stored in the
 * private fields, and the confirm handler reads them all. A card type must be chosen before a
 * coupon, and changing the type discards the coupon and prepay chosen under the old type.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CardDetailInfo;
import com.lanrador.gsd.bean.ComprehensiveCardChildInfoBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.presenter.impl.OpenCardPresenterImpl;
import com.lanrador.gsd.utils.ScreenUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CardInfoListDialog;

import java.util.ArrayList;

public class OpenCardActivity extends BaseWhiteBarActivity {

    @BindView(R.id.name)
    TextView      name;
    @BindView(R.id.phone_num)
    TextView      phone_num;
    @BindView(R.id.select_recommand_people)
    TextView      select_recommand_people;
    @BindView(R.id.time_info)
    TextView      openTime;
    @BindView(R.id.edit)
    EditText      prePay;
    @BindView(R.id.card_type_value)
    TextView      card_type_value;
    @BindView(R.id.ll_tap)
    LinearLayout  ll_tap;
    @BindView(R.id.ll_input)
    LinearLayout  ll_input;
    @BindView(R.id.edit_name)
    TextView      edit;
    @BindView(R.id.name1)
    TextView      cardname;
    @BindView(R.id.desc)
    TextView      desc;
    @BindView(R.id.select_coupon)
    TextView      select_coupon;
    @BindView(R.id.container)
    LinearLayout  container;
    @BindView(R.id.pay_name)
    TextView      pay_name;

    private OpenCardPresenterImpl presenter;

    /**
     * These start as empty strings rather than null, which is why the confirm check uses isEmpty.
     * They are filled from the request 2000 result.
     */
    private String consumerName  = "";
    private String consumerphone = "";
    private String consumerId    = "";
    /**
     * Stays empty until a date is picked, after which it holds a yyyy-MM-dd string.
     */
    private String openCardTime  = "";
    private String experienceJson = "";
    /**
     * Null until a referrer is returned for request 3000. The confirm check tests only for null.
     */
    private String recommandName;  //引荐人
    private String recommandId;
    /**
     * Holds "3", "1" or "2" as set by showCard. While null, it blocks both coupon selection and
     * confirm. It is sent to SelectActivity as the "category" extra.
     */
    private String couponType;  // 卡券种类
    /**
     * Set by showCouponItem and reset to "" when the card type changes, so confirm rejects both
     * null and empty.
     */
    private String cardId;
    /**
     * The 1-based position of the chosen entry in payType, stored as a string. It stays null until
     * a payment method is picked.
     */
    private String payTypeId;
    /**
     * The order of this list matters, because each entry's index plus one becomes payTypeId.
     */
    private ArrayList<String> payType = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_open_card;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.comsumer_open_card), "");
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new OpenCardPresenterImpl(this);
        payType.add("刷卡");
        payType.add("现金");
        payType.add("支付宝");
        payType.add("微信");
        payType.add("赠送");
        payType.add("充值卡");
    }

    @OnClick({R.id.card_type, R.id.ll_select_coupon, R.id.ok,
              R.id.ll_name, R.id.ll_phone, R.id.select_time, R.id.select_recommand, R.id.pay_type})
    public void click(View view) {
        // Built for every click, but only the referrer, coupon and customer branches start it.
        Intent intent = new Intent(OpenCardActivity.this, SelectActivity.class);
        switch (view.getId()) {
            case R.id.card_type:
                showCard();
                break;
            case R.id.select_time:
                selectTime();
                break;
            case R.id.pay_type:
                showPayTypeSelect();
                break;
            case R.id.select_recommand://引荐人
                intent.putExtra("type", Constant.SELECT_RECOMMAND_PEOPLE);
                startActivityForResult(intent, 3000);
                break;
            case R.id.ll_select_coupon://选择优惠卡券
                // The coupon list SelectActivity shows depends on the category, so a card type has
                // to be chosen first.
                if (couponType == null) {
                    ToastUtils.showShort(mContext, "请先选择卡券种类");
                    return;
                }
                intent.putExtra("type", Constant.OPEN_CARD);
                intent.putExtra("category", couponType);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ok://确定
                // The checks run in a fixed order: customer, date, referrer, card type, coupon,
                // amount, payment method. The first one that fails shows a toast and returns
                // without submitting.
                String money = prePay.getText().toString().trim();
                if (consumerName.isEmpty() || consumerphone.isEmpty()) {
                    ToastUtils.showShort(mContext, "请选择开卡客户");
                    return;
                }
                if (openCardTime.isEmpty()) {
                    ToastUtils.showShort(mContext, "请选择开卡时间");
                    return;
                }
                if (recommandName == null) {
                    ToastUtils.showShort(mContext, "请选择开卡推荐人");
                    return;
                }
                if (couponType == null) {
                    ToastUtils.showShort(mContext, "请选择卡券种类");
                    return;
                }
                if (cardId == null || cardId.isEmpty()) {
                    ToastUtils.showShort(mContext, "请选择优惠卡券");
                    return;
                }
                if (money.isEmpty()) {
                    ToastUtils.showShort(mContext, "请输入预付金额");
                    return;
                }
                if (payTypeId == null) {
                    ToastUtils.showShort(mContext, "请输入选择支付方式");
                    return;
                }
                // money is the prepay text, which showCouponItem fills with the coupon amount and
                // the user may edit before confirming.
                presenter.openCard(openCardTime, cardId, consumerId, consumerName, recommandId, money, openCardTime, payTypeId);
                break;
            case R.id.ll_name://客户
            // Both rows fall through to the same customer selection, with its result handled under
            // request 2000.
            case R.id.ll_phone:
                intent.putExtra("type", Constant.SELECT_COMSUMER);
                startActivityForResult(intent, 2000);
                break;

        }
    }

    private void showPayTypeSelect() {
        OptionsPickerView pickerView = new OptionsPickerView(mContext);
        pickerView.setPicker(payType);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes payType. For example, picking the third entry (index 2) gives
                // payTypeId "3".
                String itemName = payType.get(options1);
                payTypeId = "" + (options1 + 1);
                pay_name.setText(itemName);
            }
        });
        pickerView.show();
    }

    private void showEditDialog() {

        CardInfoListDialog dialog = new CardInfoListDialog(mContext);
        dialog.setClicklistener(new CardInfoListDialog.ClickListenerInterface() {
            @Override
            public void comfirm(ComprehensiveCardChildInfoBean.DataBean data) {
            }
        });
        dialog.show();
        dialog.setEdit();
    }


    private void selectTime() {
        // The picker returns the date already formatted as yyyy-MM-dd, and that string is stored
        // and shown as-is.
        Utils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Utils.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                openCardTime = date;
                openTime.setText(openCardTime);
            }
        });
    }


    private void showCard() {
        // The position of each label here is what the switch below maps to a couponType code.
        final ArrayList<String> list = new ArrayList<>();
        list.add("综合卡");
        list.add("项目卡");
        list.add("产品卡");
        OptionsPickerView pickerView = new OptionsPickerView(mContext);
        pickerView.setPicker(list);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String itemName = list.get(options1);
                // For example, picking the first entry (index 0) sets couponType to "3".
                switch (options1) {
                    case 0://综合卡
                        couponType = "3";
                        break;
                    case 1://项目卡
                        couponType = "1";
                        break;
                    case 2://产品卡
                        couponType = "2";
                        break;
                }
                card_type_value.setText(itemName);
                // A coupon chosen under the previous type no longer fits. Clearing cardId, the
                // coupon label, the prepay and the detail views forces a new coupon choice before
                // confirm passes.
                cardId = "";
                select_coupon.setText("");
                prePay.setText("");
                container.removeAllViews();
            }
        });

        pickerView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, so a cancelled selection leaves the earlier values in
        // place. The request codes match those passed to startActivityForResult in click.
        if (requestCode == 1000 && resultCode == RESULT_OK) {//卡券
            showCouponItem(data);
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {//客户
            // These extras may be null if SelectActivity leaves them unset. Only the confirm check
            // on consumerName and consumerphone would then catch it.
            consumerName = data.getStringExtra("value");
            consumerphone = data.getStringExtra("phone");
            consumerId = data.getStringExtra("uid");
            name.setText(consumerName);
            phone_num.setText(consumerphone);
        } else if (requestCode == 3000 && resultCode == RESULT_OK) {//引荐人
            recommandName = data.getStringExtra("name");
            recommandId = data.getStringExtra("id");
            select_recommand_people.setText(recommandName);
        }
    }

    private void showCouponItem(Intent data) {
        container.removeAllViews();
        // couponType is non-null here, because request 1000 is only started after a card type is
        // chosen.
        CardDetailInfo.DataBean infoBean = data.getParcelableExtra("data");
        cardId = infoBean.cardId;
        select_coupon.setText(infoBean.cardName);
        // Prefills the prepay with the card's total amount.
        prePay.setText(infoBean.amount);//总价
        StringBuilder itemStr = new StringBuilder();
        StringBuilder proStr = new StringBuilder();

        TextView content = new TextView(mContext);
        // A comprehensive card shows its items on one line and its products on the next, each
        // entry as name*count followed by a comma. For example, items A×2 and B×1 with product C×3
        // give "A*2,B*1," then "C*3,".
        if (couponType.equals("3")) {//综合卡
            if (infoBean.productList != null) {
                for (int i = 0; i < infoBean.productList.size(); i++) {
                    CardDetailInfo.DataBean.ProductListBean proListBean = infoBean.productList.get(i);
                    proStr.append(proListBean.itemName + "*" + proListBean.itemCount + ",");
                }
            }
            if (infoBean.itemList != null) {
                for (int i = 0; i < infoBean.itemList.size(); i++) {
                    CardDetailInfo.DataBean.ItemListBean itemListBean = infoBean.itemList.get(i);
                    itemStr.append(itemListBean.itemName + "*" + itemListBean.itemCount + ",");
                }
            }
            content.setText(itemStr + "\n" + proStr);
        } else {
            if (infoBean.cardItemList != null) {
                for (int i = 0; i < infoBean.cardItemList.size(); i++) {
                    CardDetailInfo.DataBean.CardItemListBean itemListBean = infoBean.cardItemList.get(i);
                    itemStr.append(itemListBean.itemName + "*" + itemListBean.itemCount + ",");
                }
            }
            content.setText(itemStr);
        }
        // 15dp is converted to pixels so the padding matches across screen densities.
        int padding = ScreenUtil.dip2px(mContext, 15);
        content.setPadding(padding, padding, padding, padding);
        container.addView(content);
    }


    @Override
    public void finishActivity() {
        super.finishActivity();
    }


}
