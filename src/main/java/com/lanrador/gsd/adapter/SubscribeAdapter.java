/*
 * Binds booking rows into list items and turns each row's booking type, payment type and order
 * status into a payment label and a set of visible action buttons. convert uses orderStatus to
 * choose which of two button bars (ll_tap or ll_bottom) shows. Inside the bottom bar,
 * reserationType and paymentType then choose among the card-deduct, add-record and done buttons.
 * Deduct, add-record and arrive taps go straight to the OnClick set through setOnClick. Done and
 * cancel first open a confirm dialog through showTipDialog and reach the listener only from its
 * right button. Every handler calls mClick, so setOnClick has to run before any button is tapped.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

public class SubscribeAdapter extends BaseQuickAdapter<AllSubscribBean.DataBean,BaseViewHolder> {
    private int mQueryType;



    public SubscribeAdapter() {
        super(R.layout.item_manager_subscribe);
    }


    @Override
    protected void convert(BaseViewHolder helper, AllSubscribBean.DataBean item,final int position) {
        // Label for the pay_type view; it stays empty when reserationType is neither "0" nor "1".
        String sType="";//预约方式
        TextView payType=(TextView)helper.getView(R.id.pay_type);
        // reserationType, and paymentType when the type is "0", must be non-null, because equals
        // on a null field and a switch on a null String both throw NullPointerException.
        if(item.reserationType.equals("0")){
            // 0:会员预约 1：非会员预约
            switch (item.paymentType) {
                case "0":
                    sType="会员";
                break;

                case "1":
                    //贵宾礼券
                    sType="贵宾礼券";
                    break;
                case "2":
                    //团购
                    sType="团购";
                    break;
                case "3":
                    //微信支付
                    sType="微信支付";
                    break;
                case "4":
                    //活动全免券
                    sType="活动全免券";
                    break;
                case "5":
                    //积分项目兑换券
                    sType="积分项目兑换券";
                    break;
                case "6":
                    //微信支付
                    sType="微信支付";
                    break;
                case "7":
                    //支付宝支付
                    sType="支付宝支付";
                    break;
                // Unknown codes are shown as the raw code, so paymentType "9" displays as "9".
                default:
                    sType=item.paymentType;
                    break;
            }
        }else if(item.reserationType.equals("1")){
            sType="线下";
        }
        payType.setText(sType);
        helper.setText(R.id.name,item.customerName);
        helper.setText(R.id.project_consum_info,String.format(mContext.getString(R.string.subscribe_project),item.itemNames));
        // The DateUtils.getStrDate result is joined to timeContent with one space, then placed
        // into the subscribe_time format string.
        String timeInfo=DateUtils.getStrDate(item.reserationDate)+" "+item.timeContent;
        helper.setText(R.id.time_info,String.format(mContext.getString(R.string.subscribe_time),timeInfo));
        // The technician text is cleared when tech is null so a recycled view does not keep the
        // previous row's technician.
        if(item.tech!=null) {
            helper.setText(R.id.name1, String.format(mContext.getString(R.string.subscrib_tech), item.tech.name));
        }else{
            helper.setText(R.id.name1, "");
        }

        LinearLayout ll_top=(LinearLayout) helper.getView(R.id.ll_tap);
        LinearLayout ll_bottom=(LinearLayout)helper.getView(R.id.ll_bottom);


        //扣卡  充值  确认 都可以
        TextView kouka=(TextView)helper.getView(R.id.kouka);
        TextView add_record=(TextView)helper.getView(R.id.add_record);
        TextView ok=(TextView)helper.getView(R.id.ok);

        TextView confirm=(TextView)helper.getView(R.id.confirm);
        TextView cancel=(TextView)helper.getView(R.id.cancel);
        // Status "0" shows only the top bar, "1" only the bottom bar, and "2" or null hides both;
        // any other value leaves both bars as the recycled view last had them.
        if(item.orderStatus!=null) {
            switch (item.orderStatus) {//预约状态,'0'表示预约，'1'表示已到达
                case "0":
                    ll_bottom.setVisibility(View.GONE);
                    ll_top.setVisibility(View.VISIBLE);
                    break;

                case "1":
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_top.setVisibility(View.GONE);
                //线下支付

                    if(item.reserationType.equals("1")){
                        kouka.setVisibility(View.VISIBLE);
                        add_record.setVisibility(View.VISIBLE);
                        ok.setVisibility(View.VISIBLE);
                    }
                    //paymentType=0  电子卡
                    //1 贵宾礼券
                    //2 团购
                    //3 微信支付
                    //4 活动全免券
                    //5 积分项目兑换券
                    //6.微信支付
                    //7.支付宝支付
                    //reservationType=1  非电子卡
                    if(item.reserationType.equals("0")) {
                        // For member bookings, codes 1 and 3 to 7 show only done, "0" shows only
                        // deduct and "2" shows only add-record; any other code leaves the three
                        // buttons as they were last set on this view.
                        if (item.paymentType.equals("1") || item.paymentType.equals("3") ||
                                item.paymentType.equals("4") || item.paymentType.equals("5")||
                                item.paymentType.equals("6") || item.paymentType.equals("7")) {
                            kouka.setVisibility(View.GONE);
                            add_record.setVisibility(View.GONE);
                            ok.setVisibility(View.VISIBLE);
                        } else if (item.paymentType.equals("0")) {
                            kouka.setVisibility(View.VISIBLE);
                            add_record.setVisibility(View.GONE);
                            ok.setVisibility(View.GONE);
                        } else if (item.paymentType.equals("2")) {
                            kouka.setVisibility(View.GONE);
                            add_record.setVisibility(View.VISIBLE);
                            ok.setVisibility(View.GONE);
                        }
                    }
                break;

                case "2":
                    ll_bottom.setVisibility(View.GONE);
                    ll_top.setVisibility(View.GONE);
                break;
            }
        }else{
            ll_bottom.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
        }


        // position is captured at bind time, so the listener receives the adapter position this
        // row had when convert ran.
        kouka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扣卡预约
                mClick.kouka(position);
            }
        });

        add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加消费记录
                mClick.add_record(position);
            }
        });

        // Done goes through a confirm dialog with code 100 and carries the order's paymentType on
        // to over.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认支付完成
                showTipDialog(100,item.orderId,item.paymentType);
            }
        });
        // Cancel uses code 200; the empty paymentType is not used on that path.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消预约
                showTipDialog(200,item.orderId,"");
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrival is reported by order id with no confirmation dialog.
                mClick.confirmArrive(item.orderId);
            }
        });
    }
    //type 100 点击 "完成"按钮;200 点击取消预约

    private void showTipDialog(final int type, final String orderId, final String paymentType){
        // The prompt is chosen by the type code; a code other than 100 or 200 gives an empty
        // message and a right button that only closes the dialog.
        String msg="";
        if(type==100){
            msg="该订单是否需要记账或扣卡，如不需要，点确定直接完成！";
        }else if(type==200){
            msg="确定取消预约吗？";
        }
        // The left button is labelled cancel and the right ok; inite runs before the listener is
        // attached and the dialog is shown.
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext,msg,mContext.getString(R.string.cancel),mContext.getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                // Only the right button forwards the action, choosing over or cancelSubscribe by
                // the same code that chose the message, and the dialog is dismissed after the
                // call.
                if(type==100){
                    mClick.over(orderId,paymentType);
                }else if(type==200){
                    mClick.cancelSubscribe(orderId);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setType(int type) {

        mQueryType = type;
    }

    /**
     * Row button callbacks: kouka and add_record receive the row position, the others receive the
     * order id.
     */
    public interface OnClick{
        //扣卡
        void kouka(int pos);
        //记账
        void add_record(int pos);
        //完成实际订单
        void over(String orderid,String paytype);
        //取消预约
        void cancelSubscribe(String orderId);
        //到达
        void confirmArrive(String orderId);

    }

    public void setOnClick(OnClick click) {
        this.mClick = click;
    }

    private OnClick mClick;
}
