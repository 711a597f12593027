/*
 * Lists one customer's cards of the kind chosen by the "type" extra, using a single RecyclerView
 * and an adapter built only for that kind. Input and mian cards are requested through
 * CardPresenterImpl, which calls back showInputCardRecy or showMianRecy. Project, product and
 * comprehensive cards are fetched directly from cardList with category 1, 2 or 3, collected in
 * list and handed to the matching adapter when the request completes. The remaining CardListView
 * callbacks have empty bodies.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ComprehensiveCardRecyAdapter;
import com.lanrador.gsd.adapter.InputCardRecyAdapter;
import com.lanrador.gsd.adapter.ItemCardRecyAdapter;
import com.lanrador.gsd.adapter.MianCardRecyAdapter;
import com.lanrador.gsd.adapter.ProductCardRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ComprehensiveCardBean;
import com.lanrador.gsd.bean.ComprehensiveSecondBean;
import com.lanrador.gsd.bean.CphCardResult;
import com.lanrador.gsd.bean.ProductCardBean;
import com.lanrador.gsd.bean.TreatCardBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.impl.CardPresenterImpl;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.view.CardListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseWhiteBarActivity implements CardListView {

    @BindView(R.id.recy)
    RecyclerView recy;

    private InputCardRecyAdapter inputAdapter;
    private MianCardRecyAdapter mianAdapter;
    private ProductCardRecyAdapter productAdapter;
    private ComprehensiveCardRecyAdapter comprehensiveAdapter;
    private ItemCardRecyAdapter itemCardRecyAdapter;
    private CardPresenterImpl presenter;
    private String customerId;
    /**
     * Picks which adapter is created in initData; a value matching none of the cases leaves the
     * list without an adapter and sends no request.
     */
    private int type;

    @Override
    public int initLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    public void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        setTitleBarTitle(R.drawable.back, title, "");
    }

    @Override
    public void initData() {
        super.initData();
        customerId = getIntent().getStringExtra("customerId");
        presenter = new CardPresenterImpl(this);
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case Constant.INPUT_CARD:
                inputAdapter = new InputCardRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(inputAdapter);
                presenter.getInputCardList(customerId);
                break;
            case Constant.CARD_MIAN:
                mianAdapter = new MianCardRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(mianAdapter);
                presenter.getMineCardList(customerId);
                break;
            case Constant.CARD_PRODUCT:
                productAdapter = new ProductCardRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(productAdapter);
                // category is set in the same branch that creates its adapter, which is what lets
                // onComplete use that adapter without a null check.
                category = 2;
                getList();
                break;
            case Constant.CARD_COMPREHENSIVE:
                comprehensiveAdapter = new ComprehensiveCardRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(comprehensiveAdapter);
                category = 3;
                getList();
                break;
            case Constant.PROJECT_CARD:
                itemCardRecyAdapter = new ItemCardRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(itemCardRecyAdapter);
                category = 1;
                getList();
                break;
        }
    }

    /**
     * 1 for project cards, 2 for product cards and 3 for comprehensive cards; it is both the
     * cardList request parameter and the switch key in onComplete.
     */
    private int category;
    /**
     * The same list object is reused across requests and given to the adapter directly; it is
     * replaced only on a "100" reply.
     */
    private List<CphCardResult.DataBeanX.DataBean> list = new ArrayList<>();

    private void getList() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.cardList(customerId, category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CphCardResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CphCardResult value) {
                        // Any other code shows the server message and leaves list as it was, so a
                        // first failing load reaches onComplete with an empty list and shows the
                        // empty view.
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data.data);
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so on failure the adapter
                        // is neither filled nor given an empty view.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // A new empty view is inflated on each completion, used only when the list
                        // is empty.
                        View emptyView = View.inflate(mContext, R.layout.empty_view, null);
                        switch (category) {
                            case 1:
                                itemCardRecyAdapter.setNewData(list);
                                if (list.isEmpty()) {
                                    itemCardRecyAdapter.setEmptyView(emptyView);
                                }
                                break;
                            case 2:
                                productAdapter.setNewData(list);
                                if (list.isEmpty()) {
                                    productAdapter.setEmptyView(emptyView);
                                }
                                break;
                            case 3:
                                comprehensiveAdapter.setNewData(list);
                                if (list.isEmpty()) {
                                    comprehensiveAdapter.setEmptyView(emptyView);
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void showMianRecy(List<ComplexBean.DataBean> list) {
        mianAdapter.setNewData(list);
        if (list.isEmpty()) {
            mianAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
        }
    }

    @Override
    public void showProductRecy(List<ProductCardBean.DataBean> data) {
    }

    @Override
    public void showTestRecy(List<ComplexBean.DataBean> data) {
    }

    @Override
    public void showTreatRecy(List<TreatCardBean.DataBean> data) {
    }

    @Override
    public void showComprehensiveRecy(List<ComprehensiveCardBean.DataBean> data) {
    }

    @Override
    public void showSecondComprehensiveRecy(List<ComprehensiveSecondBean.DataBean> data) {
    }

    @Override
    public void showInputCardRecy(List<ComplexBean.DataBean> list) {
        inputAdapter.setNewData(list);
        if (list.isEmpty()) {
            inputAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
        }
    }
}
