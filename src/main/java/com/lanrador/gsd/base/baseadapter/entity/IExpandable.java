/*
 * Contract for an item that can sit in a tree, exposing its depth, its child items of type T and a
 * settable expanded state.
 */
package com.lanrador.gsd.base.baseadapter.entity;

import java.util.List;

public interface IExpandable<T> {

    /**
     * 获取item层级
     */
    int getLevel();

    /**
     * 获取子item集合
     */
    List<T> getSubItems();

    /**
     * 获取展开状态
     */
    boolean isExpanded();

    /**
     *  设置展开状态
     */
    void setExpanded(boolean expanded);
}
