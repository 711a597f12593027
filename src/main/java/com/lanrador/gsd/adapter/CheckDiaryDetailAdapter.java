package com.lanrador.gsd.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.DiaryDetailBean;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;
import com.lanrador.gsd.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日记审核详情
 * Read-only list for CheckDiaryDetailActivity, laid out like the diary detail: row 0 is the
 * header, rows 1..n the n images, row n+1 the browse/favour/comment counts and the comments from
 * n+2. Nothing in it is clickable. The collections are the activity's own, refilled in place;
 * initPos runs before each notify.
 */
public class CheckDiaryDetailAdapter extends RecyclerView.Adapter {
    private static final int HEAD = 1000;
    private static final int IMAG = 2000;
    private static final int COUNT = 3000;
    private static final int COMMENT = 4000;

    private Context mContext;
    private LayoutInflater inflater;
    private Map<String, String> mHeadInfo;
    private ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> mImagList;
    private List<DiaryDetailCommentBean.DataBean> mCommentList;

    /**
     * Section sizes, taken from the lists by initPos.
     */
    private int imagCount;
    private int commentCount;

    public CheckDiaryDetailAdapter(Context context, Map<String, String> headInfo,
                                   ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> imagList,
                                   List<DiaryDetailCommentBean.DataBean> commentList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mHeadInfo = headInfo;
        mImagList = imagList;
        mCommentList = commentList;
        imagCount = imagList.size();
        commentCount = commentList.size();
    }

    /**
     * Takes the current image and comment counts as the section sizes.
     */
    public void initPos() {
        imagCount = mImagList.size();
        commentCount = mCommentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        } else if (position <= imagCount) {
            return IMAG;
        } else if (position == imagCount + 1) {
            return COUNT;
        }
        return COMMENT;
    }

    @Override
    public int getItemCount() {
        return imagCount + 2 + commentCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD:
                return new HeadViewHolder(inflater.inflate(R.layout.item_diary_detail_head, parent, false));
            case IMAG:
                return new ImagViewHolder(inflater.inflate(R.layout.item_diary_detail_imag, parent, false));
            case COUNT:
                return new CountViewHolder(inflater.inflate(R.layout.item_diary_detail_count, parent, false));
            default:
                return new CommentViewHolder(inflater.inflate(R.layout.item_diary_detail_comment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HEAD:
                HeadViewHolder head = (HeadViewHolder) holder;
                Glide.with(mContext)
                        .load(mHeadInfo.get("headimgUrl"))
                        .dontAnimate()
                        .placeholder(R.drawable.head_def)
                        .into(head.head);
                head.name.setText(mHeadInfo.get("nickname"));
                head.time.setText(showTime(mHeadInfo.get("createDate")));
                head.content.setText(mHeadInfo.get("content"));
                // Type "1" is a shop's diary. The reviewer only sees the label, never the follow
                // button.
                if ("1".equals(mHeadInfo.get("type"))) {
                    head.status.setText(mContext.getString(R.string.merchant));
                    head.status.setVisibility(View.VISIBLE);
                } else {
                    head.status.setVisibility(View.GONE);
                }
                head.focus.setVisibility(View.GONE);
                break;
            case IMAG:
                int index = position - 1;
                if (index < mImagList.size()) {
                    Glide.with(mContext)
                            .load(mImagList.get(index).imageUrl)
                            .placeholder(R.drawable.banner_def)
                            .into(((ImagViewHolder) holder).imag);
                }
                break;
            case COUNT:
                CountViewHolder count = (CountViewHolder) holder;
                count.glance.setText(String.format(mContext.getString(R.string.glance_num), text(mHeadInfo.get("browseCount"))));
                count.favor.setText(String.format(mContext.getString(R.string.favor_num), text(mHeadInfo.get("favoriteCount"))));
                count.comment.setText(String.format(mContext.getString(R.string.comment_num), text(mHeadInfo.get("commentCount"))));
                break;
            case COMMENT:
                int commentIndex = position - imagCount - 2;
                if (commentIndex < mCommentList.size()) {
                    bindComment((CommentViewHolder) holder, mCommentList.get(commentIndex));
                }
                break;
        }
    }

    private void bindComment(CommentViewHolder holder, DiaryDetailCommentBean.DataBean item) {
        Glide.with(mContext)
                .load(item.headimgUrl)
                .dontAnimate()
                .placeholder(R.drawable.head_def)
                .into(holder.imag);
        holder.name.setText(item.nickname);
        holder.time.setText(item.createDateStr);
        holder.content.setText(item.content);
        holder.favor.setText(text(item.thumbsUpCount));
        holder.comment.setText(text(item.commentCount));
        CommentDetailAdapter replyAdapter = new CommentDetailAdapter();
        holder.recy.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recy.setAdapter(replyAdapter);
        replyAdapter.setNewData(item.diaryReplyList);
        // The reply names are clickable spans that call this listener; in review there is nothing
        // to reply to, so the tap is ignored.
        replyAdapter.setOnReplyListener(new CommentDetailAdapter.OnCommentReplyClick() {
            @Override
            public void nameOneClick(String nickname, String fromUid, String drid, String dcId) {
            }
        });
        holder.recy.setVisibility(item.diaryReplyList == null || item.diaryReplyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String text(String value) {
        return value == null ? "0" : value;
    }

    /**
     * createDate comes either as milliseconds or already formatted; only the former is converted.
     */
    private static String showTime(String time) {
        if (time != null && time.matches("\\d+")) {
            return DateUtils.getStrTime(time);
        }
        return time;
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name, time, status, focus, content;

        public HeadViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head_imag);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
            focus = itemView.findViewById(R.id.foucus_on);
            content = itemView.findViewById(R.id.content);
        }
    }

    private class ImagViewHolder extends RecyclerView.ViewHolder {
        ImageView imag;

        public ImagViewHolder(View itemView) {
            super(itemView);
            imag = itemView.findViewById(R.id.imag);
        }
    }

    private class CountViewHolder extends RecyclerView.ViewHolder {
        TextView glance, favor, comment;

        public CountViewHolder(View itemView) {
            super(itemView);
            glance = itemView.findViewById(R.id.glance);
            favor = itemView.findViewById(R.id.favor);
            comment = itemView.findViewById(R.id.comment);
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView imag;
        TextView name, time, favor, comment, content;
        RecyclerView recy;

        public CommentViewHolder(View itemView) {
            super(itemView);
            imag = itemView.findViewById(R.id.imag);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            favor = itemView.findViewById(R.id.favor);
            comment = itemView.findViewById(R.id.comment);
            content = itemView.findViewById(R.id.comment_content);
            recy = itemView.findViewById(R.id.recy);
        }
    }
}
