package com.lanrador.gsd.presenter;

/**
 * getInputCount is scoped by merchantId, and the record queries by cardId or relateId.
 */
public interface CardRecordPresenter {
    void getInputCount(String merchantId);
    void getMianRecordData(String cardId);
    void getInputRecordData(String cardId);
    void getCardUseRecord(String relateId,String cardType);

 }
