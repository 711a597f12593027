package com.lanrador.gsd.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lanrador.gsd.R;
import com.lanrador.gsd.statusbar.ImmersionBar;
import com.lanrador.gsd.wdiget.LoadingDialog;
import com.lanrador.gsd.wdiget.TitleBar;

/**
 * Template activity. onCreate sets the layout from initLayoutId, binds the views, sets up the
 * status bar, then runs init, initData, initView and initListener in that order.
 * The title-bar helpers expect the layout to hold a TitleBar with the id base_titlebar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected ImmersionBar mImmersionBar;


    /**
     * The loading dialog on screen, or null when none is showing.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        initImmersionBar();
        init();
        initData();
        initView();
        initListener();
    }

    public abstract int initLayoutId();

    /**
     * Transparent status bar with the content drawn under it. Subclasses may re-colour it.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    public void init() {
    }

    /**
     * The fragment of fresh's class that the manager restored after the screen was recreated, or
     * fresh when there is none. A pager reuses restored fragments, so a screen that calls into its
     * pages must hold those.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T restoredOr(T fresh) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fresh.getClass()) {
                return (T) f;
            }
        }
        return fresh;
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    /**
     * Called by the title bar's back button.
     */
    public void finishActivity() {
        finish();
    }

    /**
     * Called by the title bar's right text.
     */
    public void rightTitleClick() {
    }

    /**
     * Called by the title bar's title.
     */
    public void titleClick() {
    }

    /**
     * Called by the title bar's right image.
     */
    public void rightImagClick() {
    }

    /**
     * Shows the loading dialog. While one is showing, further calls do nothing.
     */
    public void showLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = LoadingDialog.createDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Dismisses the loading dialog. Does nothing when none is showing, so onError and onComplete
     * may both call it.
     */
    public void hideLoading() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    public void setTitleBarTitle(int leftIcon, String title, String rightText) {
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftImag(leftIcon);
        titleBar.setTitle(title);
        titleBar.setRTBtnText(rightText);
    }

    public void setTitleBarTitle(String title) {
        getTitleBar().setTitle(title);
    }

    /**
     * Takes a colour value, which the title bar applies as it is.
     */
    public void setRightTextColor(int color) {
        getTitleBar().setRightTxtColor(color);
    }

    public void setSmallTitle(String smallTitle) {
        getTitleBar().setSmallTitle(smallTitle);
    }

    public void setRightTxt(String text) {
        getTitleBar().setRightTxt(text);
    }

    private TitleBar getTitleBar() {
        return findViewById(R.id.base_titlebar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here rather than through hideLoading, whose overrides touch views. The views
        // stay bound: a request may still answer after the screen is gone.
        dismissLoading();
    }
}
