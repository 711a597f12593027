// Stand-in for lvfq pickerview (not served by any registry): only the members this app calls.
package com.lvfq.pickerview.model;

/**
 * Items implementing this show getPickerViewText() on an OptionsPickerView wheel; other items
 * show toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
