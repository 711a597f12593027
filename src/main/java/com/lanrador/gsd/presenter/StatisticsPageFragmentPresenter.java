package com.lanrador.gsd.presenter;

/**
 * All three statistics calls take only a type string.
 */
public interface StatisticsPageFragmentPresenter {
    void getRegistSubscribeNum(String type);
    void getActiveDeath(String type);
    void getSaleConsume(String type);

}
