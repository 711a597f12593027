/*
 * Takes a customer, a set of products with quantities and a single technician through picker
 * activities, shows the discounted total, and submits a productCardKouka request. Picking a
 * customer (request 1000) clears discount and looks up that customer's product card. discount is
 * set only when the lookup returns data, and the ok handler treats a null discount as no customer
 * chosen. A product result (2000) brings names, unit prices and a JSON list, and updateProductRecy
 * lists them and prices them against discount. Choosing a technician (3000) requires products
 * first. Both network calls show a loading indicator and hide it on completion or error.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.KoukaProductRecyAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.KoukaResultBean;
import com.lanrador.gsd.bean.ProjectPriceBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.activity.SelectActivity;
import com.lanrador.gsd.ui.activity.SelectProductActivity;
import com.lanrador.gsd.ui.activity.SelectTechSingleActivity;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品卡扣卡
 */
public class KouKaProductFragment extends BasePageFragment {
    private String consumerName;
    private String consumerId;
    private String consumerphone;
    private String selectProName;
    private String techname;
    private String techid;
    private String selectProIds;
    /**
     * The customer's product card factor as a decimal string. It is null until a card lookup
     * returns data, and it is multiplied by 10 for display.
     */
    private String discount;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_num)
    TextView phone_num;
    @BindView(R.id.discount)
    TextView tvDiscount;
    @BindView(R.id.project_consum_info)
    TextView project_consum_info;
    @BindView(R.id.select_tech)
    TextView select_tech;
    private Dialog dialog;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.count_price)
    TextView count_price;
    /**
     * Comma-separated unit prices, in the same order as the names in selectProName.
     */
    private String pricestr;
    /**
     * The product JSON from the picker, sent unchanged by submit.
     */
    private String projson;

    @Override
    public void fetchData() {

    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_kouka_product, null);
    }

    @OnClick({R.id.rl_btn, R.id.rl_phone, R.id.rl_select, R.id.rl_select_tech, R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // This blocks until the chosen customer's product card has been found.
                if (discount == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_customer));
                    return;
                }
                if (selectProName == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                    return;
                }
                // A technician counts as chosen once the single-technician picker has returned a
                // name.
                if (techname == null) {
                    ToastUtils.showShort(mContext,getString(R.string.select_tech));
                    return;
                }
                submit();
                break;
            case R.id.rl_btn:
            case R.id.rl_phone:
                Intent intent = new Intent(mContext, SelectActivity.class);
                intent.putExtra("type", Constant.SELECT_COMSUMER);
                startActivityForResult(intent, 1000);
                break;
            case R.id.rl_select:
                Intent selectPro = new Intent(mContext, SelectProductActivity.class);
                selectPro.putExtra("sid", Utils.getShopId(mContext));
                startActivityForResult(selectPro, 2000);
                break;
            case R.id.rl_select_tech:
                // Products must be chosen before the technician picker opens.
                if (selectProIds == null) {
                    ToastUtils.showShort(mContext,getString(R.string.select_project_tip));
                    return;
                }
                Intent tech = new Intent(mContext, SelectTechSingleActivity.class);
                startActivityForResult(tech, 3000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            consumerName = data.getStringExtra("value");
            consumerphone = data.getStringExtra("phone");
            consumerId = data.getStringExtra("uid");
            // Clearing discount before the lookup means that if the new customer has no card, ok
            // stays blocked instead of using the previous customer's discount. The name and phone
            // text are only updated when the lookup succeeds.
            discount = null;
            selectProductCardInfo(consumerId);
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            selectProName = data.getStringExtra("str");
            selectProIds = data.getStringExtra("ids");
            pricestr = data.getStringExtra("pricestr");
            projson = data.getStringExtra("projson");
            project_consum_info.setText(selectProName);
            // The total uses discount, so it is only meaningful once a customer card has been
            // found. selectProductCardInfo redraws it when the card arrives later.
            updateProductRecy();
        } else if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            techname = data.getStringExtra("name");
            techid = data.getStringExtra("techid");
            select_tech.setText(techname);
        }
    }

    /**
     * Each product name has the form "name*quantity", and the part after "*" is multiplied by the
     * unit price at the same index. The products are summed and then multiplied by discount. For
     * example, "Soap*2" at "15" and "Oil*1" at "40" give 70, and with discount "0.8" the total is
     * 56. A new adapter is created on every call.
     */
    private void updateProductRecy() {
        List<ProjectPriceBean> project = new ArrayList<>();
        final String[] projectArray = selectProName.split(",");
        final String[] proPriceArray = pricestr.split(",");
        String amount = "0";
        for (int i = 0; i < projectArray.length; i++) {
            String projectname = projectArray[i];
            String projectPrice = proPriceArray[i];
            String num = projectname.split("\\*")[1];
            ProjectPriceBean bean = new ProjectPriceBean(projectPrice,projectname);
            String price = DecimalUtil.multiply(projectPrice,num);
            amount =  DecimalUtil.add(price,amount);
            project.add(bean);
        }
        count_price.setText(DecimalUtil.multiply(amount,discount));
        final KoukaProductRecyAdapter adapter = new KoukaProductRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        adapter.setNewData(project);
    }

    /**
     * 提交产品卡扣卡
     */
    public void submit() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.productCardKouka(consumerId,
                SpUtil.getString(mContext, "manager_id"),
                Utils.getShopId(mContext),
                techid,
                projson
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KoukaResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(KoukaResultBean value) {
                        ToastUtils.showShort(mContext,value.message);
                        if (value.code.equals("100")) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // This toast shows a fixed text instead of the exception message.
                        ToastUtils.showShort(mContext, "网络错误，请重试");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * 获取顾客产品卡信息
     */
    private void selectProductCardInfo(String consumerId) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.selectProductCard(consumerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            if (value.data == null) {
                                ToastUtils.showShort(mContext,"该顾客没有产品卡");
                            } else {
                                name.setText(consumerName);
                                phone_num.setText(consumerphone);
                                discount = value.data.discount;
                                tvDiscount.setText(String.format(getString(R.string.discount1),DecimalUtil.multiply(value.data.discount,"10")));
                                // When products were chosen before the customer, the total is
                                // recomputed here with the new discount.
                                if (selectProName != null) {
                                    updateProductRecy();
                                }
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
}
