package com.lanrador.gsd.presenter;

/**
 * confirmOver needs serialNo as well as id, while the other calls need only id.
 */
public interface SubscribeDetailPresenter {
    void confirmArrive(String id);
    void confirmOver(String serialNo, String id);
    void cancelSubscribe(String id);
}
