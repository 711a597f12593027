package com.lanrador.gsd.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Finds the device position once with Android's LocationManager and names its city with the
 * Geocoder (an empty name when there is none). The caller must hold a location permission before
 * start().
 */
public class LocationService {

    public interface OnLocationListener {
        void onReceiveLocation(double latitude, double longitude, String city);
    }

    private final Context mContext;
    private final LocationManager mLocationManager;
    private OnLocationListener mListener;
    private Disposable mGeocodeDisposable;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // One fix is enough: stop listening and name the place.
            mLocationManager.removeUpdates(this);
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationService(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Delivers one position to the listener on the main thread: the last known one if a provider
     * has it, otherwise the first new fix. Stops any earlier request first.
     */
    @SuppressLint("MissingPermission")
    public void start(OnLocationListener listener) {
        stop();
        mListener = listener;
        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
                return;
            }
        }
        for (String provider : providers) {
            mLocationManager.requestLocationUpdates(provider, 0L, 0f, mLocationListener, Looper.getMainLooper());
        }
    }

    public void stop() {
        mListener = null;
        mLocationManager.removeUpdates(mLocationListener);
        if (mGeocodeDisposable != null) {
            mGeocodeDisposable.dispose();
            mGeocodeDisposable = null;
        }
    }

    private void deliver(final Location location) {
        // The Geocoder may go to the network, so it runs off the main thread.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return cityOf(location);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mGeocodeDisposable = d;
                    }

                    @Override
                    public void onNext(String city) {
                        if (mListener != null) {
                            mListener.onReceiveLocation(location.getLatitude(), location.getLongitude(), city);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Geocoder failed (no network, no backend): the position still counts.
                        if (mListener != null) {
                            mListener.onReceiveLocation(location.getLatitude(), location.getLongitude(), "");
                        }
                    }

                    @Override
                    public void onComplete() {
                        mGeocodeDisposable = null;
                    }
                });
    }

    private String cityOf(Location location) throws Exception {
        if (!Geocoder.isPresent()) {
            return "";
        }
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        // Municipalities such as 北京市 may come back as the admin area only.
        if (address.getLocality() != null) {
            return address.getLocality();
        }
        return address.getAdminArea() != null ? address.getAdminArea() : "";
    }
}
