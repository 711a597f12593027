/*
 * Home screen loads: banner, ad, category grid, activity and paged recommendations.
 */
package com.lanrador.gsd.presenter;

public interface HomePresenter {
    void getBanner();
    void getAd();
    void getCateGrid();
    void getActivity();
    void getRecommand(int pageIndex);


}
