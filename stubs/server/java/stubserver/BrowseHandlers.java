// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// browsing jobs: home, categories, search, nearby stores, store and item detail.
// Tables: "specials" (home topics), "itemComments" (commentId, itemId, shopId, customerId,
// content, commentLabel "a,b", itemScore, shopScore, createDate in ms or createDateStr), "collections"
// (customerId, itemId, collectionType "1" item / "2" shop), "shopConcerns" (wxUid, shopId),
// "shopImages" (shopId, imgUrl), "downloads" (one record per update download).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BrowseHandlers {

    private final Store store;
    private final Handlers base;

    BrowseHandlers(Store store) {
        this.store = store;
        this.base = new Handlers(store);
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("marketing/selectSpecialListPage.wx", this::selectSpecialListPage);
        routes.put("shopController/findShop.wx", this::findShop);
        routes.put("item/selectItemByShopList.wx", this::selectItemByShopList);
        routes.put("shopController/concernedShop.wx", this::concernedShop);
        routes.put("item/selectItemDetail.wx", this::selectItemDetail);
        routes.put("item/selectNewItemCommentList.wx", this::selectNewItemCommentList);
        routes.put("item/selectRelatedItemList.wx", this::selectRelatedItemList);
        routes.put("itemComment/findItemCommentList.wx", this::findItemCommentList);
        routes.put("collection/save.wx", this::saveCollection);
        routes.put("collection/delete.wx", this::deleteCollection);
        routes.put("app/download.wx", this::download);
    }

    // ---- home ----------------------------------------------------------------------------

    /** pageIndex, pageSize → the home topics as ComplexBean rows (itemId, name, intro, pictureUrl). */
    JsonObject selectSpecialListPage(Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject s : Json.page(live(store.table("specials")), p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            data.add(Json.obj("itemId", Json.str(s, "specialId"), "name", Json.str(s, "name"),
                    "itemName", Json.str(s, "name"), "intro", Json.str(s, "intro"),
                    "pictureUrl", Json.str(s, "pictureUrl"), "deleted", "0"));
        }
        return Json.ok(data);
    }

    /**
     * The update package named by SP download_url (the app fetches it with a plain GET). Stands in
     * for the apk: it is counted in "downloads", and its bytes are no package, so the app's
     * signature check throws it away.
     */
    JsonObject download(Params p) {
        store.table("downloads").add(Json.obj("downloadId", store.nextId("downloads", "downloadId"),
                "createDate", now()));
        return Json.ok(Json.obj("fileName", "gsd.apk"));
    }

    // ---- stores --------------------------------------------------------------------------

    /**
     * shopId, wxUid (the viewer, may be empty) → StoreDetailBean: the shop, its pictures and
     * shopStatus "1" when the viewer follows it, else "0".
     */
    JsonObject findShop(Params p) {
        JsonObject shop = liveShop(p.require("shopId"));
        if (shop == null) {
            return Json.fail("门店不存在");
        }
        String shopId = Json.str(shop, "shopId");
        JsonObject data = base.shopJson(shop);
        data.addProperty("shopStatus", concern(p.get("wxUid"), shopId) != null ? "1" : "0");
        JsonArray images = new JsonArray();
        int n = 0;
        for (JsonObject img : store.findAll("shopImages", "shopId", shopId)) {
            images.add(Json.obj("imgId", shopId + "0" + (++n), "imgUrl", Json.str(img, "imgUrl"),
                    "imgType", "1", "relevantId", shopId, "deleted", "0"));
        }
        data.add("shopImgList", images);
        return Json.ok(data);
    }

    /**
     * shopId, customerId, pageIndex, pageSize, itemType (typeId, "" for all), name (part of the
     * item name) → the items the shop offers, by sort.
     */
    JsonObject selectItemByShopList(Params p) {
        String shopId = p.require("shopId");
        if (liveShop(shopId) == null) {
            return Json.fail("门店不存在");
        }
        String type = p.get("itemType");
        String name = p.get("name");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : bySort(live(store.table("items")))) {
            if (Json.strings(item, "shopIds").contains(shopId)
                    && (type.isEmpty() || type.equals(Json.str(item, "typeId")))
                    && (name.isEmpty() || Json.str(item, "name").contains(name))) {
                hits.add(item);
            }
        }
        return Json.ok(items(hits, p));
    }

    /** wxUid, shopId, status 1 follow / 0 unfollow (what the app sends) → shopConcerns. */
    JsonObject concernedShop(Params p) {
        String wxUid = p.require("wxUid");
        String shopId = p.require("shopId");
        String status = p.require("status");
        if (store.customerByWxUid(wxUid) == null) {
            return Json.fail("用户不存在");
        }
        if (liveShop(shopId) == null) {
            return Json.fail("门店不存在");
        }
        JsonObject concern = concern(wxUid, shopId);
        if ("1".equals(status)) {
            if (concern != null) {
                return Json.fail("您已关注该门店");
            }
            store.table("shopConcerns").add(Json.obj("wxUid", wxUid, "shopId", shopId, "createDate", now()));
            return Json.ok("关注成功", null);
        }
        if ("0".equals(status)) {
            if (concern == null) {
                return Json.fail("您未关注该门店");
            }
            store.table("shopConcerns").remove(concern);
            return Json.ok("已取消关注", null);
        }
        return Json.fail("关注状态有误");
    }

    private JsonObject concern(String wxUid, String shopId) {
        if (wxUid.isEmpty()) {
            return null;
        }
        for (JsonObject c : store.findAll("shopConcerns", "shopId", shopId)) {
            if (wxUid.equals(Json.str(c, "wxUid"))) {
                return c;
            }
        }
        return null;
    }

    // ---- item detail ---------------------------------------------------------------------

    /**
     * itemId, customerId → ProjectHeadBean: the item with itemContent, itemCommentNum and
     * collectionItemStatus "1" when the customer collected it, else "0".
     */
    JsonObject selectItemDetail(Params p) {
        JsonObject item = liveItem(p.require("itemId"));
        if (item == null) {
            return Json.fail("项目不存在");
        }
        String itemId = Json.str(item, "itemId");
        JsonObject data = base.itemJson(item, p.get("customerId"));
        data.addProperty("itemContent", Json.str(item, "content"));
        data.addProperty("itemCommentNum", String.valueOf(store.findAll("itemComments", "itemId", itemId).size()));
        data.addProperty("collectionItemStatus", collection(p.get("customerId"), itemId, "1") != null ? "1" : "0");
        return Json.ok(data);
    }

    /** itemId → CommentBean rows: the item's comments, newest first (the app shows the first). */
    JsonObject selectNewItemCommentList(Params p) {
        String itemId = p.require("itemId");
        if (liveItem(itemId) == null) {
            return Json.fail("项目不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : comments(itemId)) {
            JsonObject shop = store.find("shops", "shopId", Json.str(c, "shopId"));
            JsonObject item = store.find("items", "itemId", itemId);
            JsonObject author = store.customer(Json.str(c, "customerId"));
            data.add(Json.obj("commentId", Json.str(c, "commentId"), "commentTime", String.valueOf(millis(c)),
                    "content", Json.str(c, "content"), "commentLabel", Json.str(c, "commentLabel"),
                    "commentUser", Json.str(author, "nickname"), "itemScore", Json.str(c, "itemScore"),
                    "headimgUrl", Json.str(author, "headPortraitUrl"), "deleted", "0",
                    "itemVO", Json.obj("itemId", itemId, "name", Json.str(item, "name")),
                    "shopVO", Json.obj("shopId", Json.str(shop, "shopId"), "name", Json.str(shop, "name"),
                            "phone", Json.str(shop, "phone"), "deleted", "0")));
        }
        return Json.ok(data);
    }

    /**
     * itemId, pageIndex, pageSize (the app sends 15) → AllCommentBean: data.total and data.data,
     * newest first, createDate in ms.
     */
    JsonObject findItemCommentList(Params p) {
        String itemId = p.require("itemId");
        JsonObject item = liveItem(itemId);
        if (item == null) {
            return Json.fail("项目不存在");
        }
        List<JsonObject> all = comments(itemId);
        JsonArray rows = new JsonArray();
        for (JsonObject c : Json.page(all, p.intOr("pageIndex", 1), p.intOr("pageSize", 15))) {
            JsonObject author = store.customer(Json.str(c, "customerId"));
            rows.add(Json.obj("commentId", Json.integer(c, "commentId"), "content", Json.str(c, "content"),
                    "commentLabel", Json.str(c, "commentLabel"), "commentUser", Json.str(author, "nickname"),
                    "headimgUrl", Json.str(author, "headPortraitUrl"), "createDate", String.valueOf(millis(c)),
                    "itemScore", Json.str(c, "itemScore"), "shopScore", Json.integer(c, "shopScore"),
                    "status", "1", "deleted", "0",
                    "itemVO", Json.obj("itemId", Json.integer(item, "itemId"), "name", Json.str(item, "name")),
                    "shopVO", Json.obj("shopId", Json.integer(c, "shopId"), "deleted", "0")));
        }
        return Json.ok(Json.obj("total", all.size(), "data", rows));
    }

    /**
     * itemId, pageIndex, pageSize, customerId → other items of the same second-level type, then
     * of the same top level, by sort.
     */
    JsonObject selectRelatedItemList(Params p) {
        JsonObject item = liveItem(p.require("itemId"));
        if (item == null) {
            return Json.fail("项目不存在");
        }
        String typeId = Json.str(item, "typeId");
        String parent = Json.str(store.find("itemTypes", "typeId", typeId), "parentTypeId");
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject other : bySort(live(store.table("items")))) {
            if (other == item) {
                continue;
            }
            String otherType = Json.str(other, "typeId");
            if (otherType.equals(typeId)) {
                same.add(other);
            } else if (!parent.isEmpty() && parent.equals(Json.str(store.find("itemTypes", "typeId", otherType), "parentTypeId"))) {
                near.add(other);
            }
        }
        same.addAll(near);
        return Json.ok(items(same, p));
    }

    // ---- collections ---------------------------------------------------------------------

    /** itemId, collectionType ("1" item, "2" shop), customerId → adds a collection. */
    JsonObject saveCollection(Params p) {
        String itemId = p.require("itemId");
        String type = p.require("collectionType");
        String customerId = p.require("customerId");
        String problem = collectionProblem(itemId, type, customerId);
        if (problem != null) {
            return Json.fail(problem);
        }
        if (collection(customerId, itemId, type) != null) {
            return Json.fail("您已收藏过了");
        }
        store.table("collections").add(Json.obj("collectionId", store.nextId("collections", "collectionId"),
                "customerId", customerId, "itemId", itemId, "collectionType", type, "createDate", now()));
        return Json.ok("收藏成功", new JsonArray());
    }

    /** itemId, collectionType, customerId → removes that collection. */
    JsonObject deleteCollection(Params p) {
        String itemId = p.require("itemId");
        String type = p.require("collectionType");
        String customerId = p.require("customerId");
        String problem = collectionProblem(itemId, type, customerId);
        if (problem != null) {
            return Json.fail(problem);
        }
        JsonObject c = collection(customerId, itemId, type);
        if (c == null) {
            return Json.fail("您还没有收藏");
        }
        store.table("collections").remove(c);
        return Json.ok("已取消收藏", new JsonArray());
    }

    private String collectionProblem(String itemId, String type, String customerId) {
        if (store.customer(customerId) == null) {
            return "用户不存在";
        }
        if ("1".equals(type)) {
            return liveItem(itemId) == null ? "项目不存在" : null;
        }
        if ("2".equals(type)) {
            return liveShop(itemId) == null ? "门店不存在" : null;
        }
        return "收藏类型有误";
    }

    private JsonObject collection(String customerId, String itemId, String type) {
        if (customerId.isEmpty()) {
            return null;
        }
        for (JsonObject c : store.findAll("collections", "customerId", customerId)) {
            if (itemId.equals(Json.str(c, "itemId")) && type.equals(Json.str(c, "collectionType"))) {
                return c;
            }
        }
        return null;
    }

    // ---- helpers -------------------------------------------------------------------------

    private List<JsonObject> comments(String itemId) {
        List<JsonObject> out = live(store.findAll("itemComments", "itemId", itemId));
        out.sort(Comparator.comparingLong(BrowseHandlers::millis).reversed());
        return out;
    }

    /** A comment's time in ms: createDate (seeded) or createDateStr (written by a review). */
    private static long millis(JsonObject c) {
        if (!Json.str(c, "createDate").isEmpty()) {
            return (long) Json.num(c, "createDate");
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(Json.str(c, "createDateStr")).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private JsonArray items(List<JsonObject> hits, Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject item : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            data.add(base.itemJson(item, p.get("customerId")));
        }
        return data;
    }

    private JsonObject liveItem(String itemId) {
        JsonObject item = store.find("items", "itemId", itemId);
        return item == null || "1".equals(Json.str(item, "deleted")) ? null : item;
    }

    private JsonObject liveShop(String shopId) {
        JsonObject shop = store.find("shops", "shopId", shopId);
        return shop == null || "1".equals(Json.str(shop, "deleted")) ? null : shop;
    }

    private static List<JsonObject> live(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (!"1".equals(Json.str(o, "deleted"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> bySort(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingDouble(o -> Json.num(o, "sort")));
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
