/*
 * Lets the user pick a store, a card, an opening-card recommender or a customer, and hands the
 * choice back to the caller through setResult before finishing. The "type" intent extra fixes the
 * mode once in initView, which sets the title, creates the one adapter that mode uses and starts
 * the first load. Customer and store lists are fetched here with Retrofit and RxJava, while card
 * and recommender lists are requested through the presenter. Refresh, load-more and the search box
 * all reload by switching on the same type. hideLoading also ends the pull-to-refresh and
 * load-more animations, so each finished or failed request releases the gesture.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectCouponAdapter;
import com.lanrador.gsd.adapter.SelectCustomerAdapter;
import com.lanrador.gsd.adapter.SelectRecommandAdapter;
import com.lanrador.gsd.adapter.SelectStoreAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CardDetailInfo;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ComprehensiveCardChildInfoBean;
import com.lanrador.gsd.bean.NearbyBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.impl.SelectPresenterImpl;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.wdiget.CardInfoListDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//选择顾客、推荐人、店铺或卡券
public class SelectActivity extends BaseWhiteBarActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Dim layer shown while the store-scope popup is open; tapping it goes through click() to
     * hidePop.
     */
    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.edit)
    EditText edit_search;
    /**
     * Own-store or cross-store toggle; it stays hidden except in customer mode, so the popup can
     * only be opened there.
     */
    @BindView(R.id.location)
    TextView location;
    /**
     * Created in initData; initView calls it at once in card and recommender modes, so it must
     * already be set by then.
     */
    private SelectPresenterImpl presenter;
    private SelectCouponAdapter mSelectCouponAdapter;
    private SelectCustomerAdapter selectCustomerAdapter;
    private SelectRecommandAdapter selectRecommand;
    private SelectStoreAdapter selectStoreAdapter;
    /**
     * Shared backing list for the card, customer and recommender modes. Only one of those adapters
     * exists per screen, and the item-click handlers index into this list by position, so it must
     * hold exactly what the adapter shows.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * Store mode only; after each successful load, position 0 is the added "全部" entry with an
     * empty shopId.
     */
    private List<NearbyBean.DataBean> storeList = new ArrayList<>();
    /**
     * Read once from the intent; it selects the title, adapter and loader in initView and the
     * reload branch in every listener.
     */
    private int type;
    /**
     * Card mode only; passed unchanged to every getOpenCardList call.
     */
    private String category;



    /**
     * Reset to 1 by refresh and by each keystroke, and incremented by load-more. getInfo and
     * getOpenCardList send it, but getStore and getRecommandPeople ignore it.
     */
    private int pageNo = 1;
    /**
     * Inflated only in customer mode; its two options are handled by onClick.
     */
    private View popView;
    /**
     * Built lazily on the first showPop and reused after that.
     */
    private PopupWindow popupWindow;
    private String keyWord = "";
    /**
     * Stays empty unless the stored account status is "1", "2" or "4".
     */
    private String shopId = "";
    /**
     * In cross-store mode (200), getInfo is called with a null shop id, and only for a full
     * 11-digit number.
     */
    private int selectType = 100;//100:本门店  200：跨门店
    /**
     * The customer or store request still running. A newer one disposes it, so an older keyword's
     * late reply can't replace the list.
     */
    private Disposable listDisposable;

    @Override
    public int initLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new SelectPresenterImpl(this);
    }

    @Override
    public void initView() {
        super.initView();

        location.setVisibility(View.GONE);
        // Status "1" reads the tech shop id, while "2" and "4" read the manager shop id. Any other
        // status leaves shopId as "".
        String status = SpUtil.getString(mContext, "account_status");
        if (status.equals("1")) {
            shopId = SpUtil.getString(mContext, "tech_shop_id");
        } else if (status.equals("2") || status.equals("4")) {
            shopId = SpUtil.getString(mContext, "manager_shop_id");
        }
        type = getIntent().getIntExtra("type", 0);
        // Each case binds its adapter and starts the first load with keyWord still "" and pageNo
        // 1, so the whole list comes back unfiltered.
        switch (type) {
            case Constant.SELECT_STORE://选择店铺
                setTitleBarTitle(R.drawable.back, "选择店铺", "");
                selectStoreAdapter = new SelectStoreAdapter();
                recy.setAdapter(selectStoreAdapter);
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                getStore(keyWord);
                break;
            case Constant.OPEN_CARD://选择优惠券
                setTitleBarTitle(R.drawable.back, "选择卡券", "");
                mSelectCouponAdapter = new SelectCouponAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(mSelectCouponAdapter);
                category = getIntent().getStringExtra("category");
                presenter.getOpenCardList(pageNo, shopId, category);
                break;
            case Constant.SELECT_RECOMMAND_PEOPLE://选择推荐人
                setTitleBarTitle(R.drawable.back, "选择开卡推荐人", "");
                selectRecommand = new SelectRecommandAdapter();
                recy.setAdapter(selectRecommand);
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                presenter.getRecommandPeople(shopId);
                break;
            case Constant.SELECT_COMSUMER://选择顾客
                setTitleBarTitle(R.drawable.back, "选择用户", "");
                location.setVisibility(View.VISIBLE);
                location.setText("本门店");
                edit_search.setHint("请输入顾客关键字");
                selectCustomerAdapter = new SelectCustomerAdapter();
                recy.setAdapter(selectCustomerAdapter);
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                // Customer mode starts in own-store scope (selectType 100), so the first page is
                // limited to this shop.
                getInfo(keyWord, shopId);
                // Only this mode inflates the popup content; in the others popView stays null,
                // which is fine because the location toggle is hidden.
                initPopview();
                break;
        }
    }

    private void initPopview() {
        popView = LayoutInflater.from(mContext).inflate(R.layout.select_store_type_pop, null);
        popView.findViewById(R.id.text).setOnClickListener(this);
        popView.findViewById(R.id.text2).setOnClickListener(this);
    }

    @OnClick({R.id.location, R.id.cover})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.location:
                showPop();
                break;
            case R.id.cover:
                hidePop();
                break;
        }
    }

    /**
     * The cover is shown before the popup and is hidden again by onDismiss, including when the
     * popup closes from an outside touch.
     */
    private void showPop() {
        cover.setVisibility(View.VISIBLE);
        if (null == popupWindow) {
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup content is stretched to fill the wrapper layout that becomes the window's
            // content view.
            if (popView != null) {
                popView.setLayoutParams(params);
            }
            layout.addView(popView);

            popupWindow = new PopupWindow(layout,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable plus outside-touchable with a background drawable lets a touch outside the
            // popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.transparent_bg));
            popupWindow.setOnDismissListener(this);
            // A tap on the wrapper's empty area also dismisses the popup; taps on the two options
            // go to onClick instead.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.getContentView().measure(0, 0);
        popupWindow.getContentView().getMeasuredWidth();
        // Drops the popup below the location view, shifted 50 pixels down.
        popupWindow.showAsDropDown(location, 0, 50);

    }

    /**
     * Does nothing unless the popup is showing. The cover is hidden here as well as in onDismiss.
     */
    public void hidePop() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * The else-if chain attaches a click handler to whichever adapter initView created, so
     * initView must run first or no handler is set. Customer picks return value, phone and uid;
     * recommender picks return name and id; store picks return store and shopId; card picks first
     * fetch the card detail.
     */
    @Override
    public void initListener() {
        super.initListener();
        if (mSelectCouponAdapter != null) {
            mSelectCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A card pick does not return right away: getCardInfo finishes the screen only
                    // if the detail request answers with code "100".
                    getCardInfo(list.get(position).cardId);
                }
            });
        } else if (selectCustomerAdapter != null) {
            selectCustomerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("value", list.get(position).customerName);
                    intent.putExtra("phone", list.get(position).phone);
                    intent.putExtra("uid", list.get(position).customerId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else if (selectRecommand != null) {
            selectRecommand.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("name", list.get(position).name);
                    intent.putExtra("id", list.get(position).id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else if (selectStoreAdapter != null) {
            selectStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("store", storeList.get(position).name);
                    intent.putExtra("shopId", storeList.get(position).shopId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        // Page 1 makes getInfo replace the list instead of appending. The store mode reloads its
        // whole list.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;

                switch (type) {
                    case Constant.SELECT_STORE:
                        getStore(keyWord);
                        break;
                    case Constant.OPEN_CARD:
                        presenter.getOpenCardList(pageNo, shopId, category);
                        break;
                    case Constant.SELECT_RECOMMAND_PEOPLE:
                        presenter.getRecommandPeople(shopId);
                        break;
                    case Constant.SELECT_COMSUMER:
                        loadCustomers();
                        break;
                }
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Store and recommender loads ignore the page, so in those modes load-more reloads
                // the same full list. In customer mode a page above 1 makes getInfo append.
                pageNo++;

                switch (type) {
                    case Constant.SELECT_STORE:
                        getStore(keyWord);
                        break;
                    case Constant.OPEN_CARD:
                        presenter.getOpenCardList(pageNo, shopId, category);
                        break;
                    case Constant.SELECT_RECOMMAND_PEOPLE:
                        presenter.getRecommandPeople(shopId);
                        break;
                    case Constant.SELECT_COMSUMER:
                        loadCustomers();
                        break;
                }
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit resets to page 1 and searches again, but only in store and customer
                // modes; typing has no effect in card or recommender mode.
                keyWord = s.toString();
                pageNo = 1;

                switch (type) {
                    case Constant.SELECT_STORE:
                        getStore(keyWord);
                        break;
                    case Constant.SELECT_COMSUMER:
                        // Cross-store searches wait for exactly 11 characters: after 10 typed
                        // characters nothing is sent, and the 11th triggers a search with no shop
                        // id.
                        if (selectType == 100) {
                            getInfo(keyWord, shopId);
                        } else if (selectType == 200 && keyWord.length() == 11) {
                            // 跨门店时只按完整的11位号码查询
                            getInfo(keyWord, null);
                        }
                        break;
                }

            }
        });
    }

    /**
     * Uses the same scope rule as the text watcher. When a cross-store keyword is not 11
     * characters long, no request runs, so hideLoading is called directly to stop the refresh or
     * load-more animation.
     */
    private void loadCustomers() {
        if (selectType == 100) {
            getInfo(keyWord, shopId);
        } else if (keyWord.length() == 11) {
            getInfo(keyWord, null);
        } else {
            hideLoading();
        }
    }

    /**
     * Only a reply with code "100" returns the detail as the "data" extra and closes the screen;
     * any other code just hides loading and keeps the list open. This request is not tracked in
     * listDisposable.
     */
    private void getCardInfo(String cardId) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        Observable<CardDetailInfo> observable = req.openCardDetail(cardId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardDetailInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CardDetailInfo value) {
                        if (value.code.equals("100")) {
                            Intent intent = new Intent();
                            intent.putExtra("data", value.data);
                            setResult(RESULT_OK, intent);
                            finish();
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
     * Returns the entry confirmed in the dialog under the same "data" extra key that getCardInfo
     * uses.
     */
    private void showInfoDialog(ComprehensiveCardChildInfoBean.DataBean data) {
        CardInfoListDialog dialog = new CardInfoListDialog(mContext);
        dialog.setClicklistener(new CardInfoListDialog.ClickListenerInterface() {
            @Override
            public void comfirm(ComprehensiveCardChildInfoBean.DataBean data) {
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialog.show();
        dialog.setData(data);
    }

    /**
     * Loads one page of 15 customers. shopId is null in cross-store mode, so the search is not
     * limited to a shop.
     */
    private void getInfo(String keyword, String shopId) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Captures the page this request was made for, so onNext decides between clearing and
        // appending by that page even if pageNo changes before the reply arrives.
        final int page = pageNo;
        Observable<ComplexBean> observable = req.getCustomerList(pageNo, 15, shopId, keyword);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous list request keeps a slower reply for an older
                        // keyword from overwriting the list.
                        if (listDisposable != null) {
                            listDisposable.dispose();
                        }
                        listDisposable = d;
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // Page 1 replaces the list and later pages append: page 1 gives 15 rows,
                        // load-more on page 2 gives 30. With any other code the list is left
                        // unchanged.
                        if (value.code.equals("100")) {
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    // The adapter gets the list only on completion. After an error the adapter
                    // keeps showing its previous data.
                    @Override
                    public void onComplete() {
                        hideLoading();
                        selectCustomerAdapter.setNewData(list);
                    }
                });
    }

    /**
     * The keyword is the only filter sent; the other three query values are always empty strings.
     */
    private void getStore(String keyWord) {
        showLoading();
        CustomerApiService customerApiService = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        Observable<NearbyBean> observable = customerApiService.getNearby("", keyWord,
                "", "");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NearbyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shares listDisposable with getInfo, so a new store search cancels the
                        // one still in flight.
                        if (listDisposable != null) {
                            listDisposable.dispose();
                        }
                        listDisposable = d;
                    }

                    @Override
                    public void onNext(NearbyBean value) {
                        // Each successful reply rebuilds the whole list, and the synthetic first
                        // entry returns an empty shopId when picked.
                        if (value.code.equals("100")) {
                            storeList.clear();
                            storeList.addAll(value.data);

                            NearbyBean.DataBean all = new NearbyBean.DataBean();
                            all.name = "全部";
                            all.shopId = "";
                            storeList.add(0, all);
                        } else {
                            // After a failure code the previous storeList is kept, and onComplete
                            // still pushes it to the adapter.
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
                        selectStoreAdapter.setNewData(storeList);
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * Handles the two popup options, closing the popup and its cover first.
     */
    @Override
    public void onClick(View v) {
        hidePop();
        switch (v.getId()) {
            case R.id.text:
                // selectType is switched back to 100 before the search box is cleared, so any
                // search started by clearing the text uses the own-store scope. The explicit
                // getInfo then reloads this shop's unfiltered list.
                selectType = 100;
                location.setText("本门店");
                edit_search.setHint("请输入顾客关键字");
                edit_search.setText("");
                getInfo("", shopId);
                break;
            case R.id.text2:
                selectType = 200;
                location.setText("跨门店");
                edit_search.setHint("请输入顾客完整号码");
                // Cross-store mode empties the list right away and sends no request until a full
                // 11-character number is typed.
                list.clear();
                selectCustomerAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Fires on every dismissal, including outside touches that never pass through hidePop, so the
     * cover cannot stay visible.
     */
    @Override
    public void onDismiss() {
        cover.setVisibility(View.GONE);
    }

    /**
     * Replaces the shared list with card data. It needs mSelectCouponAdapter, which is created
     * only in card mode.
     */
    public void showListview(List<ComplexBean.DataBean> data) {
        list.clear();
        list.addAll(data);
        mSelectCouponAdapter.setNewData(list);
    }

    /**
     * Replaces the shared list with recommender data. It needs selectRecommand, which is created
     * only in recommender mode.
     */
    public void showRecommandList(List<ComplexBean.DataBean> data) {
        list.clear();
        list.addAll(data);
        selectRecommand.setNewData(list);
    }

    /**
     * Every request path ends here, so finishing the refresh or load-more animation at this point
     * keeps the pull gestures from spinning after a success, an error or a skipped search.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }
}
