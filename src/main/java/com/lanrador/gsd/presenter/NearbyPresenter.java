package com.lanrador.gsd.presenter;

/**
 * Coordinates and distance are passed as strings, not as parsed numbers.
 */
public interface NearbyPresenter {
    void getData(String longitude,String latitude, String distance);
    void onStop();
    void getLoc();
}
