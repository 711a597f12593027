/*
 * Callbacks a store detail screen implements to receive the whole store bean for its header and a
 * list of recommended items.
 */
package com.lanrador.gsd.view;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.StoreDetailBean;

import java.util.List;

public interface StoreDetailView {

    void showHeadInfo(StoreDetailBean storeDetailBean);

    void showRecommand(List<ComplexBean.DataBean> recommandList);
}
