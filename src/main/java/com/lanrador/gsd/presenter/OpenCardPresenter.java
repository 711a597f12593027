package com.lanrador.gsd.presenter;

/**
 * All eight fields, including money and payTypeId, are passed as strings in this order.
 */
public interface OpenCardPresenter {
    void openCard(String openCardTime, String cardId, String consumerId, String consumerName, String recommendTechId, String money, String cardTime, String payTypeId);
    void getPaymentType();
}
