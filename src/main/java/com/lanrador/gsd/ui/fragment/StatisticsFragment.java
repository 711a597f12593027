/*
 * Dashboard of store figures for one time value taken from the "time" argument. initData creates a
 * presenter that holds this fragment and reads the time; fetchData asks the presenter for three
 * groups of figures, and the three public setters fill the six counters in pairs. Tapping a tile
 * opens the matching detail activity and passes the same time along as an extra.
 */
package com.lanrador.gsd.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.presenter.impl.StatisticsPagePresenterImpl;
import com.lanrador.gsd.ui.activity.ConsumeAmountActivity;
import com.lanrador.gsd.ui.activity.CustomerDataAnanysisActivity;
import com.lanrador.gsd.ui.activity.CustomerSubscribActivity;
import com.lanrador.gsd.ui.activity.MemberConsumActivity;
import com.lanrador.gsd.ui.activity.PointZombieMemberActivity;
import com.lanrador.gsd.ui.activity.RegistStatisticsActivity;
import com.lanrador.gsd.ui.activity.SaledCountActivity;

public class StatisticsFragment extends BasePageFragment {

    @BindView(R.id.regist_num)
    TextView mRegistNum;
    @BindView(R.id.subscrib_num)
    TextView mSubscribNum;
    @BindView(R.id.sale_amount)
    TextView mSaleAmount;
    @BindView(R.id.consum_amount)
    TextView mConsumAmount;
    @BindView(R.id.point_member_num)
    TextView mPointMemberNum;
    @BindView(R.id.not_active_num)
    TextView mNotActiveNum;
    /**
     * Created in initData with this fragment, which is what lets it fill the counters through the
     * public setters.
     */
    private StatisticsPagePresenterImpl presenter;
    /**
     * Stays null if the fragment has no arguments, and is then passed on as null to the presenter
     * and to every intent.
     */
    private String time;

    /**
     * Stores the time under the "time" key, which initData reads back.
     */
    public static StatisticsFragment getInstance(String time) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new StatisticsPagePresenterImpl(this);
        Bundle bundle = getArguments();
        // A fragment created without getInstance has no bundle, so the null check keeps initData
        // from failing.
        if (bundle != null) {
            time = bundle.getString("time");
        }
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_statistics, null);
    }

    @Override
    public void fetchData() {
        // The three requests are issued one after another without waiting, so the counters may
        // fill in any order.
        presenter.getRegistSubscribeNum(time);
        presenter.getSaleConsume(time);
        presenter.getActiveDeath(time);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Each tile opens its own activity with the same time extra, except that the points and
     * inactive tiles both open PointZombieMemberActivity.
     */
    @OnClick({R.id.regist, R.id.subscrib, R.id.ll_consume, R.id.ll_sale_count, R.id.point_member, R.id.ll_not_active, R.id.customer_data_ananysis, R.id.customer_struct_anay})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.regist://登记
                Intent intent = new Intent(mContext, RegistStatisticsActivity.class);
                intent.putExtra("time", time);
                startActivity(intent);
                break;
            case R.id.subscrib://预约
                Intent intent1 = new Intent(mContext, CustomerSubscribActivity.class);
                intent1.putExtra("time", time);
                startActivity(intent1);
                break;
            case R.id.ll_sale_count://售卖美耗
                Intent intent2 = new Intent(mContext, SaledCountActivity.class);
                intent2.putExtra("time", time);
                startActivity(intent2);
                break;
            case R.id.ll_consume://消费
                Intent intent3 = new Intent(mContext, ConsumeAmountActivity.class);
                intent3.putExtra("time", time);
                startActivity(intent3);
                break;
            case R.id.point_member://积分
            case R.id.ll_not_active://不活跃
                Intent intent4 = new Intent(mContext, PointZombieMemberActivity.class);
                intent4.putExtra("time", time);
                startActivity(intent4);
                break;
            case R.id.customer_data_ananysis://客户数据分析
                Intent intent5 = new Intent(mContext, CustomerDataAnanysisActivity.class);
                intent5.putExtra("time", time);
                startActivity(intent5);
                break;
            case R.id.customer_struct_anay://客户结构分析
                Intent intent6 = new Intent(mContext, MemberConsumActivity.class);
                intent6.putExtra("time", time);
                startActivity(intent6);
                break;
        }
    }

    /**
     * Values are shown exactly as given, with no formatting or null handling here.
     */
    public void showRegistSubscribeNum(String registerCount, String reserationCount) {
        mRegistNum.setText(registerCount);
        mSubscribNum.setText(reserationCount);
    }

    /**
     * Fills the sales and consumption amounts in one call.
     */
    public void setSaleConsumeNum(String sellPrice, String expendPrice) {
        mSaleAmount.setText(sellPrice);
        mConsumAmount.setText(expendPrice);
    }

    /**
     * Fills the points-member count and the inactive count in one call.
     */
    public void setActiveDeathNum(String integralCount, String notExpenseCount) {
        this.mPointMemberNum.setText(integralCount);
        this.mNotActiveNum.setText(notExpenseCount);
    }
}
