/*
 * Callbacks a home screen implements to receive banner items, category grid entries, recommended
 * and activity items, and a signal that loading more has finished.
 */
package com.lanrador.gsd.view;

import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;

import java.util.List;

public interface HomeView {
    void showBannerView(List<ComplexBean.DataBean> list);

    void showCateGrid(List<CateData.DataBean> cateList);

    void loadMoreComplete();

    void showItemView(List<ComplexBean.DataBean> tuijianList);

    void showActivity(List<ComplexBean.DataBean> activityList);
}
