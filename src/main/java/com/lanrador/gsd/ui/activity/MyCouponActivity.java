/*
 * Shows the customer's usable coupons in a list. When started with type "select", it also lets the
 * caller pick one and returns that coupon's fields as the activity result. initData reads the
 * launch extras, and onResume calls getData each time the screen comes to the front. getData fills
 * validList from the coupon service and hands it to the adapter when the stream completes. A
 * footer button opens InvalidCouponActivity for the same customer id.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MyCouponListAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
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

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseWhiteBarActivity implements View.OnClickListener {
    @BindView(R.id.recy)
    RecyclerView recy;

    private MyCouponListAdapter adapter;

    /**
     * Filtered coupons from the last response with code "100". Only such a response clears it, so
     * after any other code onComplete shows the previous entries again.
     */
    private List<ComplexBean.DataBean> validList=new ArrayList<>();

    /**
     * The value "select" switches both the filter in getData and the item click into pick-a-coupon
     * mode; any other value, or none, only lists coupons.
     */
    private String type;
    /**
     * Order amount passed by the caller. It is sent to the service, as an empty string when
     * absent, and in select mode each coupon's approving amount is compared against it.
     */
    private String price;
    private String customerId;

    private Dialog dialog;

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.my_coupon), "");
        adapter = new MyCouponListAdapter();
        View view=View.inflate(mContext,R.layout.my_coupon_foot_view,null);
        view.findViewById(R.id.tvBtnRight).setOnClickListener(this);
        adapter.addFooterView(view);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);

    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        price=getIntent().getStringExtra("price");
        customerId=getIntent().getStringExtra("customerId");
        // Falls back to the user id stored in preferences when the caller passed no customer.
        if(customerId==null) {
            customerId = SpUtil.getString(mContext, "user_id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the list after returning from InvalidCouponActivity or any
        // other screen.
        getData();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap ends the screen only in select mode; otherwise taps do nothing.
                if (type!=null && type.equals("select")) {
                    List<ComplexBean.DataBean> list = adapter.getData();
                    Intent intent=new Intent();
                    intent.putExtra("couponType",list.get(position).couponType);
                    intent.putExtra("discount",list.get(position).discount);
                    intent.putExtra("money",list.get(position).money);
                    intent.putExtra("approving",list.get(position).approving);
                    intent.putExtra("couponId",list.get(position).couponId);
                    intent.putExtra("type",list.get(position).type);
                    // The caller receives these six extras together with RESULT_OK.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }

    private void getData() {
        showLoading();
        CustomerApiService service= RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getAllCouponList(customerId,price==null?"":price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // Any code other than "100" shows the server message instead of rebuilding
                        // the list.
                        if (value.code.equals("100")) {
                            validList.clear();
                            if(type!=null && type.equals("select")){
                                for(ComplexBean.DataBean bean:value.data){//优惠券

                                    // Select mode keeps only coupons with valid "0", couponType
                                    // "1" and an approving amount strictly below price. For
                                    // example, with price "50" an approving of "30" passes and
                                    // "50" does not.
                                    if(bean.valid.equals("0") && bean.couponType.equals("1") && Float.parseFloat(bean.approving)<Float.parseFloat(price)){
                                        validList.add(bean);
                                    }
                                }
                            }else{
                                for(ComplexBean.DataBean bean:value.data){//优惠券

                                    // Plain mode keeps every coupon whose valid field is "0",
                                    // whatever its type or amount.
                                    if(bean.valid.equals("0")){
                                        validList.add(bean);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // The adapter is not updated on error. The toast uses the exception
                        // message, or its toString when the message is null.
                        ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The adapter receives the list only here, once the stream has completed.
                        adapter.setNewData(validList);
                    }
                });
    }
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.tvBtnRight:
                Intent intent=new Intent(mContext,InvalidCouponActivity.class);
                // Passes the resolved id, so the stored user id is used when no customer was
                // given.
                intent.putExtra("customerId",customerId);
                startActivity(intent);
                break;
        }
    }
}
