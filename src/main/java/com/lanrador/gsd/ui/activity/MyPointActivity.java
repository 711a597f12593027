/*
 * Shows the user's point total in a list header and, below it, a three-column grid of goods that
 * can be exchanged for points. initData starts two independent requests: getInfo for the total and
 * getPointList for the first page of goods. Each subscription is kept in mDisposables, which
 * onDestroy clears. Tapping the total opens the point record screen, and tapping a good opens its
 * detail screen with its goods id.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MyPointRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.PointBean;
import com.lanrador.gsd.bean.PointGoodsBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 积分页面
 */
public class MyPointActivity extends BaseWhiteBarActivity implements View.OnClickListener {

    @BindView(R.id.recy)
    RecyclerView recy;

    private MyPointRecyAdapter mAdapter;

    /**
     * Goods from the last successful list response; the adapter is given this list and item clicks
     * index into it.
     */
    private List<PointGoodsBean.DataBean> list = new ArrayList<>();

    private Dialog dialog;

    /**
     * Header text that shows the point total and also opens the record screen when tapped.
     */
    private TextView mName;

    /**
     * Holds both request subscriptions so they can be disposed of together in onDestroy.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    public void initView() {
        super.initView();
        // The right title shows the my_exchange string in red; taps on it go through
        // rightTitleClick.
        setTitleBarTitle(R.drawable.back, getString(R.string.my_point), getString(R.string.my_exchange));
        setRightTextColor(getResources().getColor(R.color.red));
        mAdapter = new MyPointRecyAdapter();
        View head = View.inflate(mContext, R.layout.my_point_head_item, null);//头部
        mName = (TextView) head.findViewById(R.id.name);
        mName.setOnClickListener(this);
        mAdapter.addHeaderView(head);
        // Three goods per row.
        recy.setLayoutManager(new GridLayoutManager(mContext, 3));
        recy.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests start at once; neither waits for the other.
        getInfo();
        getPointList();
    }

    private void getInfo() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getPointInfo(SpUtil.getString(mContext, "user_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PointBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroy can dispose of it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PointBean value) {
                        if(value.code.equals("100")){
                            // The total is shown exactly as the service sends it, with no
                            // formatting.
                            mName.setText(value.data.totalIntefral);
                        }else{
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Errors show a fixed network message rather than the exception text.
                        ToastUtils.showShort(mContext, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private void getPointList() {
        showLoading();
        // Fetches page 1 with 10 goods; no other page is requested here.
        RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class)
                .getExchangeGoods("1", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PointGoodsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PointGoodsBean value) {
                        if (value.code.equals("100")) {
                            // Replaces rather than appends, so only the latest response is kept.
                            list.clear();
                            list.addAll(value.data);
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        // The grid is updated only on completion, so after an error the adapter
                        // keeps its earlier items.
                        mAdapter.setNewData(list);
                        hideLoading();
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();

    }

    @Override
    protected void onDestroy() {
        // Disposes of every tracked subscription before the base teardown, so late responses reach
        // no callback.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, PointGoodsDetailActivity.class);
                // Passes the tapped good's id as the "gid" extra.
                intent.putExtra("gid", list.get(position).goodsId);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
                startActivity(new Intent(this, PointRecordActivity.class));
                break;
        }
    }

    @Override
    public void rightTitleClick() {
        // Delegates unchanged to the base class.
        super.rightTitleClick();
    }

}
