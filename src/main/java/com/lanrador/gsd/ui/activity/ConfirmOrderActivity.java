/*
 * Lets the user confirm and submit a booking for a single item passed in by intent, with a
 * bottom-sheet summary dialog and a fifteen-minute countdown shown on both confirm buttons. The
 * item's price is fixed in initData, then initView shows it and builds the dialog. The store, time
 * slot and coupon come back through onActivityResult, and each result fills the shared fields that
 * confirmOk and upload later read. A coupon is settled by the server before its reduced price and
 * id are kept, and that price is what the payment screen receives. A Timer posts one message a
 * second to the handler, which updates the countdown text on the main thread.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.OrderDetailItemAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ConfirmOrderBean;
import com.lanrador.gsd.bean.CustomerInfoBean;
import com.lanrador.gsd.bean.ProjectHeadBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConfirmOrderActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.time_info)
    TextView time_info;

    @BindView(R.id.discount_info)
    TextView discount_info;

    /**
     * Holds exactly one entry, the item from the launch intent; the dialog reads its service time
     * through index 0.
     */
    private List<ProjectHeadBean.DataBean> item = new ArrayList<>();
    private String mNewStr;
    private Dialog mSelect_dialog;
    private String mItemId;
    private TextView discount;
    private String timeId = "", timeInfo = "";
    private String mStoreName = "";
    private String mSid = "";
    private String phone;
    private String name;
    private String reserationDate = "";
    private String couponId = "";
    private String type = "";
    private TextView need;
    /**
     * Discount text shown in the dialog; it keeps this default until a coupon result replaces it.
     */
    private String discoutnInfo = "无";
    /**
     * Amount to pay. It starts as proPrice and is replaced only by a successful coupon settlement;
     * upload sends it to the payment screen.
     */
    private String priceAmount = "";
    @BindView(R.id.need)
    TextView tvNeed;
    @BindView(R.id.count_price)
    TextView count_price;
    /**
     * Undiscounted item price chosen in initData. Coupon listing and settlement always use this
     * base, so picking a second coupon is priced from the full amount, not from an earlier
     * discount.
     */
    private String proPrice;
    @BindView(R.id.ok)
    Button confirm;
    private Timer timer;
    private TimerTask timerTask;
    private Button popBtn;
    /**
     * Countdown state, starting at 15:00. The handler lowers it by one second per tick until both
     * reach zero.
     */
    private int minute = 15;
    private int second = 0;
    /**
     * Last formatted countdown text in mm:ss form; it keeps its value after the countdown ends.
     */
    private String time  = "";
    @Override
    public int initLayoutId() {
        return R.layout.activity_confirm_order;
    }


    @Override
    public void initData() {
        // Sets item and proPrice, which initView reads, so initView depends on this running first.
        super.initData();
        mItemId = getIntent().getStringExtra("itemid");
        ProjectHeadBean data = getIntent().getParcelableExtra("data");
        item.add(data.data);
        String isFirst = data.data.isFirst;
        String orderCount = data.data.orderCount;
        // 是否是首次下单   并且是第一次下单
        if (isFirst != null && isFirst.equals("0") && orderCount!=null && orderCount.equals("0")) {
            proPrice = data.data.medicalPrice;
        } else {
            proPrice = data.data.price;
        }
        // Starts the profile request that prefills the name and phone fields.
        getCustomerInfo();
        initTimemer();
    }

    private void initTimemer() {
        // The task runs on the Timer's own thread, so it only posts a message and leaves all view
        // work to the handler on the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // First tick right away, then every 1000 ms, so the first message already turns 15:00 into
        // 14:59.
        timer.schedule(timerTask,0,1000);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getString(R.string.confirm_order),"");
        OrderDetailItemAdapter mAdapter = new OrderDetailItemAdapter();
        recy.setAdapter(mAdapter);
        recy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setNewData(item);
        // Starts the pay amount at the base price until a coupon is settled.
        priceAmount = proPrice;
        count_price.setText(String.format(getString(R.string.price1),proPrice));
        tvNeed.setText(proPrice);
        initPop();
    }

    /**
     * Builds the bottom dialog once; later coupon changes update it through the discount and need
     * fields kept here.
     */
    private void initPop() {
        View layout = LayoutInflater.from(this).inflate(R.layout.order_detail_pop_layout, null);
        mSelect_dialog = new Dialog(this, R.style.pop_Dialog);
        mSelect_dialog.setContentView(layout);
        TextView amount  = layout.findViewById(R.id.order_amount);
        discount  = layout.findViewById(R.id.discount);
        TextView time  = layout.findViewById(R.id.time);
        need  = layout.findViewById(R.id.need);
        RelativeLayout rl_top  = layout.findViewById(R.id.rl_top);
        popBtn  = layout.findViewById(R.id.ok);
        discount.setText(discoutnInfo);
        time.setText(String.format(mContext.getString(R.string.time_min), item.get(0).serviceTime));
        amount.setText(String.format(getString(R.string.price1), proPrice));
        need.setText(proPrice);
        // The dialog's own rl_top closes it, while the activity's view with the same id opens it
        // through click.
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelect_dialog.dismiss();
            }
        });

        layout.findViewById(R.id.off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelect_dialog.dismiss();
            }
        });
        // The dialog's confirm button runs the same checks and submission as the page's button.
        popBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOk();

            }
        });

        // Pins the dialog to the screen bottom at full width and content height, with a slide
        // animation.
        Window dialogWindow = mSelect_dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animation);
        WindowManager.LayoutParams lp = mSelect_dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mSelect_dialog.setCanceledOnTouchOutside(true);
        mSelect_dialog.setCancelable(true);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @OnClick({R.id.ok, R.id.rl_info, R.id.rl_item, R.id.rl_select, R.id.rl_top})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_top:
                mSelect_dialog.show();
                // Refreshes the discount text each time, because initPop set it only once and a
                // coupon may have been picked since then.
                discount.setText(discoutnInfo);
                break;
            case R.id.rl_select:
                Intent storeIntent = new Intent(ConfirmOrderActivity.this, SelectStoreActivity.class);
                storeIntent.putExtra("itemId", mItemId);
                // Each picker uses its own request code (1000 store, 2000 time, 3000 coupon) so
                // onActivityResult can tell the results apart.
                startActivityForResult(storeIntent, 1000);
                break;
            case R.id.rl_info:

                // The time picker needs the store id, so a store must be chosen first.
                if (mStoreName.isEmpty()) {
                    ToastUtils.showShort(mContext, "请先选择门店");
                } else {
                    Intent intent = new Intent(ConfirmOrderActivity.this, SelectTimeActivity.class);
                    intent.putExtra("itemId", mItemId);
                    intent.putExtra("sid", mSid);
                    startActivityForResult(intent, 2000);
                }
                break;
            case R.id.rl_item:
                Intent couponIntent = new Intent(ConfirmOrderActivity.this, MyCouponActivity.class);
                couponIntent.putExtra("type", "select");
                // Passes the base price, not the current pay amount, for the coupon list.
                couponIntent.putExtra("price", proPrice);
                startActivityForResult(couponIntent, 3000);
                break;
            case R.id.ok:
                confirmOk();
                break;
        }
    }

    /**
     * Reads the fields again at submit time, so user edits replace the prefilled profile values.
     * The checks run in order and stop at the first failure with one toast: name, phone present,
     * store, time, then phone format.
     */
    private void confirmOk() {
        phone = edit_phone.getText().toString().trim();
        name = edit_name.getText().toString().trim();

        if (name.isEmpty()) {
            ToastUtils.showShort(mContext, "请输入名字");
        } else if (phone.isEmpty()) {
            ToastUtils.showShort(mContext, "请输入手机号");
        } else if (mStoreName.isEmpty()) {
            ToastUtils.showShort(mContext, "请选择门店");
        } else if (timeInfo.isEmpty()) {
            ToastUtils.showShort(mContext, "请选择预约时间");
        } else if (!Utils.isPhoneNumber(phone)) {
            ToastUtils.showShort(mContext, getString(R.string.phone_error));
        } else {
            upload(name, phone);
        }
    }

    private void upload(String name, String phone) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // An empty couponId means no coupon was applied; the date and time values are whatever the
        // time picker last returned.
        service.uploadOrder("3", mSid, mItemId, reserationDate, timeInfo, timeId, phone, name, "2", SpUtil.getString(mContext, "user_id"), couponId)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConfirmOrderBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ConfirmOrderBean value) {
                        // On code "100" the screen always finishes, whatever the flag is. Flag "1"
                        // only shows a success toast, and flag "2" first opens the payment screen
                        // with the coupon-adjusted amount and the coupon id.
                        if (value.code.equals("100")) {
                                if (value.data.flag.equals("1")) {
                                    ToastUtils.showShort(mContext, "预约成功");
                                } else if (value.data.flag.equals("2")) {
                                    Intent intent = new Intent(mContext, PayorderActivity.class);
                                    intent.putExtra("orderCode", value.data.orderCode);
                                    intent.putExtra("itemName", value.data.itemName);
                                    intent.putExtra("price", priceAmount);
                                    intent.putExtra("couponId", couponId);
                                    startActivity(intent);
                                }
                                finish();

                        }else {
                            // Any other code shows the server message and keeps the screen open so
                            // the user can try again.
                            ToastUtils.showShort(mContext, value.message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden in onError and onComplete, not in onNext, so it stays
                        // up until the stream ends.
                        hideLoading();
                        ToastUtils.showShort(mContext, "下单失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private void getCustomerInfo() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getCustomerInfo(SpUtil.getString(mContext, "user_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerInfoBean value) {
                        // A non-"100" reply is ignored, so the fields stay empty for manual entry.
                        if(value.code.equals("100")){
                            if(value.data!=null){
                                name = value.data.customerName;
                                phone = value.data.customerPhone;
                                edit_name.setText(name);
                                edit_phone.setText(phone);
                            }else {
                                // With no profile data only the fields are cleared; the edit texts
                                // keep whatever text they already had.
                                name = "";
                                phone = "";
                            }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled picker keeps the earlier
        // choice.
        if (requestCode==1000&&resultCode==RESULT_OK){
            mStoreName = data.getStringExtra("name");
            info.setText(mStoreName);
            // mSid is what the time picker and the order upload need; mStoreName only gates those
            // steps and fills the label.
            mSid = data.getStringExtra("sid");
        }else if (requestCode==2000&&resultCode==RESULT_OK){
            timeId = data.getStringExtra("timeid");
            // Read under the key "tiemDesc" as it stands; this value is the one confirmOk checks
            // before allowing submission.
            timeInfo = data.getStringExtra("tiemDesc");
            reserationDate = data.getStringExtra("reserationDate");
            // Shows date and slot joined by a space, for example a date followed by " " and the
            // slot text.
            time_info.setText(reserationDate+" "+timeInfo);
        }else if (requestCode==3000&&resultCode==RESULT_OK){
            String couponType = data.getStringExtra("couponType");
            String discount = data.getStringExtra("discount");
            String money = data.getStringExtra("money");
            String approving = data.getStringExtra("approving");
            // type is overwritten on every coupon result. couponId is taken at once when
            // couponType is null, and otherwise only after a successful settlement.
            String newCouponId = data.getStringExtra("couponId");
            type = data.getStringExtra("type");
            if (couponType!=null){
                // A non-null discount picks the discount format; otherwise the spend-threshold
                // format is filled with approving and money, in that order.
                if (discount!=null){
                    discoutnInfo = String.format(getString(R.string.discount),discount);
                    discount_info.setText(discoutnInfo);
                }else {
                    discoutnInfo = String.format(getString(R.string.reach_able_use1),approving,money);
                    discount_info.setText(discoutnInfo);
                }
                countUseCouponPrice(newCouponId);
            } else {
                couponId = newCouponId;
            }
        }
    }

    /**
     * Asks the server to price the base amount with the given coupon. Only a "100" reply commits
     * the coupon id and new price to the fields; any other reply shows its message and keeps the
     * previous coupon and amount.
     */
    private void countUseCouponPrice(final String couponId) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.settleCoupon(couponId,SpUtil.getString(mContext, "user_id"),proPrice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if(value.code.equals("100")){

                            // The price comes from the server, not from local arithmetic.
                            priceAmount = value.data.price;
                            // Writes the field, which the parameter of the same name hides, so the
                            // coupon is kept only after the server accepts it.
                            ConfirmOrderActivity.this.couponId = couponId;
                            count_price.setText(String.format(getString(R.string.price1),priceAmount));
                            // Both pay labels use the need_pay format here, while initView first
                            // set tvNeed to the bare price.
                            need.setText(String.format(getString(R.string.need_pay),priceAmount));
                            tvNeed.setText(String.format(getString(R.string.need_pay),priceAmount));
                        }else {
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


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The minute==0 branch counts down the last minute. The text goes from "00:59" to
            // "00:00", and the tick after "00:00" ends the countdown.
            if (minute==0){
                if (second==0){
                    // Writes into the same view that shows the chosen reservation time, replacing
                    // that text.
                    time_info.setText("Time out !");
                    if (timer!=null){
                        // Cancelling the Timer stops all further ticks; the buttons below still
                        // show the last text, "00:00".
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask!=null){
                        timerTask = null;
                    }
                }else {
                    second--;
                    if (second>=10){
                        // The minute is always 0 here, so the text is "00:" plus the seconds, with
                        // a zero added below 10 (for example "00:07").
                        time = "0"+minute+":"+ second;
                    }else {
                        time = "0"+minute+":0"+ second;
                    }
                }
                confirm.setText(String.format(getString(R.string.confirm_order1),time));
                popBtn.setText(String.format(getString(R.string.confirm_order1),time));
            }else {
                if (second==0){
                    // A minute boundary, for example 15:00 turns into 14:59 and 10:00 into 09:59.
                    // Seconds are 59 here, so they never need a leading zero.
                    second = 59;
                    minute--;
                    if (minute>=10){
                        time = minute+":"+second;
                    }else {
                        time = "0"+minute+":"+ second;
                    }
                }else {
                    second--;
                    // Adds a leading zero to either part below 10, for example minute 9 and second
                    // 5 give "09:05".
                    if (second>=10){
                        if (minute>=10){
                            time = minute+":"+second;
                        }else {
                            time = "0"+minute+":"+ second;
                        }
                    }else {
                        if (minute>=10){
                            time = minute+":0"+ second;
                        }else {
                            time = "0"+minute+":0"+ second;
                        }
                    }
                }
                popBtn.setText(String.format(getString(R.string.confirm_order1),time));
                confirm.setText(String.format(getString(R.string.confirm_order1),time));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling here stops the Timer thread so it posts no ticks after the activity is gone.
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        if (timerTask!=null){
            timerTask = null;
        }
        minute = -1;
        second = -1;
        super.onDestroy();
    }
}
