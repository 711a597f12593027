package com.lanrador.gsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.DiaryDetailBean;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;
import com.lanrador.gsd.bean.FoundDataBean;
import com.lanrador.gsd.ui.activity.DiaryAllCommentActivity;
import com.lanrador.gsd.ui.activity.DiaryDetailActivity;
import com.lanrador.gsd.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日记详情
 * One list for DiaryDetailActivity. Row 0 is the header (author, follow button, text), rows 1..n
 * the n images, row n+1 the browse/favour/comment counts, then the comment preview from n+2, one
 * "all comments" row that opens DiaryAllCommentActivity, and last the related diaries.
 * The collections are the activity's own, refilled in place; initPos must run after the images or
 * comments change and before the notify call.
 * CheckDiaryDetailAdapter reuses it read-only: no taps, no follow button, and the list ends with
 * the comments.
 */
public class DiaryDetailAdapter extends RecyclerView.Adapter {
    private static final int HEAD = 1000;
    private static final int IMAG = 2000;
    private static final int COUNT = 3000;
    private static final int COMMENT = 4000;
    private static final int ALL_COMMENT = 5000;
    private static final int INTEREST = 6000;

    private Context mContext;
    private LayoutInflater inflater;
    private Map<String, String> mHeadInfo;
    private ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> mImagList;
    private List<DiaryDetailCommentBean.DataBean> mCommentList;
    private List<FoundDataBean.DataBean> mInterestList;
    private Onclick mOnclick;
    /**
     * Set for the review list: nothing is clickable, the follow button stays hidden, the favour
     * and like states are not shown and there are no all-comments or related rows.
     */
    private final boolean mReadOnly;

    /**
     * Section bounds, taken from the list sizes by initPos. The related diaries come last, so
     * their count is read live.
     */
    private int imagCount;
    private int commentCount;

    public DiaryDetailAdapter(Context context, Map<String, String> headInfo,
                              ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> imagList,
                              List<DiaryDetailCommentBean.DataBean> commentList,
                              List<FoundDataBean.DataBean> interestList) {
        this(context, headInfo, imagList, commentList, interestList, false);
    }

    DiaryDetailAdapter(Context context, Map<String, String> headInfo,
                       ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> imagList,
                       List<DiaryDetailCommentBean.DataBean> commentList,
                       List<FoundDataBean.DataBean> interestList, boolean readOnly) {
        mReadOnly = readOnly;
        mContext = context;
        inflater = LayoutInflater.from(context);
        mHeadInfo = headInfo;
        mImagList = imagList;
        mCommentList = commentList;
        mInterestList = interestList;
        imagCount = imagList.size();
        commentCount = commentList.size();
    }

    public void setOnclick(Onclick onclick) {
        mOnclick = onclick;
    }

    /**
     * Takes the current image and comment counts as the section bounds. When a bound moved, the
     * rows after it shifted, so the whole list is rebound (the review list leaves that to its
     * activity's notify call).
     */
    public void initPos() {
        boolean changed = imagCount != mImagList.size() || commentCount != mCommentList.size();
        imagCount = mImagList.size();
        commentCount = mCommentList.size();
        if (changed && !mReadOnly) {
            notifyDataSetChanged();
        }
    }

    private int countPos() {
        return imagCount + 1;
    }

    private int commentStart() {
        return imagCount + 2;
    }

    private int allCommentPos() {
        return commentStart() + commentCount;
    }

    private int interestStart() {
        return allCommentPos() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        } else if (position < countPos()) {
            return IMAG;
        } else if (position == countPos()) {
            return COUNT;
        } else if (position < allCommentPos() || mReadOnly) {
            return COMMENT;
        } else if (position == allCommentPos()) {
            return ALL_COMMENT;
        }
        return INTEREST;
    }

    @Override
    public int getItemCount() {
        if (mReadOnly) {
            return allCommentPos();
        }
        return interestStart() + mInterestList.size();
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
            case COMMENT:
                return new CommentViewHolder(inflater.inflate(R.layout.item_diary_detail_comment, parent, false));
            case ALL_COMMENT:
                return new AllCommentViewHolder(inflater.inflate(R.layout.item_diary_detail_all_comment, parent, false));
            default:
                return new InterestViewHolder(inflater.inflate(R.layout.item_diary_detail_interest, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HEAD:
                bindHead((HeadViewHolder) holder);
                break;
            case IMAG:
                ImagViewHolder imagHolder = (ImagViewHolder) holder;
                int index = position - 1;
                if (index < mImagList.size()) {
                    Glide.with(mContext)
                            .load(mImagList.get(index).imageUrl)
                            .placeholder(R.drawable.banner_def)
                            .into(imagHolder.imag);
                }
                break;
            case COUNT:
                bindCount((CountViewHolder) holder);
                break;
            case COMMENT:
                int commentIndex = position - commentStart();
                if (commentIndex < mCommentList.size()) {
                    bindComment((CommentViewHolder) holder, mCommentList.get(commentIndex));
                }
                break;
            case ALL_COMMENT:
                ((AllCommentViewHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String diaryId = mHeadInfo.get("diaryId");
                        // The header has not loaded yet: there is no diary to list comments for.
                        if (diaryId != null) {
                            Intent intent = new Intent(mContext, DiaryAllCommentActivity.class);
                            intent.putExtra("diaryId", diaryId);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case INTEREST:
                int interestIndex = position - interestStart();
                if (interestIndex < mInterestList.size()) {
                    bindInterest((InterestViewHolder) holder, mInterestList.get(interestIndex));
                }
                break;
        }
    }

    private void bindHead(HeadViewHolder holder) {
        Glide.with(mContext)
                .load(mHeadInfo.get("headimgUrl"))
                .dontAnimate()
                .placeholder(R.drawable.head_def)
                .into(holder.head);
        holder.name.setText(mHeadInfo.get("nickname"));
        holder.time.setText(showTime(mHeadInfo.get("createDate")));
        holder.content.setText(mHeadInfo.get("content"));
        // Type "1" is a shop's diary: it shows the merchant label and the follow button. The
        // reviewer only sees the label, never the follow button.
        if ("1".equals(mHeadInfo.get("type"))) {
            holder.status.setText(mContext.getString(R.string.merchant));
            holder.status.setVisibility(View.VISIBLE);
            if (mReadOnly) {
                holder.focus.setVisibility(View.GONE);
                return;
            }
            holder.focus.setVisibility(View.VISIBLE);
            // concernedStatus "0" is not followed yet; the button is then selected and offers
            // to follow, as in the found feed.
            final boolean notFocused = "0".equals(mHeadInfo.get("concernedStatus"));
            holder.focus.setSelected(notFocused);
            holder.focus.setText(mContext.getString(notFocused ? R.string.focus : R.string.had_focus));
            holder.focus.setTextColor(mContext.getResources().getColor(notFocused ? R.color.main_theme_color : R.color.gray));
            holder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true asks to follow, false to unfollow.
                    mOnclick.onFocusClick(notFocused);
                }
            });
        } else {
            holder.status.setVisibility(View.GONE);
            holder.focus.setVisibility(View.GONE);
        }
    }

    private void bindCount(CountViewHolder holder) {
        holder.glance.setText(String.format(mContext.getString(R.string.glance_num), text(mHeadInfo.get("browseCount"))));
        holder.favor.setText(String.format(mContext.getString(R.string.favor_num), text(mHeadInfo.get("favoriteCount"))));
        holder.comment.setText(String.format(mContext.getString(R.string.comment_num), text(mHeadInfo.get("commentCount"))));
        if (mReadOnly) {
            return;
        }
        // favoriteStatus "1" is favoured; the activity flips it after a successful request.
        final boolean favored = "1".equals(mHeadInfo.get("favoriteStatus"));
        holder.favor.setSelected(favored);
        holder.favor.setTextColor(mContext.getResources().getColor(favored ? R.color.pink : R.color.gray));
        holder.favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the state before the tap, so the receiver adds or removes the favour. The
                // activity flips the stored favoriteStatus on success, so nothing is sent before
                // the header has loaded it.
                if (mHeadInfo.get("favoriteStatus") != null) {
                    mOnclick.onFavorClick(favored);
                }
            }
        });
    }

    private void bindComment(CommentViewHolder holder, final DiaryDetailCommentBean.DataBean item) {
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
        // Any status other than "0" counts as liked, as in the full comment list.
        final boolean marked = item.thumbsUpStatus != null && !item.thumbsUpStatus.equals("0");
        if (!mReadOnly) {
            holder.favor.setSelected(marked);
            holder.favor.setTextColor(mContext.getResources().getColor(marked ? R.color.pink : R.color.gray));
        }

        CommentDetailAdapter replyAdapter = new CommentDetailAdapter();
        holder.recy.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recy.setAdapter(replyAdapter);
        replyAdapter.setNewData(item.diaryReplyList);
        replyAdapter.setOnReplyListener(new CommentDetailAdapter.OnCommentReplyClick() {
            @Override
            public void nameOneClick(String nickname, String fromUid, String drid, String dcId) {
                // The reply names are clickable spans; in review there is nothing to reply to, so
                // the tap is ignored.
                if (!mReadOnly) {
                    mOnclick.onReplyComment(nickname, fromUid, drid, dcId);
                }
            }
        });
        holder.recy.setVisibility(item.diaryReplyList == null || item.diaryReplyList.isEmpty() ? View.GONE : View.VISIBLE);
        if (mReadOnly) {
            return;
        }

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnclick.onComment(item.dcId, item.wuId, item.nickname);
            }
        });
        holder.favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current liked state; the activity reloads the preview on success.
                mOnclick.onMark(item.dcId, marked);
            }
        });
    }

    private void bindInterest(InterestViewHolder holder, final FoundDataBean.DataBean item) {
        Glide.with(mContext)
                .load(item.headimgUrl)
                .dontAnimate()
                .placeholder(R.drawable.head_def)
                .into(holder.head);
        holder.name.setText(item.nickname);
        holder.content.setText(item.content);
        if ("1".equals(item.type)) {
            holder.status.setText(mContext.getString(R.string.merchant));
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        holder.glance.setText(String.format(mContext.getString(R.string.glance_num), text(item.browseCount)));
        holder.favor.setText(String.format(mContext.getString(R.string.favor_num), item.favoriteCount + ""));
        holder.comment.setText(String.format(mContext.getString(R.string.comment_num), text(item.commentCount)));
        // At most the first two images; the row of images is hidden when there are none.
        if (item.diaryImageList != null && !item.diaryImageList.isEmpty()) {
            holder.llImag.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.diaryImageList.get(0).imageUrl)
                    .placeholder(R.drawable.imag_def)
                    .into(holder.imag);
            if (item.diaryImageList.size() > 1) {
                holder.imag2.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.diaryImageList.get(1).imageUrl)
                        .placeholder(R.drawable.imag_def)
                        .into(holder.imag2);
            } else {
                holder.imag2.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.llImag.setVisibility(View.GONE);
        }
        // Opens that diary the same way the found feed does: "id" and "cate_id".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                intent.putExtra("id", item.diaryId);
                intent.putExtra("cate_id", item.categoryId);
                mContext.startActivity(intent);
            }
        });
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

    private class AllCommentViewHolder extends RecyclerView.ViewHolder {
        TextView more;

        public AllCommentViewHolder(View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.more);
            more.setText(mContext.getString(R.string.all_comment1));
        }
    }

    private class InterestViewHolder extends RecyclerView.ViewHolder {
        ImageView head, imag, imag2;
        TextView name, status, content, glance, favor, comment;
        LinearLayout llImag;

        public InterestViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head_imag);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            content = itemView.findViewById(R.id.comment_content);
            llImag = itemView.findViewById(R.id.ll_item);
            imag = itemView.findViewById(R.id.imag);
            imag2 = itemView.findViewById(R.id.imag2);
            glance = itemView.findViewById(R.id.glance);
            favor = itemView.findViewById(R.id.favor);
            comment = itemView.findViewById(R.id.comment);
        }
    }

    /**
     * Taps in the header, the count row and the comments. Every boolean is the state before the
     * tap, except onFocusClick, whose true asks to follow.
     */
    public interface Onclick {
        void onFocusClick(boolean focus);

        void onFavorClick(boolean favor);

        void onMark(String dcid, boolean marked);

        void onComment(String dcid, String wuid, String nickname);

        void onReplyComment(String nickname, String fromUid, String drid, String dcid);
    }
}
