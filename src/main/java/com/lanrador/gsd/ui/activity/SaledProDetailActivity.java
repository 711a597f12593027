/*
 * Shows product profit and product card profit as two fragments in a pager, with two tab rows that
 * switch the page and move the underline. Launch extras fill the public filter fields. A later
 * intent with startTime and endTime switches to dateType "4" with an empty time, then refetches
 * only the fragment of the tab last tapped and puts the range in its heading.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.ui.fragment.SaledProCardProfitFragment;
import com.lanrador.gsd.ui.fragment.SaledProProfitFragment;
import com.lanrador.gsd.wdiget.CustomViewPager;

public class SaledProDetailActivity extends BaseWhiteBarActivity {

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    /**
     * Index 0 holds the product fragment and index 1 the product card fragment, the order the
     * casts in onNewIntent rely on.
     */
    private Fragment[] page = new Fragment[2];
    /**
     * Changed only by tab taps in click, and used to choose which fragment onNewIntent refreshes.
     */
    private int currentPage = 0;

    /**
     * Public fields, updated before onNewIntent calls fetchData.
     */
    public String startTime;
    public String endTime;
    public String dateType;
    public String time;

    @Override
    public int initLayoutId() {
        return R.layout.activity_saled_product_profit_detail;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        time = "";
        dateType = "4";
        // Only the fragment of the tab last tapped fetches again; the other keeps its earlier
        // period.
        if (currentPage == 0) {
            SaledProProfitFragment fragment = (SaledProProfitFragment) page[0];
            fragment.fetchData();
            // name is a view inside the fragment, so that fragment's view must exist, which the
            // offscreen limit in initView keeps true.
            fragment.name.setText(startTime + "-" + endTime + "产品业绩累计");
        } else if (currentPage == 1) {
            SaledProCardProfitFragment fragment = (SaledProCardProfitFragment) page[1];
            fragment.fetchData();
            fragment.name.setText(startTime + "-" + endTime + "产品卡业绩累计");
        }
    }

    @Override
    public void initData() {
        super.initData();
        dateType = getIntent().getStringExtra("dateType");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        time = getIntent().getStringExtra("time");
        // After recreation the pager reuses the fragments restored by the manager, so hold those instead.
        page[0] = restoredOr(new SaledProProfitFragment());
        page[1] = restoredOr(new SaledProCardProfitFragment());
    }

    @Override
    public void initView() {
        super.initView();
        BaseViewNoTitleViewpager adapter = new BaseViewNoTitleViewpager(getSupportFragmentManager(), page);
        viewpager.setAdapter(adapter);
        // Keeps both fragments' views alive while the other tab is shown.
        viewpager.setOffscreenPageLimit(page.length);
    }

    @OnClick({R.id.rl_item1, R.id.rl_item2, R.id.back, R.id.filter})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_item1:
                currentPage = 0;
                line1.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the hidden underline's space, so the tab rows don't shift.
                line2.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(0);
                break;
            case R.id.rl_item2:
                currentPage = 1;
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                viewpager.setCurrentItem(1);
                break;
            case R.id.back:
                finishActivity();
                break;
            case R.id.filter:
                Intent intent = new Intent(mContext, FilterActivity.class);
                // Opens FilterActivity with this screen's SALE_PRO_DETAIL type.
                intent.putExtra("type", Constant.SALE_PRO_DETAIL);
                startActivity(intent);
                break;
        }
    }
}
