package com.lanrador.gsd.presenter;

/**
 * Only getProjectList is paged, and query takes a bare search string.
 */
public interface SelectProjectPresenter {
    void getCate();
    void getProjectList(int pageIndex, String keyWord, String id, String cateName);
    void query(String query);
}
