/*
 * Turns a list of second-level category beans into title strings.
 */
package com.lanrador.gsd.presenter;

import com.lanrador.gsd.bean.CateData;

import java.util.List;

public interface CateListPresenter {
    List<String> getTitle(List<CateData.DataBean.ItemTypeTwoLevelBean> list);
}
