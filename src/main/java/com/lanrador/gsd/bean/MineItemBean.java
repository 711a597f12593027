/*
 * Describes one row: an id, a title, an int icon id, two block flags and an info string, set
 * through the constructor or the setters.
 */
package com.lanrador.gsd.bean;

public class MineItemBean {
    // 标题数据
    public String name;
    // id
    public String id;
    public int iconId;
    /**
     * showBottomBlock has no setter; change it through the public field or the constructor.
     */
    public boolean showBlock;
    public boolean showBottomBlock;
    public String info;

    /**
     * Takes id before name, the reverse of the field order; both are Strings, so swapped arguments
     * still compile.
     */
    public MineItemBean(String id, String name, int iconId, boolean showBlock, boolean showBottomBlock, String info) {
        this.name = name;
        this.id = id;
        this.iconId = iconId;
        this.showBlock = showBlock;
        this.showBottomBlock = showBottomBlock;
        this.info = info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setShowBlock(boolean showBlock) {
        this.showBlock = showBlock;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
