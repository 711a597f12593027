package com.lanrador.gsd.presenter;

/**
 * Every card list query is scoped by the same shopId argument.
 */
public interface CardPresenter {
    void getMineCardList(String shopId);
    void getComprehensiveCardList(String shopId);
    void getSecComprehensiveCardList(String shopId);
    void getInputCardList(String shopId);
    void getTreatCardList(String shopId);
    void getTestCardList(String shopId);
    void getProductCardList(String shopId);
}
