/*
 * Callback interface a card-list screen implements so results can be pushed to it: one method per
 * card kind, each taking that kind's list of data beans, plus a pair that shows and hides a
 * loading indicator.
 */
package com.lanrador.gsd.view;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ComprehensiveCardBean;
import com.lanrador.gsd.bean.ComprehensiveSecondBean;
import com.lanrador.gsd.bean.ProductCardBean;
import com.lanrador.gsd.bean.TreatCardBean;

import java.util.List;

public interface CardListView {

    void showMianRecy(List<ComplexBean.DataBean> mianList);

    void showProductRecy(List<ProductCardBean.DataBean> dataBeanList);

    void showComprehensiveRecy(List<ComprehensiveCardBean.DataBean> dataBeanList);

    void showSecondComprehensiveRecy(List<ComprehensiveSecondBean.DataBean> list);

    void showTreatRecy(List<TreatCardBean.DataBean> list);

    void showTestRecy(List<ComplexBean.DataBean> list);

    void showInputCardRecy(List<ComplexBean.DataBean> list);

    void showLoading();

    void hideLoading();
}
