package com.lanrador.gsd.presenter;

/**
 * The project and product lookups mirror each other and take the same dayDate, monthDate and year.
 */
public interface HistoryAccountBookPresenter {
    void getTimeProjectData(String dayDate,String monthDate,String year);
    void getHistoryProjectConsum(String time, String noteType,int dateType);
    void getHistoryConsumTech(String dayDate,int dateType);
    void getTimeProductData(String dayDate,String monthDate,String year);

}
