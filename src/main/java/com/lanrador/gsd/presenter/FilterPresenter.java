package com.lanrador.gsd.presenter;

/**
 * Date bounds are strings. Only the subscribe and consume queries also take an int, pageno or
 * type, like getConsumeStore and getAllSubscrib.
 */
public interface FilterPresenter {
    void getTimeFrequency(String beginDate, String enDate);
    void getHistoryConsumTech(String beginDate, String enDate);
    void getHistoryProjectConsum(String startTime, String endTime,String notetype);
    void getSubscribeStore(int pageno, String shopId, String startTime,String endTime);
    void getConsume(int type, String startTime, String endTime);
    void getAgeScope(String startTime, String endTime);
    /**
     * Takes shopId where getSubscribeTech takes time. The remaining arguments share one order,
     * except that conditionType comes first here and last in getSubscribeTech.
     */
    void getSubscribProject(int pageno, String shopId, String startTime,String endTime,String conditionType,String paymentType,String customerSource,String reserationType);
    void getHistoryBookProject(String beginDate, String endDate);
    void getHistoryBookProduct(String beginDate, String endDate);
    void getSubscribeTech(int pageno, String time, String startTime,String endTime,String paymentType,String customerSource,String reserationType,String conditionType);
    void getProjectProductConsume(String type, String startTime,String endTime,String shopId);
    void getStoreList(String shopId, String startTime,String endTime);
    void getProfitProject(String shopId, String startTime,String endTime);
    void getProfitProduct(String shopId, String startTime,String endTime);
    void getStoreConsume(String startTime, String endTime,String shopId);
    void getTechConsume(String startTime, String endTime,String shopId);
}
