/*
 * Lists the use records of one card, choosing the presenter request from the "type" extra and the
 * card id extra that goes with that type. INPUT_CARD loads a total and consumed summary plus its
 * records by "rcId". CARD_MIAN loads records by "upcId". Product, comprehensive and project cards
 * load records by "pcId" and can be filtered again by month. The presenter calls back into
 * showAcountInfo and showInputRecordView, which fill the bottom summary and the expandable list.
 */
package com.lanrador.gsd.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CardCouponRecordAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CardCouponRecordBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.presenter.impl.CardRecordPresenterImpl;
import com.lanrador.gsd.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardUseRecordActivity extends BaseWhiteBarActivity {

    @BindView(R.id.listview)
    ExpandableListView listview;
    @BindView(R.id.consum_info)
    TextView consum_info;
    @BindView(R.id.input)
    TextView input;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    private List<CardCouponRecordBean.DataBean> groups = new ArrayList<>();
    private Map<String, List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean>> childs = new HashMap<>();
    private CardCouponRecordAdapter adapter;

    private int type;
    private CardRecordPresenterImpl presenter;

    @Override
    public int initLayoutId() {
        return R.layout.activity_card_user_record;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new CardRecordPresenterImpl(this);
        // The type defaults to 0 when the extra is missing, and a type that matches no case starts
        // no request.
        type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case Constant.INPUT_CARD:
                presenter.getInputCount(getIntent().getStringExtra("rcId"));
                presenter.getInputRecordData(getIntent().getStringExtra("rcId"));
                break;
            case Constant.CARD_MIAN:
                // The bottom summary is hidden for every type except INPUT_CARD, the only branch
                // that asks for the summary counts.
                ll_bottom.setVisibility(View.GONE);
                presenter.getMianRecordData(getIntent().getStringExtra("upcId"));
                break;
            case Constant.CARD_PRODUCT:
            case Constant.CARD_COMPREHENSIVE:
            case Constant.CARD_PROJECT:
                // pcId is set only in this branch, and a non-null pcId is what turns on the month
                // filter in the title bar.
                pcId = getIntent().getStringExtra("pcId");
                // beginTime is still null here, so the first request carries no month.
                presenter.getCardUseRecord(pcId, beginTime);
                ll_bottom.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Only the records of findCardRecordList (pcId) can be filtered by month.
        setTitleBarTitle(R.drawable.back, "使用记录", pcId == null ? "" : getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.red));
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // For types that have no pcId, taps on the right title text do nothing.
        if (pcId != null) {
            showFilter();
        }
    }

    private String beginTime;
    private String pcId;

    /**
     * Shows a year-and-month picker whose result is formatted as yyyy-MM.
     */
    private void showFilter() {
        String format = "yyyy-MM";
        TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH;
        Utils.alertTimerPicker(this, type, format, new Utils.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String time) {
                // The chosen month is stored in beginTime, and the same pcId is requested again
                // with that month.
                beginTime = time;
                presenter.getCardUseRecord(pcId, beginTime);
            }
        });
    }

    public void showAcountInfo(String totalAcount, String consumeAcount) {
        input.setText(totalAcount);
        consum_info.setText(consumeAcount);
    }

    /**
     * The adapter is built once from the lists passed on the first call. Later calls only notify
     * it, so they show whatever those first lists now hold.
     */
    public void showInputRecordView(List<CardCouponRecordBean.DataBean> groups, Map<String, List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean>> childs) {
        if (adapter == null) {
            adapter = new CardCouponRecordAdapter(mContext, groups, childs);
            listview.setGroupIndicator(null);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Every group is expanded after each load, so the details show without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listview.expandGroup(i);
        }

        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the groups cannot be collapsed.
                return true;
            }
        });
    }
}
