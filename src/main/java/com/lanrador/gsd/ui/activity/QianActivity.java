/*
 * Shows a calendar for the current month, marks the days the user has signed in, and lets them
 * sign in for today. initData starts two requests that do not depend on each other: getRule turns
 * the returned rule items into text rows in ll_bottom, and getSignRecord fills signDate with this
 * month's dates and sets the record count. getSignRecord, signIn and showView all share signDate.
 * After each request finishes, showView redraws the calendar from it and enables or disables the
 * sign-in area depending on whether today is in the list. A successful sign() adds today to the
 * list locally instead of reloading the records.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.wdiget.calendar.DPCManager;
import com.lanrador.gsd.wdiget.calendar.DPDecor;
import com.lanrador.gsd.wdiget.calendar.DPMode;
import com.lanrador.gsd.wdiget.calendar.DatePicker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QianActivity extends BaseWhiteBarActivity {
    @BindView(R.id.date)
    DatePicker myDatepicker;
    @BindView(R.id.qian_icon)
    ImageView qianIcon;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;
    @BindView(R.id.qian_num)
    TextView qian_num;

    /**
     * Shared calendar manager from DPCManager.getInstance(). Each redraw below calls
     * clearnDATE_CACHE and then hands it signDate.
     */
    private DPCManager dpcManager;
    /**
     * Set once in initView. Every redraw shows this year and month, and scrolling is turned off,
     * so the view stays on one month.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Rule items from getRule. onNext clears and refills the list, and onComplete reads it to
     * build the text rows.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * Sign-in dates of the current month, in the text form produced by DateUtils.getStrDate.
     * showView looks for DateUtils.getCurrentTime() here, so both must give the same text form for
     * today to be recognised.
     */
    private List<String> signDate = new ArrayList<>();
    /**
     * Count shown by updateInfo. It is set to the number of all returned records and raised by one
     * after each successful sign().
     */
    private int signNum;
    /**
     * Holds the sign-record request so onDestroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_qian;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.qian), "");

        currentYear = DateUtils.getCurrentYear();
        currentMonth = DateUtils.getCurrentMonth();
        dpcManager = DPCManager.getInstance();
        // signDate is still empty here, so the first draw has no marks. getSignRecord fills the
        // same list later, and showView then redraws.
        dpcManager.clearnDATE_CACHE();
        //设置临时标记
        dpcManager.setDecorBG(signDate);
        //设置默认时间
        myDatepicker.setDate(currentYear, currentMonth);
        //设置模式
        myDatepicker.setMode(DPMode.NONE);
        //设置节日开关
        myDatepicker.setFestivalDisplay(false);
        //设置今天开关
        myDatepicker.setTodayDisplay(false);
        //设置是否节假日
        myDatepicker.setHolidayDisplay(false);
        //设置是否延期
        myDatepicker.setDeferredDisplay(false);
        //设置是否可以滑动
        myDatepicker.setIsScroll(false);
        //设置每个月选中的颜色
        myDatepicker.setIsSelChangeColor(true, getResources().getColor(R.color.white));
        myDatepicker.setLeftTitle(currentYear + "年" + currentMonth + "月");

        myDatepicker.setRightTitleVisible(false);
        //设置签到日期的标记背景
        myDatepicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(getResources().getColor(R.color.orange));
                // The radius is a quarter of the cell width, so a 100-pixel cell gets a
                // 50-pixel-wide dot centred in it.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 4.0F, paint);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests start at once and may finish in either order. Neither reads the other's
        // data.
        getRule();
        getSignRecord();
    }

    /**
     * Loads the user's sign-in records. The loading indicator stays up until onError or
     * onComplete.
     */
    private void getSignRecord() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getSignRecord(SpUtil.getString(mContext, "user_id"), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // For any other code, only the server message is toasted, and signDate
                        // keeps its previous contents.
                        if (value.code.equals("100")) {
                            signDate.clear();
                            for (int i = 0; i < value.data.size(); i++) {
                                String time = value.data.get(i).signDate;
                                String date = DateUtils.getStrDate(time);
                                // The split must give exactly three parts (year, month, day), or
                                // the record is skipped before the year and month are parsed.
                                String[] dateArray = date.split("-");
                                // The year and month are compared against the current ones.
                                // Records from any other month are not marked.
                                if (dateArray.length == 3 && DateUtils.getCurrentYear() == Integer.parseInt(dateArray[0])
                                        && DateUtils.getCurrentMonth() == Integer.parseInt(dateArray[1])) {
                                    signDate.add(date);
                                }
                            }
                            // Counts every returned record, including records from other months
                            // that were not added to signDate.
                            signNum = value.data.size();
                            updateInfo();
                        } else ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure does not call showView, so the icon and calendar keep the
                        // state set in initView.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // This runs after onNext, so showView sees the refreshed signDate.
                        showView();
                    }
                });
    }

    private void updateInfo() {
        // signNum is turned into text and inserted into the qian_num format string.
        qian_num.setText(String.format(getString(R.string.qian_num), "" + signNum));
    }

    private void showView() {
        // contains uses String.equals, so today counts as signed only if its text matches an entry
        // exactly. When it matches, the icon switches and rl_info stops taking taps, so sign()
        // cannot start again from this view.
        if (signDate.contains(DateUtils.getCurrentTime())) {
            qianIcon.setBackgroundResource(R.drawable.qian_unable);
            rl_info.setClickable(false);
        } else {
            qianIcon.setBackgroundResource(R.drawable.qian_able);
            rl_info.setClickable(true);
        }
        dpcManager.clearnDATE_CACHE();
        //设置临时标记
        dpcManager.setDecorBG(signDate);
        //设置默认时间
        myDatepicker.setDate(currentYear, currentMonth);
        myDatepicker.setLeftTitle(currentYear + "年" + currentMonth + "月");
        myDatepicker.setRightTitle(true);
        //设置签到日期的标记背景
        myDatepicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(getResources().getColor(R.color.orange));
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 4.0F, paint);
            }
        });
        // Forces a redraw so the new marks appear without waiting for another layout pass.
        myDatepicker.invalidate();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a late sign-record response from touching the views of a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @OnClick({R.id.rl_info, R.id.btn_ok})
    public void click(View v) {
        // btn_ok opens MyPointActivity. rl_info starts a sign-in, and it only gets taps while
        // showView has left it clickable.
        switch (v.getId()) {
            case R.id.btn_ok:
                startActivity(new Intent(this, MyPointActivity.class));
                break;
            case R.id.rl_info:
                sign();
                break;
        }
    }

    /**
     * Signs in for today. No loading indicator is shown for this request.
     */
    private void sign() {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.sign(SpUtil.getString(mContext, "user_id"), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        ToastUtils.showShort(mContext, value.message);
                        // On success, the count rises by one and signIn marks today. onComplete
                        // then calls showView, which finds today in signDate and disables rl_info.
                        // Example: a count of 4 becomes 5 without reloading the records.
                        if (value.code.equals("100")) {
                            signNum++;
                            updateInfo();
                            signIn();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still calls showView, so the view reflects signDate as
                        // it stood.
                        ToastUtils.showShort(mContext, e.getMessage());
                        showView();
                    }

                    @Override
                    public void onComplete() {
                        showView();
                    }
                });
    }

    /**
     * Loads the sign-in rules. Rows are only built in onComplete, so a failed request adds
     * nothing.
     */
    private void getRule() {

        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getBanner("sign_rule")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data);
                        } else ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Each call appends one row per rule. ll_bottom is not cleared first, so a
                        // second getRule call would add the rows again.
                        for (int i = 0; i < list.size(); i++) {
                            String rule = list.get(i).itemDesc;
                            TextView textView = new TextView(mContext);
                            textView.setText(rule);
                            textView.setTextColor(getResources().getColor(R.color.gold2));
                            // Padding is in pixels: 20 on the left and 15 below each row.
                            textView.setPadding(20, 0, 0, 15);
                            ll_bottom.addView(textView);
                        }
                    }
                });
    }

    /**
     * Called from sign() after a successful response. It adds today to signDate and redraws the
     * calendar so the new mark shows at once.
     */
    public void signIn() {
        dpcManager.clearnDATE_CACHE();
        signDate.add(DateUtils.getCurrentTime());
        //设置临时标记
        dpcManager.setDecorBG(signDate);
        //设置默认时间
        myDatepicker.setDate(currentYear, currentMonth);
        myDatepicker.setLeftTitle(currentYear + "年" + currentMonth + "月");
        myDatepicker.setRightTitle(true);
        //设置签到日期的标记背景
        myDatepicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(getResources().getColor(R.color.orange));
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 4.0F, paint);
            }
        });
        myDatepicker.invalidate();
    }
}
