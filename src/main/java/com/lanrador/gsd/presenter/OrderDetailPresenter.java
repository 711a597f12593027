package com.lanrador.gsd.presenter;

/**
 * Each action is addressed by an orderCode or orderId string.
 */
public interface OrderDetailPresenter {
    void getOrderInfo(String orderCode);
    void cancelOrder(String orderId);
    void deleteOrder(String orderId);
}
