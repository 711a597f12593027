package com.lanrador.gsd.presenter;

/**
 * getInputCount is scoped by rcId, and the record queries by rcId, upcId or pcId.
 */
public interface CardRecordPresenter {
    void getInputCount(String rcId);
    void getMianRecordData(String upcId);
    void getInputRecordData(String rcId);
    void getCardUseRecord(String pcId,String beginTime);

 }
