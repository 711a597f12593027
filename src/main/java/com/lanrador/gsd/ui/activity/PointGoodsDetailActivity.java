/*
 * Shows the detail of one point goods item. initData gives infoList to PointGoodsDetailAdapter,
 * reads gid from the Intent and requests pointGoodsDetail through a CustomerApiService made by
 * RetrofitManager. A response with code "100" replaces the list with its single data item, and
 * onComplete refreshes the adapter.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.PointGoodsDetailAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ProjectHeadBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PointGoodsDetailActivity extends BaseWhiteBarActivity{

    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Holds at most one entry, because onNext clears it before adding value.data.
     */
    private List<ProjectHeadBean.DataBean> infoList = new ArrayList<>();
    private PointGoodsDetailAdapter adapter;
    private String gid;

    @Override
    public int initLayoutId() {
        return R.layout.point_goods_detail;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getString(R.string.project_detail),"");
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new PointGoodsDetailAdapter(mContext,infoList);
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        // gid is sent as read; the request starts right after the adapter is attached.
        gid = getIntent().getStringExtra("gid");
        getInfo();
    }

    private void getInfo(){
        // subscribeOn runs the network call on the io scheduler, and observeOn returns onNext and
        // onComplete to the main thread so they may touch the adapter.
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.pointGoodsDetail(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProjectHeadBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProjectHeadBean value) {
                        // Any other code leaves infoList unchanged, so the screen keeps its
                        // previous rows, or none on first load.
                        if(value.code.equals("100")){
                            infoList.clear();
                            infoList.add(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("PointGoodsDetail", "goods detail request failed", e);
                    }

                    @Override
                    public void onComplete() {
                        // The refresh happens once, after the stream completes. onError only
                        // logs, so after a failure the list stays as it was.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @OnClick({R.id.btnSubmit})
    public void click(View view){
        switch (view.getId()){
            case R.id.btnSubmit:

                break;
        }
    }
}
