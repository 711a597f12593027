/*
 * Collects a customer, a list of projects, one technician per project and one card per project
 * through a chain of picker activities, then sends them all in a single noOrderKouka request. Each
 * picker is started with startActivityForResult under its own request code: 1000 for the customer,
 * 2000 for projects, 3000 for technicians and 4000 for a row's card. onActivityResult writes each
 * result into the fields that later steps read. Projects live in parallel arrays of names, ids,
 * prices and technician ids, all indexed by row position, and saveDataBean rebuilds the row list
 * and adapter from them. When a subscription is passed in the arguments, initData fills everything
 * up front and marks the customer, project and technician rows as not clickable.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.KoukaProjectAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.ButtonCardVO;
import com.lanrador.gsd.bean.KoukaResultBean;
import com.lanrador.gsd.bean.ProjectBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.activity.ArrangeTechnicianActivity;
import com.lanrador.gsd.ui.activity.KoukaActivity;
import com.lanrador.gsd.ui.activity.SelectActivity;
import com.lanrador.gsd.ui.activity.SelectCouponActivity;
import com.lanrador.gsd.ui.activity.SelectProjectActivity;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KouKaNorderFragment extends BasePageFragment {
    private String consumerName;
    private String consumerId;
    private String consumerphone;
    private String selectProName;
    private String selectProIds;
    private String prices;
    /**
     * Parallel per-row arrays: index i in each of these and in techidArray refers to the same
     * project row, so they must be replaced together.
     */
    private String[] projectNameArray;
    private String[] projectIdArray;
    private String[] projectPriceArray;
    @BindView(R.id.project_consum_info)
    TextView project_consum_info;
    @BindView(R.id.recy)
    RecyclerView recy;
    private ArrayList<ProjectBean> list = new ArrayList<>();
    @BindView(R.id.rl_select)
    RelativeLayout rl_change_name;
    @BindView(R.id.rl_change_phone)
    RelativeLayout rl_change_phone;
    @BindView(R.id.ll_select_tech)
    LinearLayout ll_select_tech;
    /**
     * One technician id per project row. It is null until technicians are arranged, and the row
     * click handler only opens the card picker once it covers every row.
     */
    private String[] techidArray;
    private KoukaProjectAdapter adapter;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_num)
    TextView phone_num;
    @BindView(R.id.ll_select_project)
    LinearLayout ll_select_project;
    @BindView(R.id.select_tech)
    TextView select_tech;
    /**
     * An empty string means no technician has been chosen, which the ok check tests with isEmpty.
     */
    private String projectTechStr = "";
    /**
     * The cards sent on submit, one per row that has a card, in the order the rows were last set.
     */
    private List<ButtonCardVO> objectList = new ArrayList<>();
    /**
     * Maps a row position to its current card, so that re-picking a card for the same row replaces
     * the earlier entry in objectList instead of adding a second one.
     */
    private Map<Integer, ButtonCardVO> rowCards = new HashMap<>();
    /**
     * Per row, the a_amount and b_amount returned by the card picker. The running totals below are
     * summed from these values.
     */
    private Map<Integer, String[]> rowAmounts = new HashMap<>();
    /**
     * Running totals kept as decimal strings, starting from "0".
     */
    private String A_amount = "0";
    private String B_amount = "0";

    @Override
    protected void initData() {
        super.initData();

        // The arguments are only present when the fragment was created through getInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            AllSubscribBean.DataBean subscription = bundle.getParcelable("data");
            if (subscription != null) {
                rl_change_name.setClickable(false);
                rl_change_phone.setClickable(false);
                ll_select_project.setClickable(false);
                ll_select_tech.setClickable(false);

                consumerId = subscription.customerId;
                consumerName = subscription.customerName;
                consumerphone = subscription.customerPhone;
                selectProName = subscription.itemNames;
                // Subscription names and ids arrive joined by "+", and are turned into commas to
                // match picker results. For example, "A+B" becomes "A,B" and splits into
                // ["A","B"]. Prices are split on "\\+" directly, because split takes a regex and a
                // bare "+" is a quantifier.
                selectProName = selectProName.replace("+", ",");
                selectProIds = subscription.itemIds;
                selectProIds = selectProIds.replace("+", ",");
                projectIdArray = selectProIds.split(",");
                projectNameArray = selectProName.split(",");
                projectPriceArray = subscription.itemPrices.split("\\+");
                projectTechStr = subscription.tech.name;
                // Every row gets the subscription's single technician id, so techidArray is as
                // long as projectIdArray and the row click check passes.
                techidArray = new String[projectIdArray.length];
                for (int i = 0; i < projectIdArray.length; i++) {
                    techidArray[i] = subscription.tech.techId;
                }
                name.setText(consumerName);
                phone_num.setText(consumerphone);
                project_consum_info.setText(selectProName);
                select_tech.setText(getTechCombine());
                // Builds the rows from the same name and id arrays that were just split.
                saveDataBean(projectNameArray, projectIdArray);
            }
        }
    }

    /**
     * Appends each project name followed by the shared technician name in parentheses and a comma,
     * keeping the trailing comma. For example, names ["A","B"] with technician "T" give
     * "A(T),B(T),". projectNameArray must already be set.
     */
    private String getTechCombine() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < projectNameArray.length; i++) {
            sb.append(projectNameArray[i] + "(" + projectTechStr + "),");
        }
        return sb.toString();
    }

    @Override
    public void fetchData() {

    }

    /**
     * Stores data under "data", the key that initData reads back.
     */
    public static KouKaNorderFragment getInstance(AllSubscribBean.DataBean data) {
        KouKaNorderFragment fragment = new KouKaNorderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_kouka_noorder, null);
    }

    @OnClick({R.id.ll_select_tech, R.id.ll_select_project, R.id.rl_select, R.id.rl_change_phone, R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_select_project:
                Intent selectPro = new Intent(mContext, SelectProjectActivity.class);
                selectPro.putExtra("sid", Utils.getShopId(mContext));
                startActivityForResult(selectPro, 2000);
                break;
            case R.id.ll_select_tech:
                //账号状态为1时不能手动安排技师
                if (!SpUtil.getString(mContext, "account_status").equals("1")) {
                    // selectProIds stays null until a project result or a subscription sets it.
                    if (selectProIds == null) {
                        ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                        return;
                    }
                    Intent arrange = new Intent(mContext, ArrangeTechnicianActivity.class);
                    arrange.putExtra("itemId", selectProIds);
                    // Passes the current rows to the technician picker, whose result comes back
                    // under request code 3000.
                    arrange.putParcelableArrayListExtra("data", list);
                    startActivityForResult(arrange, 3000);
                }

                break;
            case R.id.ok:
                // Checks run in a fixed order: customer, then projects, then technician, then a
                // card on every row. The first check that fails shows its toast and stops.
                if (consumerName == null || consumerphone == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_customer));
                    return;
                }
                if (selectProName == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                    return;
                }
                if (projectTechStr.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.select_tech));
                    return;
                }

                if (notSelectCoupon()) {
                    ToastUtils.showShort(mContext, getString(R.string.select_coupon1));
                    return;
                }
                kouka();
                break;
            case R.id.rl_select:
            case R.id.rl_change_phone:
                Intent intent = new Intent(mContext, SelectActivity.class);
                intent.putExtra("type", Constant.SELECT_COMSUMER);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * A row still has no card while its name equals the placeholder text that saveDataBean puts on
     * every new row. Returns true at the first such row, and false for an empty list.
     */
    private boolean notSelectCoupon() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name != null && list.get(i).name.equals(getString(R.string.please_select_coupon)))
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            consumerName = data.getStringExtra("value");
            consumerphone = data.getStringExtra("phone");
            consumerId = data.getStringExtra("uid");
            name.setText(consumerName);
            phone_num.setText(consumerphone);
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            selectProName = data.getStringExtra("str");
            selectProIds = data.getStringExtra("ids");
            prices = data.getStringExtra("prices");
            projectNameArray = selectProName.split(",");
            projectIdArray = selectProIds.split(",");
            // Drops the last character of the prices string before splitting, so "10,20," becomes
            // ["10","20"].
            projectPriceArray = prices.substring(0, prices.length() - 1).split(",");
            project_consum_info.setText(selectProName);
            // A new project list invalidates earlier technician and card choices, so the
            // technician text and ids, both running amounts and objectList are reset before the
            // rows are rebuilt.
            projectTechStr = "";
            techidArray = null;
            select_tech.setText(projectTechStr);
            A_amount = "0";
            B_amount = "0";
            objectList.clear();
            rowCards.clear();
            rowAmounts.clear();
            // Rebuilds the rows, so every row starts again with the placeholder name.
            saveDataBean(selectProName.split(","), selectProIds.split(","));
            //账号状态为1时默认安排自己为所有项目的技师
            if (SpUtil.getString(mContext, "account_status").equals("1")) {
                // getTechIdArray and getArrangeTechStr read list, so this must run after
                // saveDataBean has rebuilt it.
                techidArray = getTechIdArray().split(",");
                projectTechStr = getArrangeTechStr();
                select_tech.setText(projectTechStr);
            }
        } else if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            projectTechStr = data.getStringExtra("strs");
            // The comma-separated ids are kept in row order. The row click handler checks that
            // there are at least as many as there are rows.
            techidArray = data.getStringExtra("techids").split(",");
            select_tech.setText(projectTechStr);
        } else if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            // The position falls back to row 0 when the extra is missing.
            int position = data.getIntExtra("position", 0);
            String amount = data.getStringExtra("amount");
            String a_amount = data.getStringExtra("a_amount");
            String b_amount = data.getStringExtra("b_amount");
            ButtonCardVO bean = data.getParcelableExtra("data");
            // Stamps the returned card with the row's item id, name and technician id, taken from
            // the parallel arrays at the same position.
            bean.itemId = projectIdArray[position];
            bean.itemName = projectNameArray[position];
            bean.techId = techidArray[position];
            // When the picker returns no amount, the row's own price is used instead. For example,
            // a row priced "30" gets buckCardAmount "30".
            if (amount == null) {
                amount = projectPriceArray[position];
            }
            bean.buckCardAmount = amount;
            // put returns the card that row had before, if any. Removing it keeps objectList at
            // one card per row.
            ButtonCardVO previous = rowCards.put(position, bean);
            if (previous != null) {
                objectList.remove(previous);
            }
            objectList.add(bean);
            // A_amount and B_amount add up across the card chosen for each row and are passed to
            // the next card picker. For example, "0" plus "12.5" gives "12.5".
            rowAmounts.put(position, new String[]{a_amount, b_amount});
            // Totals are recomputed from scratch over every row, so re-picking a row replaces its
            // amounts rather than adding them twice. For example, row 0 with a "5" and row 1 with
            // a "2.5" give A_amount "7.5". Re-picking row 0 with "1" then gives "3.5". Null
            // amounts are skipped.
            A_amount = "0";
            B_amount = "0";
            for (String[] amounts : rowAmounts.values()) {
                if (amounts[0] != null) {
                    A_amount = DecimalUtil.add(A_amount, amounts[0]);
                }
                if (amounts[1] != null) {
                    B_amount = DecimalUtil.add(B_amount, amounts[1]);
                }
            }
            String cardname = data.getStringExtra("cardname");
            // The row now shows the card name in place of the placeholder that notSelectCoupon
            // looks for.
            list.get(position).setName(cardname);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Repeats the stored "tech_id" once per row, separated by commas with no trailing comma. For
     * example, three rows give "t,t,t", and an empty list gives "".
     */
    private String getTechIdArray() {
        StringBuilder sb = new StringBuilder();
        String techId = SpUtil.getString(mContext, "tech_id");
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(techId);
            } else {
                sb.append(techId + ",");
            }
        }
        return sb.toString();
    }

    /**
     * Appends each row's itemName, a fixed suffix and a comma, keeping the trailing comma.
     */
    private String getArrangeTechStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ProjectBean projectBean = list.get(i);
            sb.append(projectBean.itemName + "(我)" + ",");
        }
        return sb.toString();
    }

    /**
     * Builds one ProjectBean per index from the two arrays, so projectid must be at least as long
     * as project. The adapter is created only once and then reused. The click listener is set
     * again on each call, so it captures the latest projectid array.
     */
    private void saveDataBean(String[] project, String[] projectid) {
        list.clear();
        for (int i = 0; i < project.length; i++) {
            ProjectBean bean = new ProjectBean(projectid[i], project[i], getString(R.string.please_select_coupon));
            list.add(bean);
        }
        if (adapter == null) {
            adapter = new KoukaProjectAdapter();
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            recy.setAdapter(adapter);
        }
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The card picker only opens once every row has a technician id.
                if (techidArray != null && techidArray.length >= projectid.length) {
                    Intent intent = new Intent(mContext, SelectCouponActivity.class);
                    intent.putExtra("itemId", projectid[position]);
                    intent.putExtra("techid", techidArray[position]);
                    // The running totals are passed so the picker sees the amounts already
                    // committed by other rows.
                    intent.putExtra("a_amount", A_amount);
                    intent.putExtra("b_amount", B_amount);
                    intent.putExtra("position", position);
                    intent.putExtra("consumerId", consumerId);
                    startActivityForResult(intent, 4000);
                } else {
                    ToastUtils.showShort(mContext, getString(R.string.select_tech1));
                }
            }
        });
    }


    /**
     * Sends the customer, project names and ids, shop, manager id and objectList as JSON, plus a
     * fixed "[]" and "". When the response code is "100", it sets RESULT_OK on the host
     * KoukaActivity and finishes it. Any other code shows the server message, and a failed request
     * shows the exception message.
     */
    public void kouka() {
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.noOrderKouka(consumerId,
                selectProName,
                selectProIds,
                Utils.getShopId(mContext),
                SpUtil.getString(mContext, "manager_id"),
                JSONArray.toJSONString(objectList),
                "[]",
                ""
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KoukaResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(KoukaResultBean value) {
                        if (value.code.equals("100")) {
                            ((KoukaActivity)getActivity()).setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
