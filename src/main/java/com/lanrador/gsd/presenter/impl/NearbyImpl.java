package com.lanrador.gsd.presenter.impl;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.NearbyBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.NearbyPresenter;
import com.lanrador.gsd.service.LocationService;
import com.lanrador.gsd.ui.fragment.NearbyFragment;
import com.lanrador.gsd.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for NearbyFragment: locates the device and lists the shops. The last position and
 * city are kept in static fields, which other screens read as the route start.
 */
public class NearbyImpl implements NearbyPresenter {

    /**
     * Last located position; 0 until the first fix.
     */
    public static double mLatitude;
    public static double mLontitude;
    /**
     * City of the last fix; empty until then, or when the Geocoder could not name it.
     */
    public static String city = "";

    private final Context mContext;
    private NearbyFragment mNearbyFragment;
    private LocationService mLocationService;
    private List<NearbyBean.DataBean> list = new ArrayList<>();

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            startLocation();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            mNearbyFragment.showTipDialog();
        }
    };

    public NearbyImpl(NearbyFragment nearbyFragment) {
        // Created in the fragment's initData, so the fragment is attached.
        mContext = nearbyFragment.getContext();
        mNearbyFragment = nearbyFragment;
    }

    /**
     * @param shopName   search text, "" for all shops
     * @param cityId     city picked in SelectCityActivity, "" for none
     * @param coordinate "longitude,latitude" of the user
     */
    @Override
    public void getData(String shopName, String cityId, String coordinate) {
        mNearbyFragment.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getNearby(cityId, shopName, coordinate, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NearbyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NearbyBean value) {
                        // Only code "100" replaces the rows; any other code shows the server
                        // message and keeps the old list.
                        if (value.code.equals("100")) {
                            list.clear();
                            if (value.data != null) {
                                list.addAll(value.data);
                            }
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mNearbyFragment.hideLoading();
                        ToastUtils.showShort(mContext, mContext.getString(R.string.net_error));
                    }

                    @Override
                    public void onComplete() {
                        mNearbyFragment.hideLoading();
                        mNearbyFragment.showItemView(list);
                    }
                });
    }

    /**
     * Locates once, asking for the location permission first when it is missing. A refusal shows
     * the fragment's tip dialog.
     */
    @Override
    public void getLoc() {
        if (AndPermission.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLocation();
        } else {
            AndPermission.with(mNearbyFragment)
                    .requestCode(NearbyFragment.REQUEST_CODE_PERMISSION_LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .callback(permissionListener)
                    .start();
        }
    }

    private void startLocation() {
        if (mLocationService == null) {
            mLocationService = new LocationService(mContext);
        }
        mLocationService.start(new LocationService.OnLocationListener() {
            @Override
            public void onReceiveLocation(double latitude, double longitude, String cityName) {
                mLatitude = latitude;
                mLontitude = longitude;
                city = cityName;
                mNearbyFragment.updateCity(city);
            }
        });
    }

    @Override
    public void onStop() {
        if (mLocationService != null) {
            mLocationService.stop();
        }
    }
}
