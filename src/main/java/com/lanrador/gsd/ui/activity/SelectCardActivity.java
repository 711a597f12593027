/*
 * Lets the user choose which of a customer's cards pays for an item, and hands that choice back to
 * the calling screen as an activity result. A picker in the title bar offers five card kinds. The
 * picked index becomes type, which decides both the server request that fills the list and what
 * the sure button returns. Project, product and comprehensive cards share otherCardList and
 * allDataList, and each row opens CphCardSelProActivity under request 1000; recharge and
 * face-value cards share inputCardList instead. cacheCount is a running count that is sent with
 * each request and moves up and down as rows are opened, filled, backed out of or deleted, and
 * every request's subscription goes into one CompositeDisposable that is cleared on destroy.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectCardInputMianAdapter;
import com.lanrador.gsd.adapter.SelectOtherCardResultAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.CphCardListResult;
import com.lanrador.gsd.bean.SelectMianCardResult;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Relies on BaseWhiteBarActivity for mContext, the loading view, the title bar and finishActivity,
 * none of which are declared here.
 */
public class SelectCardActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * currentPos indexes otherCardList at the row last tapped or deleted, and both click and
     * onActivityResult read that row. type is the picker index from 0 to 4 and picks the branch in
     * click; initData only ever sets it to 0 or 1.
     */
    private int currentPos, type;
    /**
     * Holds the items returned by the last row screen, each tagged with that row's ucId before
     * being merged into allDataList.
     */
    private ArrayList<CphCardListResult.DataBean.ItemListBean> cphDataList;
    private SelectOtherCardResultAdapter otherAdapter;
    /**
     * buckleType goes with every card list request. The a and b deduct amounts come from the
     * intent and are passed to chooseRechargeCard. icBuckAmount and the two buckCardAmount fields
     * are copied from the recharge check and returned by click case 3.
     */
    private String buckleType, title, cardType, cid, a_deductAmount = "0",
            b_deductAmount = "0", icBuckAmount, a_buckCardAmount, b_buckCardAmount;
    /**
     * Rows for recharge and face-value modes: recharge puts in a single entry, face-value one per
     * returned card, and click case 4 returns the whole list.
     */
    private ArrayList<CommonBeanResult.DataBean> inputCardList = new ArrayList<>();
    /**
     * Rows for the three card kinds, replaced by each successful getList; each row carries intro
     * and koukaNum, which the row screen fills in and a delete resets.
     */
    private List<ComplexBean.DataBean> otherCardList = new ArrayList<>();
    /**
     * Items chosen across every row of the current kind, returned under "data" by click cases 0 to
     * 2.
     */
    private ArrayList<CphCardListResult.DataBean.ItemListBean>
            allDataList = new ArrayList<>();
    private SelectCardInputMianAdapter inputCardAdapter;
    /**
     * inputCardFlag stays "0" until chooseInputCard stores the server's flag, and click case 3
     * refuses while it is "0". rcId comes from getRechargeCard, and chooseInputCard needs it.
     */
    private String inputCardFlag = "0", rcId, itemId;
    /**
     * Starts at the koukaNum extra or at 1, rises by a row's count when that row is opened or
     * deleted, and falls by the count chosen on the row screen.
     */
    private int cacheCount; //总的抵扣张数
    /**
     * Only ever forwarded to chooseMianCard.
     */
    private String json1, json2, json3, json4;
    /**
     * Collects every request subscription so onDestroy can dispose all of them at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_select_card;
    }

    /**
     * Any buckleType other than "2" opens on project cards. Example: "2" gives the product title,
     * type 1 and category "2"; "1" gives type 0 and category "1". The extra is dereferenced
     * directly, so the caller must supply it.
     */
    @Override
    public void initData() {
        super.initData();
        buckleType = getIntent().getStringExtra("buckleType");
        if (buckleType.equals("2")) {
            title = "产品卡";
            type = 1;
            cardType = "2";
        } else {
            title = "项目卡";
            type = 0;
            cardType = "1";
        }
        // Runs before getList, which sends cacheCount with the request.
        initCacheCount();
        cid = getIntent().getStringExtra("cid");
        itemId = getIntent().getStringExtra("itemId");
        a_deductAmount = getIntent().getStringExtra("a_amount");
        b_deductAmount = getIntent().getStringExtra("b_amount");
        //面值卡
        json1 = getIntent().getStringExtra("json1");
        json2 = getIntent().getStringExtra("json2");
        json3 = getIntent().getStringExtra("json3");
        json4 = getIntent().getStringExtra("json4");

        getList(cardType);
    }

    /**
     * Example: a koukaNum extra of "3" gives 3, and a missing one gives 1; text that is not an
     * integer makes parseInt throw. The picker calls this again on every kind switch, dropping the
     * counts that taps on rows have added.
     */
    private void initCacheCount() {
        String koukaNum = getIntent().getStringExtra("koukaNum");
        if (koukaNum != null) {
            cacheCount = Integer.parseInt(koukaNum);
        } else {
            cacheCount = 1;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, title, "");
    }

    /**
     * Tapping the title opens the kind picker.
     */
    @Override
    public void titleClick() {
        super.titleClick();
        showCard();
    }

    /**
     * Cases 0 to 2 are refused while the current row has no intro, which means nothing has been
     * chosen from it yet. An empty list yields a new bean rather than an index error, and that
     * bean's intro is then checked.
     */
    @OnClick({R.id.sure})
    public void click(View view) {
        switch (type) {
            case 0:
                ComplexBean.DataBean dataBean = otherCardList.isEmpty() ? new ComplexBean.DataBean() : otherCardList.get(currentPos);
                if (dataBean.intro == null) {
                    ToastUtils.showShort(mContext, "请选择扣卡信息");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("type", Constant.CARD_PROJECT);
                intent.putExtra("cardName", dataBean.cardName);
                intent.putExtra("rechargeableDiscount", dataBean.rechargeableDiscount);
                intent.putExtra("rechargeableType", dataBean.rechargeableType);
                intent.putExtra("paymentType", dataBean.paymentType);
                intent.putParcelableArrayListExtra("data", allDataList);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
                break;
            // Product cards also return the row's ucId, and comprehensive cards in case 2 add
            // buckCardAmount as well.
            case 1:
                ComplexBean.DataBean dataBean1 = otherCardList.isEmpty() ? new ComplexBean.DataBean() : otherCardList.get(currentPos);
                if (dataBean1.intro == null) {
                    ToastUtils.showShort(mContext, "请选择扣卡信息");
                    break;
                }
                Intent intent1 = new Intent();
                intent1.putExtra("type", Constant.CARD_PRODUCT);
                intent1.putExtra("cardName", dataBean1.cardName);
                intent1.putExtra("rechargeableDiscount", dataBean1.rechargeableDiscount);
                intent1.putExtra("rechargeableType", dataBean1.rechargeableType);
                intent1.putExtra("paymentType", dataBean1.paymentType);
                intent1.putExtra("ucId", dataBean1.ucId);
                intent1.putParcelableArrayListExtra("data", allDataList);
                setResult(Activity.RESULT_OK, intent1);
                finishActivity();
                break;
            case 2:
                ComplexBean.DataBean dataBean2 = otherCardList.isEmpty() ? new ComplexBean.DataBean() : otherCardList.get(currentPos);
                if (dataBean2.intro == null) {
                    ToastUtils.showShort(mContext, "请选择扣卡信息");
                    break;
                }
                Intent intent2 = new Intent();
                intent2.putExtra("type", Constant.CARD_COMPREHENSIVE);
                intent2.putExtra("cardName", dataBean2.cardName);
                intent2.putExtra("rechargeableDiscount", dataBean2.rechargeableDiscount);
                intent2.putExtra("rechargeableType", dataBean2.rechargeableType);
                intent2.putExtra("paymentType", dataBean2.paymentType);
                intent2.putExtra("buckCardAmount", dataBean2.buckCardAmount);
                intent2.putExtra("ucId", dataBean2.ucId);
                intent2.putParcelableArrayListExtra("data", allDataList);
                setResult(Activity.RESULT_OK, intent2);
                finishActivity();
                break;
            // Recharge mode is refused until chooseInputCard has stored a flag other than "0"; the
            // message shown is the money_not_enought string.
            case 3:
                if (inputCardFlag.equals("0")) {
                    ToastUtils.showShort(mContext, this.getString(R.string.money_not_enought));
                    break;
                }
                Intent intent3 = new Intent();
                intent3.putExtra("name", "充值卡");
                intent3.putExtra("type", Constant.INPUT_CARD);
                intent3.putExtra("price", icBuckAmount);
                intent3.putExtra("rcId", rcId);
                intent3.putExtra("flag", inputCardFlag);
                intent3.putExtra("A_buckCardAmount", a_buckCardAmount);
                intent3.putExtra("B_buckCardAmount", b_buckCardAmount);
                setResult(Activity.RESULT_OK, intent3);
                finishActivity();
                break;
            // Face-value mode returns every row of inputCardList with no selection check, so an
            // empty list is returned as it is.
            case 4:
                Intent intent4 = new Intent();
                intent4.putExtra("type", Constant.CARD_MIAN);
                intent4.putParcelableArrayListExtra("data", inputCardList);
                setResult(Activity.RESULT_OK, intent4);
                finishActivity();
                break;
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * Disposing pending requests before the base teardown stops their callbacks from touching recy
     * or the loading view after destroy.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * The list order must match the cases in click, because the picked index becomes type: index 3
     * is recharge and index 4 is face value.
     */
    private void showCard() {
        final ArrayList<String> list = new ArrayList<>();
        list.add("项目卡");
        list.add("产品卡");
        list.add("综合卡");
        list.add("充值卡");
        list.add("面值卡");
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView<>(mContext);
        pvOptions.setPicker(list);
        pvOptions.setCyclic(false);
        pvOptions.setCancelable(true);
        pvOptions.setTextSize(16f);
        pvOptions.setOnoptionsSelectListener(
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        type = options1;
                        String itemName = list.get(options1);
                        setTitleBarTitle(R.drawable.back, itemName, "");
                        // Switching kind drops the chosen items, resets the count to the intent
                        // value and points currentPos at the first row, so items and counts from
                        // the previous kind are not carried over.
                        allDataList.clear();
                        initCacheCount();
                        currentPos = 0;
                        // The project, product and comprehensive labels map to getList categories
                        // "1", "2" and "3".
                        switch (itemName) {
                            case "项目卡":
                                getList("1");
                                break;
                            case "产品卡":
                                getList("2");
                                break;
                            case "综合卡":
                                getList("3");
                                break;
                            case "充值卡":
                                getRechargeCard();
                                break;
                            case "面值卡":
                                chooseMianCard();
                                break;
                        }
                    }
                });
        pvOptions.show();
    }

    //面值卡
    private void chooseMianCard() {
        showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.chooseMianCard(cid, itemId, cacheCount + "",
                json1, json2, json3, json4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SelectMianCardResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(SelectMianCardResult value) {
                        // A code other than "100" only shows a toast; inputCardList keeps its
                        // previous contents, and onComplete still shows them.
                        if (value.code.equals("100")) {
                            inputCardList.clear();
                            if (value.data != null) {
                                for (SelectMianCardResult.DataBean dataBean : value.data) {
                                    CommonBeanResult.DataBean bean = new CommonBeanResult.DataBean();
                                    bean.rcName = dataBean.compName;
                                    // A missing a or b amount is stored as "0" on both the
                                    // returned card and the new bean.
                                    if (dataBean.a_amount == null) {
                                        dataBean.a_amount = "0";
                                    }
                                    if (dataBean.b_amount == null) {
                                        dataBean.b_amount = "0";
                                    }
                                    bean.a_amount = dataBean.a_amount;
                                    bean.b_amount = dataBean.b_amount;
                                    bean.cardId = dataBean.cardId;
                                    bean.flag = dataBean.flag;
                                    bean.upcId = dataBean.upcId;
                                    bean.paymentType = dataBean.paymentType;
                                    bean.rechargeableAmount = dataBean.rechargeableAmount;
                                    bean.givenAmount = dataBean.givenAmount;
                                    inputCardList.add(bean);
                                }
                            }
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    // An error only hides the loading view, leaving the list and the adapter as
                    // they were.
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // A new adapter is needed because recy may still hold otherAdapter from a
                        // card-kind list.
                        inputCardAdapter = new SelectCardInputMianAdapter();
                        recy.setLayoutManager(new LinearLayoutManager(mContext));
                        recy.setAdapter(inputCardAdapter);
                        inputCardAdapter.setNewData(inputCardList);
                    }
                });
    }

    //充值卡
    private void getRechargeCard() {
        showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getCustomerRechargeCard(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            if (value.data != null) {
                                rcId = value.data.rcId;
                                inputCardList.clear();
                                inputCardList.add(value.data);
                                // chooseInputCard later edits this same bean object and then
                                // refreshes inputCardAdapter.
                                chooseInputCard();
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
                        inputCardAdapter = new SelectCardInputMianAdapter();
                        recy.setLayoutManager(new LinearLayoutManager(mContext));
                        recy.setAdapter(inputCardAdapter);
                        inputCardAdapter.setNewData(inputCardList);
                    }
                });
    }

    /**
     * Asks the server how much of the recharge card covers the item, using the running count and
     * the intent's a and b deduct amounts, then stores the answer for click case 3 and shows it on
     * the card row.
     */
    private void chooseInputCard() {
        showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.chooseRechargeCard(rcId, itemId, cacheCount + "", a_deductAmount, b_deductAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            // These values are returned by click case 3, and the flag also unlocks
                            // that case.
                            inputCardFlag = value.data.flag;
                            icBuckAmount = value.data.buckCardAmount;
                            a_buckCardAmount = value.data.A_buckCardAmount;
                            b_buckCardAmount = value.data.B_buckCardAmount;
                            if (!inputCardList.isEmpty()) {
                                CommonBeanResult.DataBean dataBean = inputCardList.get(0);
                                // Example: flag "1" with buckCardAmount "30.00" shows an a_amount
                                // of "30.00" and a b_amount of "0.00"; flag "2" swaps the two, and
                                // any other flag leaves both amounts as they were loaded.
                                switch (inputCardFlag) {
                                    case "1":
                                        dataBean.a_amount = icBuckAmount;
                                        dataBean.b_amount = "0.00";
                                        break;
                                    case "2":
                                        dataBean.a_amount = "0.00";
                                        dataBean.b_amount = icBuckAmount;
                                        break;
                                }
                                inputCardAdapter.notifyDataSetChanged();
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
                    }
                });
    }

    /**
     * The parameter type is the category string, and it hides the int field of the same name. The
     * request sends buckleType, the category, the customer, the item and the running count as a
     * string.
     */
    private void getList(String type) {
        showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getCustomerCardList(buckleType, type, cid, itemId, cacheCount + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // Only a "100" reply replaces the rows; any other reply keeps the previous
                        // rows and shows no toast.
                        if (value.code.equals("100")) {
                            //下面的数据list
                            otherCardList.clear();
                            otherCardList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    // A new adapter with row-tap and delete listeners is built on each load, and
                    // the empty view is set only when no rows came back.
                    @Override
                    public void onComplete() {
                        hideLoading();
                        otherAdapter = new SelectOtherCardResultAdapter();
                        recy.setLayoutManager(new LinearLayoutManager(mContext));
                        recy.setAdapter(otherAdapter);
                        otherAdapter.setNewData(otherCardList);
                        if (otherCardList.isEmpty()) {
                            otherAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                        otherAdapter.setOnItemClickListener(new ItemClickListener());
                        otherAdapter.setOnclickListener(new DelClickListener());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Each returned item is tagged with the ucId of the row that opened the
                    // screen, so items from different rows stay apart.
                    cphDataList = data.getParcelableArrayListExtra("data");
                    for (CphCardListResult.DataBean.ItemListBean dataBean : cphDataList) {
                        dataBean.ucId = otherCardList.get(currentPos).ucId;
                    }
                    // Items add up across rows. A row's earlier items are replaced by its new
                    // selection, and all are cleared when the card kind is switched in the picker.
                    Iterator<CphCardListResult.DataBean.ItemListBean> iterator = allDataList.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().cardName.equals(otherCardList.get(currentPos).cardName)) {
                            iterator.remove();
                        }
                    }
                    allDataList.addAll(cphDataList);
                    // Example: a name of "A*2,B*1" makes split[0] "A*2" and koukaNum "2"; a first
                    // part without "*" makes the index 1 lookup throw.
                    String name = data.getStringExtra("name");
                    String[] split = name.split(",");
                    // Setting intro marks the row as chosen, which click checks before returning a
                    // result.
                    otherCardList.get(currentPos).intro = name;
                    String koukaNum = split[0].split("\\*")[1];
                    otherCardList.get(currentPos).koukaNum = koukaNum;
                    // Example: with cacheCount at 6 after the tap and a koukaNum of "3", the total
                    // becomes 3. The difference is parsed as an int, so it must be a whole-number
                    // string.
                    cacheCount = (Integer.parseInt(DecimalUtil.subtract(cacheCount + "", koukaNum)));
                    otherAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (requestCode == 1000) {
            // Backing out keeps the row's count, so take back what the tap added to the total.
            cacheCount = Integer.parseInt(DecimalUtil.subtract(cacheCount + "", otherCardList.get(currentPos).koukaNum));
        }
    }

    /**
     * Adds the row's current koukaNum back to cacheCount before opening the row screen, so the
     * count sent leaves room for this row's earlier choice; onActivityResult then subtracts the
     * new or the unchanged count. Example: a total of 5 and a row koukaNum of 1 send 6; choosing 3
     * ends at 3, and backing out returns to 5.
     */
    private class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            currentPos = position;
            ComplexBean.DataBean dataBean = otherCardList.get(position);
            cacheCount = Integer.parseInt(DecimalUtil.add(cacheCount + "", dataBean.koukaNum));
            Intent intent = new Intent(mContext, CphCardSelProActivity.class);
            intent.putExtra("title", dataBean.cardName);
            intent.putExtra("ucId", dataBean.ucId);
            intent.putExtra("itemId", itemId);
            intent.putExtra("actualPaymentAmount", dataBean.actualPaymentAmount);
            intent.putExtra("remainPaymentAmount", dataBean.remainPaymentAmount);
            intent.putExtra("cardType", dataBean.cardType);
            intent.putExtra("buckCardAmount", dataBean.buckCardAmount);
            intent.putExtra("cType", dataBean.cType);
            intent.putExtra("cardName", dataBean.cardName);
            intent.putExtra("rechargeableType", dataBean.rechargeableType);
            intent.putExtra("paymentType", dataBean.paymentType);
            intent.putExtra("rechargeableDiscount", dataBean.rechargeableDiscount);
            intent.putExtra("itemlistType", dataBean.itemlistType);
            intent.putExtra("productlistType", dataBean.productlistType);
            // Sent here as an int, while the list and check requests send the count as a string.
            intent.putExtra("cacheCount", cacheCount);
            intent.putExtra("buckleType", buckleType);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Clears one row's choice: intro is nulled so click treats the row as unchosen, and its count
     * goes back into the total. The count is then zeroed so a later tap adds nothing twice, and
     * the row's items leave allDataList.
     */
    private class DelClickListener implements SelectOtherCardResultAdapter.OnClickInterface {
        @Override
        public void onDel(int position) {
            // Pointing currentPos at the cleared row means a sure tap right after a delete, in
            // modes 0 to 2, is refused.
            currentPos = position;
            ComplexBean.DataBean dataBean = otherCardList.get(position);
            dataBean.intro = null;
            cacheCount = Integer.parseInt(DecimalUtil.add(cacheCount + "", dataBean.koukaNum));
            dataBean.koukaNum = "0";
            Iterator<CphCardListResult.DataBean.ItemListBean> iterator = allDataList.iterator();
            while (iterator.hasNext()) {
                CphCardListResult.DataBean.ItemListBean next = iterator.next();
                // Matching is by card name, so items from any row that shares this card name are
                // removed too.
                if (next.cardName.equals(dataBean.cardName)) {
                    iterator.remove();
                }
            }
            otherAdapter.notifyDataSetChanged();
        }
    }
}
