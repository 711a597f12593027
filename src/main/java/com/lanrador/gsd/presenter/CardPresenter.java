package com.lanrador.gsd.presenter;

/**
 * Every card list query is scoped by the same customerId argument.
 */
public interface CardPresenter {
    void getMineCardList(String customerId);
    void getComprehensiveCardList(String customerId);
    void getSecComprehensiveCardList(String customerId);
    void getInputCardList(String customerId);
    void getTreatCardList(String customerId);
    void getTestCardList(String customerId);
    void getProductCardList(String customerId);
}
