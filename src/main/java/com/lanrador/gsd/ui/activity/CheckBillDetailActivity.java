/*
 * Detail screen for one bill entry. A type extra of 100 selects the consumption labels and server
 * type "1", and 200 selects the profit labels and type "0". Two fragments in a pager show item
 * rows and product rows, switched through the title indicator. getList requests page pageNo, 20
 * rows at a time, for the shop and time. onNext gathers rows and totals, and onComplete hands both
 * lists to the fragments' adapters, adding an empty view for any empty list. hideLoading is
 * overridden so the fragment on show also stops its loading state.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CheckBillDetail;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.fragment.BillItemDetailPageFragment;
import com.lanrador.gsd.ui.fragment.BillProDetailPageFragment;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomViewPager;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CheckBillDetailActivity extends BaseWhiteBarActivity {

    private int pageType;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.indicator)
    TitleViewpagerIndicator indicator;
    @BindView(R.id.item_profit)
    TextView item_profit;
    @BindView(R.id.product_profit)
    TextView product_profit;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.name)
    TextView name;
    private Fragment[] page = new Fragment[2];
    private int currentPage = 0;
    private List<String> mTitles = new ArrayList<>();
    private BillItemDetailPageFragment itemPage;
    private BillProDetailPageFragment proPage;
    private String title;
    private String time;
    /**
     * Page number sent with the request; when it is 1 the accumulated lists are cleared before new
     * rows are added, otherwise new rows are appended.
     */
    public int pageNo = 1;

    @Override
    public int initLayoutId() {
        return R.layout.activity_check_bill_detail;
    }

    /**
     * Stays "0" when pageType is neither 100 nor 200.
     */
    private String type = "0";

    @Override
    public void initData() {
        super.initData();
        pageType = getIntent().getIntExtra("type", 0);
        // Callers must pass 100 or 200: otherwise mTitles stays empty and initView's
        // mTitles.get(0) throws IndexOutOfBoundsException.
        switch (pageType) {
            case 100:
                type = "1";
                mTitles.clear();
                mTitles.add("项目消耗");
                mTitles.add("产品消耗");
                break;
            case 200:
                type = "0";
                mTitles.clear();
                mTitles.add("项目业绩");
                mTitles.add("产品业绩");
                break;
        }
        // The indicator gets the titles with position 0 selected, matching the pager's first page.
        indicator.setData(mTitles, 0);
        // Both fragments are kept in fields as well as in the page array, because getList and
        // hideLoading reach them directly.
        itemPage = new BillItemDetailPageFragment();
        proPage = new BillProDetailPageFragment();
        page[0] = itemPage;
        page[1] = proPage;
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
    }

    @Override
    public void initView() {
        super.initView();
        setSmallTitle(time);
        setTitleBarTitle(R.drawable.back, title, "");
        name1.setText(mTitles.get(0));
        name.setText(mTitles.get(1));
        BaseViewNoTitleViewpager viewPagerAdapter = new BaseViewNoTitleViewpager(getSupportFragmentManager(), page);
        viewpager.setAdapter(viewPagerAdapter);
        // Two offscreen pages keep both fragments retained while the other tab is shown.
        viewpager.setOffscreenPageLimit(2);
        getList();
    }

    @Override
    public void initListener() {
        super.initListener();
        indicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                // Keeping currentPage in step with the indicator lets hideLoading target the
                // fragment on show.
                currentPage = which;
                viewpager.setCurrentItem(which);
            }
        });
    }

    /**
     * Rows accumulate here across pages and are handed to the adapters only in onComplete.
     */
    private List<CheckBillDetail.DataBean.ItemListBean> itemList = new ArrayList<>();
    private List<CheckBillDetail.DataBean.ProductListBean> productList = new ArrayList<>();

    public void getList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.consumeProfitCheckBillDetail(Utils.getShopId(mContext), type, time, pageNo + "", "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckBillDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CheckBillDetail value) {
                        // Only code "100" updates totals and lists; any other code leaves the
                        // previous data, which onComplete still pushes to the adapters.
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                itemList.clear();
                                productList.clear();
                            }
                            // Totals are shown exactly as the server's strings, without
                            // formatting.
                            item_profit.setText(value.data.itemTotalAmount);
                            product_profit.setText(value.data.productTotalAmount);
                            productList.addAll(value.data.productList);
                            itemList.addAll(value.data.itemList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The lists are applied in onComplete rather than onNext, so a stream that
                        // ends in onError leaves the adapters unchanged.
                        itemPage.adapter.setNewData(itemList);
                        proPage.adapter.setNewData(productList);
                        if (itemList.isEmpty()) {
                            itemPage.adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                        if (productList.isEmpty()) {
                            proPage.adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                    }
                });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Only the fragment of the current tab is told; the other keeps whatever loading state it
        // has.
        if (currentPage == 0) {
            itemPage.hideLoading();
        } else if (currentPage == 1) {
            proPage.hideLoading();
        }
    }
}
