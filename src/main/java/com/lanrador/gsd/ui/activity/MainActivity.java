/*
 * Hosts the app's five-tab main screen and checks at startup whether a stored update version
 * should trigger an upgrade prompt. initData builds the fragment array, hands it to the pager and
 * binds the bottom bar to that pager, then runs the update check. Accepting the prompt either
 * downloads straight away through the presenter or, from Android M on, goes through a
 * storage-permission request whose listener starts the same download on success. The tab order in
 * pageArray is what the bottom bar positions, onNewIntent's "page" extra and the position-3
 * listener all rely on.
 */
package com.lanrador.gsd.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseActivity;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager;
import com.lanrador.gsd.presenter.impl.MainPresenterImpl;
import com.lanrador.gsd.ui.fragment.CategoryFragment;
import com.lanrador.gsd.ui.fragment.FoundFragment;
import com.lanrador.gsd.ui.fragment.HomeFragment;
import com.lanrador.gsd.ui.fragment.MineFragment;
import com.lanrador.gsd.ui.fragment.NearbyFragment;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomViewPager;
import com.lanrador.gsd.wdiget.UpdateTipDialog;
import com.lanrador.gsd.wdiget.bottombar.BottomBarItem;
import com.lanrador.gsd.wdiget.bottombar.BottomBarLayout;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.bbl)
    BottomBarLayout bbl;
    @BindView(R.id.main_viewpager)
    CustomViewPager viewpager;
    /**
     * Used both as the request code passed to AndPermission and as the case matched in
     * permissionListener and checkPermission, so the two must stay the same value.
     */
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 1000;
    private MainPresenterImpl presenter;
    /**
     * Index order is the tab order: 0 home, 1 category, 2 nearby, 3 found, 4 mine; reordering this
     * array changes which tab the position checks below refer to.
     */
    private Fragment pageArray[];
    /**
     * Kept as a field, unlike the other fragments, because the bottom-bar listener calls
     * onTabSelect on it.
     */
    private FoundFragment foundFragment;

    @Override
    public int initLayoutId() {

        return R.layout.activity_main;
    }

    @Override
    public void init() {
        super.init();
        // Created here so that presenter.down() is available to the dialog and permission
        // callbacks later.
        presenter=new MainPresenterImpl(this);
    }

    @Override
    public void initData() {
        HomeFragment homeFragment = new HomeFragment();
        CategoryFragment categoryFragment = new CategoryFragment();
        NearbyFragment nearbyFragment = new NearbyFragment();
        foundFragment = new FoundFragment();
        MineFragment mineFragment = new MineFragment();
        pageArray = new Fragment[]{homeFragment, categoryFragment, nearbyFragment, foundFragment, mineFragment};
        viewpager.setAdapter(new BaseViewNoTitleViewpager(getSupportFragmentManager(), pageArray));
        // A limit of 5 with 5 pages keeps every fragment alive however far the user moves from it.
        viewpager.setOffscreenPageLimit(5);
        // The adapter must be set before the bar is bound, since the bar follows the pager's
        // pages.
        bbl.setViewPager(viewpager);
        initUpdate();
    }

    private void initUpdate() {
        String new_version = SpUtil.getString(mContext, "update_version");
        // An empty stored version skips the comparison entirely, so no dialog is shown.
        if (!new_version.isEmpty()) {
            // The dialog only appears when versionComparison returns exactly 1 for the stored
            // version against the installed version name.
            if (Utils.versionComparison(new_version, Utils.getVerName(mContext)) == 1) {
                showUpgradeTipDialog();
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        bbl.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int position) {
                // Position 3 is foundFragment in pageArray, so tapping that tab lets it react to
                // being selected.
                if (position == 3) {
                    foundFragment.onTabSelect();
                }
            }
        });

    }

    /*升级*/
    private void showUpgradeTipDialog() {
        final UpdateTipDialog updateDialog = new UpdateTipDialog(mContext, SpUtil.getBoolean(mContext, "force_update_flag"),
                SpUtil.getString(mContext, "update_version_desc"),mContext.getString(R.string.cancel),mContext.getString(R.string.ok));
        updateDialog.show();
        // With cancel disabled, the dialog closes only through its left or right button, each of
        // which calls dismiss.
        updateDialog.setCancelable(false);
        updateDialog.setClicklistener(new UpdateTipDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                updateDialog.dismiss();
            }

            @Override
            public void doRight() {
                //直接升级
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission(mContext, REQUEST_CODE_PERMISSION_STORAGE);
                } else {
                    presenter.down();
                }
                updateDialog.dismiss();
            }
        });
    }

    /*获取权限，授予后下载，未授权提示*/
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE: {
                    presenter.down();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE: {
                    // On denial no download starts; the user only sees the not-authorised toast.
                    ToastUtils.showShort(mContext, mContext.getString(R.string.not_autho));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /*检查权限事件处理*/
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void checkPermission(Context context, int permissionType) {

        switch (permissionType) {
            case REQUEST_CODE_PERMISSION_STORAGE: {
                // If write access is already granted, no request is shown and the download starts
                // at once.
                if (!AndPermission.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AndPermission.with(context)
                            .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(permissionListener)
                            .start();
                } else {
                    presenter.down();
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so each visible period is reported as one
        // session.
        MobclickAgent.onResume(this);
        Utils.hideKeyboard(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "page" extra defaults to 0, so an intent without it returns the user to the
        // first tab.
        int page = intent.getIntExtra("page", 0);
        bbl.setCurrentItem(page);
    }

}
