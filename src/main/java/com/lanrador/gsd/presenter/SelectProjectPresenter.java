/*
 * Loads project categories, pages projects by shop, category and keyword, and queries.
 */
package com.lanrador.gsd.presenter;

public interface SelectProjectPresenter {
    void getCate();
    void getProjectList(int currentPage, String shop_id, String categoryId, String keyword);
    void query(String query);
}
