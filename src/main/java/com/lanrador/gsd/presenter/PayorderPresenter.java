package com.lanrador.gsd.presenter;

/**
 * Both payment calls take the same orderId, payMoney and title arguments.
 */
public interface PayorderPresenter {
    void wxPay(String orderId,String payMoney,String title);
    void alipay(String orderId,String payMoney,String title);
}
