/*
 * Callbacks a project detail screen implements to receive its favorite state, comments, header
 * entries and related items.
 */
package com.lanrador.gsd.view;

import com.lanrador.gsd.bean.CommentBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ProjectHeadBean;

import java.util.List;

public interface ProjectDetailView {

    void updataCollectStatus(boolean isFavorite);

    void updateComment(List<CommentBean.DataBean> comments);

    void updateHeadInfo(List<ProjectHeadBean> headBeanList);

    void updateItem(List<ComplexBean.DataBean> itemBeanList);
}
