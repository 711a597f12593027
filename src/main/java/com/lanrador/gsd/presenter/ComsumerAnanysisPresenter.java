package com.lanrador.gsd.presenter;

/**
 * Both dates and flag are strings, and this interface does no parsing.
 */
public interface ComsumerAnanysisPresenter {
    void getTimeFrequency(String beginDate, String enDate,String flag);
}
