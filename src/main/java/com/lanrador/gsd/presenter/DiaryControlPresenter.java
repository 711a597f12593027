package com.lanrador.gsd.presenter;

/**
 * Each call pairs a boolean state with the user or item id it applies to.
 */
public interface DiaryControlPresenter {
    void doFocus(boolean ifFocus,String userId);
    void doMark(boolean ifMark,String id);
    void doFavor(boolean ifFavor,String id);
}
