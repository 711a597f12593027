package com.lanrador.gsd.adapter;

import android.content.Context;

import com.lanrador.gsd.bean.DiaryDetailBean;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;
import com.lanrador.gsd.bean.FoundDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日记审核详情
 * Read-only list for CheckDiaryDetailActivity, laid out like the diary detail: row 0 is the
 * header, rows 1..n the n images, row n+1 the browse/favour/comment counts and the comments from
 * n+2. Nothing in it is clickable. The collections are the activity's own, refilled in place;
 * initPos runs before each notify.
 * The rows are DiaryDetailAdapter's in its read-only mode, without related diaries.
 */
public class CheckDiaryDetailAdapter extends DiaryDetailAdapter {

    public CheckDiaryDetailAdapter(Context context, Map<String, String> headInfo,
                                   ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> imagList,
                                   List<DiaryDetailCommentBean.DataBean> commentList) {
        super(context, headInfo, imagList, commentList, new ArrayList<FoundDataBean.DataBean>(), true);
    }
}
