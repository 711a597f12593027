// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// diary jobs: feed, detail, comments, posting, my diaries, review.
// Tables: "diaries" (diaryId, wuId, type "0" customer / "1" shop, categoryId, shopId, itemId,
// status "0" waiting / "1" approved, content, browseCount, createDateStr, verifytimeStr, images,
// deleted), "diaryFavorites" (wuId, diaryId), "diaryComments" (commentId, diaryId, wuId, content,
// createDateStr), "diaryReplies" (drId, dcId, diaryId, fromUid, toUid, replyDrId, replyType,
// content, createDateStr), "commentThumbs" (wuId, dcId), "uploads" (fileName, url, size).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DiaryHandlers {

    private final Store store;
    private final Handlers base;

    DiaryHandlers(Store store) {
        this.store = store;
        this.base = new Handlers(store);
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("diary/saveFavoriteDiary.wx", this::saveFavoriteDiary);
        routes.put("diary/queryDiaryDetail.wx", this::queryDiaryDetail);
        routes.put("diary/queryDiaryCommentList.wx", this::queryDiaryCommentList);
        routes.put("diary/queryInterestDiaryList.wx", this::queryInterestDiaryList);
        routes.put("diary/saveDiaryComment.wx", this::saveDiaryComment);
        routes.put("diary/diaryCommentThumbsUp.wx", this::diaryCommentThumbsUp);
        routes.put("imgBase64CodeUpload/uploadBase64CodeImg.wx", this::uploadBase64CodeImg);
        routes.put("imgBase64CodeUpload/deleteFile.wx", this::deleteFile);
        routes.put("diary/saveDiary.wx", this::saveDiary);
        routes.put("diary/updateDiary.wx", this::updateDiary);
        routes.put("diary/delDiary.wx", this::delDiary);
        routes.put("diary/queryMyPublishingDiaryList.wx", this::queryMyPublishingDiaryList);
        routes.put("diary/queryMyDiaryCommentList.wx", this::queryMyDiaryCommentList);
        routes.put("diary/queryMyFavoriteDiaryList.wx", this::queryMyFavoriteDiaryList);
        routes.put("diary/queryReviewDiaryListPage.wx", this::queryReviewDiaryListPage);
        routes.put("diary/updateReviewDiary.wx", this::updateReviewDiary);
    }

    // ---- feed and detail -----------------------------------------------------------------

    /** wuId, diaryId, favoriteStatus 0 favour / 1 take back → diaryFavorites. */
    JsonObject saveFavoriteDiary(Params p) {
        String wuId = p.require("wuId");
        String status = p.require("favoriteStatus");
        if (store.customerByWxUid(wuId) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject diary = diary(p.require("diaryId"));
        if (diary == null) {
            return Json.fail("日记不存在");
        }
        JsonObject favour = favour(wuId, Json.str(diary, "diaryId"));
        if ("0".equals(status)) {
            if (favour != null) {
                return Json.fail("您已收藏该日记");
            }
            store.table("diaryFavorites").add(Json.obj("wuId", wuId, "diaryId", Json.str(diary, "diaryId")));
            return Json.ok("收藏成功", null);
        }
        if ("1".equals(status)) {
            if (favour == null) {
                return Json.fail("您未收藏该日记");
            }
            store.table("diaryFavorites").remove(favour);
            return Json.ok("已取消收藏", null);
        }
        return Json.fail("收藏状态有误");
    }

    /** wuId (viewer), diaryId → DiaryDetailBean; each view counts one browse. */
    JsonObject queryDiaryDetail(Params p) {
        JsonObject diary = diary(p.require("diaryId"));
        if (diary == null) {
            return Json.fail("日记不存在");
        }
        diary.addProperty("browseCount", String.valueOf(Json.integer(diary, "browseCount") + 1));
        JsonObject data = base.diaryJson(diary, p.get("wuId"));
        data.addProperty("createDate", Json.str(diary, "createDateStr"));
        return Json.ok(data);
    }

    /**
     * wuId (viewer), diaryId, pageIndex, pageSize → the diary's comments, newest first, each with
     * its replies (DiaryDetailCommentBean); thumbsUpStatus is the viewer's.
     */
    JsonObject queryDiaryCommentList(Params p) {
        String viewer = p.get("wuId");
        String diaryId = p.require("diaryId");
        List<JsonObject> comments = new ArrayList<>(store.findAll("diaryComments", "diaryId", diaryId));
        comments.sort(Comparator.comparing((JsonObject c) -> Json.str(c, "createDateStr")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.page(comments, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            String dcId = Json.str(c, "commentId");
            JsonObject author = store.customerByWxUid(Json.str(c, "wuId"));
            List<JsonObject> thumbs = store.findAll("commentThumbs", "dcId", dcId);
            JsonArray replies = new JsonArray();
            for (JsonObject r : store.findAll("diaryReplies", "dcId", dcId)) {
                replies.add(Json.obj("drId", Json.str(r, "drId"), "dcId", dcId,
                        "diaryId", Json.integer(r, "diaryId"), "fromUid", Json.str(r, "fromUid"),
                        "toUid", Json.str(r, "toUid"), "replyDrId", Json.str(r, "replyDrId"),
                        "replyType", Json.integer(r, "replyType"), "content", Json.str(r, "content"),
                        "createDateStr", Json.str(r, "createDateStr"), "deleted", "0",
                        "nickname", nickname(Json.str(r, "fromUid")), "replyName", nickname(Json.str(r, "toUid")),
                        "headimgUrl", Json.str(store.customerByWxUid(Json.str(r, "fromUid")), "headPortraitUrl"),
                        "thumbsUpCount", 0, "thumbsUpStatus", 0, "commentCount", 0));
            }
            data.add(Json.obj("dcId", dcId, "diaryId", diaryId, "wuId", Json.str(c, "wuId"),
                    "nickname", Json.str(author, "nickname"), "headimgUrl", Json.str(author, "headPortraitUrl"),
                    "content", Json.str(c, "content"), "createDateStr", Json.str(c, "createDateStr"),
                    "thumbsUpCount", String.valueOf(thumbs.size()),
                    "thumbsUpStatus", thumbedBy(thumbs, viewer) ? "1" : "0",
                    "commentCount", String.valueOf(replies.size()), "deleted", "0",
                    "diaryReplyList", replies));
        }
        return Json.ok(data);
    }

    /** wuId (viewer), categoryId → up to 5 approved diaries of that category, newest first. */
    JsonObject queryInterestDiaryList(Params p) {
        String category = p.get("categoryId");
        JsonArray data = new JsonArray();
        for (JsonObject d : newestFirst(store.table("diaries"))) {
            if (data.size() < 5 && isLive(d) && "1".equals(Json.str(d, "status"))
                    && (category.isEmpty() || category.equals(Json.str(d, "categoryId")))) {
                data.add(base.diaryJson(d, p.get("wuId")));
            }
        }
        return Json.ok(data);
    }

    /**
     * wuId, diaryId, content, replyType "0" on the diary / "1" to comment dcId / "2" to reply
     * drId, toUid (the one answered) → diaryComments or diaryReplies.
     */
    JsonObject saveDiaryComment(Params p) {
        String wuId = p.require("wuId");
        if (store.customerByWxUid(wuId) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject diary = diary(p.require("diaryId"));
        if (diary == null) {
            return Json.fail("日记不存在");
        }
        if (!p.has("content")) {
            return Json.fail("评论内容不能为空");
        }
        String diaryId = Json.str(diary, "diaryId");
        String replyType = p.get("replyType");
        if (replyType.isEmpty() || "0".equals(replyType)) {
            store.table("diaryComments").add(Json.obj("commentId", store.nextId("diaryComments", "commentId"),
                    "diaryId", diaryId, "wuId", wuId, "content", p.get("content"), "createDateStr", now()));
            return Json.ok("评论成功", null);
        }
        JsonObject comment = store.find("diaryComments", "commentId", p.get("dcId"));
        if (comment == null || !diaryId.equals(Json.str(comment, "diaryId"))) {
            return Json.fail("评论不存在");
        }
        if ("2".equals(replyType) && store.find("diaryReplies", "drId", p.get("drId")) == null) {
            return Json.fail("回复不存在");
        }
        if (!"1".equals(replyType) && !"2".equals(replyType)) {
            return Json.fail("回复类型有误");
        }
        store.table("diaryReplies").add(Json.obj("drId", store.nextId("diaryReplies", "drId"),
                "dcId", p.get("dcId"), "diaryId", diaryId, "fromUid", wuId, "toUid", p.get("toUid"),
                "replyDrId", "2".equals(replyType) ? p.get("drId") : "", "replyType", replyType,
                "content", p.get("content"), "createDateStr", now()));
        return Json.ok("回复成功", null);
    }

    /** wuId, thumbsUpType "1" (comment), thumbsUpStatus "0" like / "1" take back, commentId. */
    JsonObject diaryCommentThumbsUp(Params p) {
        String wuId = p.require("wuId");
        String dcId = p.require("commentId");
        String status = p.require("thumbsUpStatus");
        if (store.customerByWxUid(wuId) == null) {
            return Json.fail("用户不存在");
        }
        if (store.find("diaryComments", "commentId", dcId) == null) {
            return Json.fail("评论不存在");
        }
        JsonObject thumb = null;
        for (JsonObject t : store.findAll("commentThumbs", "dcId", dcId)) {
            if (wuId.equals(Json.str(t, "wuId"))) {
                thumb = t;
            }
        }
        if ("0".equals(status)) {
            if (thumb != null) {
                return Json.fail("您已点赞");
            }
            store.table("commentThumbs").add(Json.obj("wuId", wuId, "dcId", dcId));
            return Json.ok("点赞成功", null);
        }
        if ("1".equals(status)) {
            if (thumb == null) {
                return Json.fail("您未点赞");
            }
            store.table("commentThumbs").remove(thumb);
            return Json.ok("已取消点赞", null);
        }
        return Json.fail("点赞状态有误");
    }

    // ---- posting -------------------------------------------------------------------------

    /** Form filePath (folder), base64Code → data: the URL where the picture is served. */
    JsonObject uploadBase64CodeImg(Params p) {
        String folder = p.require("filePath");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(p.require("base64Code"));
        } catch (IllegalArgumentException e) {
            return Json.fail("图片格式有误");
        }
        if (bytes.length == 0) {
            return Json.fail("图片格式有误");
        }
        String name = "img" + store.nextId("uploads", "id") + ".jpg";
        String url = store.putFile("upload/" + folder + "/" + name, bytes);
        store.table("uploads").add(Json.obj("id", store.nextId("uploads", "id"), "fileName", name, "url", url));
        return Json.answer(Json.OK, "上传成功", Json.prim(url));
    }

    /**
     * filePath (folder), fileName (the URL or the bare name) → the upload and its bytes removed;
     * a picture of a diary (no upload record) counts as removed too.
     */
    JsonObject deleteFile(Params p) {
        String name = p.require("fileName");
        for (JsonObject u : store.table("uploads")) {
            if (name.equals(Json.str(u, "url")) || name.equals(Json.str(u, "fileName"))) {
                store.table("uploads").remove(u);
                store.removeFile(Json.str(u, "url"));
                return Json.ok("删除成功", null);
            }
        }
        for (JsonObject d : store.table("diaries")) {
            if (Json.strings(d, "images").contains(name)) {
                return Json.ok("删除成功", null);
            }
        }
        return Json.fail("文件不存在");
    }

    /**
     * wuId, categoryId, type ("0" customer, "1" shop), content, shopId, itemId, diaryImageUrls
     * (comma-joined) → a new diary waiting for review; data: diaryId, categoryId.
     */
    JsonObject saveDiary(Params p) {
        JsonObject author = store.customerByWxUid(p.require("wuId"));
        if (author == null) {
            return Json.fail("用户不存在");
        }
        if (!"1".equals(Json.str(author, "isdiary"))) {
            return Json.fail("您没有发布日记的权限");
        }
        String error = checkDiary(p);
        if (error != null) {
            return Json.fail(error);
        }
        String diaryId = store.nextId("diaries", "diaryId");
        JsonObject d = Json.obj("diaryId", diaryId, "wuId", p.get("wuId"), "type", p.get("type"),
                "categoryId", p.get("categoryId"), "shopId", p.get("shopId"), "itemId", p.get("itemId"),
                "status", "0", "content", p.get("content"), "browseCount", "0",
                "createDateStr", now(), "verifytimeStr", "", "images", images(p));
        store.table("diaries").add(d);
        return Json.ok("发布成功", Json.obj("diaryId", diaryId, "categoryId", p.get("categoryId")));
    }

    /** wuId (the author), diaryId, categoryId, type, content, diaryImageUrls → back to review. */
    JsonObject updateDiary(Params p) {
        JsonObject d = diary(p.require("diaryId"));
        if (d == null) {
            return Json.fail("日记不存在");
        }
        if (!Json.str(d, "wuId").equals(p.require("wuId"))) {
            return Json.fail("只能修改自己的日记");
        }
        String error = checkDiary(p);
        if (error != null) {
            return Json.fail(error);
        }
        d.addProperty("categoryId", p.get("categoryId"));
        d.addProperty("content", p.get("content"));
        d.add("images", images(p));
        d.addProperty("status", "0");
        d.addProperty("verifytimeStr", "");
        return Json.ok("修改成功", Json.obj("diaryId", Json.str(d, "diaryId"), "categoryId", p.get("categoryId")));
    }

    private String checkDiary(Params p) {
        if (!p.has("content")) {
            return "日记内容不能为空";
        }
        if (store.find("diaryCategories", "categoryId", p.get("categoryId")) == null) {
            return "请选择日记分类";
        }
        if (!p.has("diaryImageUrls")) {
            return "请上传图片";
        }
        if (p.get("diaryImageUrls").split(",").length > 5) {
            return "最多上传5张图片";
        }
        return null;
    }

    private static JsonArray images(Params p) {
        JsonArray images = new JsonArray();
        for (String url : p.get("diaryImageUrls").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        return images;
    }

    /** diaryId → the diary marked deleted (author's delete and reviewer's delete). */
    JsonObject delDiary(Params p) {
        JsonObject d = diary(p.require("diaryId"));
        if (d == null) {
            return Json.fail("日记不存在");
        }
        d.addProperty("deleted", "1");
        return Json.ok("删除成功", null);
    }

    // ---- my diaries ----------------------------------------------------------------------

    /** wuId, pageIndex, pageSize → the author's live diaries of every status, newest first. */
    JsonObject queryMyPublishingDiaryList(Params p) {
        String wuId = p.require("wuId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : newestFirst(store.findAll("diaries", "wuId", wuId))) {
            if (isLive(d)) {
                hits.add(d);
            }
        }
        return myPage(hits, wuId, p);
    }

    /** wuId, pageIndex, pageSize → the approved diaries the user commented on or replied to. */
    JsonObject queryMyDiaryCommentList(Params p) {
        String wuId = p.require("wuId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : newestFirst(store.table("diaries"))) {
            String diaryId = Json.str(d, "diaryId");
            boolean mine = false;
            for (JsonObject c : store.findAll("diaryComments", "diaryId", diaryId)) {
                mine |= wuId.equals(Json.str(c, "wuId"));
            }
            for (JsonObject r : store.findAll("diaryReplies", "diaryId", diaryId)) {
                mine |= wuId.equals(Json.str(r, "fromUid"));
            }
            if (mine && isLive(d) && "1".equals(Json.str(d, "status"))) {
                hits.add(d);
            }
        }
        return myPage(hits, wuId, p);
    }

    /** wuId, pageIndex, pageSize → the approved diaries the user favoured. */
    JsonObject queryMyFavoriteDiaryList(Params p) {
        String wuId = p.require("wuId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : newestFirst(store.table("diaries"))) {
            if (isLive(d) && "1".equals(Json.str(d, "status")) && favour(wuId, Json.str(d, "diaryId")) != null) {
                hits.add(d);
            }
        }
        return myPage(hits, wuId, p);
    }

    /** Rows as ReleaseDiaryBean.DataBean: the feed row plus itemName. */
    private JsonObject myPage(List<JsonObject> hits, String viewer, Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject d : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            JsonObject row = base.diaryJson(d, viewer);
            row.addProperty("itemName", Json.str(store.find("items", "itemId", Json.str(d, "itemId")), "name"));
            data.add(row);
        }
        return Json.ok(data);
    }

    // ---- review --------------------------------------------------------------------------

    /**
     * status (0 waiting, 1 approved), pageIndex, pageSize, nickname (part of the author's or
     * shop's name), phone (part of the author's phone), content (part of the text), beginDate /
     * endDate ("yyyy-MM-dd", by creation day) → FoundDataBean rows, newest first.
     */
    JsonObject queryReviewDiaryListPage(Params p) {
        String status = p.require("status");
        String nick = p.get("nickname");
        String phone = p.get("phone");
        String content = p.get("content");
        String begin = p.get("beginDate");
        String end = p.get("endDate");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : newestFirst(store.table("diaries"))) {
            JsonObject row = base.diaryJson(d, "");
            String day = Json.str(d, "createDateStr").length() >= 10 ? Json.str(d, "createDateStr").substring(0, 10) : "";
            if (isLive(d) && status.equals(Json.str(d, "status"))
                    && (nick.isEmpty() || Json.str(row, "nickname").contains(nick))
                    && (phone.isEmpty() || Json.str(store.customerByWxUid(Json.str(d, "wuId")), "phone").contains(phone))
                    && (content.isEmpty() || Json.str(d, "content").contains(content))
                    && (begin.isEmpty() || day.compareTo(begin) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                hits.add(d);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject d : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            data.add(base.diaryJson(d, ""));
        }
        return Json.ok(data);
    }

    /** diaryIds "3,7" → each waiting diary approved now; nothing changes if one is unknown. */
    JsonObject updateReviewDiary(Params p) {
        List<JsonObject> diaries = new ArrayList<>();
        for (String id : p.require("diaryIds").split(",")) {
            JsonObject d = diary(id.trim());
            if (d == null) {
                return Json.fail("日记" + id + "不存在");
            }
            diaries.add(d);
        }
        for (JsonObject d : diaries) {
            d.addProperty("status", "1");
            d.addProperty("verifytimeStr", now());
        }
        return Json.ok("审核通过", null);
    }

    // ---- helpers -------------------------------------------------------------------------

    /** The live diary of an id, or null. */
    private JsonObject diary(String diaryId) {
        JsonObject d = store.find("diaries", "diaryId", diaryId);
        return d != null && isLive(d) ? d : null;
    }

    private JsonObject favour(String wuId, String diaryId) {
        for (JsonObject f : store.findAll("diaryFavorites", "diaryId", diaryId)) {
            if (wuId.equals(Json.str(f, "wuId"))) {
                return f;
            }
        }
        return null;
    }

    private static boolean thumbedBy(List<JsonObject> thumbs, String viewer) {
        for (JsonObject t : thumbs) {
            if (!viewer.isEmpty() && viewer.equals(Json.str(t, "wuId"))) {
                return true;
            }
        }
        return false;
    }

    private String nickname(String wxUid) {
        return Json.str(store.customerByWxUid(wxUid), "nickname");
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JsonObject d) -> Json.str(d, "createDateStr")).reversed());
        return out;
    }

    private static boolean isLive(JsonObject o) {
        return !"1".equals(Json.str(o, "deleted"));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
