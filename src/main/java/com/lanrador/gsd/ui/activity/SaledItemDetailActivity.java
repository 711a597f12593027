/*
 * Shows item profit and card profit as two fragments in a pager, with two tab rows that switch the
 * page and move the underline. Launch extras fill the public filter fields. A later intent with
 * startTime and endTime switches to dateType "4" with an empty time, then asks only the fragment
 * of the tab last tapped to fetch again and puts the range in its heading.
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
import com.lanrador.gsd.ui.fragment.SaledItemCardProfitFragment;
import com.lanrador.gsd.ui.fragment.SaledItemProfitFragment;
import com.lanrador.gsd.wdiget.CustomViewPager;

// 项目/卡项的总收益页

public class SaledItemDetailActivity extends BaseWhiteBarActivity {

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    /**
     * Index 0 holds the item fragment and index 1 the card fragment; the adapter and the casts in
     * onNewIntent share this array.
     */
    private Fragment[] page = new Fragment[2];
    /**
     * Changed only by tab taps in click, and used to pick which fragment onNewIntent refreshes.
     */
    private int currentPage = 0;

    /**
     * Public fields, set before onNewIntent calls fetchData.
     */
    public String startTime;
    public String endTime;
    public String dateType;
    public String time;

    @Override
    public int initLayoutId() {
        return R.layout.activity_saled_item_detail;
    }

    //接收当前页跳回时的参数
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        time = "";
        dateType = "4";
        // The other tab's fragment is not refetched and keeps its earlier period.
        if (currentPage == 0) {
            SaledItemProfitFragment fragment = (SaledItemProfitFragment) page[0];
            fragment.fetchData();
            // name is a view inside that fragment, so the fragment's view must exist; the
            // offscreen limit set in initView keeps both pages' views alive.
            fragment.name.setText(startTime + "-" + endTime + "项目业绩累计");
        } else if (currentPage == 1) {
            SaledItemCardProfitFragment fragment = (SaledItemCardProfitFragment) page[1];
            fragment.fetchData();
            fragment.name.setText(startTime + "-" + endTime + "卡业绩累计");
        }
    }

    @Override
    public void initData() {
        super.initData();
        dateType = getIntent().getStringExtra("dateType");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        time = getIntent().getStringExtra("time");
        // Index order must match the casts in onNewIntent: 0 item, 1 card.
        // After recreation the pager reuses the fragments restored by the manager, so hold those instead.
        page[0] = restoredOr(new SaledItemProfitFragment());
        page[1] = restoredOr(new SaledItemCardProfitFragment());
    }

    @Override
    public void initView() {
        super.initView();
        BaseViewNoTitleViewpager adapter = new BaseViewNoTitleViewpager(getSupportFragmentManager(), page);
        viewpager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments' views while the other tab is
        // shown.
        viewpager.setOffscreenPageLimit(page.length);
    }

    @OnClick({R.id.rl_item1, R.id.rl_item2, R.id.back, R.id.filter})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_item1:
                currentPage = 0;
                line1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps each underline's space, so the tab rows don't
                // shift.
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
                // Opens FilterActivity with this screen's SALE_ITEM_DETAIL type.
                intent.putExtra("type", Constant.SALE_ITEM_DETAIL);
                startActivity(intent);
                break;
        }
    }
}
