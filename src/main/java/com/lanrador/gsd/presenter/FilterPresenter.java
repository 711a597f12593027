package com.lanrador.gsd.presenter;

/**
 * Date bounds are strings. Only the subscribe and consume queries also take an int dateType, like
 * getConsumeStore and getAllSubscrib.
 */
public interface FilterPresenter {
    void getTimeFrequency(String beginDate, String enDate);
    void getHistoryConsumTech(String beginDate, String enDate);
    void getHistoryProjectConsum(String beginDate, String enDate,String queryCategory);
    void getSubscribeStore(int dateType, String beginDate, String endDate,String dateTime);
    void getConsume(int dateType, String beginDate, String endDate);
    /**
     * Takes projectCategoryId where getSubscribeTech takes projectId. The remaining arguments
     * share one order.
     */
    void getSubscribProject(int dateType, String beginDate, String endDate,String dateTime,String projectCategoryId,String xiaoShouId,String jiShiId,String conditionType);
    void getHistoryBookProject(String beginDate, String endDate);
    void getHistoryBookProduct(String beginDate, String endDate);
    void getSubscribeTech(int dateType, String beginDate, String endDate,String dateTime,String projectId,String xiaoShouId,String jiShiId,String conditionType);
    void getProjectProductConsume(String beginData, String endData,String xiaoShouId,String jiShiId);
    void getStoreList(String beginDate, String enDate,String wuId);
    void getProfitProject(String beginDate, String enDate,String queryCategory);
    void getProfitProduct(String beginDate, String enDate,String queryCategory);
    void getStoreConsume(String beginDate, String enDate,String queryCategory);
    void getTechConsume(String beginDate, String enDate,String queryCategory);
}
