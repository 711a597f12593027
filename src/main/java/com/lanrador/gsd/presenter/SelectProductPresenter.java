/*
 * Loads product categories, pages products by name and category, and runs text queries.
 */
package com.lanrador.gsd.presenter;

public interface SelectProductPresenter {
    void getProductCate();
    void getProductAllCate(int pageIndex,String itemName,String categoryId);
    void query(String query);

}
