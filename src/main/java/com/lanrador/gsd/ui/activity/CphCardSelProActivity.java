/*
 * Lets the user pick items and products to deduct from a card, showing the picks as removable
 * tags. initData reads card and payment parameters from the launching Intent and builds two pager
 * fragments, items at index 0 and products at index 1. initView sets up the tag layout, pager and
 * tabs, then getData loads both lists and the remaining and total counts. Remaining counts are
 * decimal strings changed through DecimalUtil: reduceItemNum and reduceProductNum move them by
 * one, and tag removal or reset gives back each entry's select_num. On confirm, chooseCphCard
 * posts the tagged entries as JSON and, on code "100", returns their names and combined list to
 * the caller.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewPageAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CphCardListResult;
import com.lanrador.gsd.bean.CphJsonBean;
import com.lanrador.gsd.bean.CphSelectResult;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.fragment.CphSelItemFragment;
import com.lanrador.gsd.ui.fragment.CphSelProductFragment;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.wdiget.CustomViewPager;
import com.lanrador.gsd.wdiget.DrawableTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CphCardSelProActivity extends BaseWhiteBarActivity {

    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.amount_num)
    TextView amount_num;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    /**
     * Shows the remaining count of whichever tab is current; amount_num shows the matching
     * "/total".
     */
    @BindView(R.id.avaliable)
    TextView avaliable;//可用次数
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;
    private String title;
    private String ucId;

    private String actualPaymentAmount;
    private String remainPaymentAmount;
    private String buckCardAmount;
    private String cardType;
    private String cType;
    private String cardName;
    private String rechargeableType;
    private String rechargeableDiscount;
    private String totalCount_item;
    private String remainCount_item;
    private String totalCount_product;
    private String remainCount_product;
    private String productlistType;
    private String itemlistType;
    /**
     * The value read from the Intent in initData replaces this default.
     */
    private String buckleType = "1";//抵消类型
    private String paymentType;
    private String itemId;
    /**
     * Sent to both requests as a string built by concatenation, so 2 becomes "2".
     */
    private int cacheCount;
    /**
     * Filled by getData and mutated in place as tags are added or removed; the fragment adapters
     * are notified after each change.
     */
    private List<CphCardListResult.DataBean.ItemListBean> itemData = new ArrayList<>();
    private List<CphCardListResult.DataBean.ProductListBean> productData = new ArrayList<>();

    /**
     * Each tag's text before the first '*' is matched against itemName, so a tag "Wash*2" matches
     * the entry named "Wash"; an empty list blocks confirmation.
     */
    public List<String> taglist = new ArrayList<>();
    public TagAdapter tagAdapter;

    private CphSelItemFragment proPage;
    private CphSelProductFragment prdPage;

    private List<Fragment> page = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Set by the tab listener and used after tag removal or reset to decide whether the item or
     * product counter is redrawn.
     */
    private int currentPage = 0;
    /**
     * Only the list request is tracked here, so onDestroy can dispose it.
     */
    private Disposable listDisposable;


    @Override
    public int initLayoutId() {
        return R.layout.activity_cph_sel_pro;
    }


    /**
     * Must run before initView, because the pager adapter is built from page and titleList filled
     * here.
     */
    @Override
    public void initData() {
        super.initData();
        title = getIntent().getStringExtra("title");
        ucId = getIntent().getStringExtra("ucId");
        itemId = getIntent().getStringExtra("itemId");
        actualPaymentAmount = getIntent().getStringExtra("actualPaymentAmount");
        remainPaymentAmount = getIntent().getStringExtra("remainPaymentAmount");
        buckCardAmount = getIntent().getStringExtra("buckCardAmount");
        cardType = getIntent().getStringExtra("cardType");
        cardName = getIntent().getStringExtra("cardName");
        rechargeableType = getIntent().getStringExtra("rechargeableType");
        cType = getIntent().getStringExtra("cType");
        itemlistType = getIntent().getStringExtra("itemlistType");

        rechargeableDiscount = getIntent().getStringExtra("rechargeableDiscount");
        productlistType = getIntent().getStringExtra("productlistType");
        paymentType = getIntent().getStringExtra("paymentType");
        buckleType = getIntent().getStringExtra("buckleType");
        cacheCount = getIntent().getIntExtra("cacheCount", 0);


        // Title order matches page order; other methods cast page.get(0) to the item fragment and
        // page.get(1) to the product fragment.
        titleList.add("项目");
        titleList.add("产品");
        // After recreation the pager reuses the fragments restored by the manager, so hold those instead.
        proPage = restoredOr(new CphSelItemFragment());
        prdPage = restoredOr(new CphSelProductFragment());
        page.add(proPage);
        page.add(prdPage);


    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, title, "");

        initTagView();


        // Card types "1" and "2" hide the tabs, leaving the user on the item page, though both
        // fragments stay in the pager.
        if (cardType != null) {
            if (cardType.equals("1") || cardType.equals("2")) {

                tab_layout.setVisibility(View.GONE);
            }
        }

        BaseViewPageAdapter viewpagerAdapter = new BaseViewPageAdapter(getSupportFragmentManager(), page, titleList);
        viewpager.setAdapter(viewpagerAdapter);
        tab_layout.setupWithViewPager(viewpager);
        // The lists are requested only after the pager and adapters exist, since onNext pushes
        // data into the fragments' adapters.
        getData();
    }

    private void initTagView() {
        // Each tag view gets a right-drawable click that undoes that selection; position is
        // captured when the view is built, so the tag text is read again at click time.
        tagAdapter = new TagAdapter<String>(taglist) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {

                DrawableTextView tv = (DrawableTextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tag_layout, flow_layout, false);

                tv.setText(s);
                tv.setDrawableRightClick(new DrawableTextView.DrawableRightClickListener() {
                    @Override
                    public void onDrawableRightClickListener(View view) {

                        String unselect = taglist.get(position);

                        // Only the first item whose name matches is restored. Its select_num goes
                        // back to its own remainCount if it has one, else to the pooled
                        // remainCount_item. For example, remainCount "3" with select_num "2"
                        // becomes "5", and select_num becomes "0".
                        for (int i = 0; i < itemData.size(); i++) {
                            CphCardListResult.DataBean.ItemListBean data = itemData.get(i);

                            if (data.itemName.equals(unselect.split("\\*")[0])) {
                                data.select = false;

                                //项目自身没有可用次数时，退回到总的项目可用次数
                                if (data.remainCount != null) {
                                    data.remainCount = DecimalUtil.add(data.remainCount, data.select_num);
                                } else {
                                    remainCount_item = DecimalUtil.add(remainCount_item, data.select_num);
                                }
                                data.select_num = "0";
                                break;
                            }
                        }
                        CphSelItemFragment pView = (CphSelItemFragment) page.get(0);
                        pView.adapter.notifyDataSetChanged();


                        // Products are scanned as well, so a name present in both lists is
                        // restored in both.
                        for (int i = 0; i < productData.size(); i++) {
                            CphCardListResult.DataBean.ProductListBean data = productData.get(i);

                            if (data.itemName.equals(unselect.split("\\*")[0])) {
                                data.select = false;
                                if (data.remainCount != null) {
                                    data.remainCount = DecimalUtil.add(data.remainCount, data.select_num);
                                } else {
                                    remainCount_product = DecimalUtil.add(remainCount_product, data.select_num);
                                }
                                data.select_num = "0";
                                break;
                            }
                        }

                        CphSelProductFragment prView = (CphSelProductFragment) page.get(1);
                        prView.adapter.notifyDataSetChanged();

                        // The counter label is redrawn for the visible tab, because the pooled
                        // counts above may have changed.
                        if (currentPage == 0) {
                            showItemNum();
                        } else {
                            showProductNum();
                        }


                        // Removes by value, so the first tag with equal text is dropped.
                        taglist.remove(unselect);
                        //标签全部移除后隐藏顶部栏
                        if (taglist.isEmpty()) {
                            rl_top.setVisibility(View.GONE);
                        }

                        tagAdapter.notifyDataChanged();//更改后需要调用这个方法进行更新

                    }
                });

                return tv;

            }
        };

        flow_layout.setAdapter(tagAdapter);
    }


    @Override
    public void initListener() {
        super.initListener();
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                currentPage = i;
                if (i == 0) {
                    viewpager.setCurrentItem(0);
                    showItemNum();
                } else if (i == 1) {
                    viewpager.setCurrentItem(1);
                    showProductNum();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * clear_cache undoes every selection; ok submits only when at least one tag exists.
     */
    @OnClick({R.id.clear_cache, R.id.ok})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                reset();
                break;
            case R.id.ok:
                if (taglist.isEmpty()) {
                    ToastUtils.showShort(mContext, "选择扣卡项目");
                    return;
                } else {
                    chooseCphCard();
                }
                break;

        }
    }


    //返回所有标签选中的数据
    private ArrayList<CphCardListResult.DataBean.ItemListBean> getCombineList() {

        ArrayList<CphCardListResult.DataBean.ItemListBean> mListData = new ArrayList<>();
        for (String data : taglist) {

            String name = data.split("\\*")[0];

            for (CphCardListResult.DataBean.ItemListBean choose : itemData) {
                if (name.equals(choose.itemName)) {
                    //选中数据，加上卡名
                    choose.cardName = cardName;

                    mListData.add(choose);
                }
            }

            for (CphCardListResult.DataBean.ProductListBean product : productData) {
                if (name.equals(product.itemName)) {
                    CphCardListResult.DataBean.ItemListBean productitem = new CphCardListResult.DataBean.ItemListBean();
                    productitem.itemName = product.itemName;
                    productitem.itemCategory = product.itemCategory;
                    productitem.uciId = product.uciId;
                    productitem.totalCount = product.totalCount;
                    productitem.itemId = product.itemId;

                    productitem.select_num = product.select_num;
                    productitem.buckCardAmount = product.buckCardAmount;
                    productitem.cardName = cardName;
                    productitem.ucId = product.ucId;
                    mListData.add(productitem);
                }
            }
        }

        return mListData;

    }

    //获取项目名称字符串
    private String getKoukaNameStr() {
        StringBuilder koukaname = new StringBuilder();

        for (String data : taglist) {
            koukaname.append(data + ",");
        }
        return koukaname.toString();
    }


    //获取项目的扣卡金额，没有匹配项目时为0
    private String getConsumAmount(String name) {
        String consumAmount = "0";
        String itemName = name.split("\\*")[0];
        for (CphCardListResult.DataBean.ItemListBean choose : itemData) {
            if (itemName.equals(choose.itemName)) {

                consumAmount = choose.buckCardAmount;
                break;
            }
        }


        return consumAmount;
    }

    //清楚刷新
    private void reset() {
        taglist.clear();
        tagAdapter.notifyDataChanged();

        rl_top.setVisibility(View.GONE);

        for (int i = 0; i < itemData.size(); i++) {
            CphCardListResult.DataBean.ItemListBean data = itemData.get(i);
            data.select = false;
            if (data.remainCount != null) {
                data.remainCount = DecimalUtil.add(data.remainCount, data.select_num);
            } else {
                remainCount_item = DecimalUtil.add(remainCount_item, data.select_num);
            }
            data.select_num = "0";
        }

        CphSelItemFragment pView = (CphSelItemFragment) page.get(0);
        pView.adapter.notifyDataSetChanged();

        for (int i = 0; i < productData.size(); i++) {
            CphCardListResult.DataBean.ProductListBean data = productData.get(i);
            data.select = false;
            if (data.remainCount != null) {
                data.remainCount = DecimalUtil.add(data.remainCount, data.select_num);
            } else {
                remainCount_product = DecimalUtil.add(remainCount_product, data.select_num);

            }
            data.select_num = "0";
        }
        CphSelProductFragment prView = (CphSelProductFragment) page.get(1);
        prView.adapter.notifyDataSetChanged();

        if (currentPage == 0) {
            showItemNum();
        } else {
            showProductNum();
        }
    }

    /**
     * Sends the card and payment parameters read in initData; a response code "100" is treated as
     * success, and any other code shows the server message.
     */
    private void getData() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.koukaChoosItemList(buckleType, cardType, cType, ucId, itemId, actualPaymentAmount,
                remainPaymentAmount, buckCardAmount, cacheCount + "",
                itemlistType, productlistType, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CphCardListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        listDisposable = d;
                    }

                    @Override
                    public void onNext(CphCardListResult value) {
                        if (value.code.equals("100")) {
                            totalCount_item = value.data.totalCount_item;
                            totalCount_product = value.data.totalCount_product;

                            //先取默认的赋值，如果有其他的在赋值
                            remainCount_item = value.data.remainCount_item;
                            remainCount_product = value.data.remainCount_product;

                            amount.setText(String.format(getString(R.string.card_pay_amount), value.data.actualPaymentAmount));

                            // For card types "1" and "2" with cType "3", counts come from the card
                            // level, and the card's uciId and buckCardAmount are copied into every
                            // item. For type "3", the item and product lists get their own uciId
                            // only when their list type is "3".
                            switch (value.data.cardType) {
                                case "1":
                                    if (value.data.cType.equals("3")) {
                                        remainCount_item = value.data.remainCount;

                                        totalCount_item = value.data.totalCount;

                                        for (CphCardListResult.DataBean.ItemListBean it : value.data.itemList) {

                                            it.uciId = value.data.uciId;
                                            it.buckCardAmount = value.data.buckCardAmount;
                                        }
                                    }
                                    break;
                                case "2":
                                    if (value.data.cType.equals("3")) {
                                        remainCount_item = value.data.remainCount;

                                        totalCount_item = value.data.totalCount;

                                        for (CphCardListResult.DataBean.ItemListBean it : value.data.itemList) {

                                            it.uciId = value.data.uciId;
                                            it.buckCardAmount = value.data.buckCardAmount;
                                        }
                                    }
                                    break;
                                case "3":
                                    if (itemlistType.equals("3")) {
                                        for (CphCardListResult.DataBean.ItemListBean it : value.data.itemList) {

                                            it.uciId = value.data.uciId_item;
                                            it.buckCardAmount = value.data.buckCardAmount;
                                        }
                                    }
                                    if (productlistType.equals("3")) {
                                        for (CphCardListResult.DataBean.ProductListBean it : value.data.productList) {

                                            it.uciId = value.data.uciId_product;
                                            it.buckCardAmount = value.data.buckCardAmount;
                                        }

                                    }
                                    break;

                            }

                            // The item counter is drawn first because the item tab is selected
                            // initially.
                            showItemNum();

                            productData.clear();
                            // productList may be absent and is guarded, while itemList is added
                            // directly.
                            if (value.data.productList != null) {
                                productData.addAll(value.data.productList);
                            }

                            // Every select_num starts at "0" so later DecimalUtil.add calls on
                            // restore have a number to add.
                            for (int i = 0; i < productData.size(); i++) {
                                CphCardListResult.DataBean.ProductListBean data = productData.get(i);
                                data.select_num = "0";
                            }

                            itemData.clear();
                            itemData.addAll(value.data.itemList);
                            for (int i = 0; i < itemData.size(); i++) {
                                CphCardListResult.DataBean.ItemListBean data = itemData.get(i);
                                data.select_num = "0";
                            }

                            // The held fragment instances receive the data, which is why initData
                            // keeps restored fragments instead of new ones.
                            proPage.adapter.setNewData(itemData);
                            prdPage.adapter.setNewData(productData);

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
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels the list request if the screen closes before it finishes; the submit request is
        // not tracked.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        super.onDestroy();
    }

    //选择扣卡的项目
    private void chooseCphCard() {

        showLoading();

        String json = getJsonCph();


        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.cphSelectResult(cardType, cType, ucId, itemId, actualPaymentAmount,
                buckCardAmount, cacheCount + "",
                json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CphSelectResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CphSelectResult value) {
                        // On success the caller gets "name" from getKoukaNameStr and "data" from a
                        // fresh getCombineList call, which makes new product copies again.
                        if (value.code.equals("100")) {
                            Intent intent = new Intent();
                            intent.putExtra("name", getKoukaNameStr());
                            intent.putParcelableArrayListExtra("data", getCombineList());
                            setResult(RESULT_OK, intent);
                            finishActivity();

                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure hides the loading state and shows a retry message; the tags
                        // remain, so the user can confirm again.
                        hideLoading();
                        ToastUtils.showShort(mContext, "网络异常，请重试");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    //组装扣卡项目的json
    private String getJsonCph() {

        List<CphJsonBean> jsonList = new ArrayList<>();
        for (CphCardListResult.DataBean.ItemListBean item : getCombineList()) {
            CphJsonBean data = new CphJsonBean();
            data.ucId = ucId;
            data.cardName = cardName;
            data.cardType = cardType;
            data.paymentType = paymentType;
            data.rechargeableType = rechargeableType;
            data.rechargeableDiscount = rechargeableDiscount;
            data.itemId = item.itemId;
            data.buckCount = item.select_num;
            data.uciId = item.uciId;
            data.itemCategory = item.itemCategory;
            jsonList.add(data);
        }

        return JSONArray.toJSONString(jsonList);

    }

    /**
     * Shows the pooled item remaining count, followed by "/total" when a total exists, for example
     * "5" and "/10"; an empty total shows only the remaining count.
     */
    public void showItemNum() {
        avaliable.setText(remainCount_item);
        if (!totalCount_item.isEmpty()) {
            amount_num.setText("/" + totalCount_item);
        } else {
            amount_num.setText("");
        }
    }

    public void showProductNum() {
        avaliable.setText(remainCount_product);
        if (!totalCount_product.isEmpty()) {
            amount_num.setText("/" + totalCount_product);
        } else {
            amount_num.setText("");
        }

    }

    /**
     * reduce true takes one off the pooled product count and false adds one back, so "4" becomes
     * "3" or "5". The label is updated and the new value returned to the caller.
     */
    public String reduceProductNum(boolean reduce) {
        if (reduce) {
            remainCount_product = DecimalUtil.subtract(remainCount_product, "1");
        } else {
            remainCount_product = DecimalUtil.add(remainCount_product, "1");
        }
        avaliable.setText(remainCount_product);
        return remainCount_product;
    }

    /**
     * Same as reduceProductNum but for the pooled item count.
     */
    public String reduceItemNum(boolean reduce) {
        if (reduce) {
            remainCount_item = DecimalUtil.subtract(remainCount_item, "1");
        } else {
            remainCount_item = DecimalUtil.add(remainCount_item, "1");
        }
        avaliable.setText(remainCount_item);
        return remainCount_item;
    }


}
