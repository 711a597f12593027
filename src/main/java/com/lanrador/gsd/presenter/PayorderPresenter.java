package com.lanrador.gsd.presenter;

/**
 * Both payment calls take the same orderCode, itemName and couponId arguments.
 */
public interface PayorderPresenter {
    void wxPay(String orderCode,String itemName,String couponId);
    void alipay(String orderCode,String itemName,String couponId);
}
