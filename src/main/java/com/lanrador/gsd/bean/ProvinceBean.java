package com.lanrador.gsd.bean;

import com.lvfq.pickerview.model.IPickerViewData;

/**
 * A first-level entry of a three-level options picker; the wheel shows its name.
 */
public class ProvinceBean implements IPickerViewData {

    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
