package com.lanrador.gsd.presenter;

/**
 * getAllData takes time as a String, while the today and history queries take an int state.
 */
public interface SubscribePresenter {
     void confirmArrive(String id);
     void confirmOver(String id, String paymentType);
     void cancelSubscribe(String id);
     void getTodayData(int pageIndex, int state);
     void getHistoryData(int pageIndex, int state);
     void getAllData(int page, String time);
}
