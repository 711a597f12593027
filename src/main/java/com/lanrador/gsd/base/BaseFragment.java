package com.lanrador.gsd.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanrador.gsd.wdiget.LoadingDialog;

/**
 * Template fragment. onCreateView takes the view from initLayout, binds it, then runs init,
 * initData, initView and initListener in that order. mContext is the host activity, set on
 * attach, so initLayout can inflate with it.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    /**
     * The loading dialog on screen, or null when none is showing.
     */
    private Dialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = initLayout();
        ButterKnife.bind(this, view);
        init();
        initData();
        initView();
        initListener();
        return view;
    }

    protected abstract View initLayout();

    protected void init() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    /**
     * Shows the loading dialog over the host activity. While one is showing, further calls do
     * nothing.
     */
    public void showLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = LoadingDialog.createDialog(mContext);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here rather than through hideLoading, whose overrides may touch views.
        dismissLoading();
    }
}
