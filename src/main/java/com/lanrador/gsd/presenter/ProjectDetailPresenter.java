package com.lanrador.gsd.presenter;

/**
 * getData and getProjectHotItem take id and itemId, while the collect and comment calls take
 * goodsId.
 */
public interface ProjectDetailPresenter {
    void getData(String id);
    void collect(String goodsId);
    void cancelCollect(String goodsId);
    void getProjectHotItem(String itemId);
    void getComment(String goodsId);
}
