/*
 * Hosts two fragment pages in a CustomViewPager switched by a two-title ChangeIndicator. The first
 * page is built from the "data" parcelable extra and the second takes no arguments. Choosing a
 * title sets the pager's current item, and the right title text opens KoukaHistoryActivity.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager2;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.ui.fragment.KouKaNorderFragment;
import com.lanrador.gsd.ui.fragment.KouKaProductFragment;
import com.lanrador.gsd.wdiget.ChangeIndicator;
import com.lanrador.gsd.wdiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class KoukaActivity extends BaseWhiteBarActivity {

    @BindView(R.id.indicator)
    ChangeIndicator indicator;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    /**
     * Read from the intent in initData and handed to the first fragment. It is null if the caller
     * sent no "data" extra.
     */
    private AllSubscribBean.DataBean data;

    private List<Fragment> list = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_kouka;
    }

    @Override
    public void initData() {
        super.initData();
        data = getIntent().getParcelableExtra("data");
    }

    @Override
    public void initView() {
        super.initView();
        indicator.setTitle("无订单扣卡","产品卡扣卡");
        setTitleBarTitle(R.drawable.back, getString(R.string.kouka_manage), getString(R.string.histroy_search));
        setRightTextColor(getResources().getColor(R.color.orange));
        //封装两个fragment
        list.add(KouKaNorderFragment.getInstance(data));
        list.add(new KouKaProductFragment());
        // The pager depends on list already holding both fragments when the adapter is created.
        BaseViewNoTitleViewpager2 adapter = new BaseViewNoTitleViewpager2(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        indicator.setOnTimeSelect(new ChangeIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                // The selected index is used directly as the page index, so indicator 0 and 1 map
                // to the two pages in list order.
                viewpager.setCurrentItem(which);
            }
        });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        startActivity(new Intent(mContext, KoukaHistoryActivity.class));
    }
}
