package com.lanrador.gsd.presenter;

/**
 * Each action is addressed by the same orderId string.
 */
public interface OrderDetailPresenter {
    void getOrderInfo(String orderId);
    void cancelOrder(String orderId);
    void deleteOrder(String orderId);
}
