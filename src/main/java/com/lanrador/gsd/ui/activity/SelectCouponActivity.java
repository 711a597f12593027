/*
 * Lets the user pick one payment card and returns it to the calling screen as an activity result.
 * initData fires three independent requests: one for a recharge card, one for "6"-typed cards and
 * one for coupons. Each appends its rows to the shared list all and republishes that list to the
 * adapter when it completes, so row order follows which response arrives first. A row click sets
 * preselect and keeps at most one row selected. The confirm button either returns the selection
 * directly or, for a recharge card, first asks the server to check its balance against the
 * amounts.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectCustomerCouponAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ButtonCardVO;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SelectInputResult;
import com.lanrador.gsd.bean.SubscribeProjectDetailBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.wdiget.CouponDetailDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付的时候 选择使用的卡
 */
public class SelectCouponActivity extends BaseWhiteBarActivity {


    private static final String TAG = "SelectCouponActivity";
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Shared by all three loaders and handed to the adapter; entries are only appended, and the
     * list is cleared once in initData before the requests start.
     */
    private List<ComplexBean.DataBean> all = new ArrayList<>();
    private SelectCustomerCouponAdapter adapter;
    /**
     * Index into all of the selected row, or -1 while nothing is selected; the confirm button
     * refuses to continue at -1.
     */
    private int preselect = -1;

    /**
     * itemId, techid and consumerId come from the intent and are only passed on to requests;
     * a_amount and b_amount are sent to chooseInputCard; inputCardId is set by getInputData; flag
     * holds the last value chooseInputCard returned and goes into every result, so a non-recharge
     * selection carries "1" unless an earlier check changed it.
     */
    private String itemId, techid, consumerId, a_amount = "0", b_amount = "0", inputCardId, flag = "1";//充值卡的充值档位
    /**
     * Row index supplied by the caller under "position" and echoed back unchanged in every result.
     */
    private int position;
    private Dialog dialog;


    @Override
    public int initLayoutId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.select_coupon), "");
    }


    @Override
    public void initData() {
        super.initData();
        adapter = new SelectCustomerCouponAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);

        // a_amount and b_amount take whatever the caller sent; getStringExtra gives null for a
        // missing key, replacing the "0" defaults.
        itemId = getIntent().getStringExtra("itemId");
        techid = getIntent().getStringExtra("techid");
        a_amount = getIntent().getStringExtra("a_amount");
        b_amount = getIntent().getStringExtra("b_amount");
        consumerId = getIntent().getStringExtra("consumerId");
        position = getIntent().getIntExtra("position", 0);
        // Cleared before the three requests start, since each of them appends and none clears.
        all.clear();
        getInputData();
        getMianCard();
        getCoupon();
    }


    @OnClick({R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                if (preselect == -1) {
                    ToastUtils.showShort(mContext, "请选择卡");
                    return;
                }

                // Non-recharge cards are returned at once; a recharge card waits for the server's
                // balance check in selectInput.
                if (isInputCard()) {//是否为充值卡
                    selectInput();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", getDataBean());
                    intent.putExtra("position", position);
                    intent.putExtra("cardname", getCardName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }

    /**
     * A recharge card is recognised by the cardType "3" given to it in getInputData().
     */
    private boolean isInputCard() {
        // Only reached after click has ruled out preselect == -1, so the index is valid.
        return "3".equals(all.get(preselect).cardType);
    }

    private void selectInput() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Asks the server about the recharge card found by getInputData, using the amounts
        // received from the caller.
        req.chooseInputCard(inputCardId, itemId, a_amount, b_amount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SelectInputResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onNext(SelectInputResult value) {
                // On any code other than "100" nothing is shown and the screen stays open; only
                // the loading indicator is hidden.
                if (value.code.equals("100")) {
                    flag = value.data.flag;
                    // flag "0" keeps the screen open with a low-balance toast; any other flag
                    // returns a result. "1" puts the card amount under "a_amount", "2" puts it
                    // under "b_amount", other values add neither, and "amount" is always set. The
                    // new flag is stored before getDataBean runs, so the result carries it.
                    if (flag.equals("0")) {
                        ToastUtils.showShort(mContext, "余额不足,请充值");
                    } else {//能够选择 0 不够选择充值面额 或者 不让进入
                        Intent intent = new Intent();
                        if (flag.equals("1")) {
                            intent.putExtra("a_amount", value.data.buckCardAmount);
                        } else if (flag.equals("2")) {
                            intent.putExtra("b_amount", value.data.buckCardAmount);
                        }
                        intent.putExtra("data", getDataBean());
                        intent.putExtra("position", position);
                        intent.putExtra("cardname", getCardName());//充值卡名
                        intent.putExtra("amount", value.data.buckCardAmount);//充值卡面额
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });

    }


    /**
     * Returns the name of the first row marked isSelect, or "" when none is; with single selection
     * that is the row at preselect.
     */
    private String getCardName() {
        for (int i = 0; i < all.size(); i++) {
            ComplexBean.DataBean dataBean = all.get(i);
            if (dataBean.isSelect) {
                return dataBean.cardName;
            }
        }
        return "";
    }

    /**
     * Copies the ids of the row marked isSelect into a new ButtonCardVO, and if several were
     * marked the last one would win, while cardType is always read from the row at preselect. If
     * no row is marked, the bean keeps its default fields.
     */
    private ButtonCardVO getDataBean() {
        ButtonCardVO bean = new ButtonCardVO();
        for (int i = 0; i < all.size(); i++) {
            ComplexBean.DataBean dataBean = all.get(i);
            if (dataBean.isSelect) {
                bean.cardId = dataBean.cardId;
                bean.userCardId = dataBean.user_card_id;
                bean.cardType = all.get(preselect).cardType;
                bean.flag = flag;
            }
        }
        return bean;
    }

    @Override
    public void initListener() {
        super.initListener();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected row does nothing, so a choice can be changed but
                // not cleared. The clicked row is flipped (it is unselected here, since only
                // preselect is ever selected) and the old one is cleared. Example: with preselect
                // 2, tapping row 0 selects row 0, clears row 2 and sets preselect to 0. Inside
                // this listener position is the clicked row, not the field.
                if (preselect != position) {
                    all.get(position).isSelect = !all.get(position).isSelect;

                    if (preselect != -1) {
                        all.get(preselect).isSelect = false;
                    }
                    preselect = position;
                    adapter.notifyDataSetChanged();
                    if (all.get(position).itemNames != null && !all.get(position).itemNames.isEmpty()) {//展示适用范围
                        showDetailDialog(position);
                    }
                }
            }

        });
    }

    private void showDetailDialog(int position) {
        // A new dialog is created for every qualifying tap; it is shown first and then given the
        // row's data.
        CouponDetailDialog dialog = new CouponDetailDialog(mContext);
        dialog.show();
        dialog.setData(all.get(position));
    }


    private void getInputData() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.queryCustomerInputCard(consumerId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SubscribeProjectDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SubscribeProjectDetailBean value) {
                // Non-"100" codes show the server message; "100" with null data adds nothing.
                if (value.code.equals("100")) {
                    if (value.data != null) {
                        // The recharge card becomes a single row typed "3", using rcId both as
                        // card id and user card id; the id is also kept in inputCardId for
                        // selectInput.
                        ComplexBean.DataBean dataBean = new ComplexBean.DataBean();
                        dataBean.cardName = value.data.rcName;
                        dataBean.cardId = value.data.rcId;
                        dataBean.cardType = "3";
                        dataBean.user_card_id = value.data.rcId;
                        inputCardId = value.data.rcId;
                        all.add(dataBean);


                    }

                } else {
                    ToastUtils.showShort(mContext, value.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error this request does not call setNewData; the adapter shows all again only
                // when another loader completes.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                // Republishes the whole shared list, including rows the other loaders have already
                // added.
                adapter.setNewData(all);
            }
        });

    }

    private void getMianCard() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getMianCard(consumerId, itemId, techid, "[]", "[]", "[]", "[]").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComplexBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ComplexBean value) {
                if (value.code.equals("100")) {
                    if (value.data != null && !value.data.isEmpty()) {
                        // Each returned row is normalised in place: compName becomes cardName,
                        // upcId becomes user_card_id, and cardType is forced to "6" so isInputCard
                        // treats it as a non-recharge card.
                        for (int i = 0; i < value.data.size(); i++) {
                            ComplexBean.DataBean dataBean = value.data.get(i);
                            dataBean.cardName = dataBean.compName;
                            dataBean.user_card_id = dataBean.upcId;
                            dataBean.cardType = "6";
                        }
                        all.addAll(value.data);

                    }

                } else {
                    ToastUtils.showShort(mContext, value.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setNewData(all);
            }
        });
    }

    private void getCoupon() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.queryCustomerCoupon(consumerId, itemId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComplexBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ComplexBean value) {
                if (value.code.equals("100")) {
                    if (value.data != null) {
                        // Coupon rows are added as delivered, so their cardName, user_card_id and
                        // cardType come from the server rather than being set here.
                        all.addAll(value.data);
                    }

                } else {
                    ToastUtils.showShort(mContext, value.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setNewData(all);

            }
        });
    }
}
