/*
 * Holds a reply listing comments on a diary, each with its author, counts, thumbs-up status and
 * replies. Comment-level counts and statuses are strings, while each reply keeps commentCount,
 * thumbsUpCount, thumbsUpStatus, replyType and diaryId as ints.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class DiaryDetailCommentBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String commentCount;
        public String content;
        public String dcId;
        public String deleted;
        public String diaryId;
        public String headimgUrl;
        public String nickname;
        public String thumbsUpCount;
        public String thumbsUpStatus;
        public String wuId;
        public String createDateStr;
        /**
         * Replies sit flat in this list; replyType separates replies to the diary from replies to
         * a reply, and for the latter replyDrId, toUid and replyName identify what is being
         * answered.
         */
        public List<DiaryReplyListBean> diaryReplyList;

        public static class DiaryReplyListBean {
            /**
             * 是否有回复 1代表有 0代表没有
             */
            public int commentCount;
            /**
             * 回复内容
             */
            public String content;
            /**
             * 回复时间
             */
            public String createDateStr;
            /**
             * 回复ID
             */
            public String drId;
            /**
             * A string like the comment's own dcId, while diaryId in a reply is an int; nickname
             * and replyName start as empty strings.
             */
            public String dcId;
            public String deleted;
            /**
             * 日记ID
             */
            public int diaryId;
            /**
             * 回复人的wxuid
             */
            public String fromUid;
            /**
             * 头像
             */
            public String headimgUrl;
            /**
             * 回复人名称
             */
            public String nickname="";
            /**
             * 点赞数量
             */
            public int thumbsUpCount;
            /**
             * 是否点赞过 1是0否
             */
            public int thumbsUpStatus;
            /**
             * 被回复人的worksure
             */
            public String toUid;
            /**
             * 被回复人名称
             */
            public String replyName="";
            /**
             * 上一次回复回复id
             */
            public String replyDrId;
            /**
             * 回复的类型1：回复日记2：回复 回复
             */
            public int replyType;

        }
    }
}
