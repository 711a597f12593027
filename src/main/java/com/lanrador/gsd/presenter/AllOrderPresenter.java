package com.lanrador.gsd.presenter;

/**
 * pageIndex selects the result page, and the date bounds are passed as strings.
 */
public interface AllOrderPresenter {
    void cancelOrder(String orderId);
    void deleteOrder(String orderId);
    void getData(String startQueryDate, String endQueryDate,int pageIndex);
}
