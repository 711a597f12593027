package com.lanrador.gsd.presenter;

/**
 * getOpenCardList is paged and scoped by shopId, while getRecommandPeople is scoped by merchantId.
 */
public interface SelectActivityPresenter {
    void getOpenCardList(int pageIndex,String shopId, String query);
    void getRecommandPeople(String merchantId);
}
