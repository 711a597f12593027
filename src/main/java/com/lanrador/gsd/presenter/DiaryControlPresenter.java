package com.lanrador.gsd.presenter;

/**
 * Each call pairs a boolean state with the shop or item id it applies to.
 */
public interface DiaryControlPresenter {
    void doFocus(boolean status,String shopId);
    void doMark(boolean ifMark,String id);
    void doFavor(boolean ifFavor,String id);
}
