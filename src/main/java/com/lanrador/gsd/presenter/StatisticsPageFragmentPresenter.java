package com.lanrador.gsd.presenter;

/**
 * All three statistics calls take only a month string.
 */
public interface StatisticsPageFragmentPresenter {
    void getRegistSubscribeNum(String month);
    void getActiveDeath(String month);
    void getSaleConsume(String month);

}
