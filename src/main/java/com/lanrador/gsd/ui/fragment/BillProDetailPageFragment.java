/*
 * Shows a bill's product detail rows inside CheckBillDetailActivity, which does the paging and
 * fetching. It inflates the same fragment_bill_record_detail layout as the item detail page but
 * binds rows through BillProductDetailRecordAdapter. Refresh resets the activity's pageNo to 1 and
 * load-more increments it; both then call the activity's getList. hideLoading closes whichever
 * gesture started the load.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.BillProductDetailRecordAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.ui.activity.CheckBillDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class BillProDetailPageFragment extends BaseFragment {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Public and created in initView, so it is null before the view is set up; code outside this
     * class can reach it to supply rows.
     */
    public BillProductDetailRecordAdapter adapter;
    private CheckBillDetailActivity activity;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_bill_record_detail, null);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new BillProductDetailRecordAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        super.initData();
        // Only CheckBillDetailActivity can host this fragment, since the cast throws otherwise;
        // the listeners below depend on this field.
        activity = ((CheckBillDetailActivity) getActivity());
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                activity.pageNo = 1;
                activity.getList();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo lives on the activity, so this counter is shared with
                // BillItemDetailPageFragment, which changes the same field.
                activity.pageNo += 1;
                activity.getList();
            }
        });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }

}
