/*
 * Turns a list of second-level category entries into their type names, in the same order, for
 * CateListActivity.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.presenter.CateListPresenter;
import com.lanrador.gsd.ui.activity.CateListActivity;

import java.util.ArrayList;
import java.util.List;

public class CateListActivityImpl implements CateListPresenter {
    private List<String> titleList = new ArrayList<>();
    private Context mContext;
    private CateListActivity mActivity;

    public CateListActivityImpl(CateListActivity context) {
        this.mContext = context;
        this.mActivity = context;
    }

    @Override
    public List<String> getTitle(List<CateData.DataBean.ItemTypeTwoLevelBean> itemTypeTwoLevel) {
        // The one titleList instance is cleared and returned on every call, so a list returned
        // earlier changes when getTitle runs again.
        titleList.clear();
        for (int i = 0; i < itemTypeTwoLevel.size(); i++) {
            titleList.add(itemTypeTwoLevel.get(i).typeName);
        }
        return titleList;
    }
}
