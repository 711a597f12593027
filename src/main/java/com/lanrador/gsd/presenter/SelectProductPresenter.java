package com.lanrador.gsd.presenter;

/**
 * Only getProductAllCate is paged, and query takes a bare search string.
 */
public interface SelectProductPresenter {
    void getProductCate();
    void getProductAllCate(int pageIndex,String merchantId,String cateName);
    void query(String query);

}
