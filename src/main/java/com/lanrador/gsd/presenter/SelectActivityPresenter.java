package com.lanrador.gsd.presenter;

/**
 * getOpenCardList is paged and scoped by shopId, while getRecommandPeople is scoped by shopId only.
 */
public interface SelectActivityPresenter {
    void getOpenCardList(int pageNo,String shopId, String type);
    void getRecommandPeople(String shopId);
}
