/*
 * Lets a list item report its own integer item type.
 */
package com.lanrador.gsd.base.baseadapter.entity;

public interface MultiItemEntity {
    /**
     * 获取item类型
     */
    int getItemType();
}
