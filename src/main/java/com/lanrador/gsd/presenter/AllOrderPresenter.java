package com.lanrador.gsd.presenter;

/**
 * pageNo selects the result page, and the payment and order statuses are passed as strings.
 */
public interface AllOrderPresenter {
    void cancelOrder(String orderId);
    void deleteOrder(String orderId);
    void getData(String paymentStatus, String orderStatus,int pageNo);
}
