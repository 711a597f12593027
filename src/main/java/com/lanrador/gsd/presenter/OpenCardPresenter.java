package com.lanrador.gsd.presenter;

/**
 * All eight fields, including price and payMoedy, are passed as strings in this order.
 */
public interface OpenCardPresenter {
    void openCard(String personName, String tel, String serilNo, String number, String cardcate, String payMoedy, String price, String remark);
    void getPaymentType();
}
