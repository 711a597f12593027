/*
 * Lets staff deduct a customer's stored cards against selected products and submits the result to
 * the server. The user picks a customer (request 1000) and products (request 2000), and showList
 * turns the products into one KoukaInfo row each. Each row then gets a card (request 3000) and
 * staff (request 4000) from picker screens, and onActivityResult applies each result to the row at
 * currentPos. Input-card rows feed the shared a_/b_deductAmount values, while mian rows feed the
 * a_/b_mianAmount totals and four SelectMianBean lists, which are serialized into json1 to json4
 * and sent back to the card picker. Pressing ok runs isValueEmpty and, when every row is complete,
 * saveCard posts the JSON that getDataJson builds.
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
import com.lanrador.gsd.adapter.ProductKoukaAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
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
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductKoukaActivity extends BaseWhiteBarActivity implements View.OnClickListener {

    /**
     * Product rows, with the customer and product header added as the adapter's header view in
     * initView.
     */
    @BindView(R.id.recy)
    RecyclerView recy;

    @BindView(R.id.type_name)
    TextView type;

    /**
     * Shows the rows and reports card and staff taps back through ProductKoukaAdapter.ItemClick.
     */
    private ProductKoukaAdapter adapter;

    /**
     * Header text views, filled in onActivityResult when the customer (1000) and product (2000)
     * results arrive.
     */
    private TextView tvName, tvPhone, tvItemInfo;

    /**
     * selectProName holds comma-separated "name*count" entries and selectProIds the matching
     * comma-separated ids, both from the product picker, and showList pairs them by index.
     * consumerId stays null until a customer is picked, and selectCardType will not open the card
     * picker while it is null.
     */
    private String selectProName, selectProIds, pricestr, consumerName, consumerphone, consumerId;

    private int koukaNum;

    /**
     * Index of the row whose card or staff picker was opened last; every 3000 and 4000 result is
     * applied to the row at this index.
     */
    private int currentPos;

    /**
     * One KoukaInfo per selected product; showList clears it and fills it with new objects.
     */
    private List<KoukaInfo> proList = new ArrayList<>();

    /**
     * Holds the cards from the most recent mian result, whatever row it came from. getDataJson
     * reads each row's own set from rowMianCards.
     */
    private ArrayList<CommonBeanResult.DataBean> mianCardOnePro;
    /**
     * Keys are row objects compared by identity, so two rows with equal field values keep separate
     * card lists. resetCards clears it, and rows rebuilt by showList are new objects that hold no
     * entry here.
     */
    private final Map<KoukaInfo, ArrayList<CommonBeanResult.DataBean>> rowMianCards = new IdentityHashMap<>();
    private String projson;
    /**
     * A-side and B-side input-card amounts. processInputCard sets the side named by the card flag
     * to the price plus the returned buck amount, inputCacheReset takes a row's price back off,
     * and selectCardType passes both to the picker as a_amount and b_amount.
     */
    private String a_deductAmount = "0";
    private String b_deductAmount = "0";
    /**
     * Each mian card adds its A and B amounts here, and releasing a row's mian cards takes them off.
     */
    private String a_mianAmount = "0";
    /**
     * getMianJson1 to 4 copy both mian totals into every entry they create or refresh, so an entry
     * records the totals as they stood after its own card was added.
     */
    private String b_mianAmount = "0";

    /**
     * Only the per-row copy in inputRcIds reaches the server through getDataJson.
     */
    private String rcId;//充值卡id
    /**
     * Keyed by the row's position in proList, not by the row object; getDataJson reads it back
     * with the same index.
     */
    private SparseArray<String> inputRcIds = new SparseArray<>();

    /**
     * Serialized forms of the four lists below. They are "" at start and after resetCards, and
     * selectCardType parses these strings rather than reading the lists.
     */
    private String json1 = "", json2 = "", json3 = "", json4 = "";
    /**
     * List 1 holds mian cards whose flag is "1" and list 2 those whose flag is "2". Lists 3 and 4
     * hold cards with flag "3" or "4", plus list 1 and list 2 entries moved there when a row lets
     * its mian cards go.
     */
    private List<SelectMianBean> json1List = new ArrayList<>();
    private List<SelectMianBean> json2List = new ArrayList<>();
    private List<SelectMianBean> json3List = new ArrayList<>();
    private List<SelectMianBean> json4List = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_product_kouka;
    }

    @Override
    public void initView() {
        super.initView();
        // 标题
        setTitleBarTitle(R.drawable.back, getString(R.string.kouka_manage), getString(R.string.histroy_search));
        setRightTextColor(getResources().getColor(R.color.orange));
        // 添加头布局
        View head = View.inflate(mContext, R.layout.pro_kouka_ctm_info_head, null);
        head.findViewById(R.id.rl_select).setOnClickListener(this);
        head.findViewById(R.id.rl_change_phone).setOnClickListener(this);
        head.findViewById(R.id.ll_select_project).setOnClickListener(this);
        tvName = (TextView) head.findViewById(R.id.name);
        tvPhone = (TextView) head.findViewById(R.id.phone_num);
        tvItemInfo = (TextView) head.findViewById(R.id.project_consum_info);
        // 适配器
        adapter = new ProductKoukaAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        adapter.addHeaderView(head);

        type.setText(getString(R.string.product_kouka));
    }

    @Override
    public void initListener() {
        super.initListener();

        // Both callbacks record the tapped row in currentPos before starting a picker, since the
        // result handlers look the row up by that index.
        adapter.setOnItemClick(new ProductKoukaAdapter.ItemClick() {
            @Override
            public void selectCardType(int position) {

                // The picker needs the customer id, passed below as cid, to list that customer's
                // cards.
                if (consumerId == null) {
                    ToastUtils.showShort(mContext, "请选择客户");
                    return;
                }
                List<KoukaInfo> data = adapter.getData();
                currentPos = position;
                KoukaInfo koukaInfo = data.get(currentPos);
                Intent in = new Intent(mContext, SelectCardActivity.class);
                in.putExtra("itemId", data.get(position).itemId);
                in.putExtra("cid", consumerId);
                in.putExtra("buckleType", "2");
                in.putExtra("koukaNum", data.get(position).koukaNum);

                // 判断当前项目是否已经选择了卡
                if (null == koukaInfo.price)
                    koukaInfo.price = "0";

                // If this row already holds an input card, the side named by its flag is sent
                // minus the row's own price, so the picker sees the amount without this row's
                // earlier choice. For example, a_deductAmount "100", row price "30" and flag "1"
                // send a_amount "70". A price defaulted to "0" above leaves the amount as it is.
                if (koukaInfo.flag !=null && "input".equals(koukaInfo.cardType)) {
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

                // These locals are parsed from the strings and hide the fields of the same name.
                // The picker gets copies built from the locals, and a parse result can be null,
                // hence the checks.
                String pick1 = json1, pick2 = json2, pick3 = json3, pick4 = json4;
                // pick1 to pick4 start as the stored strings, so a string that parses to null
                // reaches the picker exactly as stored.
                Gson gson = new Gson();
                List<SelectMianBean> json1List = gson.fromJson(json1, new TypeToken<List<SelectMianBean>>() {
                }.getType());
                List<SelectMianBean> json2List = gson.fromJson(json2, new TypeToken<List<SelectMianBean>>() {
                }.getType());
                List<SelectMianBean> json3List = gson.fromJson(json3, new TypeToken<List<SelectMianBean>>() {
                }.getType());
                List<SelectMianBean> json4List = gson.fromJson(json4, new TypeToken<List<SelectMianBean>>() {
                }.getType());

                Iterator<SelectMianBean> it1;
                Iterator<SelectMianBean> it2;
                Iterator<SelectMianBean> it3;
                Iterator<SelectMianBean> it4;

                // A list 1 entry for a card this row already uses has the card's price taken off
                // its a_amount and moves to list 3, with flag set to its old preflag and preflag
                // reset to "1". For example, a_amount "100" and price "30" leave "70". Only the
                // parsed copies change; the field lists stay as they were.
                if (json1List != null) {
                    it1 = json1List.iterator();
                    while (it1.hasNext()) {
                        SelectMianBean next = it1.next();
                        // A row with no cards leaves every entry where it is.
                        if (koukaInfo.cardList != null && !koukaInfo.cardList.isEmpty()){
                            // 删掉json1中的选中项
                            for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                                if (cardBean.upcId.equals(next.upcId)){
                                    next.a_amount = DecimalUtil.subtract(next.a_amount, cardBean.price);
                                    next.flag = next.preflag;
                                    next.preflag = "1";
                                    json3List.add(next);
                                    it1.remove();
                                }
                            }
                        }
                    }
                    pick1 = JSONArray.toJSONString(json1List);
                }
                // json2
                if (json2List != null) {
                    it2 = json2List.iterator();
                    while (it2.hasNext()) {
                        SelectMianBean next = it2.next();
                        if (koukaInfo.cardList != null && !koukaInfo.cardList.isEmpty()){
                            for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                                if (cardBean.upcId.equals(next.upcId)){
                                    next.b_amount = DecimalUtil.subtract(next.b_amount, cardBean.price);
                                    next.flag = next.preflag;
                                    next.preflag = "2";
                                    json4List.add(next);
                                    it2.remove();
                                }
                            }
                        }
                    }
                    pick2 = JSONArray.toJSONString(json2List);
                }
                // json3
                if (json3List != null) {
                    it3 = json3List.iterator();
                    while (it3.hasNext()) {
                        SelectMianBean next = it3.next();
                        if (koukaInfo.cardList != null && !koukaInfo.cardList.isEmpty()){
                            for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                                if (cardBean.upcId.equals(next.upcId) && next.flag.equals(next.preflag)){
                                    if (Float.parseFloat(next.a_amount)  > Float.parseFloat(cardBean.price)) {//a_amount大于扣除金额时扣减，否则删掉
                                        next.a_amount = DecimalUtil.subtract(next.a_amount, cardBean.price);
                                    }else {
                                        it3.remove();
                                    }
                                }
                            }
                        }
                    }
                    pick3 = JSONArray.toJSONString(json3List);
                }
                // json4
                if (json4List != null) {
                    it4 = json4List.iterator();
                    while (it4.hasNext()) {
                        SelectMianBean next = it4.next();
                        if (koukaInfo.cardList != null && !koukaInfo.cardList.isEmpty()){
                            for (KoukaInfo.CardBean cardBean : koukaInfo.cardList) {
                                if (cardBean.upcId.equals(next.upcId) && next.flag.equals(next.preflag)){
                                    if (Float.parseFloat(next.b_amount)  > Float.parseFloat(cardBean.price)) {
                                        next.b_amount = DecimalUtil.subtract(next.b_amount, cardBean.price);
                                    }else{
                                        it4.remove();
                                    }
                                }
                            }
                        }
                    }
                    pick4 = JSONArray.toJSONString(json4List);
                }

                in.putExtra("json1", pick1);
                in.putExtra("json2", pick2);
                in.putExtra("json3", pick3);
                in.putExtra("json4", pick4);
                // The picked card comes back in onActivityResult as request 3000 and goes to the
                // row at currentPos.
                startActivityForResult(in, 3000);
            }

            @Override
            public void selectTech(int position) {
                currentPos = position;
                KoukaInfo koukaInfo = proList.get(position);
                // Staff can be chosen only after a card gave the row a price. Pro and cph rows get
                // price "0", which is not empty, so they pass this check.
                if (koukaInfo.price == null || koukaInfo.price.isEmpty()) {
                    ToastUtils.showLong(mContext, getString(R.string.select_kouka_type));
                    return;
                }
                Intent in = new Intent(mContext, SelectTechMultiActivity.class);
                in.putExtra("type", "select_with_sid");
                // The result comes back as request 4000 and is handled by processTechData.
                startActivityForResult(in, 4000);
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
        // The right title text opens the deduction history screen.
        startActivity(new Intent(mContext, KoukaHistoryActivity.class));
    }

    @OnClick({R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // isValueEmpty returns 1 to 4, and only 4 submits. Because of this, getDataJson
                // can rely on every row having a cardType and a staff list when saveCard runs.
                int flag = isValueEmpty();
                switch (flag) {
                    case 1:
                        ToastUtils.showShort(mContext, "请选择产品");
                        break;
                    case 2:
                        ToastUtils.showShort(mContext, "请选择产品扣卡类型");
                        break;
                    case 3:
                        ToastUtils.showShort(mContext, "请选择销售人员");
                        break;
                    case 4:
                        saveCard();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select:
            // Both customer areas open the same picker, and its result comes back as request 1000.
            case R.id.rl_change_phone:
                Intent intent = new Intent(mContext, SelectActivity.class);
                intent.putExtra("type", Constant.SELECT_COMSUMER);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_select_project:
                Intent selectPro = new Intent(mContext, SelectProductActivity.class);
                // The product picker is scoped to the current shop, and its result comes back as
                // request 2000.
                selectPro.putExtra("sid", Utils.getShopId(mContext));
                startActivityForResult(selectPro, 2000);
                break;
        }
    }

    private void saveCard() {
        // The loading view is hidden in onError or onComplete.
        showLoading();
        String json = getDataJson();
        String proname = getProName();

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The first argument "2" matches the buckleType that getDataJson writes on every row and
        // that selectCardType sends to the card picker.
        req.saveCard(
                "2",
                consumerId,
                proname, selectProIds,
                Utils.getShopId(mContext),
                SpUtil.getString(mContext, "manager_id"),
                null,
                "",
                json
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // Code "100" returns RESULT_OK to the caller and closes the screen. Any
                        // other code shows the server's message and keeps the screen open so the
                        // user can save again.
                        if (value.code.equals("100")) {
                            setResult(RESULT_OK);
                            finishActivity();
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls no onComplete after onError, so the loading view must be
                        // hidden here too.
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
     * Strips the "*count" suffix from each comma-separated entry of selectProName, so "A*2,B*1"
     * gives "A,B". The last character, the comma added after the final name, is cut off.
     * selectProName is set by then, because saving needs rows and rows come only from a product
     * result.
     */
    private String getProName() {
        String[] nameArray = selectProName.split("\\,");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nameArray.length; i++) {
            String name = nameArray[i].split("\\*")[0];
            sb.append(name + ",");
        }
        String val = sb.toString();
        return val.isEmpty() ? "" : val.substring(0, val.length() - 1);
    }

    /**
     * Turns each row into one DeductCardBean and serializes the list with fastjson. The cardType
     * set by the process methods picks the branch: input becomes cardType "4" with a czk block,
     * mian becomes "5" with an mzkList, and pro and cph both become "2" with a bccList. Switching
     * on a null string would throw, which isValueEmpty rules out before saveCard calls this
     * method.
     */
    private String getDataJson() {
        List<DeductCardBean> jsonList = new ArrayList<>();
        for (int i = 0; i < proList.size(); i++) {
            DeductCardBean pro_dataBean;

            KoukaInfo koukaInfo = proList.get(i);
            switch (koukaInfo.cardType) {
                case "input":
                    DeductCardBean input_dataBean;
                    List<DeductCardBean.TechListBean> input_techList;
                    DeductCardBean.CzkBean czkBean;

                    input_techList = new ArrayList<>();
                    czkBean = new DeductCardBean.CzkBean();
                    input_dataBean = new DeductCardBean();

                    // The recharge card id is looked up by row index i, the same key
                    // processInputCard stored it under through currentPos.
                    czkBean.rcId = inputRcIds.get(i);
                    czkBean.buckCardAmount = koukaInfo.price;
                    czkBean.flag = koukaInfo.flag;

                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        // processTechData stores each share as a 0 to 100 value, and this turns it
                        // into a fraction, so "50" is sent as "0.5".
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100f);
                        input_techList.add(tech);
                    }
                    input_dataBean.buckleType = "2";
                    input_dataBean.cardType = "4";//充值卡
                    input_dataBean.itemId = koukaInfo.itemId;
                    input_dataBean.itemName = koukaInfo.projectName;
                    // Input and mian rows always send itemCount "1", while pro and cph rows send
                    // the koukaNum parsed from the product name.
                    input_dataBean.itemCount = "1";
                    input_dataBean.techList = input_techList;
                    input_dataBean.czk = czkBean;
                    jsonList.add(input_dataBean);
                    break;
                case "mian":
                    List<DeductCardBean.MzkListBean> mianList;
                    List<DeductCardBean.TechListBean> mian_techList;
                    mianList = new ArrayList<>();
                    // Reads the cards this row picked, kept in rowMianCards.
                    List<CommonBeanResult.DataBean> rowCards = rowMianCards.get(koukaInfo);
                    for (int j = 0; j < rowCards.size(); j++) {
                        CommonBeanResult.DataBean cardBean = rowCards.get(j);
                        DeductCardBean.MzkListBean mzkBean = new DeductCardBean.MzkListBean();

                        // Amounts and flag are copied straight from the picker's card data, so a
                        // side the card did not use keeps whatever value the picker returned for
                        // it.
                        mzkBean.a_amount = cardBean.a_amount;
                        mzkBean.b_amount = cardBean.b_amount;
                        mzkBean.compName = cardBean.rcName;
                        mzkBean.flag = cardBean.flag;
                        mzkBean.upcId = cardBean.upcId;
                        mzkBean.paymentType = cardBean.paymentType;
                        mianList.add(mzkBean);
                    }
                    mian_techList = new ArrayList<>();
                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100f);
                        mian_techList.add(tech);
                    }
                    DeductCardBean dataBean = new DeductCardBean();
                    dataBean.buckleType = "2";
                    dataBean.cardType = "5";
                    dataBean.itemId = koukaInfo.itemId;
                    dataBean.itemName = koukaInfo.projectName;
                    dataBean.itemCount = "1";
                    dataBean.techList = mian_techList;
                    dataBean.mzkList = mianList;
                    jsonList.add(dataBean);
                    break;
                case "cph":
                    List<DeductCardBean.BccListBean> bccList_cph;
                    List<DeductCardBean.TechListBean> cph_techList;

                    bccList_cph = new ArrayList<>();
                    cph_techList = new ArrayList<>();
                    DeductCardBean cph_dataBean = new DeductCardBean();

                    // Each picked item becomes one bcc entry. ucId, paymentType and the
                    // rechargeable fields come from the row and repeat on every entry; the rest
                    // comes from the item's CardBean.
                    for (KoukaInfo.CardBean bean : koukaInfo.cardList) {
                        DeductCardBean.BccListBean bccBean = new DeductCardBean.BccListBean();
                        bccBean.ucId = koukaInfo.ucId;
                        bccBean.paymentType = koukaInfo.paymentType;
                        bccBean.rechargeableType = koukaInfo.rechargeableType;
                        bccBean.rechargeableDiscount = koukaInfo.rechargeableDiscount;
                        bccBean.cardName = bean.cardName;
                        bccBean.buckCardAmount = bean.buckCardAmount;
                        bccBean.uciId = bean.uciId;
                        // For cph rows num is the item's own num, which processCphCard copied from
                        // the result, not the selected count.
                        bccBean.buckCount = bean.num;
                        bccBean.itemId = bean.itemId;
                        bccBean.itemCategory = bean.itemCategory;
                        bccList_cph.add(bccBean);
                    }
                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100f);
                        cph_techList.add(tech);
                    }
                    cph_dataBean.buckleType = "2";
                    cph_dataBean.cardType = "2";
                    cph_dataBean.itemId = koukaInfo.itemId;
                    cph_dataBean.itemName = koukaInfo.projectName;
                    // koukaNum is the count after "*" in the product name, as parsed by showList.
                    cph_dataBean.itemCount = koukaInfo.koukaNum;
                    cph_dataBean.techList = cph_techList;
                    cph_dataBean.bccList = bccList_cph;
                    jsonList.add(cph_dataBean);
                    break;
                case "pro":
                    List<DeductCardBean.BccListBean> bccList1;
                    List<DeductCardBean.TechListBean> pro_techList;

                    bccList1 = new ArrayList<>();
                    pro_techList = new ArrayList<>();
                    pro_dataBean = new DeductCardBean();
                    // Built like the cph branch above; here num holds the selected count, which
                    // processProductCard copied from select_num.
                    for (KoukaInfo.CardBean bean : koukaInfo.cardList) {
                        DeductCardBean.BccListBean bccBean = new DeductCardBean.BccListBean();
                        bccBean.ucId = koukaInfo.ucId;
                        bccBean.paymentType = koukaInfo.paymentType;
                        bccBean.rechargeableType = koukaInfo.rechargeableType;
                        bccBean.rechargeableDiscount = koukaInfo.rechargeableDiscount;
                        bccBean.cardName = bean.cardName;
                        bccBean.buckCardAmount = bean.buckCardAmount;
                        bccBean.uciId = bean.uciId;
                        bccBean.buckCount = bean.num;
                        bccBean.itemId = bean.itemId;
                        bccBean.itemCategory = bean.itemCategory;
                        bccList1.add(bccBean);
                    }
                    for (KoukaInfo.TechBean techBean : koukaInfo.techList) {
                        DeductCardBean.TechListBean tech = new DeductCardBean.TechListBean();
                        tech.techId = techBean.techId;
                        tech.percent = String.valueOf(Float.parseFloat(techBean.percent) / 100f);
                        pro_techList.add(tech);
                    }
                    pro_dataBean.buckleType = "2";
                    pro_dataBean.cardType = "2";
                    pro_dataBean.itemId = koukaInfo.itemId;
                    pro_dataBean.itemName = koukaInfo.projectName;
                    pro_dataBean.itemCount = koukaInfo.koukaNum;
                    pro_dataBean.techList = pro_techList;
                    pro_dataBean.bccList = bccList1;
                    jsonList.add(pro_dataBean);
                    break;
            }
        }
        return JSONArray.toJSONString(jsonList);
    }

    /**
     * Checks rows in order and reports the first gap: 1 when there are no rows, 2 for a row with
     * no card type and 3 for a row with no staff. The card type is checked before staff on each
     * row, so if the first row lacks only staff and the second lacks a card, the result is 3. It
     * returns 4 only when every row has both.
     */
    public int isValueEmpty() {
        if (!proList.isEmpty()) {
            for (KoukaInfo bean : proList) {
                if (bean.cardType == null)
                    return 2;
                if (bean.techNames == null)
                    return 3;
            }
            return 4;
        }
        return 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, so the branches below can read extras from data
        // without checking the result code again.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1000:
                consumerName = data.getStringExtra("value");
                consumerphone = data.getStringExtra("phone");
                String uid = data.getStringExtra("uid");
                // Cards belong to one customer, so a different customer starts the rows again.
                if (consumerId != null && !consumerId.equals(uid)) {
                    resetCards();
                }
                consumerId = uid;
                tvName.setText(consumerName);
                tvPhone.setText(consumerphone);
                break;
            case 2000:
                selectProName = data.getStringExtra("str");
                selectProIds = data.getStringExtra("ids");
                pricestr = data.getStringExtra("pricestr");
                projson = data.getStringExtra("projson");
                tvItemInfo.setText(selectProName);
                // showList builds new rows, so card and staff choices held by the old rows are
                // gone.
                showList();
                break;
            case 3000:
                KoukaInfo koukaInfo = proList.get(currentPos);
                // A new card clears the row's staff, so isValueEmpty reports 3 until staff is
                // chosen again. techList is null while the row has never had staff.
                if (koukaInfo.techList != null) {
                    koukaInfo.techList.clear();
                    koukaInfo.techNames = null;
                }
                // A type that matches no case leaves the row's card as it was; only its staff has
                // been cleared.
                int type = data.getIntExtra("type", 0);
                switch (type) {
                    // Result type codes come from SelectCardActivity: INPUT_CARD is input,
                    // CARD_MIAN is mian, CARD_PRODUCT is pro and CARD_COMPREHENSIVE is cph.
                    case Constant.INPUT_CARD://input 充值卡
                        processInputCard(data);
                        break;
                    case Constant.CARD_MIAN://mian
                        processMianCard(data);
                        break;
                    case Constant.CARD_PRODUCT://pro
                        processProductCard(data);
                        break;
                    case Constant.CARD_COMPREHENSIVE://cph
                        processCphCard(data);
                        break;
                }
                break;
            case 4000:
                processTechData(data);
                break;
        }
    }

    /**
     * 选择充值卡
     *
     * @param data
     */
    private void processInputCard(Intent data) {
        // 点击后重置所有输入型缓存值a_ b_
        inputCacheReset();
        // Both resets must run before the row is changed. They read the row's current cardType,
        // flag, price and cards to give back what the earlier choice added to the shared amounts
        // and lists.
        mianCacheReset("input");

        KoukaInfo koukaInfo = proList.get(currentPos);
        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();

        String price = data.getStringExtra("price");
        String flag = data.getStringExtra("flag");
        String a_buckCardAmount = data.getStringExtra("A_buckCardAmount");
        String b_buckCardAmount = data.getStringExtra("B_buckCardAmount");

        // 判断充值卡类型
        if (flag.equals("1")) {
            // The flag picks the side: "1" sets a_deductAmount and "2" sets b_deductAmount to the
            // price plus the returned buck amount. For example, price "30", B_buckCardAmount "20"
            // and flag "2" give b_deductAmount "50"; any other flag changes neither side. The
            // result must carry a flag, because equals is called on it.
            a_deductAmount = DecimalUtil.add(price, a_buckCardAmount);
        } else if (flag.equals("2")) {
            b_deductAmount = DecimalUtil.add(price, b_buckCardAmount);
        }

        rcId = data.getStringExtra("rcId");
        // The id is stored under the row index so getDataJson can send each input row its own
        // card.
        inputRcIds.put(currentPos, rcId);
        cardBean.cardName = "充值卡";
        cardBean.price = price;
        // This price is what inputCacheReset later takes back off and what selectCardType
        // discounts for this row.
        koukaInfo.price = cardBean.price;
        koukaInfo.cardType = "input";
        koukaInfo.a_cacheAmount = a_buckCardAmount;
        koukaInfo.b_cacheAmount = b_buckCardAmount;
        koukaInfo.flag = flag;
        cardList.add(cardBean);
        // A fresh single-entry list replaces any cards the row held before.
        koukaInfo.cardList = cardList;
        adapter.notifyDataSetChanged();

        LogUtil.i("ProductKouka input", "flag : " + flag + " a ： " + this.a_deductAmount + " b ： " + this.b_deductAmount);
    }

    /**
     * 选择员工
     *
     * @param data
     */
    private void processTechData(Intent data) {
        // The staff result is "name=id" pairs joined by "&", and every pair must have an id after
        // "=". Each person gets an equal share, DecimalUtil.divide("100", count), so two staff get
        // "50" each.
        KoukaInfo koukaInfo = proList.get(currentPos);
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
        // techNames keeps a trailing comma, as in "X,Y,". A non-null value marks the row as having
        // staff for isValueEmpty.
        koukaInfo.techNames = sb.toString();
        koukaInfo.techList = techList;
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择满额卡(mian)
     *
     * @param data
     */
    private void processMianCard(Intent data) {
        // 点击后重置缓存值a_ b_
        inputCacheReset();
        // Because "mian" is passed, mianCacheReset does nothing here, so a row that already had
        // mian cards keeps its earlier entries and totals.
        mianCacheReset("mian");

        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        String priceAmount = "0";
        String priceBmount = "0";
        // The row is looked up only when rows exist, so an empty proList leaves everything as it
        // was.
        if (proList != null && !proList.isEmpty()) {
            KoukaInfo koukaInfo = proList.get(currentPos);
            // mianCardOnePro is overwritten on each result, and rowMianCards keeps this row's own
            // list for getDataJson.
            mianCardOnePro = data.getParcelableArrayListExtra("data");
            rowMianCards.put(koukaInfo, mianCardOnePro);
            for (CommonBeanResult.DataBean bean : mianCardOnePro) {
                String a_amount = "0";
                String b_amount = "0";

                // A side the card does not use counts as "0" in the totals and in the row price.
                if (bean.a_amount != null)
                    a_amount = bean.a_amount;
                if (bean.b_amount != null)
                    b_amount = bean.b_amount;

                // The totals are raised before the getMianJson calls, so each new entry stores
                // totals that include its own card. Starting at A "0", cards with A "30" and then
                // A "20" give the first entry "30" and the second "50".
                this.a_mianAmount = DecimalUtil.add(this.a_mianAmount, a_amount);
                this.b_mianAmount = DecimalUtil.add(this.b_mianAmount, b_amount);

                // Order matters: getMianJson1 and 2 take this card's upcId out of lists 3 and 4
                // before getMianJson3 and 4 look there.
                json1 = getMianJson1(bean);
                json2 = getMianJson2(bean);
                json3 = getMianJson3(bean);
                json4 = getMianJson4(bean);

                try {
                    KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();
                    cardBean.cardName = bean.rcName;
                    cardBean.cardId = bean.cardId;
                    // Each card shows its A amount when present and its B amount otherwise.
                    // selectCardType and mianCacheReset later subtract this price.
                    if (bean.a_amount != null) {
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
            // The row price is the sum of both sides, so one card with A "30" and another with B
            // "20" give "50".
            koukaInfo.price = DecimalUtil.add(priceAmount, priceBmount);
            koukaInfo.cardType = "mian";
            adapter.notifyDataSetChanged();
            LogUtil.i("ProductKouka mian", " a_mian ： " + this.a_mianAmount + " b_mian ： " + this.b_mianAmount);
        }
    }

    /**
     * 重置满额选项缓存值
     *
     * @param currentType
     */
    private void mianCacheReset(String currentType) {
        Iterator<SelectMianBean> it3;
        Iterator<SelectMianBean> it4;
        Iterator<SelectMianBean> it1;
        Iterator<SelectMianBean> it2;
        KoukaInfo koukaInfo = proList.get(currentPos);
        // Acts only when the row held mian cards and is switching to another type.
        if (koukaInfo.cardType != null && koukaInfo.cardType.equals("mian") && !currentType.equals("mian")){
            // Each released card moves list 1 entries to list 3 and list 2 entries to list 4, and
            // takes its price back off the running A or B mian total.
            List<SelectMianBean> released = new ArrayList<>();
            // Each card's price is the A-or-B amount set in processMianCard.
            for (KoukaInfo.CardBean cardBean : koukaInfo.cardList){
                it1 = json1List.iterator();
                while (it1.hasNext()){
                    SelectMianBean next = it1.next();
                    if (cardBean.upcId.equals(next.upcId)){
                        // For example, an entry with a_amount "100" and card price "30" becomes
                        // "70", and a_mianAmount also drops by 30.
                        next.a_amount = DecimalUtil.subtract(next.a_amount, cardBean.price);
                        next.flag = next.preflag;// json1 当前状态为1或3
                        next.preflag = "1";//改为默认1
                        this.a_mianAmount = DecimalUtil.subtract(this.a_mianAmount, cardBean.price);
                        released.add(next);
                        json3List.add(next);
                        it1.remove();
                    }
                }
                // Same as list 1, on the B side: the entry moves to list 4 and b_mianAmount drops
                // by the card price.
                it2 = json2List.iterator();
                while (it2.hasNext()){
                    SelectMianBean next = it2.next();
                    if (cardBean.upcId.equals(next.upcId)){
                        next.b_amount = DecimalUtil.subtract(next.b_amount, cardBean.price);
                        next.flag = next.preflag;// json2 当前状态为2或4
                        next.preflag = "2";//改为默认2
                        this.b_mianAmount = DecimalUtil.subtract(this.b_mianAmount, cardBean.price);
                        released.add(next);
                        json4List.add(next);
                        it2.remove();
                    }
                }
                // json3
                it3 = json3List.iterator();
                while (it3.hasNext()) {
                    SelectMianBean next = it3.next();
                    // As in selectCardType, only entries whose flag equals preflag are reduced,
                    // and an entry whose amount is not greater than the price is dropped.
                    // Entries just moved here above are skipped.
                    if (cardBean.upcId.equals(next.upcId) && next.flag.equals(next.preflag) && !released.contains(next)){
                        if (Float.parseFloat(next.a_amount)  > Float.parseFloat(cardBean.price)) {//a_amount大于扣除金额时扣减，否则删掉
                            next.a_amount = DecimalUtil.subtract(next.a_amount, cardBean.price);
                            // A reduced entry also lowers a_mianAmount, while a removed entry
                            // leaves the total as it is.
                            this.a_mianAmount = DecimalUtil.subtract(this.a_mianAmount, cardBean.price);
                        } else {
                            it3.remove();
                        }
                    }
                }

                // json4
                it4 = json4List.iterator();
                while (it4.hasNext()) {
                    SelectMianBean next = it4.next();
                    if (cardBean.upcId.equals(next.upcId) && next.flag.equals(next.preflag) && !released.contains(next)){
                        if (Float.parseFloat(next.b_amount)  > Float.parseFloat(cardBean.price)) {
                            next.b_amount = DecimalUtil.subtract(next.b_amount, cardBean.price);
                            // Mirrors list 3 on the B side, so only a reduced entry lowers
                            // b_mianAmount.
                            this.b_mianAmount = DecimalUtil.subtract(this.b_mianAmount, cardBean.price);
                        }else{
                            it4.remove();
                        }
                    }
                }
            }
            // The strings are rebuilt from the field lists so that the next selectCardType parses
            // the state after the release.
            json1 = JSONArray.toJSONString(json1List);
            json2 = JSONArray.toJSONString(json2List);
            json3 = JSONArray.toJSONString(json3List);
            json4 = JSONArray.toJSONString(json4List);
        }
    }

    /**
     * 重置输入类型缓存值
     */
    private void inputCacheReset() {
        KoukaInfo koukaInfo = proList.get(currentPos);
        // Only a row currently marked input gives its price back: flag "1" lowers a_deductAmount
        // and "2" lowers b_deductAmount, so "100" minus price "30" leaves "70". Clearing cardType
        // afterwards keeps a second call from subtracting again until the caller sets the new
        // type.
        if (koukaInfo.cardType != null && koukaInfo.cardType.equals("input")) {
            if (koukaInfo.flag.equals("1")) {
                a_deductAmount = DecimalUtil.subtract(a_deductAmount, koukaInfo.price);
            } else if (koukaInfo.flag.equals("2")) {
                b_deductAmount = DecimalUtil.subtract(b_deductAmount, koukaInfo.price);
            }
            koukaInfo.cardType = null;
        }
        LogUtil.i("ProductKouka input", " a_deductAmount ： " + a_deductAmount + " b_deductAmount ： " + b_deductAmount);
    }

    /**
     * Adds a flag "1" card to list 1 with the current mian totals. A list 3 entry with the same
     * upcId marks a card released earlier; it is removed, whatever the card's flag, and the new
     * entry gets preflag "3" instead of "1". selectCardType and mianCacheReset later copy that
     * preflag into flag when they move the entry back out.
     */
    private String getMianJson1(CommonBeanResult.DataBean bean) {
        String preflag = "1";
        Iterator<SelectMianBean> it = json3List.iterator();
        while (it.hasNext()) {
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
     * Mirrors getMianJson1 for flag "2": list 4 entries with the same upcId are removed and turn
     * the preflag from "2" into "4".
     */
    private String getMianJson2(CommonBeanResult.DataBean bean) {
        String preflag = "2";
        Iterator<SelectMianBean> it = json4List.iterator();
        while (it.hasNext()) {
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
     * Matching list 3 entries whose preflag equals the card's flag get the current totals, and
     * other matching entries are removed. A flag "3" card with no match is added with flag and
     * preflag "3". In processMianCard this runs after getMianJson1 has already taken entries with
     * this upcId out of list 3.
     */
    private String getMianJson3(CommonBeanResult.DataBean bean) {
        Iterator<SelectMianBean> it = json3List.iterator();
        boolean inList = false;
        while (it.hasNext()) {
            SelectMianBean select = it.next();
            if (select.upcId.equals(bean.upcId)) {
                inList = true;
                if (select.preflag.equals(bean.flag)) {
                    select.a_amount = a_mianAmount;
                    select.b_amount = b_mianAmount;
                } else it.remove();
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
     * Mirrors getMianJson3 on list 4, adding a flag "4" card with no match.
     */
    private String getMianJson4(CommonBeanResult.DataBean bean) {
        Iterator<SelectMianBean> it = json4List.iterator();
        boolean inList = false;
        while (it.hasNext()) {
            SelectMianBean select = it.next();
            if (select.upcId.equals(bean.upcId)) {
                inList = true;
                if (select.preflag.equals(bean.flag)) {
                    select.a_amount = a_mianAmount;
                    select.b_amount = b_mianAmount;
                } else it.remove();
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
     * 选择pro类型卡
     *
     * @param data
     */
    private void processProductCard(Intent data) {
        // 点击后重置缓存值a_ b_
        inputCacheReset();
        mianCacheReset("pro");

        // The selected items come back under "data", and the card-level fields come back as
        // separate extras.
        ArrayList<CphCardListResult.DataBean.ItemListBean> dataList = data.getParcelableArrayListExtra("data");
        String rechargeableDiscount = data.getStringExtra("rechargeableDiscount");
        String rechargeableType = data.getStringExtra("rechargeableType");
        String paymentType = data.getStringExtra("paymentType");
        String ucId = data.getStringExtra("ucId");
        KoukaInfo koukaInfo = proList.get(currentPos);
        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        String priceAmount = "0";
        for (CphCardListResult.DataBean.ItemListBean dataBean : dataList) {
            KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();
            // price holds display text such as "X*2", not an amount, and num holds the selected
            // count sent as buckCount.
            cardBean.price = dataBean.itemName + "*" + dataBean.select_num;
            cardBean.cardName = dataBean.cardName;
            cardBean.uciId = dataBean.uciId;
            cardBean.itemCategory = dataBean.itemCategory;
            cardBean.num = dataBean.select_num;
            cardBean.itemId = dataBean.itemId;
            cardBean.buckCardAmount = dataBean.buckCardAmount;
            cardList.add(cardBean);
        }
        koukaInfo.cardType = "pro";
        koukaInfo.cardList = cardList;
        koukaInfo.rechargeableDiscount = rechargeableDiscount;
        koukaInfo.rechargeableType = rechargeableType;
        koukaInfo.paymentType = paymentType;
        koukaInfo.ucId = ucId;
        // The row price stays "0", which is enough for selectTech to allow choosing staff.
        koukaInfo.price = priceAmount;
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择cph类型卡
     *
     * @param data
     */
    private void processCphCard(Intent data) {
        // 点击后重置缓存值a_ b_
        inputCacheReset();
        mianCacheReset("cph");

        ArrayList<CphCardListResult.DataBean.ItemListBean> dataList
                = data.getParcelableArrayListExtra("data");
        // The one card name from the result goes on every item and on the row.
        String cardName = data.getStringExtra("cardName");
        String rechargeableDiscount = data.getStringExtra("rechargeableDiscount");
        String rechargeableType = data.getStringExtra("rechargeableType");
        String ucId = data.getStringExtra("ucId");
        String paymentType = data.getStringExtra("paymentType");
        data.getStringExtra("buckCardAmount");
        KoukaInfo koukaInfo = proList.get(currentPos);
        List<KoukaInfo.CardBean> cardList = new ArrayList<>();
        String priceAmount = "0";
        int i = 0;
        for (CphCardListResult.DataBean.ItemListBean dataBean : dataList) {
            KoukaInfo.CardBean cardBean = new KoukaInfo.CardBean();
            // The display text uses the selected count, while num below takes the item's own num,
            // and that num is what getDataJson sends as buckCount.
            cardBean.price = dataBean.itemName + "*" + dataBean.select_num;
            cardBean.cardName = cardName;
            cardBean.uciId = dataBean.uciId;
            cardBean.itemCategory = dataBean.itemCategory;
            cardBean.num = dataBean.num;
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
        // As with pro rows, price "0" lets selectTech go ahead.
        koukaInfo.price = priceAmount;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns all shared deduction state to its starting values, and rebuilds the rows from the
     * current product selection so that no row keeps cards picked for the previous customer.
     */
    private void resetCards() {
        a_deductAmount = "0";
        b_deductAmount = "0";
        a_mianAmount = "0";
        b_mianAmount = "0";
        json1 = "";
        json2 = "";
        json3 = "";
        json4 = "";
        json1List.clear();
        json2List.clear();
        json3List.clear();
        json4List.clear();
        rowMianCards.clear();
        // Before any product result, proList is still empty, so there are no rows to rebuild.
        if (selectProName != null && selectProIds != null) {
            showList();
        }
    }

    /**
     * Names and ids are split on commas and paired by index, and koukaNum is the text after "*" in
     * each name. For example, "X*3" with id "12" gives projectName "X*3", koukaNum "3" and itemId
     * "12". Each name needs a "*", and the ids must have at least as many entries as the names.
     */
    private void showList() {
        String[] nameArray = selectProName.split("\\,");
        String[] idArray = selectProIds.split("\\,");
        // Clearing first means new KoukaInfo objects replace the old rows together with their
        // cards and staff.
        proList.clear();
        for (int i = 0; i < nameArray.length; i++) {
            KoukaInfo bean = new KoukaInfo();
            bean.projectName = nameArray[i];
            bean.koukaNum = (nameArray[i].split("\\*")[1]);
            bean.itemId = idArray[i];
            proList.add(bean);
        }
        adapter.setNewData(proList);
    }
}
