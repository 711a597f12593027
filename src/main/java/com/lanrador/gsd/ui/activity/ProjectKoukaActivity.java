/*
 * Lets staff choose, for each item of an order passed in the intent, a card to deduct from and one
 * or more technicians, then saves every row in one request. initData splits the order's item ids,
 * names and prices into parallel arrays, and showList turns them into one KoukaInfo row per name.
 * Card and technician choices go to picker activities through startActivityForResult; currentPos
 * records the row, and onActivityResult sends request 1000 to a handler per card kind and request
 * 2000 to processTech. The card handlers share running amount totals and four cached lists of mian
 * selections, and these are handed to the card picker each time it opens. On confirm, isValueEmpty
 * decides whether saveCard runs, and saveCard serialises the rows through getDataJson.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ProjectKoukaAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.CphCardListResult;
import com.lanrador.gsd.bean.DeductCardBean;
import com.lanrador.gsd.bean.KoukaInfo;
import com.lanrador.gsd.bean.SelectMianBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectKoukaActivity extends BaseWhiteBarActivity implements View.OnClickListener {


    /**
     * Header views, filled in initView from the customer fields read in initData.
     */
    private TextView tvName, tvPhone;
    private String consumerName;
    private String consumerphone;
    private String consumerId;
    private String selectProIds;
    private String selectProName;
    /**
     * Per-row prices split on "+", indexed the same way as proList; stays null when there is no
     * price string.
     */
    private String[] priceArray;
    private String pricestr;
    /**
     * Parallel to proList: row i uses itemIdArray[i] and itemNameArray[i].
     */
    private String[] itemIdArray, itemNameArray;
    private String orderId;
    @BindView(R.id.recy)
    RecyclerView recy;
    private ProjectKoukaAdapter adapter;
    /**
     * The rows shown under the header, one per item name; every handler reaches its row through
     * currentPos.
     */
    private List<KoukaInfo> proList;
    private AllSubscribBean.DataBean data;
    /**
     * Row whose picker was opened last. It is set in each adapter callback before the picker
     * starts and read in onActivityResult, so a result always applies to the row clicked most
     * recently.
     */
    private int currentPos;
    private String techid, techName;
    /**
     * Running totals for input cards on the flag "1" (a) and flag "2" (b) sides. processInputCard
     * sets them and inputCacheReset takes a row's price back off.
     */
    private String a_deductAmount = "0";
    private String b_deductAmount = "0";
    /**
     * Running totals of mian-card amounts on the A and B sides, added to on every mian selection
     * and taken off again when that row's card changes.
     */
    private String a_mianAmount = "0";
    private String b_mianAmount = "0";
    /**
     * rcId of the last input card chosen; the per-row copy that is actually sent lives in
     * inputRcIds.
     */
    private String rcId;
    /**
     * Card kind of the last card-picker result, read from its "type" extra.
     */
    private int type;
    /**
     * Serialised forms of json1List to json4List, rebuilt after every change to those lists.
     * Entries flagged "1", "2", "3" and "4" are kept in the first, second, third and fourth list.
     */
    private String json1 = "", json2 = "", json3 = "", json4 = "";
    private List<SelectMianBean> json1List = new ArrayList<>();
    private List<SelectMianBean> json2List = new ArrayList<>();
    private List<SelectMianBean> json3List = new ArrayList<>();
    private List<SelectMianBean> json4List = new ArrayList<>();
    /**
     * Latest mian selection; the same list object is also stored in mianCardsByRow under its row.
     */
    private ArrayList<CommonBeanResult.DataBean> mianCardOnePro;
    /**
     * Mian cards per row position, read by getDataJson and mianCachaReset.
     */
    private SparseArray<ArrayList<CommonBeanResult.DataBean>> mianCardsByRow = new SparseArray<>();
    /**
     * Input-card rcId per row position, read by getDataJson.
     */
    private SparseArray<String> inputRcIds = new SparseArray<>();
    private String projson;

    @Override
    public int initLayoutId() {
        return R.layout.activity_project_kouka;
    }

    @Override
    public void initData() {
        super.initData();
        // The "data" extra is required, because its fields are read with no null check.
        data = getIntent().getParcelableExtra("data");
        consumerName = data.customerName;
        consumerphone = data.customerPhone;
        consumerId = data.customerId;
        selectProIds = data.itemIds;

        // A "priceStrs" extra takes precedence over the order's own itemPrices.
        String priceStr = getIntent().hasExtra("priceStrs") ? getIntent().getStringExtra("priceStrs") : data.itemPrices;
        if (priceStr != null) {
            priceArray = priceStr.split("\\+");
        }

        // Ids are split on "," if any comma is present, otherwise on "+". Both "12,15" and "12+15"
        // give ["12","15"]. Names are always split on "+".
        if (selectProIds.contains(",")) {
            itemIdArray = selectProIds.split("\\,");
        } else {
            itemIdArray = selectProIds.split("\\+");
        }
        selectProName = data.itemNames;
        itemNameArray = selectProName.split("\\+");
        orderId = data.orderId;
    }

    @Override
    public void initView() {
        super.initView();
        // The right title text opens the history screen through rightTitleClick.
        setTitleBarTitle(R.drawable.back, getString(R.string.kouka_manage), getString(R.string.histroy_search));
        setRightTextColor(getResources().getColor(R.color.orange));
        // The customer header is inflated without a parent and attached to the adapter as its
        // header view.
        View head = View.inflate(mContext, R.layout.item_kouka_ctm_info_head, null);
        head.findViewById(R.id.rl_select).setOnClickListener(this);
        head.findViewById(R.id.rl_change_phone).setOnClickListener(this);
        tvName = (TextView) head.findViewById(R.id.name);
        tvPhone = (TextView) head.findViewById(R.id.phone_num);

        adapter = new ProjectKoukaAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        adapter.addHeaderView(head);
        tvName.setText(consumerName);
        tvPhone.setText(consumerphone);

        // showList calls setNewData, so it has to run after the adapter exists.
        showList();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each callback stores the row position in currentPos before doing anything else, so the
        // matching onActivityResult branch edits the same row.
        adapter.setOnItemClick(new ProjectKoukaAdapter.ItemClick() {
            @Override
            public void selectCardType(int position) {
                currentPos = position;
                KoukaInfo koukaInfo = proList.get(currentPos);
                Intent in = new Intent(mContext, SelectCardActivity.class);
                in.putExtra("buckleType", "1");
                in.putExtra("cid", consumerId);
                in.putExtra("koukaNum", koukaInfo.koukaNum);
                // The adapter's position is used directly as an index into itemIdArray.
                in.putExtra("itemId", itemIdArray[position]);

                // A row without a card gets price "0" here, and the row keeps that value.
                if (koukaInfo.price == null) {
                    koukaInfo.price = "0";
                }
                // For an input row, the row's own price is removed from its side's running total,
                // so the picker sees the total without this row. Example: a_deductAmount "50" and
                // price "20" give a_amount "30". An input row with a flag other than "1" or "2"
                // puts no amounts in the intent.
                if (koukaInfo.flag != null && "input".equals(koukaInfo.cardType)) {
                    if (koukaInfo.flag.equals("1")) {
                        in.putExtra("a_amount", DecimalUtil.subtract(a_deductAmount, koukaInfo.price));
                        in.putExtra("b_amount", b_deductAmount);
                    } else if (koukaInfo.flag.equals("2")) {
                        in.putExtra("a_amount", a_deductAmount);
                        in.putExtra("b_amount", DecimalUtil.subtract(b_deductAmount, koukaInfo.price));
                    }
                } else {
                    in.putExtra("a_amount", a_deductAmount);
                    in.putExtra("b_amount", b_deductAmount);
                }

                // The four cached lists are parsed again from json1–json4 on every open. These
                // locals shadow the fields, so the edits below do not touch the field lists.
                Gson gson = new Gson();
                List<SelectMianBean> json1List = gson.fromJson(json1,
                        new TypeToken<List<SelectMianBean>>() {
                        }.getType());
                List<SelectMianBean> json2List = gson.fromJson(json2,
                        new TypeToken<List<SelectMianBean>>() {
                        }.getType());
                List<SelectMianBean> json3List = gson.fromJson(json3,
                        new TypeToken<List<SelectMianBean>>() {
                        }.getType());
                List<SelectMianBean> json4List = gson.fromJson(json4,
                        new TypeToken<List<SelectMianBean>>() {
                        }.getType());
                String pick1 = json1, pick2 = json2, pick3 = json3, pick4 = json4;

                // A flag-"1" entry whose upcId matches one of this row's cards moves to the local
                // third list. Its a_amount drops by that card's price, its flag takes its old
                // preflag and its preflag becomes "1". Example: a_amount "80" and card price "30"
                // give "50". A row with no cards leaves every entry where it is.
                if (json1List != null) {
                    Iterator<SelectMianBean> it1 = json1List.iterator();
                    while (it1.hasNext()) {
                        SelectMianBean next = it1.next();
                        if (koukaInfo.cardList == null || koukaInfo.cardList.isEmpty()) {
                            continue;
                        }
                        for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                            if (next.upcId.equals(cardBean.upcId)) {
                                next.a_amount = DecimalUtil.subtract(next.a_amount, cardBean.price);
                                next.flag = next.preflag;
                                next.preflag = "1";
                                json3List.add(next);
                                it1.remove();
                            }
                        }
                    }
                    pick1 = JSONArray.toJSONString(json1List);
                }
                // Same move as above for flag-"2" entries, going to the local fourth list.
                // b_amount is reduced and preflag becomes "2".
                if (json2List != null) {
                    Iterator<SelectMianBean> it2 = json2List.iterator();
                    while (it2.hasNext()) {
                        SelectMianBean next = it2.next();
                        if (koukaInfo.cardList == null || koukaInfo.cardList.isEmpty()) {
                            continue;
                        }
                        for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                            if (next.upcId.equals(cardBean.upcId)) {
                                next.b_amount = DecimalUtil.subtract(next.b_amount, cardBean.price);
                                next.flag = next.preflag;
                                next.preflag = "2";
                                json4List.add(next);
                                it2.remove();
                            }
                        }
                    }
                    pick2 = JSONArray.toJSONString(json2List);
                }
                // Entries in the third list that match this row's card and whose flag equals their
                // preflag are reduced by the card's price while they stay above it, and removed
                // otherwise. Example: a_amount "30" and price "30" is not greater, so the entry is
                // dropped.
                if (json3List != null) {
                    Iterator<SelectMianBean> it3 = json3List.iterator();
                    while (it3.hasNext()) {
                        SelectMianBean next = it3.next();
                        if (koukaInfo.cardList == null || koukaInfo.cardList.isEmpty()) {
                            continue;
                        }
                        for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                            if (next.upcId.equals(cardBean.upcId) && next.flag.equals(next.preflag)) {
                                if (Float.parseFloat(next.a_amount) > Float.parseFloat(cardBean.price)) {
                                    next.a_amount = DecimalUtil.subtract(next.a_amount, cardBean.price);
                                } else {
                                    it3.remove();
                                }
                            }
                        }
                    }
                    pick3 = JSONArray.toJSONString(json3List);
                }
                // Mirror of the third-list pass, using b_amount on the fourth list.
                if (json4List != null) {
                    Iterator<SelectMianBean> it4 = json4List.iterator();
                    while (it4.hasNext()) {
                        SelectMianBean next = it4.next();
                        if (koukaInfo.cardList == null || koukaInfo.cardList.isEmpty()) {
                            continue;
                        }
                        for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                            if (next.upcId.equals(cardBean.upcId) && next.flag.equals(next.preflag)) {
                                if (Float.parseFloat(next.b_amount) > Float.parseFloat(cardBean.price)) {
                                    next.b_amount = DecimalUtil.subtract(next.b_amount, cardBean.price);
                                } else {
                                    it4.remove();
                                }
                            }
                        }
                    }
                    pick4 = JSONArray.toJSONString(json4List);
                }
                // Only the picker gets the filtered lists; json1–json4 keep their state for later
                // opens.
                in.putExtra("json1", pick1);
                in.putExtra("json2", pick2);
                in.putExtra("json3", pick3);
                in.putExtra("json4", pick4);
                // The result comes back to onActivityResult as request 1000.
                startActivityForResult(in, 1000);
            }

            @Override
            public void selectTech(int position) {
                currentPos = position;
                KoukaInfo koukaInfo = proList.get(position);
                // A row needs a price before technicians can be picked. A card choice sets the
                // price, and so does opening the card picker, which sets a null price to "0".
                if (koukaInfo.price == null || koukaInfo.price.isEmpty()) {
                    ToastUtils.showLong(mContext, getString(R.string.select_item_kouka_type));
                    return;
                }

                Intent in = new Intent(mContext, SelectTechMultiActivity.class);
                in.putExtra("type", "select_with_sid_itemid");
                in.putExtra("itemid", itemIdArray[position]);
                // The result comes back to onActivityResult as request 2000.
                startActivityForResult(in, 2000);
            }

            @Override
            public void onChangeNum(int position, int count) {
                currentPos = position;
                KoukaInfo koukaInfo = proList.get(position);
                // Only the stored count changes and the list is not redrawn; the value is passed
                // to the card picker as koukaNum on its next open.
                koukaInfo.koukaNum = "" + count;
            }
        });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // Opens the history screen reached from the title bar's right text.
        startActivity(new Intent(mContext, KoukaHistoryActivity.class));
    }

    @OnClick({R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // Codes come from isValueEmpty. Codes 1 and 2 show a short toast naming what is
                // missing; only 3 saves.
                int flag = isValueEmpty();
                switch (flag) {
                    case 1:
                        ToastUtils.showShort(mContext, "请选择卡类型");
                        break;
                    case 2:
                        ToastUtils.showShort(mContext, "请选择技师");
                        break;
                    case 3:
                        saveCard();
                        break;
                }
                break;
        }
    }

    /**
     * Rows are checked in order, and the first gap wins. A row missing a card type returns 1, a
     * row missing tech names returns 2, and an empty list returns 3. techNames "" counts as missing.
     */
    public int isValueEmpty() {
        for (KoukaInfo bean : proList) {
            if (bean.cardType == null) {
                return 1;
            }
            if (bean.techNames == null || bean.techNames.isEmpty()) {
                return 2;
            }
        }
        return 3;
    }

    private void saveCard() {
        // The loading indicator is hidden in onError or onComplete. On code "100" the screen
        // returns RESULT_OK and closes; any other code shows the server's message.
        showLoading();
        String json = getDataJson();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The shop id and the stored "manager_id" preference go with the rows' JSON. The leading
        // "1" matches the buckleType set on every row in getDataJson.
        req.saveCard("1", consumerId, selectProName, selectProIds, Utils.getShopId(mContext), SpUtil.getString(mContext, "manager_id"), orderId, "", json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            setResult(RESULT_OK);
                            finishActivity();
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, "保存失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Builds one DeductCardBean per row, in row order. The card kind maps to a numeric cardType:
     * mian "5", cph "3", pro "1", input "4". A row whose cardType is none of these adds nothing.
     * isValueEmpty has already ensured every row has a cardType and technicians.
     */
    private String getDataJson() {
        List<DeductCardBean> jsonList = new ArrayList<>();
        for (int i = 0; i < proList.size(); i++) {
            DeductCardBean dataBean;

            KoukaInfo koukaInfo = proList.get(i);
            List<DeductCardBean.TechListBean> techList;
            switch (koukaInfo.cardType) {
                case "mian":
                    List<DeductCardBean.MzkListBean> mianList = new ArrayList<>();
                    // Each mian row sends the list from its own most recent mian selection.
                    ArrayList<CommonBeanResult.DataBean> rowMianCards = mianCardsByRow.get(i);
                    for (int j = 0; j < rowMianCards.size(); j++) {
                        CommonBeanResult.DataBean cardBean = rowMianCards.get(j);
                        DeductCardBean.MzkListBean mzkBean = new DeductCardBean.MzkListBean();
                        mzkBean.a_amount = cardBean.a_amount;
                        mzkBean.b_amount = cardBean.b_amount;
                        mzkBean.compName = cardBean.rcName;
                        mzkBean.flag = cardBean.flag;
                        mzkBean.upcId = cardBean.upcId;
                        mzkBean.paymentType = cardBean.paymentType;
                        mianList.add(mzkBean);
                    }

                    techList = new ArrayList<>();
                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        // Percents are kept out of 100 and sent as fractions, so "50" becomes
                        // "0.5".
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100);
                        techList.add(tech);
                    }

                    dataBean = new DeductCardBean();
                    dataBean.buckleType = "1";
                    dataBean.cardType = "5";
                    dataBean.itemName = koukaInfo.projectName;
                    dataBean.itemId = koukaInfo.itemId;
                    dataBean.itemCount = "1";
                    dataBean.techList = techList;
                    dataBean.mzkList = mianList;
                    jsonList.add(dataBean);
                    break;
                // Card-level fields (ucId, cardName, payment and rechargeable settings) come from
                // the row, and only the per-item fields come from each CardBean.
                case "cph":
                    List<DeductCardBean.BccListBean> bccList = new ArrayList<>();
                    techList = new ArrayList<>();
                    for (KoukaInfo.CardBean bean : koukaInfo.cardList) {
                        DeductCardBean.BccListBean bccBean = new DeductCardBean.BccListBean();
                        bccBean.ucId = koukaInfo.ucId;
                        bccBean.cardName = koukaInfo.cardName;
                        bccBean.paymentType = koukaInfo.paymentType;
                        bccBean.rechargeableType = koukaInfo.rechargeableType;
                        bccBean.rechargeableDiscount = koukaInfo.rechargeableDiscount;
                        bccBean.buckCardAmount = bean.buckCardAmount;
                        bccBean.uciId = bean.uciId;
                        bccBean.buckCount = bean.num;
                        bccBean.itemId = bean.itemId;
                        bccBean.itemCategory = bean.itemCategory;
                        bccList.add(bccBean);
                    }

                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100);
                        techList.add(tech);
                    }

                    dataBean = new DeductCardBean();
                    dataBean.buckleType = "1";
                    dataBean.cardType = "3";
                    dataBean.itemId = koukaInfo.itemId;
                    dataBean.itemName = koukaInfo.projectName;
                    dataBean.itemCount = "1";
                    dataBean.techList = techList;
                    dataBean.bccList = bccList;
                    jsonList.add(dataBean);
                    break;
                // Unlike cph rows, ucId and cardName come from each card entry, while the payment
                // and rechargeable settings still come from the row.
                case "pro":
                    bccList = new ArrayList<>();
                    techList = new ArrayList<>();
                    dataBean = new DeductCardBean();
                    for (KoukaInfo.CardBean bean : koukaInfo.cardList) {
                        DeductCardBean.BccListBean bccBean = new DeductCardBean.BccListBean();
                        bccBean.ucId = bean.ucId;
                        bccBean.paymentType = koukaInfo.paymentType;
                        bccBean.rechargeableType = koukaInfo.rechargeableType;
                        bccBean.rechargeableDiscount = koukaInfo.rechargeableDiscount;
                        bccBean.cardName = bean.cardName;
                        bccBean.buckCardAmount = bean.buckCardAmount;
                        bccBean.uciId = bean.uciId;
                        bccBean.buckCount = bean.num;
                        bccBean.itemId = bean.itemId;
                        bccBean.itemCategory = bean.itemCategory;
                        bccList.add(bccBean);
                    }

                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100);
                        techList.add(tech);
                    }

                    dataBean.buckleType = "1";
                    dataBean.cardType = "1";
                    dataBean.itemId = koukaInfo.itemId;
                    dataBean.itemName = koukaInfo.projectName;
                    dataBean.itemCount = "1";
                    dataBean.techList = techList;
                    dataBean.bccList = bccList;
                    jsonList.add(dataBean);
                    break;
                // An input row sends a single czk object instead of a card list: the row price is
                // the amount, and the flag names its side.
                case "input":
                    dataBean = new DeductCardBean();
                    techList = new ArrayList<>();
                    DeductCardBean.CzkBean czkBean = new DeductCardBean.CzkBean();
                    // Each input row sends the rcId of its own most recent input-card selection.
                    czkBean.rcId = inputRcIds.get(i);
                    czkBean.buckCardAmount = koukaInfo.price;
                    czkBean.flag = koukaInfo.flag;
                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100);
                        techList.add(tech);
                    }
                    dataBean.buckleType = "1";
                    dataBean.cardType = "4";
                    dataBean.itemId = koukaInfo.itemId;
                    dataBean.itemName = koukaInfo.projectName;
                    dataBean.itemCount = "1";
                    dataBean.techList = techList;
                    dataBean.czk = czkBean;
                    jsonList.add(dataBean);
                    break;
            }

        }

        // The list is serialised with fastjson and becomes the last argument of saveCard.
        return JSONArray.toJSONString(jsonList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the row as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    KoukaInfo koukaInfo = proList.get(currentPos);
                    // Every new card choice clears the row's technicians, so they have to be
                    // picked again before isValueEmpty stops returning 2.
                    if (koukaInfo.techList != null) {
                        koukaInfo.techList.clear();
                        koukaInfo.techNames = "";
                    }
                    // card kind chosen in SelectCardActivity
                    type = data.getIntExtra("type", 0);
                    // A missing "type" extra reads as 0. A kind that matches no case leaves the
                    // row with its technicians cleared and its card unchanged.
                    switch (type) {
                        case Constant.CARD_PROJECT:
                            processProjectCard(data);
                            break;
                        case Constant.CARD_COMPREHENSIVE:
                            processCphCard(data);
                            break;
                        case Constant.CARD_MIAN:
                            processMianCard(data);
                            break;
                        case Constant.INPUT_CARD:
                            processInputCard(data);
                            break;
                    }
                    break;
                case 2000:
                    processTech(data);
                    break;
            }
        }
    }

    private void processProjectCard(Intent data) {
        // Every card handler starts with the same three resets, which undo the row's earlier
        // choice. Input amounts come off first; that step only nulls cardType for an input row, so
        // both mian resets still see a mian row. mianCachaReset reads mianCardsByRow before any
        // new mian list replaces it. The "item" argument only matters because it is not "mian".
        inputCacheReset();
        mianCacheReset("item");
        mianCachaReset();
        String rechargeableDiscount = data.getStringExtra("rechargeableDiscount");
        String rechargeableType = data.getStringExtra("rechargeableType");
        String ucId = data.getStringExtra("ucId");
        String paymentType = data.getStringExtra("paymentType");
        ArrayList<CphCardListResult.DataBean.ItemListBean> dataList = data.getParcelableArrayListExtra("data");
        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        KoukaInfo koukaInfo = proList.get(currentPos);
        for (CphCardListResult.DataBean.ItemListBean dataBean : dataList) {
            KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();
            // For pro and cph rows, price holds display text of name and count: itemName "A" with
            // select_num "2" gives "A*2".
            cardBean.price = dataBean.itemName + "*" + dataBean.select_num;
            cardBean.cardName = dataBean.cardName;
            cardBean.uciId = dataBean.uciId;
            cardBean.ucId = dataBean.ucId;
            cardBean.itemCategory = dataBean.itemCategory;
            cardBean.num = dataBean.select_num;
            cardBean.itemId = dataBean.itemId;
            cardBean.buckCardAmount = dataBean.buckCardAmount;
            cardList.add(cardBean);
        }
        // These row fields are what getDataJson later reads for a pro row.
        koukaInfo.cardType = "pro";
        koukaInfo.cardList = cardList;
        koukaInfo.rechargeableDiscount = rechargeableDiscount;
        koukaInfo.rechargeableType = rechargeableType;
        koukaInfo.paymentType = paymentType;
        koukaInfo.ucId = ucId;
        // priceArray is indexed by row. It is null when itemPrices was null, and the price is
        // then "0".
        koukaInfo.price = priceArray != null ? priceArray[currentPos] : "0";
        adapter.notifyDataSetChanged();
    }

    private void processCphCard(Intent data) {
        inputCacheReset();
        mianCacheReset("cph");
        mianCachaReset();
        ArrayList<CphCardListResult.DataBean.ItemListBean> dataList = data.getParcelableArrayListExtra("data");
        String cardName = data.getStringExtra("cardName");
        String rechargeableDiscount = data.getStringExtra("rechargeableDiscount");
        String rechargeableType = data.getStringExtra("rechargeableType");
        String ucId = data.getStringExtra("ucId");
        String paymentType = data.getStringExtra("paymentType");
        KoukaInfo koukaInfo = proList.get(currentPos);
        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        int i = 0;
        for (CphCardListResult.DataBean.ItemListBean dataBean : dataList) {
            KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();
            cardBean.price = dataBean.itemName + "*" + dataBean.select_num;
            // All items share the card name from the intent, whereas processProjectCard takes each
            // item's own cardName.
            cardBean.cardName = cardName;
            cardBean.uciId = dataBean.uciId;
            cardBean.itemCategory = dataBean.itemCategory;
            cardBean.num = dataBean.select_num;
            cardBean.itemId = dataBean.itemId;
            cardBean.buckCardAmount = dataBean.buckCardAmount;
            cardList.add(cardBean);
            i++;
        }
        koukaInfo.cardType = "cph";
        koukaInfo.cardList = cardList;
        koukaInfo.rechargeableDiscount = rechargeableDiscount;
        koukaInfo.rechargeableType = rechargeableType;
        koukaInfo.paymentType = paymentType;
        koukaInfo.cardName = cardName;
        koukaInfo.ucId = ucId;
        // Same per-row price lookup as in processProjectCard.
        koukaInfo.price = priceArray != null ? priceArray[currentPos] : "0";
        adapter.notifyDataSetChanged();
    }

    private void processTech(Intent data) {
        KoukaInfo koukaInfo = proList.get(currentPos);
        // The "value" extra has the form "name=id&name=id". Each technician gets an equal share of
        // 100, so two technicians get "50" each. An entry without "=" has no techInfo[1] and
        // throws.
        String[] techArray = data.getStringExtra("value").split("\\&");
        List<KoukaInfo.TechBean> techList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (String s : techArray) {
            String[] techInfo = s.split("=");
            KoukaInfo.TechBean bean = new KoukaInfo.TechBean();
            bean.techName = techInfo[0];
            bean.techId = techInfo[1];
            bean.percent = DecimalUtil.divide("100", "" + techArray.length);
            techList.add(bean);
            sb.append(bean.techName + ",");
        }
        // Names are joined with a trailing comma, so "x=7&y=9" gives "x,y,". A non-empty value is
        // what isValueEmpty checks.
        koukaInfo.techNames = sb.toString();
        koukaInfo.techList = techList;
        adapter.notifyDataSetChanged();
    }

    private void processMianCard(Intent data) {
        inputCacheReset();
        mianCacheReset("mian");
        mianCachaReset();
        KoukaInfo koukaInfo = proList.get(currentPos);
        // The picker's list is stored for this row before the loop, which is what getDataJson and
        // a later mianCachaReset read.
        mianCardOnePro = data.getParcelableArrayListExtra("data");
        mianCardsByRow.put(currentPos, mianCardOnePro);
        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        String priceAmount = "0";
        String priceBmount = "0";
        if (proList == null || proList.isEmpty()) {
            return;
        }
        for (CommonBeanResult.DataBean bean : mianCardOnePro) {
            String a_amount = "0";
            String b_amount = "0";
            if (bean.a_amount != null) {
                a_amount = bean.a_amount;
            }
            if (bean.b_amount != null) {
                b_amount = bean.b_amount;
            }
            // a_mianAmount and b_mianAmount are running totals across all mian selections, added
            // to here and reduced by mianCachaReset. Each snapshot taken below holds the total at
            // the moment its card was processed. Example: cards of 30 then 20, starting from "0", snapshot 30
            // then 50.
            a_mianAmount = DecimalUtil.add(a_mianAmount, a_amount);
            b_mianAmount = DecimalUtil.add(b_mianAmount, b_amount);
            // All four lists are updated for every card, so after the loop each string holds the
            // full list and not just the last card.
            json1 = getMianJson1(bean);
            json2 = getMianJson2(bean);
            json3 = getMianJson3(bean);
            json4 = getMianJson4(bean);
            // A card whose a_amount cannot be parsed as a float is left out of cardList, but it
            // has already been added to the running totals and is still added to the row totals
            // below.
            try {
                KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();
                cardBean.cardName = bean.rcName;
                cardBean.cardId = bean.cardId;
                // Shown price is a_amount when it is positive and b_amount otherwise: a "0" and b
                // "15" give "15".
                if (bean.a_amount != null && Float.parseFloat(bean.a_amount) > 0) {
                    cardBean.price = bean.a_amount;
                } else {
                    cardBean.price = bean.b_amount;
                }
                cardBean.upcId = bean.upcId;
                cardList.add(cardBean);
            } catch (Exception e) {
            }
            priceAmount = DecimalUtil.add(priceAmount, a_amount);
            priceBmount = DecimalUtil.add(priceBmount, b_amount);
        }
        koukaInfo.cardList = cardList;
        // Row price adds both sides over all cards: a amounts 30 and 20 with b amount 10 give
        // "60".
        koukaInfo.price = DecimalUtil.add(priceAmount, priceBmount);
        koukaInfo.cardType = "mian";
        adapter.notifyDataSetChanged();
        LogUtil.i("ProjectKouka mian", " a_mian ： " + a_mianAmount + " b_mian ： " + b_mianAmount);
    }

    /**
     * Runs only when the row was a mian row and the new choice is another kind. It removes every
     * cached entry for the row's cards from all four lists. mianCachaReset adjusts the mian running
     * totals. Re-choosing mian relies on getMianJson1–4 for the lists.
     */
    private void mianCacheReset(String currentType) {
        KoukaInfo koukaInfo = proList.get(currentPos);
        if (koukaInfo.cardType == null || !koukaInfo.cardType.equals("mian") || currentType.equals("mian")) {
            return;
        }
        for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
            Iterator<SelectMianBean> it1 = json1List.iterator();
            while (it1.hasNext()) {
                SelectMianBean next = it1.next();
                if (cardBean.upcId.equals(next.upcId)) {
                    it1.remove();
                }
            }
            Iterator<SelectMianBean> it2 = json2List.iterator();
            while (it2.hasNext()) {
                SelectMianBean next = it2.next();
                if (cardBean.upcId.equals(next.upcId)) {
                    it2.remove();
                }
            }
            Iterator<SelectMianBean> it3 = json3List.iterator();
            while (it3.hasNext()) {
                SelectMianBean next = it3.next();
                if (cardBean.upcId.equals(next.upcId)) {
                    it3.remove();
                }
            }
            Iterator<SelectMianBean> it4 = json4List.iterator();
            while (it4.hasNext()) {
                SelectMianBean next = it4.next();
                if (cardBean.upcId.equals(next.upcId)) {
                    it4.remove();
                }
            }
        }
        // The strings are rebuilt so the next card-picker open parses the trimmed lists.
        json1 = JSONArray.toJSONString(json1List);
        json2 = JSONArray.toJSONString(json2List);
        json3 = JSONArray.toJSONString(json3List);
        json4 = JSONArray.toJSONString(json4List);
    }

    /**
     * Undoes a row's earlier input card by taking its price off the side named by its flag, then
     * nulls cardType. Example: a_deductAmount "70", price "25" and flag "1" give "45". Rows of
     * other kinds are left alone.
     */
    private void inputCacheReset() {
        KoukaInfo koukaInfo = proList.get(currentPos);
        if (koukaInfo.cardType != null && koukaInfo.cardType.equals("input")) {
            if (koukaInfo.flag.equals("1")) {
                a_deductAmount = DecimalUtil.subtract(a_deductAmount, koukaInfo.price);
            } else if (koukaInfo.flag.equals("2")) {
                b_deductAmount = DecimalUtil.subtract(b_deductAmount, koukaInfo.price);
            }
            koukaInfo.cardType = null;
        }
        LogUtil.i("ProjectKouka input", " a_deductAmount ： " + a_deductAmount + " b_deductAmount ： " + b_deductAmount);
    }

    /**
     * Takes a mian row's earlier cards off the mian running totals. It must run before the row's
     * cards are replaced.
     */
    private void mianCachaReset() {
        KoukaInfo koukaInfo = proList.get(currentPos);
        if (koukaInfo.cardType != null && koukaInfo.cardType.equals("mian")) {
            // Each earlier card's a and b amounts are subtracted from the matching running total.
            for (CommonBeanResult.DataBean bean : mianCardsByRow.get(currentPos)) {
                a_mianAmount = DecimalUtil.subtract(a_mianAmount, bean.a_amount);
                b_mianAmount = DecimalUtil.subtract(b_mianAmount, bean.b_amount);
            }
        }
    }

    /**
     * Called once per selected mian card. Any third-list entry with the same upcId is removed, and
     * its presence sets preflag to "3". Only a card flagged "1" is then added, carrying the
     * current mian totals as its amounts. Cards with other flags still clear their third-list
     * entries.
     */
    private String getMianJson1(CommonBeanResult.DataBean bean) {
        String preflag = "1";
        for (Iterator<SelectMianBean> it = json3List.iterator(); it.hasNext(); ) {
            SelectMianBean next = it.next();
            if (next.upcId.equals(bean.upcId)) {
                preflag = "3";
                it.remove();
            }
        }
        if (bean.flag.equals("1")) {
            SelectMianBean data = new SelectMianBean();
            data.upcId = bean.upcId;
            data.cardId = bean.cardId;
            data.a_amount = a_mianAmount;
            data.b_amount = b_mianAmount;
            data.flag = "1";
            data.preflag = preflag;
            json1List.add(data);
        }
        return JSONArray.toJSONString(json1List);
    }

    /**
     * Mirror of getMianJson1 for flag "2": it clears matches from the fourth list, with preflag
     * "4" when one existed.
     */
    private String getMianJson2(CommonBeanResult.DataBean bean) {
        String preflag = "2";
        for (Iterator<SelectMianBean> it = json4List.iterator(); it.hasNext(); ) {
            SelectMianBean next = it.next();
            if (next.upcId.equals(bean.upcId)) {
                preflag = "4";
                it.remove();
            }
        }
        if (bean.flag.equals("2")) {
            SelectMianBean data = new SelectMianBean();
            data.upcId = bean.upcId;
            data.cardId = bean.cardId;
            data.a_amount = a_mianAmount;
            data.b_amount = b_mianAmount;
            data.flag = "2";
            data.preflag = preflag;
            json2List.add(data);
        }
        return JSONArray.toJSONString(json2List);
    }

    /**
     * An existing entry for the card is refreshed with the current totals when its preflag equals
     * the card's new flag, and removed otherwise. A new flag-"3" entry is added only when no entry
     * for the card was found.
     */
    private String getMianJson3(CommonBeanResult.DataBean bean) {
        boolean inList = false;
        for (Iterator<SelectMianBean> it = json3List.iterator(); it.hasNext(); ) {
            SelectMianBean select = it.next();
            if (select.upcId.equals(bean.upcId)) {
                inList = true;
                if (select.preflag.equals(bean.flag)) {
                    select.a_amount = a_mianAmount;
                    select.b_amount = b_mianAmount;
                } else {
                    it.remove();
                }
            }
        }

        if (bean.flag.equals("3") && !inList) {
            SelectMianBean data = new SelectMianBean();
            data.upcId = bean.upcId;
            data.cardId = bean.cardId;
            data.a_amount = a_mianAmount;
            data.b_amount = b_mianAmount;
            data.flag = "3";
            data.preflag = "3";
            json3List.add(data);
        }
        return JSONArray.toJSONString(json3List);
    }

    /**
     * Same rule as getMianJson3 for the fourth list and flag "4".
     */
    private String getMianJson4(CommonBeanResult.DataBean bean) {
        boolean inList = false;
        for (Iterator<SelectMianBean> it = json4List.iterator(); it.hasNext(); ) {
            SelectMianBean select = it.next();
            if (select.upcId.equals(bean.upcId)) {
                inList = true;
                if (select.preflag.equals(bean.flag)) {
                    select.a_amount = a_mianAmount;
                    select.b_amount = b_mianAmount;
                } else {
                    it.remove();
                }
            }
        }

        if (bean.flag.equals("4") && !inList) {
            SelectMianBean data = new SelectMianBean();
            data.upcId = bean.upcId;
            data.cardId = bean.cardId;
            data.a_amount = a_mianAmount;
            data.b_amount = b_mianAmount;
            data.flag = "4";
            data.preflag = "4";
            json4List.add(data);
        }
        return JSONArray.toJSONString(json4List);
    }

    /**
     * Reads name, price, flag, A_buckCardAmount, B_buckCardAmount and rcId from the picker's
     * result. A flag other than "1" or "2" leaves both side totals unchanged.
     */
    private void processInputCard(Intent data) {
        inputCacheReset();
        mianCacheReset("input");
        mianCachaReset();
        KoukaInfo koukaInfo = proList.get(currentPos);
        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();
        String cardName = data.getStringExtra("name");
        String price = data.getStringExtra("price");
        String flag = data.getStringExtra("flag");
        String a_buckCardAmount = data.getStringExtra("A_buckCardAmount");
        String b_buckCardAmount = data.getStringExtra("B_buckCardAmount");
        // The side total is replaced, not added to. It becomes this card's price plus the amount
        // the picker returned for that side: price "20" and A_buckCardAmount "30" give "50".
        if (flag.equals("1")) {
            a_deductAmount = DecimalUtil.add(price, a_buckCardAmount);
        } else if (flag.equals("2")) {
            b_deductAmount = DecimalUtil.add(price, b_buckCardAmount);
        }
        rcId = data.getStringExtra("rcId");
        // Stored per row so that getDataJson sends each input row's own rcId.
        inputRcIds.put(currentPos, rcId);
        cardBean.cardName = cardName;
        cardBean.price = price;
        koukaInfo.price = price;
        koukaInfo.cardType = "input";
        // The picker's per-side amounts are kept on the row next to its flag.
        koukaInfo.a_cacheAmount = a_buckCardAmount;
        koukaInfo.b_cacheAmount = b_buckCardAmount;
        koukaInfo.flag = flag;
        cardList.add(cardBean);
        koukaInfo.cardList = cardList;
        adapter.notifyDataSetChanged();
        LogUtil.i("ProjectKouka input", "flag : " + flag + " a ： " + a_deductAmount + " b ： " + b_deductAmount);
    }


    /**
     * Builds one row per item name; itemIdArray must be at least as long as itemNameArray. Each
     * row starts with koukaNum "1" and no card, price or technicians.
     */
    private void showList() {
        proList = new ArrayList<>();
        for (int i = 0; i < itemNameArray.length; i++) {
            KoukaInfo info = new KoukaInfo();
            info.projectName = itemNameArray[i];
            info.itemId = itemIdArray[i];
            info.koukaNum = "1";
            proList.add(info);
        }
        // Later row edits change proList in place and are followed by notifyDataSetChanged.
        adapter.setNewData(proList);
    }

    @Override
    public void onClick(View v) {
    }
}
