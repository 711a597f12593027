/*
 * Drives the home screen: a RecyclerView whose HomeAdapter shares five lists owned here (banners,
 * category grid, activities, second banner and recommended items), a SmartRefreshLayout for
 * pull-to-refresh and paged load-more, and a floating image button that scrolls back to the top.
 * Requests go out through HomeImpl, and results come back through the HomeView callbacks. Each
 * callback refills its list in place, and most redraw only the adapter position tied to that list.
 * pageIndex is the shared paging state: it is reset to 1 on resume and on refresh, and advanced by
 * load-more.
 */
package com.lanrador.gsd.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.HomeAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HomeItemBanner2;
import com.lanrador.gsd.presenter.impl.HomeImpl;
import com.lanrador.gsd.ui.activity.LoginActivity;
import com.lanrador.gsd.ui.activity.QianActivity;
import com.lanrador.gsd.ui.activity.SearchActivity;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.view.HomeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseFragment implements HomeView{
    private static final String TAG ="HomeFragment";
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.imag)
    ImageView scroll;
    /**
     * Page number passed to getRecommand; it starts at 1.
     */
    private int pageIndex=1;
    /**
     * Whether the scroll-to-top button is shown; it starts true and only the scroll listener flips
     * it.
     */
    private boolean visible=true;
    private HomeAdapter adapter;
    /**
     * Scroll distance gathered since the button last changed state, reset to 0 on every toggle.
     */
    private int distance;

    private HomeImpl mPresenter;
    /**
     * These lists go to the adapter in initView and afterwards are only cleared and refilled,
     * never reassigned, so the adapter keeps the same list objects.
     */
    private List<CateData.DataBean> cate=new ArrayList<>();
    private List<ComplexBean.DataBean> bannerList=new ArrayList<>();
    private List<ComplexBean.DataBean> activityList=new ArrayList<>();
    private List<ComplexBean.DataBean> recommand=new ArrayList<>();
    private List<HomeItemBanner2.DataBean.ImgBoothBean> banner2List=new ArrayList<>();



    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_home,null);
    }



    @Override
    protected void initData() {
        super.initData();
        // initView calls mPresenter straight away, so the presenter has to exist before initView
        // runs.
        mPresenter=new HomeImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter=new HomeAdapter(mContext, bannerList, cate, activityList, banner2List, recommand);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        recy.setFocusableInTouchMode(false);
        recy.setFocusable(false);
        // The first load asks for banners, the category grid and page 1 of recommendations;
        // activity data is requested here only by pull-to-refresh.
        mPresenter.getBanner();
        mPresenter.getCateGrid();
        mPresenter.getRecommand(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the no-more-data flag and reloads from page 1, so a list that reached
        // its last page can load more again.
        refresh.setNoMoreData(false);
        pageIndex=1;
        mPresenter.getRecommand(pageIndex);
    }




    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads every section, including activities, and restarts paging
                // at page 1.
                refresh.setNoMoreData(false);
                pageIndex=1;
                mPresenter.getBanner();
                mPresenter.getCateGrid();
                mPresenter.getActivity();
                mPresenter.getRecommand(pageIndex);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The result of the next page arrives through showItemView, or through
                // loadMoreComplete when nothing is left.
                pageIndex=pageIndex+1;
                mPresenter.getRecommand(pageIndex);
            }
        });
        recy.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //界面上划的距离超过滑动的最小距离并且当前状态为隐藏
                if (distance < -ViewConfiguration.getTouchSlop() && visible == false) {
                    scroll.setVisibility(View.VISIBLE);
                    Utils.showFABAnimation(scroll);
                    distance = 0;
                    visible = true;
                    //界面下滑的距离超过滑动最小距离并且当前状态为显示
                } else if (distance > ViewConfiguration.getTouchSlop() && visible == true) {
                    Utils.hideFABAnimation(scroll);
                    distance = 0;
                    visible = false;
                }
                //按钮显示时累计下滑距离，隐藏时累计上滑距离
                if ((dy > 0 && visible == true) || (dy < 0 && visible == false)) {
                    distance += dy;
                }


            }
        });


    }

    @OnClick({R.id.imag,R.id.regist,R.id.address,R.id.search})
    public void click(View view){
       switch (view.getId()){
           case R.id.imag:
               // Jumps to the first row without animating.
               recy.scrollToPosition(0);
               break;
           case R.id.regist:
               // A user who is not logged in is sent to LoginActivity with a prompt toast instead
               // of QianActivity.
               if (Utils.notLogin(mContext)) {
                   startActivity(new Intent(mContext, LoginActivity.class));
                   ToastUtils.showShort(mContext, getString(R.string.please_login));
               } else {
                   startActivity(new Intent(mContext, QianActivity.class));
               }
               break;
           case R.id.search:
               startActivity(new Intent(mContext, SearchActivity.class));
               break;


       }
    }

    @Override
    public void showBannerView(List<ComplexBean.DataBean> banner) {
        // The list is refilled in place because the adapter was built with this same list object;
        // only position 0 is notified.
        bannerList.clear();
        bannerList.addAll(banner);
        adapter.notifyItemChanged(0);
        recy.setFocusableInTouchMode(false);
    }

    @Override
    public void showCateGrid(List<CateData.DataBean> data) {
        cate.clear();
        cate.addAll(data);
        adapter.notifyItemChanged(1);
        recy.setFocusableInTouchMode(false);
    }

    public void showBanner2(List<HomeItemBanner2.DataBean.ImgBoothBean> banner) {
        banner2List.clear();
        banner2List.addAll(banner);
        // Second-banner data is drawn at adapter position 3.
        adapter.notifyItemChanged(3);
        recy.setFocusableInTouchMode(false);
    }

    @Override
    public void showActivity(List<ComplexBean.DataBean> activity) {
        activityList.clear();
        activityList.addAll(activity);
        // Activity data feeds two adapter positions, 2 and 4, so both are redrawn.
        adapter.notifyItemChanged(2);
        adapter.notifyItemChanged(4);
        recy.setFocusableInTouchMode(false);
    }

    @Override
    public void showItemView(List<ComplexBean.DataBean> list) {
        hideLoading();
        // Only the running animation is finished; if a load-more is active, the refresh check is
        // skipped.
        if (refresh.isLoading()){
            refresh.finishLoadMore();
        }else if (refresh.isRefreshing()){
            refresh.finishRefresh();
        }
        // The presenter hands over every page loaded so far, so the row count may change.
        recommand.clear();
        recommand.addAll(list);
        adapter.notifyDataSetChanged();
        recy.setFocusableInTouchMode(false);
    }

    @Override
    public void loadMoreComplete() {
        // Blocks further load-more until setNoMoreData(false) runs in onResume or in
        // pull-to-refresh.
        refresh.finishLoadMoreWithNoMoreData();
    }
}
