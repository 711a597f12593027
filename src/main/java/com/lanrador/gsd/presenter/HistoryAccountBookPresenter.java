package com.lanrador.gsd.presenter;

/**
 * The project and product lookups mirror each other and differ only in the category id.
 */
public interface HistoryAccountBookPresenter {
    void getTimeProjectData(String projectCategoryId,String dateTime,String xiaoShouId);
    void getHistoryProjectConsum(String storeId, String category,int pageIndex);
    void getHistoryConsumTech(String storeId,int pageIndex);
    void getTimeProductData(String productCategoryId,String dateTime,String xiaoShouId);

}
