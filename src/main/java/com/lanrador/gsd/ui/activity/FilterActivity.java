/*
 * Collects filter criteria and then opens a results or statistics screen with them. The criteria
 * are a date range and, depending on the caller's type, a store and a three-level customer option.
 * The type extra decides which rows initView hides and, on confirm, which screen click launches.
 * Dates come from a picker dialog through selectTime, the store from SelectActivity through
 * onActivityResult, and the customer option from the options picker built in initOptions. All
 * three write into shared fields that the confirm branch validates and forwards.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ProvinceBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.data.DataModel;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import java.util.ArrayList;

public class FilterActivity extends BaseWhiteBarActivity {


    @BindView(R.id.select_etime)
    TextView mSelectEtime;
    @BindView(R.id.select_time)
    TextView mSelectTime;
    @BindView(R.id.store_info)
    TextView mStoreInfo;
    @BindView(R.id.etime)
    TextView endTimeName;
    @BindView(R.id.customer_info)
    TextView mCustomerInfo;

    /**
     * These are parallel picker levels: options2Items.get(i) lists the second-level labels under
     * first-level item i, and options3Items.get(i).get(j) lists the third-level labels under that
     * pair.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @BindView(R.id.rl_item)
    RelativeLayout itemFrom;
    @BindView(R.id.rl_top)
    RelativeLayout itemStore;
    @BindView(R.id.rl_select)
    RelativeLayout rl_start;
    /**
     * The caller's filter mode, compared against Constant codes; it defaults to 0 when the extra
     * is absent.
     */
    private int type;
    private int pageType;
    private int dataType;

    private OptionsPickerView pvOptions;
    /**
     * txt is written both by the store result and by the options picker, so whichever ran last is
     * what gets forwarded as the name extra.
     */
    private String txt, shopId;

    // 顾客筛选
    private String conditionType = "";
    /**
     * Like conditionType, these codes start empty and are set only by the options picker; a label
     * that matches no case leaves the previous value in place.
     */
    private String reserationType = "";
    private String customerSource = "";
    private String paymentType = "";
    /**
     * Both stay null until a date is picked, and the confirm branch checks for that before
     * launching anything.
     */
    private String startTime,endTime;

    @Override
    public int initLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    public void initData() {
        super.initData();
        // This may be null here; a store result or the HISTORY_RECORD branch can replace it later.
        shopId = getIntent().getStringExtra("shopId");
        type = getIntent().getIntExtra("type", 0);
        pageType = getIntent().getIntExtra("pageType", 0);
        dataType = getIntent().getIntExtra("dataType", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.filter), "");
        // Types with no case keep every row visible. Hiding a row only removes it from view; the
        // validation in click still depends on type alone.
        switch (type) {
            case Constant.QUERY_SUBSCRIBE:
            case Constant.CONSUME_QUERY:
                itemFrom.setVisibility(View.GONE);
                break;
            case Constant.HISTORY_RECORD:
                itemFrom.setVisibility(View.GONE);
                // Besides hiding both rows, this mode takes its store id from shared preferences,
                // overwriting any value that came with the intent.
                itemStore.setVisibility(View.GONE);
                //总经理跳过来
                shopId = SpUtil.getString(mContext,"manager_shop_id");
                break;
            case Constant.FILTER_SUBSCRIB:
                // The picker is built at once here, so a later rl_item tap finds it ready instead
                // of building it.
                initOptions();
                itemStore.setVisibility(View.GONE);
                break;
            case Constant.FILTER_CUSTOMER_ANANYSIS:
                itemStore.setVisibility(View.GONE);
                itemFrom.setVisibility(View.GONE);
                break;

            case Constant.REGIST_STATISTICS:
            case Constant.SUBSCRIBE_STATISTICS:
            case Constant.SALE_COUNT_ACTIVITY:
            case Constant.CONSUME_AMOUNT:
            case Constant.CUSTOMER_STRUCTURE:
            case Constant.SALE_ITEM_DETAIL:
            case Constant.SALE_PRO_DETAIL:
            case Constant.COMSUME_AMOUNT_DETAIL:
            case Constant.BILL_RECORD_FILT:
                itemStore.setVisibility(View.GONE);
                itemFrom.setVisibility(View.GONE);
                break;
            case Constant.POINT_USER_STATISTICS:
                itemStore.setVisibility(View.GONE);
                itemFrom.setVisibility(View.GONE);
                // Only this mode relabels the end-time row; the chosen date is still stored in
                // endTime.
                endTimeName.setText("截止时间");
                break;
            case Constant.PROFIT_QUERY:
                itemFrom.setVisibility(View.GONE);
                break;
        }

    }

    @OnClick({R.id.rl_btn, R.id.rl_select, R.id.rl_item,R.id.rl_top,R.id.btn_ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_select:
                // Argument 0 targets the start date and 1 targets the end date; see selectTime.
                selectTime(0);
                break;
            case R.id.rl_btn:
                selectTime(1);
                break;
            case R.id.rl_item:
                // For types that did not prepare the picker in initView, it is built on the first
                // tap and reused afterwards, so this path fills the lists only once.
                if (pvOptions == null) {
                    initOptions();
                }
                pvOptions.show();
                break;
            case R.id.rl_top:
                //选店
                Intent selectStore = new Intent(mContext, SelectActivity.class);
                selectStore.putExtra("type", Constant.SELECT_STORE);
                // Request code 1000 matches the check in onActivityResult, which reads the chosen
                // store back.
                startActivityForResult(selectStore, 1000);
                break;
            case R.id.btn_ok:

                // Each failed check shows a toast and breaks out of the outer switch, so nothing
                // is launched and the screen stays open. FILTER_SUBSCRIB needs a picker choice
                // whose first-level label set conditionType.
                if (type == Constant.FILTER_SUBSCRIB){
                    if (conditionType.isEmpty()) {
                        ToastUtils.showShort(mContext, "请选择预约来源");
                        break ;
                    }
                }

                // txt is filled by the SelectActivity result or by the options picker. SELECT_STORE is
                // required here but is not listed in initView.
                if ((type == Constant.QUERY_SUBSCRIBE || type == Constant.SELECT_STORE||type == Constant.CONSUME_QUERY)){
                    if (txt == null) {
                        ToastUtils.showShort(mContext, "请选择店铺");
                        break ;
                    }
                }

                if (startTime == null) {
                    ToastUtils.showShort(mContext, "请选择开始时间");
                    break ;
                }
                if (endTime == null) {
                    ToastUtils.showShort(mContext, "请选择结束时间");
                    break ;
                }

                // Dates are compared through DateUtils.getLong. Only a start strictly later than
                // the end is rejected, so choosing the same day for both passes.
                if (DateUtils.getLong(startTime) > DateUtils.getLong(endTime)) {
                    ToastUtils.showShort(mContext, "开始时间不能大于结束时间");
                    break ;
                }

                // Statistics types open their own screen with just the range, and most also add
                // dateType 4. These branches leave the filter open beneath, while the default
                // branch finishes it.
                switch (type) {
                    case Constant.REGIST_STATISTICS:
                        Intent cregister = new Intent(mContext, RegistStatisticsActivity.class);
                        cregister.putExtra("startTime",startTime);
                        cregister.putExtra("endTime",endTime);
                        startActivity(cregister);
                        break;
                    case Constant.SUBSCRIBE_STATISTICS:
                        Intent reserveDetail = new Intent(mContext, CustomerSubscribActivity.class);
                        reserveDetail.putExtra("startTime",startTime);
                        reserveDetail.putExtra("endTime",endTime);
                        reserveDetail.putExtra("dateType","4");
                        startActivity(reserveDetail);
                        break;
                    case Constant.SALE_COUNT_ACTIVITY:
                        // 消耗统计
                        Intent newResult = new Intent(mContext, SaledCountActivity.class);
                        newResult.putExtra("startTime",startTime);
                        newResult.putExtra("endTime",endTime);
                        newResult.putExtra("dateType","4");
                        startActivity(newResult);
                        break;
                    case Constant.CONSUME_AMOUNT:
                        // 成交统计
                        Intent detailCount = new Intent(mContext, ConsumeAmountActivity.class);
                        detailCount.putExtra("startTime",startTime);
                        detailCount.putExtra("endTime",endTime);
                        detailCount.putExtra("dateType","4");
                        startActivity(detailCount);
                        break;

                    case Constant.CUSTOMER_STRUCTURE:
                        //会员消耗
                        Intent detailCount2 = new Intent(mContext, MemberConsumActivity.class);
                        detailCount2.putExtra("startTime",startTime);
                        detailCount2.putExtra("endTime",endTime);
                        detailCount2.putExtra("dateType","4");
                        startActivity(detailCount2);
                        break;

                    case Constant.SALE_ITEM_DETAIL:
                        //成交项目明细
                        Intent detail3 = new Intent(mContext, SaledItemDetailActivity.class);
                        detail3.putExtra("startTime",startTime);
                        detail3.putExtra("endTime",endTime);
                        detail3.putExtra("dateType","4");
                        startActivity(detail3);
                        break;
                    case Constant.SALE_PRO_DETAIL:
                        //成交服务明细
                        Intent detail2 = new Intent(mContext, SaledProDetailActivity.class);
                        detail2.putExtra("startTime",startTime);
                        detail2.putExtra("endTime",endTime);
                        detail2.putExtra("dateType","4");
                        startActivity(detail2);
                        break;
                    case Constant.POINT_USER_STATISTICS:
                        //僵尸会员
                        //僵尸会员列表
                        Intent intent2 = new Intent(mContext, PointZombieMemberActivity.class);
                        // No dateType extra is sent for this screen, unlike most statistics
                        // branches.
                        intent2.putExtra("startTime",startTime);
                        intent2.putExtra("endTime",endTime);
                        startActivity(intent2);
                        break;

                    case Constant.COMSUME_AMOUNT_DETAIL:
                        Intent detail4 = new Intent(mContext, ConsumeAmountDetailActivity.class);
                        detail4.putExtra("startTime",startTime);
                        detail4.putExtra("endTime",endTime);
                        detail4.putExtra("dateType","4");
                        startActivity(detail4);
                        break;
                    case Constant.BILL_RECORD_FILT:
                        //核对账单
                        Intent detail5 = new Intent(mContext, CheckBillActivity.class);
                        // This branch also sends only the two dates, without dateType.
                        detail5.putExtra("startTime",startTime);
                        detail5.putExtra("endTime",endTime);
                        startActivity(detail5);
                        break;

                    default:
                        // Every other type, including the query and subscription modes, goes to
                        // FilterResultActivity with all collected fields. Picker codes that are
                        // still empty, and a null name or shopId, are passed as they are.
                        Intent intent = new Intent(mContext, FilterResultActivity.class);
                        intent.putExtra("name", txt);
                        intent.putExtra("type", type);
                        intent.putExtra("pageType", pageType);
                        intent.putExtra("dataType", dataType);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("conditionType",conditionType);
                        intent.putExtra("reserationType",reserationType);
                        intent.putExtra("customerSource",customerSource);
                        intent.putExtra("paymentType",paymentType);
                        intent.putExtra("shopId", shopId);
                        startActivity(intent);
                        // Finishing here removes the filter from the back stack once the results
                        // screen starts.
                        finish();
                }



                break;
        }
    }

    /**
     * The parameter shadows the type field, so the callback sees the caller's 0 or 1, never the
     * filter mode. Any other value leaves both dates untouched.
     */
    private void selectTime(final int type) {
        Utils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Utils.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                if (type == 0) {
                    startTime = date;
                    mSelectTime.setText(startTime);
                } else if (type == 1) {
                    endTime = date;
                    mSelectEtime.setText(endTime);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the store picker counts; a cancelled one leaves txt and
        // shopId unchanged. A returned store name replaces any label the options picker wrote into
        // txt.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            txt = data.getStringExtra("store");
            shopId = data.getStringExtra("shopId");
            mStoreInfo.setText(txt);
        }
    }


    private void initOptions() {
        //选项选择器
        pvOptions = new OptionsPickerView<>(this);
        //三级联动效果
        DataModel.initData(options1Items, options2Items, options3Items);
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(1, 1, 1);
        pvOptions.setTextSize(18);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The three indices walk the parallel lists: options1 picks the first level,
                // option2 picks within it, and options3 picks within that pair. With labels A, B
                // and C chosen, txt becomes A-B-C.
                String options1text = options1Items.get(options1).getPickerViewText();
                String options2text = options2Items.get(options1).get(option2);
                String options3text = options3Items.get(options1).get(option2).get(options3);
                txt = options1text + "-" + options2text + "-" + options3text;
                mCustomerInfo.setText(txt);
                mCustomerInfo.setTextColor(getResources().getColor(R.color.black));

                // Each label maps to the string code sent to FilterResultActivity; a label with no
                // case leaves the earlier code in place.
                switch (options1text) {
                    case "全部":
                        conditionType = "0";
                        break;
                    case "新客户":
                        conditionType = "1";
                        break;
                    case "老客户":
                        conditionType = "2";
                        break;
                }
                switch (options2text) {
                    case "线上预约":
                        reserationType = "0";
                        break;
                    case "线下预约":
                        reserationType = "1";
                        break;
                }
                // The third level feeds both paymentType and customerSource. The label 团购 matches
                // a case in each switch, so choosing it sets both codes to 3.
                switch (options3text) {
                    case "不涉及(会员)":
                        paymentType = "1";
                        break;
                    case "贵宾礼券":
                        paymentType = "2";
                        break;
                    case "团购":
                        paymentType = "3";
                        break;

                    case "微信支付":
                        paymentType = "4";
                        break;
                    case "活动全免券":
                        paymentType = "5";
                        break;
                }
                switch (options3text) {
                    case "会员":
                        customerSource = "1";
                        break;
                    case "广告":
                        customerSource = "2";
                        break;
                    case "团购":
                        customerSource = "3";
                        break;
                    case "礼券":
                        customerSource = "4";
                        break;
                    case "老带新":
                        customerSource = "5";
                        break;
                    case "中庭活动":
                        customerSource = "6";
                        break;
                }
            }
        });
    }

}
