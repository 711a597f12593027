/*
 * Shows account, cache and version settings and opens related screens. The account row shows the
 * cached "bind_phone" with its middle digits masked, and the cache size is read on start and again
 * after clearing. The profile screen is started for result; when it returns RESULT_OK,
 * updateUserInfo fetches the user record and rewrites the cached keys that SelfInfoActivity reads.
 * Logging out posts a "login_out" event on the default EventBus, blanks six cached id and status
 * keys, and closes the screen.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.UserInfoBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.FileCacheUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseWhiteBarActivity {

    @BindView(R.id.rl_info)
    TextView account;
    @BindView(R.id.cache_size)
    TextView cache_size;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.self_info)
    TextView self_info;

    private boolean mShow;

    long mHits[] = null;

    @Override
    public int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.settings), "");
        // The pattern keeps three leading and four trailing digits around four masked ones, so
        // "12345678901" becomes "123****8901"; a string with no run of eleven digits is shown
        // unchanged.
        String bind_phone = SpUtil.getString(mContext, "bind_phone");
        // mask the middle four digits of the phone number
        account.setText(bind_phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        version.setText(String.format(getString(R.string.version), Utils.getVerName(mContext)));
        initCacheSize();
    }


    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void finishActivity() {
        super.finishActivity();

    }

    /**
     * Any exception from reading the cache size is printed, and the label keeps its previous text.
     */
    private void initCacheSize() {
        try {
            String outCacheSize = FileCacheUtils.getTotalCacheSize(this);
            cache_size.setText(outCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.log_out, R.id.rl_info, R.id.self_info, R.id.clear_cache, R.id.check_version, R.id.account_manage})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.account_manage:
                startActivity(new Intent(SettingsActivity.this, AccountManageActivity.class));
                break;
            case R.id.self_info:
                Intent intent = new Intent(this, SelfInfoActivity.class);
                // Request code 1000 is matched in onActivityResult to refresh the cache after a
                // successful save.
                startActivityForResult(intent, 1000);
                break;
            case R.id.clear_cache:
                showTipDialog();
                break;
            case R.id.check_version:
                // Only a toast is shown; no version request is made.
                ToastUtils.showShort(mContext, "已是最新版本");
                break;
            case R.id.log_out:
                // Only these six keys are blanked; other cached values such as "bind_phone" and
                // "nick_name" stay in place.
                EventBus.getDefault().post("login_out");
                SpUtil.putString(mContext, "user_id", "");
                SpUtil.putString(mContext, "manager_shop_id", "");
                SpUtil.putString(mContext, "manager_id", "");
                SpUtil.putString(mContext, "tech_id", "");
                SpUtil.putString(mContext, "tech_shop_id", "");
                SpUtil.putString(mContext, "account_status", "");
                finish();
                break;
        }
    }

    private void showTipDialog() {
        // The left button only dismisses. The right button clears the cache through
        // FileCacheUtils, then reads the size again so the label shows the new total before the
        // dialog closes.
        final CustomNormalDialog dialog = new CustomNormalDialog(this, getString(R.string.clear_cache_tip), getString(R.string.cancel)
                , getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                FileCacheUtils.clearAllCache(SettingsActivity.this);
                initCacheSize();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelfInfoActivity sets RESULT_OK only when the server accepted the save, so a back press
        // or a failed save skips the refresh.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            updateUserInfo();
        }
    }

    /**
     * Fetches the user record for the cached user id and, on code "100", writes each profile field
     * back through SpUtil. The interest and job lists are stored as Gson JSON, and
     * "my_interest_tag" gets the comma-separated id string that SelfInfoActivity splits. Other
     * codes and errors leave the cache untouched and show no message.
     */
    private void updateUserInfo() {
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getUserInfo(SpUtil.getString(mContext, "user_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean value) {
                        if (value.code.equals("100")) {
                            SpUtil.putString(mContext, "birthday", value.data.birthdayStr);
                            SpUtil.putString(mContext, "account_name", value.data.customerName);
                            SpUtil.putInt(mContext, "sex", value.data.sex);
                            SpUtil.putString(mContext, "intresting_json", new Gson().toJson(value.data.interestList));
                            SpUtil.putString(mContext, "my_interest_tag", value.data.interests);
                            SpUtil.putString(mContext, "job_list_json", new Gson().toJson(value.data.jobList));
                            SpUtil.putString(mContext, "nick_name", value.data.nickname);
                            SpUtil.putString(mContext, "phone", value.data.phone);
                            SpUtil.putString(mContext, "head_imag_url", value.data.headPortraitUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
