/*
 * Lists one customer's coupons, keeping only those whose valid field equals "1". The customer
 * comes from the "customerId" intent extra, or from the stored "user_id" when the extra is absent.
 * getData reads customerId, which initData sets. The filtered list is shown on completion, and on
 * error as well, with the empty view added when nothing is shown.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MyCouponListAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//无效优惠券
public class InvalidCouponActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Rebuilt from scratch on each successful response.
     */
    private List<ComplexBean.DataBean> invalidList = new ArrayList<>();
    private MyCouponListAdapter adapter;
    private String customerId;

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initData() {
        super.initData();
        // The intent extra takes precedence. The saved user id is only the fallback.
        customerId = getIntent().getStringExtra("customerId");
        if (customerId == null)
            customerId = SpUtil.getString(mContext, "user_id");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "失效券", "");
        adapter = new MyCouponListAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        getData();
    }

    private void getData() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getAllCouponList(customerId,"").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Cleared before refilling, so a repeated load does not duplicate
                            // rows.
                            invalidList.clear();
                            for (ComplexBean.DataBean bean : value.data) {
                                // Only entries whose valid is exactly "1" are kept. For example, 5
                                // coupons with 2 marked "1" show 2 rows.
                                if (bean.valid.equals("1"))
                                    invalidList.add(bean);
                            }
                        } else
                            ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, e.getMessage());
                        // The list may be empty or hold earlier results. The empty view is set
                        // regardless of its content.
                        adapter.setNewData(invalidList);
                        adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view,null));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The empty view is set only when nothing matched. On error the empty view
                        // is set in onError.
                        adapter.setNewData(invalidList);
                        if (invalidList.isEmpty())
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view,null));
                    }
                });
    }


    @Override
    public void finishActivity() {
        super.finishActivity();
    }

}
