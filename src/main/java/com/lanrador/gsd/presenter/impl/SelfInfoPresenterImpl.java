/*
 * Starts picking a photo from the album or taking one with the camera for SelfInfoActivity, asking
 * for runtime permissions first when the device needs them. selectPhoto and tackPhoto route
 * through checkPermission with request code 1000 or 2000. AndPermission hands the same codes back
 * to permissionListener, which then opens the album or camera through CropImageUtils or shows a
 * toast saying access was refused.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.lanrador.gsd.R;
import com.lanrador.gsd.presenter.SelfInfoPresenter;
import com.lanrador.gsd.ui.activity.SelfInfoActivity;
import com.lanrador.gsd.utils.CropImageUtils;
import com.lanrador.gsd.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class SelfInfoPresenterImpl implements SelfInfoPresenter {

    private Context mContext;
    private SelfInfoActivity mActivity;

    public SelfInfoPresenterImpl(SelfInfoActivity activity) {
        this.mContext = activity;
        this.mActivity = activity;
    }

    @Override
    public void selectPhoto() {
        // API 23 and later grant dangerous permissions at run time; older releases grant them at
        // install, so the album opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission(1000);
        } else {
            CropImageUtils.getInstance().openAlbum(mActivity);
        }
    }

    @Override
    public void tackPhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission(2000);
        } else {
            CropImageUtils.getInstance().takePhoto(mActivity);
        }
    }


    // 1000: album (storage permission), 2000: camera
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void checkPermission(int permissionType) {
        // Any code other than 1000 or 2000 does nothing. When the permission is already held the
        // action runs at once; otherwise AndPermission asks the user and the outcome arrives later
        // in permissionListener.
        switch (permissionType) {
            case 1000:
                if (!AndPermission.hasPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
                    AndPermission.with(mActivity)
                            .requestCode(1000)
                            .permission("android.permission.READ_EXTERNAL_STORAGE")
                            .callback(permissionListener)
                            .start();
                } else {
                    CropImageUtils.getInstance().openAlbum(mActivity);
                }
                break;
            case 2000:
                // Taking a photo needs both camera and external storage write access, which are
                // checked and requested together under one code.
                if (!AndPermission.hasPermission(mContext, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AndPermission.with(mActivity)
                            .requestCode(2000)
                            .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .callback(permissionListener)
                            .start();
                } else {
                    CropImageUtils.getInstance().takePhoto(mActivity);
                }
                break;
        }
    }

    /**
     * Created along with the presenter and reads mActivity only when a result arrives; its switch
     * cases must use the same codes that checkPermission passes to requestCode.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case 1000:
                    CropImageUtils.getInstance().openAlbum(mActivity);
                    break;
                case 2000:
                    CropImageUtils.getInstance().takePhoto(mActivity);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Each denied code maps to its own string resource; codes other than 1000 and 2000 are
            // ignored.
            switch (requestCode) {
                case 1000:
                    ToastUtils.showShort(mContext, mActivity.getResources().getString(R.string.not_sd_permission));
                    break;
                case 2000:
                    ToastUtils.showShort(mContext, mActivity.getResources().getString(R.string.not_camera_permission));
                    break;
            }
        }
    };
}
