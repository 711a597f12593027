/*
 * Shows the customer's coupon and card counts, fetched in one request, and opens a detail screen
 * for the row that is tapped. initData picks the customer id from the intent extra, or else from
 * the stored login id, and getNum fills the count labels on the main thread. click reuses that
 * same customerId field, so each list opened from here belongs to the customer whose counts were
 * shown. The coupon row goes to MyCouponActivity; the card rows go to CardActivity with a title
 * and a type constant.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CouponNumBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CardCouponActivity extends BaseWhiteBarActivity {

    @BindView(R.id.card_coupon)
    TextView card_coupon;
    @BindView(R.id.card_mian)
    TextView card_mian;
    @BindView(R.id.project_card)
    TextView project_card;
    @BindView(R.id.multiple_card)
    TextView multiple_card;
    @BindView(R.id.text_card)
    TextView text_card;
    @BindView(R.id.product_card_num)
    TextView product_card;
    @BindView(R.id.multiple_second_card)
    TextView multiple_second_card;

    /**
     * Set in initData and read by click, so both the counts and the detail screens use the same
     * customer.
     */
    private String customerId;

    @Override
    public int initLayoutId() {
        return R.layout.activity_card_coupon;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.my_card_coupon), "");
    }

    @Override
    public void initData() {
        super.initData();
        // A caller can pass "customerId" to view another customer; without that extra the stored
        // "user_id" is used.
        customerId = getIntent().getStringExtra("customerId");
        if (customerId == null) {
            customerId = SpUtil.getString(mContext, "user_id");
        }
        getNum(customerId);
    }

    private void getNum(String customerId) {
        // The spinner is hidden in onError and in onComplete, so it stays up until the request
        // ends either way.
        showLoading();
        CustomerApiService customerApiService =
                RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The call runs on the io scheduler and its result arrives on the main thread, where the
        // setText calls in onNext must run.
        customerApiService.getCardNum(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponNumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CouponNumBean value) {
                        // Only code "100" is treated as success; any other code shows the server
                        // message and leaves the labels with their layout text.
                        if (value.code.equals("100")) {
                            // Each count is formatted into its own string resource pattern; for
                            // example, a couponCount of 3 goes into coupon_num.
                            card_coupon.setText(String.format(getString(R.string.coupon_num), value.data.couponCount));
                            card_mian.setText(String.format(getString(R.string.mian_card_num), value.data.priceCardCount));
                            project_card.setText(String.format(getString(R.string.project_card_num), value.data.itemCardCount));
                            multiple_card.setText(String.format(getString(R.string.multiple_card), value.data.compCardCount));
                            product_card.setText(String.format(getString(R.string.goods_card_num), value.data.productCardCount));

                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the spinner and shows no message, so the
                        // labels keep their layout text.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @OnClick({R.id.card_coupon, R.id.card_mian, R.id.input_card, R.id.project_card, R.id.multiple_card, R.id.multiple_second_card, R.id.product_card_num})
    public void click(View v) {
        // One intent serves all the card branches. It carries the customer id, and each case adds
        // its own title and the type that tells CardActivity which list to load.
        Intent intent = new Intent(CardCouponActivity.this, CardActivity.class);
        intent.putExtra("customerId", customerId);
        switch (v.getId()) {
            case R.id.input_card:
                intent.putExtra("title", getString(R.string.my_input_card));
                intent.putExtra("type", Constant.INPUT_CARD);
                startActivity(intent);
                break;
            case R.id.card_mian:
                intent.putExtra("title", getString(R.string.my_mian_card));
                intent.putExtra("type", Constant.CARD_MIAN);
                startActivity(intent);
                break;
            case R.id.project_card://项目次卡
                intent.putExtra("title", getString(R.string.project_card));
                intent.putExtra("type", Constant.PROJECT_CARD);
                startActivity(intent);
                break;
            case R.id.product_card_num:
                intent.putExtra("title", getString(R.string.goods_card));
                intent.putExtra("type", Constant.CARD_PRODUCT);
                startActivity(intent);
                break;
            case R.id.multiple_card:
                intent.putExtra("title", getString(R.string.comprehensive_card));
                intent.putExtra("type", Constant.CARD_COMPREHENSIVE);
                startActivity(intent);
                break;
            // Coupons open their own screen with a new intent that carries only the customer id,
            // and the prepared CardActivity intent is not used.
            case R.id.card_coupon:
                Intent coponIntent = new Intent(mContext, MyCouponActivity.class);
                coponIntent.putExtra("customerId", customerId);
                startActivity(coponIntent);
                break;
            // Other bound ids, such as multiple_second_card, open nothing.
            default:
                break;
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
