package com.lanrador.gsd.presenter;

/**
 * getData and getProjectHotItem take id and typeId, while the collect and comment calls take
 * goodsId.
 */
public interface ProjectDetailPresenter {
    void getData(String id);
    void collect(String goodsId);
    void cancelCollect(String goodsId);
    void getProjectHotItem(String typeId);
    void getComment(String goodsId);
}
