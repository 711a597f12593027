/*
 * Shows pre-store and spending figures for one age group. initData reads the group name, start and
 * end values, a date type and a time string from the launching Intent, and cuts the time down to
 * day, month or year precision for the date label. It then calls getInfo, which queries the server
 * with those values and the shop id and fills the text views when the response code is "100". The
 * request's Disposable is held in a field so that onDestroy can cancel it.
 */
package com.lanrador.gsd.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.AnanysisAgeBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CustomerAnanysisAgeDetailActivity extends BaseWhiteBarActivity {
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.count_price)
    TextView mCountPrice;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.num)
    TextView tvNum;
    @BindView(R.id.pre_save)
    TextView mPreSave;
    @BindView(R.id.consum_info)
    TextView mConsumInfo;
    @BindView(R.id.scale)
    TextView mScale;
    @BindView(R.id.order_amount)
    TextView mOrderAmount;
    @BindView(R.id.consum_amount)
    TextView mConsumAmount;
    @BindView(R.id.scale1)
    TextView mScale1;
    /**
     * Only one of dayTime, monthTime and yearTime is set per screen, chosen by datetype. The other
     * two stay null and are still sent to queryAgeBlock.
     */
    private String dayTime;
    private String monthTime;
    private String yearTime;
    private String time;
    @Override
    public int initLayoutId() {
        return R.layout.activity_ananysis_age;
    }

    @Override
    public void initData() {
        super.initData();
        String start = getIntent().getStringExtra("start");
        String end = getIntent().getStringExtra("end");
        String name = getIntent().getStringExtra("name");
        // datetype defaults to 0 when the extra is absent, so day precision is used. Values other
        // than 0, 1 or 2 match no case, leave all three fields null and leave the date label
        // unset.
        int type = getIntent().getIntExtra("datetype", 0);
        time = getIntent().getStringExtra("time");
        num = getIntent().getStringExtra("num");

        mName.setText(name);
        // The time extra must hold dash-separated parts: at least three for type 0, two for type 1
        // and one for type 2. For example, "A-B-C" shows as "A-B-C" for type 0, "A-B" for type 1
        // and "A" for type 2.
        String[] times = time.split("-");

        switch (type) {

            case 0:
                dayTime = times[0] + "-" + times[1] + "-" + times[2];
                mDate.setText(dayTime);
                break;
            case 1:
                monthTime = times[0] + "-" + times[1];
                mDate.setText(monthTime);
                break;
            case 2:
                yearTime = times[0];
                mDate.setText(yearTime);
                break;
        }
        getInfo(start, end);
    }
    /**
     * Count supplied by the caller and shown as it is in the people-count line once the response
     * arrives.
     */
    private String num;

    private Disposable mDisposable;

    private void getInfo(String start, String end) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The Disposable is kept so the request is cancelled when the screen is destroyed.
        // Loading is hidden in both onError and onComplete.
        req.queryAgeBlock(start,end,dayTime, monthTime, yearTime, Utils.getShopId(mContext)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AnanysisAgeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(AnanysisAgeBean value) {
                // Any code other than "100" leaves the views unchanged and shows the server
                // message as a toast.
                if (value.code.equals("100")) {
                    tvNum.setText(String.format(getString(R.string.consume_people_count),num));
                    mPreSave.setText(String.format(getString(R.string.pre_save1),value.data.prestoreAmount));
                    mConsumInfo.setText(String.format(getString(R.string.consume_money1),value.data.expenseAmount));
                    mOrderAmount.setText(String.format(getString(R.string.pre_save_amount),value.data.totalPrestoreAmount));
                    mConsumAmount.setText(String.format(getString(R.string.comsum_amount),value.data.totalExpenseAmount));
                    // The percent sign is appended to the raw scale value before formatting, so a
                    // scale of 12.5 is shown as "12.5%" inside the string resource.
                    mScale.setText(String.format(getString(R.string.comsum_scale),value.data.scale+"%"));
                    mScale1.setText(String.format(getString(R.string.comsum_scale),value.data.totalScale+"%"));
                } else {
                    ToastUtils.showShort(CustomerAnanysisAgeDetailActivity.this.mContext, value.message);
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
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.detail), "");

    }
    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops onNext from touching views after the activity is
        // gone. The null check covers a destroy that happens before the request subscribed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
