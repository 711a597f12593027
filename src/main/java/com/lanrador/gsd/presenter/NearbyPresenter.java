package com.lanrador.gsd.presenter;

/**
 * The shop name, city id and coordinate are passed as strings, not as parsed values.
 */
public interface NearbyPresenter {
    void getData(String shopName,String cityId, String coordinate);
    void onStop();
    void getLoc();
}
