package com.lanrador.gsd.presenter;

/**
 * confirmOver needs paymentType as well as orderId, while the other calls need only id.
 */
public interface SubscribeDetailPresenter {
    void confirmArrive(String id);
    void confirmOver(String orderId, String paymentType);
    void cancelSubscribe(String id);
}
