/*
 * Builds the account screen: a header toolbar that fades in while the list scrolls, and a list of
 * entries whose last row depends on the stored account role. On each resume, a logged-in user's
 * profile is requested; the profile fields are cached in shared preferences and copied into the
 * map handed to the adapter. The row list is rebuilt on each resume from the stored
 * "account_status". Row clicks check login first and then route by row id to the matching screen.
 * A "login_out" string event on the event bus empties the profile map.
 */
package com.lanrador.gsd.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MineRecyAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.bean.MineItemBean;
import com.lanrador.gsd.bean.UserInfoBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.statusbar.ImmersionBar;
import com.lanrador.gsd.ui.activity.CardCouponActivity;
import com.lanrador.gsd.ui.activity.DiaryManageActivity;
import com.lanrador.gsd.ui.activity.LoginActivity;
import com.lanrador.gsd.ui.activity.ManageActivity;
import com.lanrador.gsd.ui.activity.ManagerActivity;
import com.lanrador.gsd.ui.activity.MyCollectActivity;
import com.lanrador.gsd.ui.activity.MyFocusActivity;
import com.lanrador.gsd.ui.activity.OrderActivity;
import com.lanrador.gsd.ui.activity.SettingsActivity;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.ScreenUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.imag)
    ImageView setting;
    @BindView(R.id.rv)
    RecyclerView recy;
    @BindView(R.id.name)
    TextView name;

    /**
     * Created in initView with the same list and map instances that later code refills in place
     * instead of replacing.
     */
    private MineRecyAdapter adapter;
    /**
     * Rebuilt from scratch by showListView on every resume; the click handler switches on each
     * row's string id ("0", "3", "4", "8", plus at most one role row).
     */
    private List<MineItemBean> list = new ArrayList<>();

    /**
     * Raw role code read from the "account_status" preference on each resume; "1", "2", "3" and
     * "4" each add a role row, anything else adds none.
     */
    private String status;
    /**
     * Keys "nickname", "phone", "headPortraitUrl" and "totalIntefral"; filled after a successful
     * profile request and emptied on logout, with the adapter notified after each change.
     */
    private Map<String, String> userInfoMap = new HashMap<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_mine, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user only gets a toast here; the rows are still rebuilt below, so the
        // screen shows its entries either way.
        if (Utils.notLogin(mContext)) {
            ToastUtils.showShort(mContext, "请登录");
        } else {
            // Asynchronous: the profile arrives later through userInfoMap and the notify in
            // onComplete, while the rows below are built at once.
            getUserInfo();
        }
        // Read after the profile request starts; that request writes other preferences but not
        // this key, so the role comes from whatever was stored earlier.
        status = SpUtil.getString(mContext, "account_status");
        showListView();
    }

    private void showListView() {
        // Cleared in place rather than replaced because the adapter was built with this list
        // instance.
        list.clear();
        list.add(new MineItemBean("0", getString(R.string.my_collect),
                R.drawable.ic_collect, true, false, getString(R.string.collect_project)));
        //关注
        list.add(new MineItemBean("8", getString(R.string.my_focus),
                R.drawable.ic_focus, true, false, "关注的门店"));

        list.add(new MineItemBean("3", getString(R.string.my_diary),
                R.drawable.ic_diary, false, false, ""));

        list.add(new MineItemBean("4", getString(R.string.kefu),
                R.drawable.ic_phone, true, false, getString(R.string.service_phone)));

        boolean isManager;
        int id;
        // Maps the stored role code to a row id: "1" to 7, "2" to 6, "3" to 1, "4" to 9, anything
        // else to -1. Example: status "2" gives id 6, so the second switch appends a row with id
        // "6".
        switch (status) {
            case "1":
                //匠
                id = 7;
                isManager = true;
                break;
            case "2":
                //店
                isManager = true;
                id = 6;
                break;
            case "3":
                //管
                isManager = true;
                id = 1;
                break;
            case "4":
                //顾
                isManager = true;
                id = 9;
                break;
            default:
                isManager = false;
                id = -1;
                break;
        }
        // Appends at most one role row; id -1 matches no case, so users without a recognised role
        // see only the four common rows. The cases build the same row except for its id, which the
        // click handler uses to pick the target screen.
        switch (id) {
            case 1:
                //管
                list.add(new MineItemBean("1", getString(R.string.manager_platform),
                        R.drawable.ic_status, isManager, true, ""));
                break;
            case 6:
                //店
                list.add(new MineItemBean("6", getString(R.string.manager_platform),
                        R.drawable.ic_status, isManager, true, ""));
                break;
            case 7:
                //匠
                list.add(new MineItemBean("7", getString(R.string.manager_platform),
                        R.drawable.ic_status, isManager, true, ""));
                break;
            case 9:
                //顾
                list.add(new MineItemBean("9", getString(R.string.manager_platform),
                        R.drawable.ic_status, isManager, true, ""));
                break;
        }
        // The adapter may not exist yet when this runs; skipping the notify is then harmless
        // because initView gives the adapter this same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so getEvent receives string events
        // between those two calls.
        EventBus.getDefault().register(this);
        ViewGroup.LayoutParams toolbarLp = mToolbar.getLayoutParams();
        // Scroll distance over which the toolbar fades in: 150dp less the toolbar height and the
        // status bar height. Example: 150dp is 450px at 3x density; with a 150px toolbar and a
        // 72px status bar this gives 228px.
        bannerHeight = ScreenUtil.dip2px(mContext, 150) - toolbarLp.height - ImmersionBar.getStatusBarHeight(getActivity());
    }

    private int bannerHeight;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(String event) {
        // Runs on the main thread because it touches the adapter; any string other than
        // "login_out" is ignored.
        if (event.equals("login_out")) {
            userInfoMap.clear();
            // Only the profile map is emptied; the rows stay until the next resume rebuilds them.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter gets both the row list and the profile map; later changes to either are
        // followed by a notify call, not a new adapter.
        adapter = new MineRecyAdapter(mContext, list, userInfoMap);
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClick(new MineRecyAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Every row click checks login first; a logged-out user goes to the login screen
                // whichever row was tapped.
                if (Utils.notLogin(mContext)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Routes by the row's id string, so the order in which showListView adds rows
                    // does not matter here.
                    String id = list.get(position).id;
                    switch (id) {
                        case "0":
                            //我的收藏
                            startActivity(new Intent(mContext, MyCollectActivity.class));
                            break;
                        case "1":
                            // Each role row opens its screen only if the stored status still
                            // matches the code that produced it: "3" for row 1, "2" for 6, "1" for
                            // 7 and "4" for 9.
                            if (status.equals("3")) {
                                //后台管理
                                Intent intent = new Intent(mContext, ManageActivity.class);
                                intent.putExtra("title", getString(R.string.manager1));
                                startActivity(intent);
                            }
                            break;
                        case "3":
                            //我的日记
                            Intent intent = new Intent(mContext, DiaryManageActivity.class);
                            intent.putExtra("title", getString(R.string.my_diary));
                            intent.putExtra("type", "customer");
                            startActivity(intent);
                            break;
                        case "4":
                            //客服电话
                            showTipDialog();
                            break;
                        case "6":
                            if (status.equals("2")) {
                                // Rows 6, 7 and 9 all open ManagerActivity and differ only in the
                                // title and the Constant status extra.
                                Intent intent1 = new Intent(mContext, ManagerActivity.class);
                                intent1.putExtra("title", getString(R.string.store_manager));
                                intent1.putExtra("status", Constant.STATUS_STORE_MANAGER);
                                startActivity(intent1);
                            }
                            break;
                        case "7":
                            if (status.equals("1")) {
                                Intent intent1 = new Intent(mContext, ManagerActivity.class);
                                intent1.putExtra("title", getString(R.string.artificer));
                                intent1.putExtra("status", Constant.STATUS_TECH);
                                startActivity(intent1);
                            }
                            break;
                        case "8":
                            //关注的门店
                            startActivity(new Intent(mContext, MyFocusActivity.class));
                            break;
                        case "9":
                            if (status.equals("4")) {
                                //顾问
                                Intent intent1 = new Intent(mContext, ManagerActivity.class);
                                intent1.putExtra("title", getString(R.string.adviser));
                                intent1.putExtra("status", Constant.STATUS_CONSULTANT);
                                startActivity(intent1);
                            }
                            break;
                    }
                }
            }

            @Override
            public void subscribClick() {
                if (Utils.notLogin(mContext)) {
                    ToastUtils.showShort(mContext, getString(R.string.please_login));
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, OrderActivity.class));
                }
            }

            @Override
            public void cardCoupClick() {
                if (Utils.notLogin(mContext)) {
                    ToastUtils.showShort(mContext, getString(R.string.please_login));
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, CardCouponActivity.class));
                }
            }
        });
    }

    /**
     * 获得用户信息
     */
    private void getUserInfo() {
        // The loading indicator is hidden in onError or in onComplete, whichever ends the stream.
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Uses the "user_id" preference; the request runs on the io scheduler and results arrive
        // on the main thread, so views and the adapter can be touched.
        req.getUserInfo(SpUtil.getString(mContext, "user_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean value) {
                        // Only code "100" counts as success; other codes leave the preferences and
                        // the map unchanged, yet onComplete still notifies the adapter.
                        if (value.code.equals("100")) {
                            // Any exception while reading value.data, such as a null data object,
                            // is logged and skips the remaining writes, so earlier preferences may
                            // already be updated.
                            try {
                                SpUtil.putString(mContext, "birthday", value.data.birthdayStr);
                                SpUtil.putString(mContext, "account_name", value.data.customerName);
                                SpUtil.putInt(mContext, "sex", value.data.sex);
                                // interestList and jobList are serialised to JSON strings with
                                // Gson so they fit into string preferences.
                                String interestJson = new Gson().toJson(value.data.interestList);
                                SpUtil.putString(mContext, "intresting_json", interestJson);
                                SpUtil.putString(mContext, "my_interest_tag", value.data.interests);
                                SpUtil.putString(mContext, "job_list_json", new Gson().toJson(value.data.jobList));
                                //昵称
                                SpUtil.putString(mContext, "nick_name", value.data.nickname);
                                //手机号
                                SpUtil.putString(mContext, "phone", value.data.phone);
                                //头像
                                SpUtil.putString(mContext, "head_imag_url", value.data.headPortraitUrl);
                                // wxUid is stored as "manager_id", the id MyCommentPageFragment
                                // sends when it loads comments.
                                SpUtil.putString(mContext, "manager_id", value.data.wxUid);
                                //发布日记权限
                                SpUtil.putString(mContext, "AUTH_RELEASE_DIARY", value.data.isdiary);

                                // Cleared before refilling so no stale keys survive; the map
                                // object itself is kept, not replaced.
                                userInfoMap.clear();
                                userInfoMap.put("nickname", value.data.nickname);
                                userInfoMap.put("phone", value.data.phone);
                                userInfoMap.put("headPortraitUrl", value.data.headPortraitUrl);
                                userInfoMap.put("totalIntefral", value.data.totalIntefral);
                            } catch (Exception e) {
                                LogUtil.e(TAG, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the loading indicator; the header keeps whatever the
                        // map already held.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Notifies even when the code was not "100", which just redraws the
                        // current map contents.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initListener() {
        super.initListener();
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll deltas since this listener was added; scrolling back
            // up subtracts from it.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Within the fade distance, the toolbar background and the title blend from
                // transparent (colour 0) toward white and black1 in proportion. Example: with
                // bannerHeight 228 and totalDy 57, alpha is 0.25.
                if (totalDy <= bannerHeight) {
                    float alpha = totalDy / (float) bannerHeight;
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(getActivity(), R.color.white), alpha));
                    name.setTextColor(ColorUtils.blendARGB(0, ContextCompat.getColor(getActivity(), R.color.black1), alpha));
                } else {
                    // A ratio of 1 gives the plain target colours, so both stay fixed once the
                    // scroll passes the fade distance.
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(getActivity(), R.color.white), 1));
                    name.setTextColor(ColorUtils.blendARGB(0, ContextCompat.getColor(getActivity(), R.color.black1), 1));
                }
            }
        });
    }

    @OnClick({R.id.imag})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.imag:
                // The settings icon also needs login; a logged-out user gets a toast and is sent
                // to the login screen.
                if (Utils.notLogin(mContext)) {
                    ToastUtils.showShort(mContext, getString(R.string.please_login));
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    //跳转到设置页面
                    startActivity(new Intent(mContext, SettingsActivity.class));
                }

            default:
                break;
        }
    }

    private void showTipDialog() {
        // The prompt embeds the service_phone string, which is also the number passed to the
        // dialer.
        CustomNormalDialog dialog = new CustomNormalDialog(mContext,
                "是否拨号客服电话 " + getString(R.string.service_phone) + "?", getString(R.string.cancel),
                getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MineFragment.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
