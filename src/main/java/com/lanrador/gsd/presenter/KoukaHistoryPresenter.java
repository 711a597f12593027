/*
 * Lists product and non-order records paged by merchant, and cancels records by id.
 */
package com.lanrador.gsd.presenter;

public interface KoukaHistoryPresenter {
    void getProduct(int pageIndex,String merchantId);
    void getNoorder(int pageIndex,String merchantId);
    void cancelOrderRecord(String id);
    void cancelProductRecord(String id);
}
