/*
 * Fetches store detail and classic data, each keyed by an id string.
 */
package com.lanrador.gsd.presenter;

public interface StoreDetailPresenter {
    void getStoreDetail(String id);
    void getClassic(String id);

}
