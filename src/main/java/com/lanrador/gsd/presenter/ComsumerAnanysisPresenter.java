package com.lanrador.gsd.presenter;

/**
 * Day, month and year are strings, and this interface does no parsing.
 */
public interface ComsumerAnanysisPresenter {
    void getTimeFrequency(String day, String month,String year);
}
