/*
 * Pays for an order under a 15-minute countdown. init registers with EventBus and reads the order
 * code, item name, price and couponId extras. initView fills the screen, preselects zfb and starts
 * a Timer that posts one message a second to handler, which updates minute and second on the UI
 * thread and redraws the label. The ok button calls alipay or wxPay on PayorderImpl, and a
 * matching success string on EventBus opens OrderActivity and closes this screen. onDestroy stops
 * the timer and unregisters.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.presenter.impl.PayorderImpl;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayorderActivity extends BaseWhiteBarActivity {

    @BindView(R.id.order_no)
    TextView order_no;
    @BindView(R.id.time_info)
    TextView time_info;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.imag)
    ImageView zfb;
    @BindView(R.id.imag2)
    ImageView wx;

    private String orderCode,itemName,amount,couponId;
    private PayorderImpl mPresenter;
    /**
     * Countdown state, changed only by handler ticks and set to -1 in onDestroy.
     */
    private int minute = 15;
    private int second = 0;
    private String time = "";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built with the default constructor during activity construction, so timer-thread messages
     * run on the main thread, where time_info may be changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // At zero minutes, a tick at 0:00 shows the timeout text and cancels the timer.
            // Otherwise second drops and the label reads "00:ss", e.g. 0:10 becomes "00:09".
            if(minute==0){
                if(second==0){
                    time_info.setText("Time out !");
                    if(timer!=null){
                        timer.cancel();
                        timer = null;
                    }
                    if(timerTask!=null){
                        timerTask =null;
                    }
                    return;
                }else {
                    second--;
                    if(second>=10){
                        time = "0"+minute+":"+second;
                    }else {
                        time = "0"+minute+":0"+second;
                    }
                }
                time_info.setText(String.format(getString(R.string.pay_time),time));
            }else {
                // Minute rollover: second wraps to 59 and minute drops, so 15:00 becomes "14:59";
                // 59 needs no padding, only the minute may.
                if(second==0){
                    second = 59;
                    minute--;
                    if(minute>=10){
                        time = minute+":"+second;
                    }else {
                        time = "0"+minute+":"+second;
                    }
                }else {
                    // Ordinary tick, padding both parts below 10 with a zero, e.g. 9:10 becomes
                    // "09:09".
                    second--;
                    if(second>=10){
                        if(minute>=10){
                            time = minute+":"+second;
                        }else {
                            time = "0"+minute+":"+second;
                        }
                    }else {
                        if(minute>=10){
                            time = minute+":0"+second;
                        }else {
                            time = "0"+minute+":0"+second;
                        }
                    }
                }
                time_info.setText(String.format(getString(R.string.pay_time),time));
            }
        }
    };

    @Override
    public int initLayoutId() {
        return R.layout.activity_payorder;
    }

    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
        mPresenter = new PayorderImpl(this);
        orderCode = getIntent().getStringExtra("orderCode");
        itemName = getIntent().getStringExtra("itemName");
        amount = getIntent().getStringExtra("price");
        couponId = getIntent().getStringExtra("couponId");
    }

    @Override
    public void initView() {
        super.initView();
        zfb.setSelected(true);
        setTitleBarTitle(R.drawable.back,getString(R.string.order_pay),"");
        price.setText(amount);
        ok.setText(String.format(getString(R.string.pay_amount1),amount));
        order_no.setText(String.format(getString(R.string.orderno),orderCode));
        // The first tick runs at delay 0, so this 15:00 turns into 14:59 almost at once.
        time_info.setText(String.format(getString(R.string.pay_time),"15:00"));
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // One tick per second: 900 ticks take the label from 15:00 to 00:00, and the next shows
        // the timeout.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Delivered on the main thread; only a string equal to pay_result_success acts, and any other
     * posted string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(String info){
        if(info.equals(getString(R.string.pay_result_success))){
             Intent intent = new Intent(mContext,OrderActivity.class);
             startActivity(intent);
             finishActivity();
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * zfb starts selected and the two rows clear each other, so ok runs exactly one payment call,
     * passing couponId as read, possibly null.
     */
    @OnClick({R.id.ok,R.id.rl_zfb,R.id.rl_wx})
    public void click(View view){
        switch (view.getId()){
            case R.id.ok://支付
                if(zfb.isSelected()){
                    mPresenter.alipay(orderCode,itemName,couponId);
                }else if(wx.isSelected()){
                    mPresenter.wxPay(orderCode,itemName,couponId);
                }
                break;
            case R.id.rl_zfb:
                zfb.setSelected(true);
                wx.setSelected(false);
                break;
            case R.id.rl_wx:
                zfb.setSelected(false);
                wx.setSelected(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before super.onDestroy so no more ticks are posted; the EventBus
        // unregister pairs with the register in init.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        minute = -1;
        second = -1;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
