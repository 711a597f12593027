// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// wallet jobs: coupons, cards, sign-in, points, collected items, followed stores.
// Tables (seed-wallet.json): coupons, rechargeableCards (+Records), userPriceCards (+Records),
// userCards (+userCardRecords), activeSigns, integralGoods, collections; shopConcerns of seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletHandlers {

    /** Points a daily sign-in earns (lookup sign_rule, "每日签到可获得5积分"). */
    static final int SIGN_POINTS = 5;

    private final Store store;

    WalletHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("activity/selectAllCouponList.wx", this::selectAllCouponList);
        routes.put("cardController/findAllCardCountList.wx", this::findAllCardCountList);
        routes.put("rechargeableCard/queryMyRechargeableCardPage.wx", this::queryMyRechargeableCardPage);
        routes.put("rechargeableCardRecord/queryMyRechargeableCardRecord.wx", this::queryMyRechargeableCardRecord);
        routes.put("rechargeableCardRecord/queryMyRechargeableCardRecordConsumeAmount.wx", this::queryRechargeableConsumeAmount);
        routes.put("userPriceCard/seleteUserPriceCardPage.wx", this::seleteUserPriceCardPage);
        routes.put("userPriceCard/seleteUserPriceCardRecord.wx", this::seleteUserPriceCardRecord);
        routes.put("cardController/findUserCardList.wx", this::findUserCardList);
        routes.put("cardController/findCardRecordList.wx", this::findCardRecordList);
        routes.put("activeSign/findActiveSignList.wx", this::findActiveSignList);
        routes.put("activeSign/saveActiveSign.wx", this::saveActiveSign);
        routes.put("integralGoods/selectTotalIntefralByOpenid.wx", this::selectTotalIntefralByOpenid);
        routes.put("integralGoods/selectAllIntegralGoodsList.wx", this::selectAllIntegralGoodsList);
        routes.put("integralGoods/selectIntegralGoodsDetail.wx", this::selectIntegralGoodsDetail);
        routes.put("collection/queryByOpenId.wx", this::queryCollections);
        routes.put("shopController/selectConcernedShopPage.wx", this::selectConcernedShopPage);
    }

    // ---- coupons -------------------------------------------------------------------------

    /**
     * customerId, price (ignored: the app filters) → all the customer's coupons as ComplexBean
     * rows; valid "0" usable, "1" used (used "1") or past validTimes.
     */
    JsonObject selectAllCouponList(Params p) {
        String customerId = p.require("customerId");
        if (store.customer(customerId) == null) {
            return Json.fail("用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : store.findAll("coupons", "customerId", customerId)) {
            JsonObject o = c.deepCopy();
            o.remove("used");
            o.addProperty("valid", isValid(c) ? "0" : "1");
            o.addProperty("deleted", "0");
            data.add(o);
        }
        return Json.ok(data);
    }

    private static boolean isValid(JsonObject coupon) {
        String until = Json.str(coupon, "validTimes");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        return !"1".equals(Json.str(coupon, "used")) && (until.isEmpty() || until.compareTo(now) >= 0);
    }

    // ---- cards ---------------------------------------------------------------------------

    /** customerId → CouponNumBean counts: usable coupons, face-value cards, cards by category. */
    JsonObject findAllCardCountList(Params p) {
        String customerId = p.require("customerId");
        if (store.customer(customerId) == null) {
            return Json.fail("用户不存在");
        }
        int coupons = 0;
        for (JsonObject c : store.findAll("coupons", "customerId", customerId)) {
            coupons += isValid(c) ? 1 : 0;
        }
        int[] byCategory = new int[4];
        for (JsonObject c : store.findAll("userCards", "customerId", customerId)) {
            int category = Json.integer(c, "category");
            if (category >= 1 && category <= 3 && !"1".equals(Json.str(c, "deleted"))) {
                byCategory[category]++;
            }
        }
        return Json.ok(Json.obj("couponCount", String.valueOf(coupons),
                "priceCardCount", String.valueOf(store.findAll("userPriceCards", "customerId", customerId).size()),
                "itemCardCount", String.valueOf(byCategory[1]), "productCardCount", String.valueOf(byCategory[2]),
                "compCardCount", String.valueOf(byCategory[3]), "compCountCount", "0", "treatmentCardCount", "0"));
    }

    /** customerId, pageIndex, pageSize → the stored-value cards (rcId, rcName, amounts). */
    JsonObject queryMyRechargeableCardPage(Params p) {
        return cardPage("rechargeableCards", p);
    }

    /** customerId, pageIndex, pageSize → the face-value cards (upcId, compName, amounts, expirationDate). */
    JsonObject seleteUserPriceCardPage(Params p) {
        return cardPage("userPriceCards", p);
    }

    private JsonObject cardPage(String table, Params p) {
        String customerId = p.require("customerId");
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.page(store.findAll(table, "customerId", customerId),
                p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            JsonObject o = c.deepCopy();
            o.addProperty("deleted", "0");
            data.add(o);
        }
        return Json.ok(data);
    }

    /** rcId → the stored-value card's records by month (CardCouponRecordBean). */
    JsonObject queryMyRechargeableCardRecord(Params p) {
        String rcId = p.require("rcId");
        if (store.find("rechargeableCards", "rcId", rcId) == null) {
            return Json.fail("储值卡不存在");
        }
        return Json.ok(byMonth(store.findAll("rechargeableCardRecords", "rcId", rcId), ""));
    }

    /** rcId → totalAmount (all obtained, given included) and consumeAmount (all used). */
    JsonObject queryRechargeableConsumeAmount(Params p) {
        String rcId = p.require("rcId");
        if (store.find("rechargeableCards", "rcId", rcId) == null) {
            return Json.fail("储值卡不存在");
        }
        double obtained = 0;
        double used = 0;
        for (JsonObject r : store.findAll("rechargeableCardRecords", "rcId", rcId)) {
            obtained += Json.num(r, "obtainAmount");
            used += Json.num(r, "useAmount");
        }
        return Json.ok(Json.obj("totalAmount", money(obtained), "consumeAmount", money(used)));
    }

    /** upcId → the face-value card's records by month. */
    JsonObject seleteUserPriceCardRecord(Params p) {
        String upcId = p.require("upcId");
        if (store.find("userPriceCards", "upcId", upcId) == null) {
            return Json.fail("面值卡不存在");
        }
        return Json.ok(byMonth(store.findAll("userPriceCardRecords", "upcId", upcId), ""));
    }

    /**
     * customerId, category (1 item, 2 product, 3 comprehensive) → CphCardResult: data.total and
     * data.data, the customer's cards of that category (not deleted "1") with their cardVO.
     */
    JsonObject findUserCardList(Params p) {
        String customerId = p.require("customerId");
        String category = p.require("category");
        JsonArray cards = new JsonArray();
        for (JsonObject c : store.findAll("userCards", "customerId", customerId)) {
            if (category.equals(Json.str(c, "category")) && !"1".equals(Json.str(c, "deleted"))) {
                cards.add(userCardJson(c));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", cards.size());
        data.add("data", cards);
        return Json.ok(data);
    }

    private JsonObject userCardJson(JsonObject c) {
        JsonObject vo = Json.obj("cardId", Json.integer(c, "cardId"), "cardName", Json.str(c, "cardName"),
                "cardType", Json.str(c, "cardType"), "category", Json.str(c, "category"),
                "amount", Json.str(c, "amount"), "deleted", "0");
        int[] items = addList(vo, "itemList", c, "items");
        int[] products = addList(vo, "productList", c, "products");
        vo.addProperty("itemListTotalCount", String.valueOf(items[0]));
        vo.addProperty("itemListRemainCount", String.valueOf(items[1]));
        vo.addProperty("productListTotalCount", String.valueOf(products[0]));
        vo.addProperty("productListRemainCount", String.valueOf(products[1]));
        Json.put(vo, "itemListType", c.has("itemListType") ? Json.str(c, "itemListType") : null);
        Json.put(vo, "productListType", c.has("productListType") ? Json.str(c, "productListType") : null);
        JsonObject o = Json.obj("ucId", Json.str(c, "ucId"), "deleted", "0",
                "createDate", (long) Json.num(c, "createDate"), "createDateStr", date((long) Json.num(c, "createDate"), "yyyy-MM-dd"),
                "actualPaymentAmount", Json.str(c, "actualPaymentAmount"), "flag", false,
                "cardVO", vo, "customerVO", Json.obj("customerId", Json.integer(c, "customerId"), "deleted", "0"));
        Json.put(o, "expirationDateStr", c.has("expirationDateStr") ? Json.str(c, "expirationDateStr") : null);
        return o;
    }

    /** Copies the entries (itemName, itemCount, remainCount) and returns {total, remaining}. */
    private static int[] addList(JsonObject vo, String name, JsonObject card, String field) {
        JsonArray out = new JsonArray();
        int[] counts = new int[2];
        if (card.has(field)) {
            for (com.google.gson.JsonElement e : card.getAsJsonArray(field)) {
                JsonObject entry = e.getAsJsonObject().deepCopy();
                entry.addProperty("deleted", "0");
                counts[0] += Json.integer(entry, "itemCount");
                counts[1] += Json.integer(entry, "remainCount");
                out.add(entry);
            }
        }
        vo.add(name, out);
        return counts;
    }

    /** ucId, beginDate ("yyyy-MM", optional: only that month) → the card's records by month. */
    JsonObject findCardRecordList(Params p) {
        String ucId = p.require("ucId");
        if (store.find("userCards", "ucId", ucId) == null) {
            return Json.fail("卡不存在");
        }
        return Json.ok(byMonth(store.findAll("userCardRecords", "ucId", ucId), p.get("beginDate")));
    }

    /**
     * Groups records, newest first, by month ("yyyy-MM" of createDate) into CardCouponRecordBean
     * rows with the month's obtained and used sums; a month given keeps only that month.
     */
    private static JsonArray byMonth(List<JsonObject> records, String onlyMonth) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparingDouble((JsonObject r) -> Json.num(r, "createDate")).reversed());
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonObject r : sorted) {
            String month = date((long) Json.num(r, "createDate"), "yyyy-MM");
            if (!onlyMonth.isEmpty() && !onlyMonth.equals(month)) {
                continue;
            }
            JsonObject group = months.get(month);
            if (group == null) {
                group = Json.obj("currMonthDate", month, "obtainAmount", "0", "useAmount", "0",
                        "existingAmount", Json.str(r, "existingAmount"), "cardRecordDetailModelList", new JsonArray());
                months.put(month, group);
            }
            group.addProperty("obtainAmount", money(Json.num(group, "obtainAmount") + Json.num(r, "obtainAmount")));
            group.addProperty("useAmount", money(Json.num(group, "useAmount") + Json.num(r, "useAmount")));
            JsonObject detail = r.deepCopy();
            detail.addProperty("deleted", "0");
            group.getAsJsonArray("cardRecordDetailModelList").add(detail);
        }
        return Json.array(new ArrayList<>(months.values()));
    }

    // ---- sign-in -------------------------------------------------------------------------

    /** customerId, activeType → the customer's sign-ins (signDate as millis), oldest first. */
    JsonObject findActiveSignList(Params p) {
        String customerId = p.require("customerId");
        String type = p.require("activeType");
        JsonArray data = new JsonArray();
        for (JsonObject s : signs(customerId, type)) {
            data.add(Json.obj("customerId", customerId, "signDate", Json.str(s, "signDate"), "deleted", "0"));
        }
        return Json.ok(data);
    }

    /**
     * customerId, activeType → signs the customer in for today and adds SIGN_POINTS to
     * totalIntefral; a second sign-in the same day gets "101".
     */
    JsonObject saveActiveSign(Params p) {
        String customerId = p.require("customerId");
        String type = p.require("activeType");
        JsonObject customer = store.customer(customerId);
        if (customer == null) {
            return Json.fail("用户不存在");
        }
        long now = System.currentTimeMillis();
        String today = date(now, "yyyy-MM-dd");
        for (JsonObject s : signs(customerId, type)) {
            if (today.equals(date((long) Json.num(s, "signDate"), "yyyy-MM-dd"))) {
                return Json.fail("今天已经签到过了");
            }
        }
        store.table("activeSigns").add(Json.obj("customerId", customerId, "activeType", type, "signDate", String.valueOf(now)));
        customer.addProperty("totalIntefral", String.valueOf(Json.integer(customer, "totalIntefral") + SIGN_POINTS));
        return Json.ok("签到成功，获得" + SIGN_POINTS + "积分", new JsonArray());
    }

    private List<JsonObject> signs(String customerId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.findAll("activeSigns", "customerId", customerId)) {
            if (type.equals(Json.str(s, "activeType"))) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingDouble(s -> Json.num(s, "signDate")));
        return out;
    }

    // ---- points --------------------------------------------------------------------------

    /** customerId → PointBean: the customer's totalIntefral. */
    JsonObject selectTotalIntefralByOpenid(Params p) {
        JsonObject customer = store.customer(p.require("customerId"));
        if (customer == null) {
            return Json.fail("用户不存在");
        }
        return Json.ok(Json.obj("totalIntefral", Json.str(customer, "totalIntefral")));
    }

    /** pageIndex, pageSize → PointGoodsBean rows. */
    JsonObject selectAllIntegralGoodsList(Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject g : Json.page(store.table("integralGoods"), p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            JsonObject o = g.deepCopy();
            o.remove("goodsContent");
            o.addProperty("deleted", "0");
            data.add(o);
        }
        return Json.ok(data);
    }

    /** goodsId → ProjectHeadBean.DataBean: productName, imageUrl, integral, goodsContent. */
    JsonObject selectIntegralGoodsDetail(Params p) {
        JsonObject g = store.find("integralGoods", "goodsId", p.require("goodsId"));
        if (g == null) {
            return Json.fail("积分商品不存在");
        }
        return Json.ok(Json.obj("itemId", Json.str(g, "goodsId"), "productName", Json.str(g, "productName"),
                "name", Json.str(g, "productName"), "imageUrl", Json.str(g, "imageUrl"),
                "integral", Json.str(g, "integral"), "goodsContent", Json.str(g, "goodsContent")));
    }

    // ---- collected items and followed stores --------------------------------------------

    /**
     * customerId, collectionType ("1" items), pageIndex, pageSize → the collected items as
     * ComplexBean rows (the item fields MyCollectAdapter shows), latest collected first.
     */
    JsonObject queryCollections(Params p) {
        String customerId = p.require("customerId");
        String type = p.require("collectionType");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : store.findAll("collections", "customerId", customerId)) {
            if (type.equals(Json.str(c, "collectionType"))) {
                hits.add(0, c);
            }
        }
        Handlers base = new Handlers(store);
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            JsonObject item = store.find("items", "itemId", Json.str(c, "itemId"));
            if (item != null) {
                JsonObject o = base.itemJson(item, customerId);
                o.addProperty("desc", Json.str(item, "intro"));
                data.add(o);
            }
        }
        return Json.ok(data);
    }

    /** wxUid, pageIndex, pageSize → the followed shops as NearbyBean rows, latest first. */
    JsonObject selectConcernedShopPage(Params p) {
        String wxUid = p.require("wxUid");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : store.findAll("shopConcerns", "wxUid", wxUid)) {
            hits.add(0, c);
        }
        Handlers base = new Handlers(store);
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            JsonObject shop = store.find("shops", "shopId", Json.str(c, "shopId"));
            if (shop != null) {
                data.add(base.shopJson(shop));
            }
        }
        return Json.ok(data);
    }

    // ---- helpers -------------------------------------------------------------------------

    private static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }
}
