/*
 * Shows one order's details and lets the user act on it. initView builds a list whose header holds
 * the status and whose footer holds times, prices, store, phone and location rows, then asks
 * OrderDetailPresenterImpl for the order named by the "orderCode" extra. The public show and state
 * methods fill those views and the fields dataBean, paymentStatus, orderStatu and isComment.
 * click() reads those fields to choose between cancelling, rebooking, paying, commenting or
 * deleting. Cancel and delete confirm in a dialog before calling the presenter, and the footer's
 * phone and location rows open the dialer or a map app.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.OrderDetailInfoAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.OrderInfoBean;
import com.lanrador.gsd.presenter.impl.NearbyImpl;
import com.lanrador.gsd.presenter.impl.OrderDetailPresenterImpl;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.BottomDialog;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseWhiteBarActivity
        implements View.OnClickListener, BottomDialog.OnBottomMenuItemClickListener{
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.btnCancel)
    TextView left;
    @BindView(R.id.btnSubmit)
    TextView right;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.count_price)
    TextView price;
    private List<OrderInfoBean.DataBean.OrderInfoListBean> list = new ArrayList<>();
    private OrderDetailInfoAdapter adapter;
    private TextView order_status,time,store,count_price,count_price1,discount_price,
            order_price,real_price,order_no,create_time,pay_time,pay_type,over_time;
    private String orderCode;
    private OrderInfoBean.DataBean dataBean;
    /**
     * Status codes stored by status(); click() returns at once while paymentStatus or orderStatu
     * is null, and isComment may stay null because it is only compared as "x".equals(isComment).
     */
    private String paymentStatus,orderStatu,isComment;
    private OrderDetailPresenterImpl presenter;
    private Dialog dialog;
    /**
     * Public and starts empty; nothing in this class assigns it, and it feeds both the dial dialog
     * text and the tel: URI.
     */
    public String dailPhone = "";
    /**
     * Read as "longitude,latitude": the map intents use part 1 as latitude and part 0 as
     * longitude, so "121.47,31.23" routes to latitude 31.23, longitude 121.47.
     */
    public String coordinate = "";
    private String[] location;
    private BottomDialog bottomDialog;

    @Override
    public int initLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new OrderDetailPresenterImpl(this);
        bottomDialog = new BottomDialog(this,R.layout.dialog_select_map_bottom_layout, new int[]{R.id.gaode,R.id.baidu,R.id.cancel});
        bottomDialog.setOnBottomMenuItemClickListener(this);
    }

    /**
     * Header and footer views are looked up before the fetch starts, so showView finds every
     * TextView it writes to already assigned.
     */
    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getString(R.string.order_detail),"");
        adapter = new OrderDetailInfoAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        View head = View.inflate(mContext, R.layout.order_head_item, null);
        order_status = head.findViewById(R.id.status);
        View bottom = View.inflate(mContext, R.layout.order_bottom_item, null);
        time = bottom.findViewById(R.id.select_etime);
        store = bottom.findViewById(R.id.store_info);
        count_price = bottom.findViewById(R.id.count_price);
        count_price1 = bottom.findViewById(R.id.count_price1);
        discount_price = bottom.findViewById(R.id.discount_price);
        order_price = bottom.findViewById(R.id.order_price);
        real_price = bottom.findViewById(R.id.real_price);
        order_no = bottom.findViewById(R.id.order_no);
        create_time = bottom.findViewById(R.id.create_time);
        pay_time = bottom.findViewById(R.id.pay_time);
        pay_type = bottom.findViewById(R.id.pay_type);
        over_time = bottom.findViewById(R.id.over_time);
        bottom.findViewById(R.id.phone).setOnClickListener(this);
        bottom.findViewById(R.id.location).setOnClickListener(this);
        adapter.addHeaderView(head);
        adapter.addFooterView(bottom);
        orderCode = getIntent().getStringExtra("orderCode");
        presenter.getOrderInfo(orderCode);
    }

    /**
     * Accumulates originalPrice over the items with DecimalUtil.add, starting from an empty
     * string; an empty list returns that empty string.
     */
    private String getPriceAmount(List<OrderInfoBean.DataBean.OrderInfoListBean> list){
        String countPrice = "";
        for(int i =0;i<list.size();i++){
            OrderInfoBean.DataBean.OrderInfoListBean bean = list.get(i);
            countPrice = DecimalUtil.add(bean.originalPrice,countPrice);
        }
        return countPrice;
    }

    @OnClick({R.id.btnCancel,R.id.btnSubmit,R.id.delete})
    public void click(View view){
        // Taps that arrive before status() and setData() have run are ignored, because the
        // branches below call equals on orderStatu and paymentStatus and read dataBean fields.
        if (dataBean == null || orderStatu == null || paymentStatus == null) return;
        switch (view.getId()){
            case R.id.btnCancel://取消
                // Left button: orderStatu "0" with paymentStatus "0" asks to cancel, then the
                // rebook test is tried, and any other state also falls back to the cancel dialog.
                // For example, orderStatu "2" with isComment null fails both tests and shows the
                // cancel dialog.
                if(orderStatu.equals("0")&&paymentStatus.equals("0")){
                    showCancelTipDialog(dataBean.orderId);
                }else if ("1".equals(isComment) || (orderStatu.equals("2") && "0".equals(isComment)) || orderStatu.equals("3")){ //再次预约
                    if(dataBean!=null){
                        Intent intent = new Intent(mContext,QuickSubscribActivity.class);
                        intent.putExtra("store_name",dataBean.shop.name);
                        intent.putExtra("sid",String.valueOf(dataBean.shop.shopId));
                        intent.putExtra("pro_info",getProInfoArray(dataBean.orderInfoList));
                        intent.putExtra("user_name",dataBean.customerName);
                        intent.putExtra("user_phone",dataBean.customerPhone);
                        intent.putExtra("price",dataBean.paymentAmountStr);
                        startActivity(intent);
                    }
                }else {
                    showCancelTipDialog(dataBean.orderId);
                }
                break;
            case R.id.btnSubmit://去支付
                // Right button: in the "0"/"0" state it opens PayorderActivity and finishes this
                // screen. No couponId extra is added, so PayorderActivity reads null for it.
                if(orderStatu.equals("0")&&paymentStatus.equals("0")){
                    Intent intent = new Intent(mContext,PayorderActivity.class);
                    intent.putExtra("orderCode",dataBean.orderCode);
                    intent.putExtra("itemName",dataBean.itemNames);
                    intent.putExtra("price",dataBean.paymentAmountStr);
                    startActivity(intent);
                    finish();
                }else if (orderStatu.equals("2") && "0".equals(isComment) ){ //去评论
                    Intent intent = new Intent(mContext,CommentActivity.class);
                    intent.putExtra("orderId",dataBean.orderId);
                    intent.putExtra("orderCode",dataBean.orderCode);
                    startActivity(intent);
                }
                break;
            case R.id.delete://删除
                showDelOrderTip(dataBean.orderId);
                break;
        }
    }
    /**
     * Joins names and ids into two comma-separated strings with no trailing comma. For example,
     * items (A, id 5) and (B, id 7) give ["A,B", "5,7"], and an empty list gives two empty
     * strings.
     */
    private String[] getProInfoArray(List<OrderInfoBean.DataBean.OrderInfoListBean> orderInfoList) {
        String[] infoArray = new String[2];
        StringBuilder sbname = new StringBuilder();
        StringBuilder sbids = new StringBuilder();
        for (int i=0;i<orderInfoList.size();i++){
            OrderInfoBean.DataBean.OrderInfoListBean bean = orderInfoList.get(i);
            if(i == orderInfoList.size()-1){
                sbname.append(bean.itemName);
                sbids.append(bean.itemId);
            }else {
                sbname.append(bean.itemName+",");
                sbids.append(bean.itemId+",");
            }

        }
        infoArray[0] = sbname.toString();
        infoArray[1] = sbids.toString();
        return infoArray;
    }

    /**
     * The right button calls presenter.cancelOrder and then closes the dialog; the left one only
     * closes it. The dialog here is a local variable, not the dialog field.
     */
    private void showCancelTipDialog(String orderId){
        CustomNormalDialog dialog = new CustomNormalDialog(this,"确认取消订单吗？",
                getString(R.string.cancel),getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                presenter.cancelOrder(orderId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same confirm flow as showCancelTipDialog, with presenter.deleteOrder on the right button.
     */
    private void showDelOrderTip(String orderId){
        CustomNormalDialog dialog = new CustomNormalDialog(this,"确认删除订单吗？",
                getString(R.string.cancel),getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                presenter.deleteOrder(orderId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * realprice fills both count_price1 and the bottom price bar, the latter through the
     * pay_amount format. amount goes to real_price and originalAmount to order_price.
     */
    public void showView(String orderStatus, String subscrib_time, String sto,String originalAmount,
                         String orderCode,String payType,String overTime,String createTime,
                         String couponStr,String paytime,String realprice,String amount){
        order_status.setText(orderStatus);
        time.setText(subscrib_time);
        store.setText(sto);
        order_price.setText(originalAmount);
        order_no.setText(orderCode);
        pay_type.setText(payType);
        over_time.setText(overTime);
        discount_price.setText(couponStr);
        create_time.setText(createTime);
        pay_time.setText(paytime);
        count_price1.setText(realprice);
        price.setText(String.format(getString(R.string.pay_amount),realprice));
        real_price.setText(amount);
    }

    /**
     * The visibility arguments go straight to setVisibility, so they must be View visibility
     * constants. The left button only gets new text, never a visibility change.
     */
    public void showBottomView(String rightTxt,String leftTxt,int rightVisible,int priceVisible,int deleteVisible){
        right.setText(rightTxt);
        right.setVisibility(rightVisible);
        left.setText(leftTxt);
        price.setVisibility(priceVisible);
        delete.setVisibility(deleteVisible);
    }

    public void showRecyView(List<OrderInfoBean.DataBean.OrderInfoListBean> list){
      adapter.setNewData(list);
    }

    public void status(String paymentStatus, String orderStatus, String isComment) {
        this.paymentStatus = paymentStatus;
        this.orderStatu = orderStatus;
        this.isComment = isComment;
    }

    public void setData(OrderInfoBean.DataBean dataBean){
        this.dataBean = dataBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.location:
                // Splitting happens on each tap; a coordinate with no comma yields fewer than two
                // parts, and onBottomMenuItemClick then ignores the choice.
                location = coordinate.split(",");
                bottomDialog.show();
                break;
            case R.id.phone:
                dialPhoneTip();
                break;
        }
    }

    /**
     * Asks first; ACTION_DIAL opens the dialer with the number filled in and does not place the
     * call.
     */
    private void dialPhoneTip(){
        CustomNormalDialog dialog = new CustomNormalDialog(mContext,"拨号 "+dailPhone,
                getString(R.string.cancel),getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+dailPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Routes from NearbyImpl.mLatitude/mLontitude to the stored location in the chosen app, or
     * shows a toast when its package is not installed. The cancel item matches no case and
     * launches nothing.
     */
    @Override
    public void onBottomMenuItemClick(BottomDialog menu, View view) {
        if (location == null || location.length < 2) return;
        switch (view.getId()) {
            case R.id.baidu:
                if (Utils.isAvilible(mContext, "com.baidu.BaiduMap")) {//传入指定应用包名
                    Intent intent = new Intent();
                    // Baidu takes "lat,lng" pairs, so the destination is written as location[1]
                    // then location[0].
                    intent.setData(Uri.parse("baidumap://map/direction?origin=" +
                            NearbyImpl.mLatitude + "," + NearbyImpl.mLontitude + "&destination=" +
                            location[1] + "," + location[0] + "&mode=driving"));
                    mContext.startActivity(intent);
                } else {//未安装
                    Toast.makeText(mContext, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.gaode:
                if (Utils.isAvilible(mContext, "com.autonavi.minimap")) {//传入指定应用包名
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Amap takes separate lat and lon parameters, again with location[1] as
                    // latitude and location[0] as longitude.
                    String url = "androidamap://route?sourceApplication=amap&slat="+NearbyImpl.mLatitude+"&slon="
                            + NearbyImpl.mLontitude + "&dlat=" + location[1] + "&dlon=" + location[0] + "&dname=目的地&dev=0&t=1";
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {//未安装
                    Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
