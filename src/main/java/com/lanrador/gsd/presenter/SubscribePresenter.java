package com.lanrador.gsd.presenter;

/**
 * getAllData takes state as a String, while the today and history queries take an int.
 */
public interface SubscribePresenter {
     void confirmArrive(String id);
     void confirmOver(String serialNo, String id);
     void cancelSubscribe(String id);
     void getTodayData(int pageIndex, int state);
     void getHistoryData(int pageIndex, int state);
     void getAllData(int pageIndex, String state);
}
