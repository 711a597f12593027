/*
 * Bill list screen with two pager tabs, a profit page at index 0 and a consumption page at index
 * 1, switched by two header items that move an underline and record currentPage. The start and end
 * times are public fields read from the intent on creation, and read again when a new intent
 * reaches this running instance. Only the tab on show is then told to fetch again. The filter
 * button opens FilterActivity with the bill-record filter type.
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
import com.lanrador.gsd.ui.fragment.BillConsumePageFragment;
import com.lanrador.gsd.ui.fragment.BillProfitPageFragment;
import com.lanrador.gsd.wdiget.CustomViewPager;

public class CheckBillActivity extends BaseWhiteBarActivity {

    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    /**
     * Fixed two slots whose indices double as the tab positions used by the clicks and by
     * onNewIntent.
     */
    private Fragment[] page = new Fragment[2];
    /**
     * Changed only by the two tab clicks in this class; onNewIntent uses it to pick which page to
     * refresh.
     */
    private int currentPage = 0;
    public String startTime;
    public String endTime;

    @Override
    public int initLayoutId() {
        return R.layout.activity_check_bill_list;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both times are overwritten even when the extras are absent, in which case they become
        // null.
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        // The tab not on show is not refreshed here.
        if (currentPage == 0) {
            BillProfitPageFragment billProfitPageFragment = (BillProfitPageFragment) page[0];
            billProfitPageFragment.fetchData();
        } else if (currentPage == 1) {
            BillConsumePageFragment consumePageFragment = (BillConsumePageFragment) page[1];
            consumePageFragment.fetchData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // This order must match the casts in onNewIntent and the tab indices 0 and 1.
        // After recreation the pager reuses the fragments restored by the manager, so hold those instead.
        page[0] = restoredOr(new BillProfitPageFragment());
        page[1] = restoredOr(new BillConsumePageFragment());
    }

    @Override
    public void initView() {
        super.initView();
        BaseViewNoTitleViewpager adapter = new BaseViewNoTitleViewpager(getSupportFragmentManager(), page);
        viewpager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive while the other one is shown.
        viewpager.setOffscreenPageLimit(page.length);
    }

    @OnClick({R.id.back, R.id.filter, R.id.rl_item1, R.id.rl_item2})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.rl_item1:
                currentPage = 0;
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(0);
                break;
            case R.id.rl_item2:
                currentPage = 1;
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                viewpager.setCurrentItem(1);
                break;
            case R.id.filter:
                Intent intent = new Intent(mContext, FilterActivity.class);
                intent.putExtra("type", Constant.BILL_RECORD_FILT);
                startActivity(intent);
                break;
        }
    }
}
