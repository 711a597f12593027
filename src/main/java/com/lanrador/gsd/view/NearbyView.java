/*
 * Callbacks a nearby screen implements to display a city name and a list of nearby items.
 */
package com.lanrador.gsd.view;

import com.lanrador.gsd.bean.NearbyBean;

import java.util.List;

public interface NearbyView {

    void updateCity(String cityName);

    void showItemView(List<NearbyBean.DataBean> nearList);
}
