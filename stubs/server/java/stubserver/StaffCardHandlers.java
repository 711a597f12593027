// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// staff card jobs: customers, cards, consumption records, card deduction, product sale, kouka history.
// Customer cards live in the wallet tables: "userCards" (category 1 item card, 2 product
// card, 3 comprehensive card; items / products with remainCount), "rechargeableCards" (A balance
// rechargeableAmount, B balance givenAmount), "userPriceCards" (face-value cards, balance
// totalAmount) and "coupons"; their records go to userCardRecords / rechargeableCardRecords /
// userPriceCardRecords. Own tables: "cardKinds" (the cards a store can open), "notes" (consumption
// records), "expenseRecords" (noteType 2 top-up, 3 spending), "buckleRecords" (one card deduction,
// type "0" project, "1" product, with what it took so that it can be revoked).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StaffCardHandlers {

    private final Store store;

    StaffCardHandlers(Store store) {
        this.store = store;
        // Seeded deductions without a date are dated at start, so today's history has rows.
        long now = System.currentTimeMillis();
        for (JsonObject r : store.table("buckleRecords")) {
            if (!r.has("createDate")) {
                r.addProperty("createDate", String.valueOf(now - 60_000L));
                r.addProperty("dateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 60_000L)));
            }
        }
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("comprehensiveCardController/findRecommendPeopleList.wx", this::findRecommendPeopleList);
        routes.put("cardController/findChoiceCardListPage.wx", this::findChoiceCardListPage);
        routes.put("cardController/findCardDetail.wx", this::findCardDetail);
        routes.put("cardController/createCard.wx", this::createCard);
        routes.put("customerStatistics/findCustomerInfo.wx", this::findCustomerInfo);
        routes.put("customerStatistics/findExpenseRecordDetailPage.wx", this::findExpenseRecordDetailPage);
        routes.put("customerStatistics/findOrderItemCountDetailPage.wx", this::findOrderItemCountDetailPage);
        routes.put("note/save.wx", this::saveNote);
        put(routes, "note/updateNote.wx", this::updateNote);
        routes.put("reservationManager/selectCardList_4.wx", this::selectCardList);
        routes.put("reservationManager/selectCardItemList_4.wx", this::selectCardItemList);
        routes.put("reservationManager/selectCardItemToConfirm_4.wx", this::selectCardItemToConfirm);
        routes.put("reservationManager/selectRechargeableCardByCustomerId_4.wx", this::rechargeCard4);
        routes.put("reservationManager/chooseRechargeableCard_4.wx", this::chooseRechargeableCard);
        routes.put("reservationManager/selectNominalValueCardByCustomerId_4.wx", this::priceCards4);
        put(routes, "reservationManager/chooseTechnician.wx", this::chooseTechnician);
        routes.put("reservationManager/saveBuckleCard_4.wx", this::saveBuckleCard);
        routes.put("reservationManager/selectProductList_4.wx", this::selectProductList);
        put(routes, "productType/queryProductTypeList.wx", this::queryProductTypeList);
        routes.put("reservationManager/selectbuttonCardhHistory_4.wx", this::buckleHistory);
        routes.put("reservationManager/revocationButtonCard_4.wx", this::revocationButtonCard);
        routes.put("reservationManager/selectRechargeableCardByCustomerId.wx", this::rechargeCard);
        routes.put("reservationManager/chooseRechargeableCard.wx", this::chooseRechargeableCard);
        routes.put("reservationManager/selectNominalValueCardByCustomerId.wx", this::priceCards);
        routes.put("reservationManager/selectCouponList.wx", this::selectCouponList);
        routes.put("reservationManager/savebuttonCard.wx", this::savebuttonCard);
        routes.put("reservationManager/selectCustomerProductCard.wx", this::selectCustomerProductCard);
        routes.put("reservationManager/productButtonCard.wx", this::productButtonCard);
    }

    /** Registers a path several areas use only when no area registered it before. */
    private static void put(Map<String, StubServer.Endpoint> routes, String path, StubServer.Endpoint e) {
        routes.putIfAbsent(path, e);
    }

    // ---- helpers -------------------------------------------------------------------------

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static boolean isNumber(String s) {
        try {
            new BigDecimal(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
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

    private static JsonArray parseArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private String shopName(String shopId) {
        return Json.str(store.find("shops", "shopId", shopId), "name");
    }

    /** The member's shop: its shopId, or "" for members not tied to a store. */
    private static String shopOf(JsonObject customer) {
        return Json.str(customer, "shopId");
    }

    /** The id of an entry of a card (item or product): itemId, else looked up by its name. */
    private String entryItemId(JsonObject entry, boolean product) {
        String id = Json.str(entry, "itemId");
        if (!id.isEmpty()) {
            return id;
        }
        String name = Json.str(entry, "itemName");
        JsonObject o = product ? store.find("products", "productName", name) : store.find("items", "name", name);
        return product ? Json.str(o, "productId") : Json.str(o, "itemId");
    }

    /** The entries of a user card: items (category 1 and 3) and products (2 and 3), with ids. */
    private List<JsonObject> entries(JsonObject card, boolean products) {
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : arr(card, products ? "products" : "items")) {
            JsonObject entry = e.getAsJsonObject();
            if (!entry.has("uciId")) {
                entry.addProperty("uciId", Json.str(card, "ucId") + (products ? "-p" : "-i") + i);
            }
            if (!entry.has("itemId")) {
                entry.addProperty("itemId", entryItemId(entry, products));
            }
            out.add(entry);
            i++;
        }
        return out;
    }

    /** Price of one unit of an item or a product (0 when unknown). */
    private BigDecimal unitPrice(String itemId, boolean product) {
        if (product) {
            return dec(Json.str(store.find("products", "productId", itemId), "productPrice"));
        }
        return dec(Json.str(store.find("items", "itemId", itemId), "price"));
    }

    private String customerName(String customerId) {
        return Json.str(store.customer(customerId), "customerName");
    }

    private String operatorName(String wxUid) {
        JsonObject c = store.customerByWxUid(wxUid);
        return c == null ? wxUid : Json.str(c, "customerName");
    }

    private void expense(String customerId, String shopId, String noteType, BigDecimal amount, String itemId) {
        if (amount.signum() == 0) {
            return;
        }
        store.table("expenseRecords").add(Json.obj("recordId", store.nextId("expenseRecords", "recordId"),
                "customerId", customerId, "shopId", shopId, "noteType", noteType, "amount", money(amount),
                "itemId", itemId, "createDate", now()));
    }

    // ---- customers and card opening ---------------------------------------------------

    /** shopId → the store's technicians as referrers: id (techId), name. */
    JsonObject findRecommendPeopleList(Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject t : store.findAll("technicians", "shopId", p.get("shopId"))) {
            data.add(Json.obj("id", Json.str(t, "techId"), "name", Json.str(t, "name")));
        }
        return Json.ok(data);
    }

    /** pageSize, pageIndex, shopId, category (1 item, 2 product, 3 comprehensive), cardName → cardId, cardName. */
    JsonObject findChoiceCardListPage(Params p) {
        String category = p.get("category");
        String shopId = p.get("shopId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject k : live(store.table("cardKinds"))) {
            List<String> shops = Json.strings(k, "shopIds");
            if ((!category.isEmpty() && !category.equals(Json.str(k, "category")))
                    || (!shopId.isEmpty() && !shops.isEmpty() && !shops.contains(shopId))
                    || !Json.str(k, "cardName").contains(p.get("cardName"))) {
                continue;
            }
            hits.add(k);
        }
        JsonArray data = new JsonArray();
        for (JsonObject k : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 20))) {
            data.add(Json.obj("cardId", Json.str(k, "cardId"), "cardName", Json.str(k, "cardName"),
                    "category", Json.str(k, "category"), "amount", Json.str(k, "amount")));
        }
        return Json.ok(data);
    }

    private static JsonArray detailItems(JsonObject kind, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(kind, list)) {
            JsonObject it = e.getAsJsonObject();
            out.add(Json.obj("itemId", Json.str(it, "itemId"), "itemName", Json.str(it, "itemName"),
                    "itemCount", Json.integer(it, "itemCount"), "itemType", list.equals("productList") ? "2" : "1"));
        }
        return out;
    }

    /** cardId → CardDetailInfo: cardName, category, amount and the items (cardItemList, or itemList + productList). */
    JsonObject findCardDetail(Params p) {
        JsonObject k = store.find("cardKinds", "cardId", p.require("cardId"));
        if (k == null) {
            return Json.fail("卡券不存在");
        }
        JsonObject d = Json.obj("cardId", Json.str(k, "cardId"), "cardName", Json.str(k, "cardName"),
                "category", Json.str(k, "category"), "amount", Json.str(k, "amount"), "cardDesc", Json.str(k, "cardDesc"));
        if ("3".equals(Json.str(k, "category"))) {
            d.add("itemList", detailItems(k, "itemList"));
            d.add("productList", detailItems(k, "productList"));
        } else {
            d.add("cardItemList", detailItems(k, "cardItemList"));
        }
        return Json.ok(d);
    }

    private static JsonArray cardEntries(JsonObject kind, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(kind, list)) {
            JsonObject it = e.getAsJsonObject();
            out.add(Json.obj("itemId", Json.str(it, "itemId"), "itemName", Json.str(it, "itemName"),
                    "itemCount", Json.integer(it, "itemCount"), "remainCount", Json.integer(it, "itemCount")));
        }
        return out;
    }

    /**
     * cardId, customerId, customerName, wxUid, paymentType, actualPaymentAmount, shopId,
     * recommendTechId, recommendCounselorId, createDate → a new userCards record with the card's
     * counts, and a top-up expense record of the amount paid.
     */
    JsonObject createCard(Params p) {
        String cardId = p.get("cardId");
        if (cardId.isEmpty()) {
            return Json.fail("请选择开卡卡券");
        }
        JsonObject kind = store.find("cardKinds", "cardId", cardId);
        if (kind == null) {
            return Json.fail("卡券不存在");
        }
        String customerId = p.require("customerId");
        if (store.customer(customerId) == null) {
            return Json.fail("顾客不存在");
        }
        String amount = p.require("actualPaymentAmount");
        if (!isNumber(amount) || dec(amount).signum() < 0) {
            return Json.fail("预付金额格式不正确");
        }
        String category = Json.str(kind, "category");
        JsonObject card = Json.obj("ucId", store.nextId("userCards", "ucId"), "customerId", customerId,
                "category", category, "cardId", cardId, "cardName", Json.str(kind, "cardName"), "cardType", "1",
                "amount", Json.str(kind, "amount"), "actualPaymentAmount", amount, "paymentType", p.get("paymentType"),
                "shopId", p.get("shopId"), "wxUid", p.get("wxUid"), "recommendTechId", p.get("recommendTechId"),
                "recommendCounselorId", p.get("recommendCounselorId"), "remark", p.get("remark"),
                "openDate", p.get("createDate"), "createDate", String.valueOf(System.currentTimeMillis()),
                "itemListType", "1", "productListType", "1");
        if ("3".equals(category)) {
            card.add("items", cardEntries(kind, "itemList"));
            card.add("products", cardEntries(kind, "productList"));
        } else {
            card.add("2".equals(category) ? "products" : "items", cardEntries(kind, "cardItemList"));
        }
        if (kind.has("discount")) {
            card.addProperty("discount", Json.str(kind, "discount"));
        }
        store.table("userCards").add(card);
        expense(customerId, p.get("shopId"), "2", dec(amount), "");
        return Json.ok("开卡成功", null);
    }

    // ---- customer detail --------------------------------------------------------------

    /** Whether a "yyyy-MM-dd HH:mm:ss" date passes dayDate / monthDate / year / startQueryDate-endQueryDate. */
    private static boolean inDates(String date, Params p) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        if (p.has("dayDate")) {
            return day.equals(p.get("dayDate"));
        }
        if (p.has("monthDate")) {
            return day.startsWith(p.get("monthDate"));
        }
        if (p.has("year")) {
            return day.startsWith(p.get("year"));
        }
        if (p.has("startQueryDate") && day.compareTo(p.get("startQueryDate")) < 0) {
            return false;
        }
        return !p.has("endQueryDate") || day.compareTo(p.get("endQueryDate")) <= 0;
    }

    private BigDecimal sum(String customerId, String noteType) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : store.findAll("expenseRecords", "customerId", customerId)) {
            if (noteType.equals(Json.str(r, "noteType"))) {
                total = total.add(dec(Json.str(r, "amount")));
            }
        }
        return total;
    }

    /** customerId → CustomerInfo: customerVO, prestoreAmount (top-ups), expenseAmount (spending), scale (%). */
    JsonObject findCustomerInfo(Params p) {
        String customerId = p.require("customerId");
        JsonObject c = store.customer(customerId);
        if (c == null) {
            return Json.fail("顾客不存在");
        }
        JsonObject vo = Json.obj("customerId", Json.integer(c, "customerId"), "customerName", Json.str(c, "customerName"),
                "phone", Json.str(c, "phone"), "shopName", shopName(shopOf(c)), "deleted", "0");
        if (!shopOf(c).isEmpty()) {
            vo.addProperty("shopId", Json.integer(c, "shopId"));
        }
        BigDecimal prestore = sum(customerId, "2");
        BigDecimal expense = sum(customerId, "3");
        String scale = prestore.signum() == 0 ? "0"
                : expense.multiply(BigDecimal.valueOf(100)).divide(prestore, 0, RoundingMode.HALF_UP).toPlainString();
        return Json.ok(Json.obj("customerVO", vo, "prestoreAmount", money(prestore), "expenseAmount", money(expense),
                "scale", scale + "%"));
    }

    /** customerId, noteType (2 top-ups, 3 spending), date filter, pageIndex, pageSize → amount, createDate, itemId. */
    JsonObject findExpenseRecordDetailPage(Params p) {
        String noteType = p.require("noteType");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : store.findAll("expenseRecords", "customerId", p.require("customerId"))) {
            if (noteType.equals(Json.str(r, "noteType")) && inDates(Json.str(r, "createDate"), p)) {
                hits.add(r);
            }
        }
        hits.sort((a, b) -> Json.str(b, "createDate").compareTo(Json.str(a, "createDate")));
        JsonArray data = new JsonArray();
        for (JsonObject r : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 15))) {
            data.add(Json.obj("amount", Json.str(r, "amount"), "createDate", Json.str(r, "createDate"),
                    "itemId", Json.str(r, "itemId")));
        }
        return Json.ok(data);
    }

    /** customerId, date filter, pageIndex, pageSize → itemId, itemName, itemCount: project deductions per item. */
    JsonObject findOrderItemCountDetailPage(Params p) {
        Map<String, JsonObject> byItem = new LinkedHashMap<>();
        for (JsonObject r : live(store.findAll("buckleRecords", "customerId", p.require("customerId")))) {
            if (!"0".equals(Json.str(r, "type")) || !inDates(Json.str(r, "dateStr"), p)) {
                continue;
            }
            for (JsonElement e : arr(r, "lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject row = byItem.computeIfAbsent(Json.str(line, "itemId"), k -> Json.obj("itemId", k,
                        "itemName", Json.str(line, "itemName"), "itemCount", 0, "createDate", Json.str(r, "dateStr")));
                row.addProperty("itemCount", Json.integer(row, "itemCount") + Math.max(1, Json.integer(line, "count")));
            }
        }
        return Json.ok(Json.array(Json.page(new ArrayList<>(byItem.values()), p.intOr("pageIndex", 1), p.intOr("pageSize", 15))));
    }

    // ---- consumption records ----------------------------------------------------------

    private String checkNote(Params p) {
        if (!p.has("itemId")) {
            return "请选择项目";
        }
        if (!isNumber(p.get("itemPrice"))) {
            return "请输入正确的金额";
        }
        if (!p.has("paymentType")) {
            return "请选择支付方式";
        }
        return null;
    }

    /**
     * wxUid, noteType (1 product sale, 2 item sale, 3 item use), shopId, techId, itemId (ids
     * joined by ","), itemPrice, paymentType, noteDesc, customerName, customerPhone, customerId →
     * a new notes record.
     */
    JsonObject saveNote(Params p) {
        String error = checkNote(p);
        if (error != null) {
            return Json.fail(error);
        }
        JsonObject note = Json.obj("noteId", store.nextId("notes", "noteId"), "createDate", now(), "deleted", "0");
        for (String f : new String[]{"wxUid", "noteType", "shopId", "techId", "itemId", "itemPrice", "paymentType",
                "noteDesc", "customerName", "customerPhone", "customerId"}) {
            note.addProperty(f, p.get(f));
        }
        if (!p.has("customerId")) { // a record written from a booking names the customer by phone
            note.addProperty("customerId", Json.str(store.find("customers", "phone", p.get("customerPhone")), "customerId"));
        }
        store.table("notes").add(note);
        return Json.ok("保存成功", null);
    }

    /** noteId and the fields of save.wx to change (deleted=1 removes the note) → the note updated. */
    JsonObject updateNote(Params p) {
        JsonObject note = store.find("notes", "noteId", p.require("noteId"));
        if (note == null || "1".equals(Json.str(note, "deleted"))) {
            return Json.fail("记录不存在");
        }
        if (!"1".equals(p.get("deleted"))) {
            String error = checkNote(p);
            if (error != null) {
                return Json.fail(error);
            }
        }
        for (Map.Entry<String, String> e : p.asMap().entrySet()) {
            if (!e.getKey().equals("noteId")) {
                note.addProperty(e.getKey(), e.getValue());
            }
        }
        return Json.ok("修改成功", null);
    }

    // ---- card deduction ----------------------------------------------------------

    private List<JsonObject> userCards(String customerId) {
        return live(store.findAll("userCards", "customerId", customerId));
    }

    /**
     * buckleType (1 item, 2 product), cardType (category: 1 item card, 2 product card, 3
     * comprehensive card), customerId, itemId → the customer's cards of that category that hold
     * the item (or product) with uses left.
     */
    JsonObject selectCardList(Params p) {
        String category = p.require("cardType");
        boolean product = "2".equals(p.get("buckleType"));
        String itemId = p.get("itemId");
        JsonArray data = new JsonArray();
        for (JsonObject card : userCards(p.require("customerId"))) {
            if (!category.equals(Json.str(card, "category"))) {
                continue;
            }
            boolean holds = false;
            for (JsonObject e : entries(card, product)) {
                holds |= (itemId.isEmpty() || itemId.equals(Json.str(e, "itemId"))) && Json.integer(e, "remainCount") > 0;
            }
            if (!holds) {
                continue;
            }
            data.add(Json.obj("ucId", Json.str(card, "ucId"), "cardId", Json.str(card, "cardId"),
                    "cardName", Json.str(card, "cardName"), "cardType", category, "cType", "1",
                    "actualPaymentAmount", Json.str(card, "actualPaymentAmount"),
                    "remainPaymentAmount", Json.str(card, "actualPaymentAmount"), "buckCardAmount", "0",
                    "paymentType", Json.str(card, "paymentType").isEmpty() ? "1" : Json.str(card, "paymentType"),
                    "rechargeableType", "0", "rechargeableDiscount", "1", "itemlistType", "1", "productlistType", "1",
                    "koukaNum", "0"));
        }
        return Json.ok(data);
    }

    private JsonArray itemList(JsonObject card, boolean products) {
        JsonArray out = new JsonArray();
        for (JsonObject e : entries(card, products)) {
            String itemId = Json.str(e, "itemId");
            out.add(Json.obj("itemId", itemId, "itemName", Json.str(e, "itemName"), "itemCategory", products ? "2" : "1",
                    "num", Json.str(e, "remainCount"), "remainCount", Json.str(e, "remainCount"),
                    "totalCount", Json.str(e, "itemCount"), "uciId", Json.str(e, "uciId"), "ucId", Json.str(card, "ucId"),
                    "buckCardAmount", money(unitPrice(itemId, products))));
        }
        return out;
    }

    private static int remain(JsonArray list) {
        int n = 0;
        for (JsonElement e : list) {
            n += Json.integer(e.getAsJsonObject(), "remainCount");
        }
        return n;
    }

    private static int total(JsonArray list) {
        int n = 0;
        for (JsonElement e : list) {
            n += Json.integer(e.getAsJsonObject(), "totalCount");
        }
        return n;
    }

    /**
     * ucId (and the card's fields) → CphCardListResult: the card's items in itemList (a product
     * card's products too), a comprehensive card's products in productList, each with its
     * remaining count.
     */
    JsonObject selectCardItemList(Params p) {
        JsonObject card = store.find("userCards", "ucId", p.require("ucId"));
        if (card == null || "1".equals(Json.str(card, "deleted"))) {
            return Json.fail("卡不存在");
        }
        String category = Json.str(card, "category");
        JsonArray items = itemList(card, "2".equals(category));
        JsonArray products = "3".equals(category) ? itemList(card, true) : new JsonArray();
        return Json.ok(Json.obj("ucId", Json.str(card, "ucId"), "cardType", category, "cType", "1",
                "actualPaymentAmount", Json.str(card, "actualPaymentAmount"),
                "remainPaymentAmount", Json.str(card, "actualPaymentAmount"), "buckCardAmount", "0",
                "remainCount_item", String.valueOf(remain(items)), "totalCount_item", String.valueOf(total(items)),
                "remainCount_product", String.valueOf(remain(products)),
                "totalCount_product", String.valueOf(total(products)), "itemList", items, "productList", products));
    }

    private JsonObject entryByUci(JsonObject card, String uciId) {
        for (boolean products : new boolean[]{false, true}) {
            for (JsonObject e : entries(card, products)) {
                if (Json.str(e, "uciId").equals(uciId)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The ucId of the card holding an entry (uciId ids are unique over all cards), or "". */
    private String cardOfEntry(String uciId) {
        for (JsonObject card : live(store.table("userCards"))) {
            if (entryByUci(card, uciId) != null) {
                return Json.str(card, "ucId");
            }
        }
        return "";
    }

    /** ucId, json ([{ucId, uciId, itemId, buckCount, ...}]) → the entries, when the card still holds that many uses. */
    JsonObject selectCardItemToConfirm(Params p) {
        JsonArray list = parseArray(p.require("json"));
        if (list == null || list.size() == 0) {
            return Json.fail("请选择扣卡项目");
        }
        for (JsonElement e : list) {
            JsonObject sel = e.getAsJsonObject();
            JsonObject card = store.find("userCards", "ucId", Json.str(sel, "ucId").isEmpty() ? p.get("ucId") : Json.str(sel, "ucId"));
            JsonObject entry = card == null ? null : entryByUci(card, Json.str(sel, "uciId"));
            if (entry == null) {
                return Json.fail("卡项目不存在");
            }
            if (Json.integer(sel, "buckCount") < 1 || Json.integer(sel, "buckCount") > Json.integer(entry, "remainCount")) {
                return Json.fail("剩余次数不足");
            }
        }
        return Json.ok(list);
    }

    private JsonObject rechargeCardOf(String customerId) {
        List<JsonObject> cards = live(store.findAll("rechargeableCards", "customerId", customerId));
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** customerId → CommonBeanResult: the recharge card (rcId, rcName, rechargeableAmount, givenAmount), or no data. */
    JsonObject rechargeCard4(Params p) {
        JsonObject rc = rechargeCardOf(p.require("customerId"));
        if (rc == null) {
            return Json.ok("该顾客没有充值卡", null);
        }
        return Json.ok(Json.obj("rcId", Json.str(rc, "rcId"), "rcName", Json.str(rc, "rcName"),
                "rechargeableAmount", Json.str(rc, "rechargeableAmount"), "givenAmount", Json.str(rc, "givenAmount"),
                "a_amount", "0.00", "b_amount", "0.00", "paymentType", "6"));
    }

    /** customerId → SubscribeProjectDetailBean: the recharge card as rcId and rcName "充值卡", or no data. */
    JsonObject rechargeCard(Params p) {
        JsonObject rc = rechargeCardOf(p.require("customerId"));
        if (rc == null) {
            return Json.ok("该顾客没有充值卡", null);
        }
        return Json.ok(Json.obj("rcId", Json.str(rc, "rcId"), "rcName", "充值卡",
                "rechargeableAmount", Json.str(rc, "rechargeableAmount"), "givenAmount", Json.str(rc, "givenAmount")));
    }

    /**
     * rcId, itemId, buckCount (1), A_buckCardAmount / B_buckCardAmount (already taken from the
     * balances by earlier rows) → flag "1" the item price fits in the paid balance, "2" in the
     * given balance, "0" in neither; buckCardAmount the price, A_/B_buckCardAmount as sent.
     */
    JsonObject chooseRechargeableCard(Params p) {
        JsonObject rc = store.find("rechargeableCards", "rcId", p.require("rcId"));
        if (rc == null) {
            return Json.fail("充值卡不存在");
        }
        BigDecimal price = unitPrice(p.require("itemId"), false).multiply(BigDecimal.valueOf(Math.max(1, p.intOr("buckCount", 1))));
        BigDecimal a = dec(p.get("A_buckCardAmount"));
        BigDecimal b = dec(p.get("B_buckCardAmount"));
        String flag = "0";
        if (dec(Json.str(rc, "rechargeableAmount")).subtract(a).compareTo(price) >= 0) {
            flag = "1";
        } else if (dec(Json.str(rc, "givenAmount")).subtract(b).compareTo(price) >= 0) {
            flag = "2";
        }
        return Json.ok(Json.obj("rcId", Json.str(rc, "rcId"), "flag", flag, "buckCardAmount", money(price),
                "A_buckCardAmount", money(a), "B_buckCardAmount", money(b)));
    }

    private JsonArray priceCardRows(String customerId, String itemId, int count) {
        BigDecimal price = unitPrice(itemId, false).multiply(BigDecimal.valueOf(Math.max(1, count)));
        JsonArray data = new JsonArray();
        for (JsonObject c : live(store.findAll("userPriceCards", "customerId", customerId))) {
            if (dec(Json.str(c, "totalAmount")).compareTo(price) < 0) {
                continue;
            }
            data.add(Json.obj("upcId", Json.str(c, "upcId"), "cardId", Json.str(c, "upcId"), "compName", Json.str(c, "compName"),
                    "a_amount", money(price), "b_amount", "0", "flag", "1", "paymentType", "7",
                    "rechargeableAmount", Json.str(c, "totalAmount"), "givenAmount", Json.str(c, "givenAmount")));
        }
        return data;
    }

    /** customerId, itemId, buckCount, json1-4 → the face-value cards whose balance covers the item, flag "1". */
    JsonObject priceCards4(Params p) {
        return Json.ok(priceCardRows(p.require("customerId"), p.get("itemId"), p.intOr("buckCount", 1)));
    }

    /** customerId, itemId, techId → the face-value cards as ComplexBean rows (compName, upcId). */
    JsonObject priceCards(Params p) {
        return Json.ok(priceCardRows(p.require("customerId"), p.get("itemId"), 1));
    }

    /** pageIndex, pageSize, shopId, itemIds (joined by ","), technicianName → the store's technicians doing all the items. */
    JsonObject chooseTechnician(Params p) {
        String shopId = p.get("shopId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : store.table("technicians")) {
            if (!shopId.isEmpty() && !shopId.equals(Json.str(t, "shopId"))) {
                continue;
            }
            if (!Json.str(t, "name").contains(p.get("technicianName"))) {
                continue;
            }
            boolean all = true;
            for (String id : p.get("itemIds").split("[,+]")) {
                all &= id.isEmpty() || Json.strings(t, "itemIds").contains(id);
            }
            if (all) {
                hits.add(t);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject t : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            data.add(Json.obj("techId", Json.str(t, "techId"), "name", Json.str(t, "name"), "nickName", Json.str(t, "nickName"),
                    "jobNo", Json.str(t, "jobNo"), "phone", Json.str(t, "phone"), "shopId", Json.str(t, "shopId"),
                    "pictureUrl", Json.str(t, "pictureUrl"), "description", Json.str(t, "description")));
        }
        return Json.ok(data);
    }

    /** One change to a card, kept on the deduction so that a revoke can give it back. */
    private static JsonObject take(String table, String idField, String id, String field, BigDecimal amount) {
        return Json.obj("table", table, "idField", idField, "id", id, "field", field, "amount", amount.toPlainString());
    }

    private JsonObject target(JsonObject t) {
        if (t.has("uciId")) {
            JsonObject card = store.find("userCards", "ucId", Json.str(t, "id"));
            return card == null ? null : entryByUci(card, Json.str(t, "uciId"));
        }
        return store.find(Json.str(t, "table"), Json.str(t, "idField"), Json.str(t, "id"));
    }

    /** Checks every change first, then applies them all; null on success, else the message. */
    private String apply(List<JsonObject> takes, int sign) {
        for (JsonObject t : takes) {
            JsonObject o = target(t);
            if (o == null) {
                return "卡不存在";
            }
            if (sign > 0 && dec(Json.str(o, Json.str(t, "field"))).compareTo(dec(Json.str(t, "amount"))) < 0) {
                return "卡余额或次数不足";
            }
        }
        for (JsonObject t : takes) {
            JsonObject o = target(t);
            String field = Json.str(t, "field");
            BigDecimal left = dec(Json.str(o, field)).subtract(dec(Json.str(t, "amount")).multiply(BigDecimal.valueOf(sign)));
            o.addProperty(field, t.has("uciId") || field.equals("used") ? left.toBigInteger().toString() : money(left));
        }
        return null;
    }

    private JsonObject record(String type, String customerId, String wxUid, String shopId, String itemIds,
                              String desc, BigDecimal amount, JsonArray lines, List<JsonObject> takes, String orderId) {
        long now = System.currentTimeMillis();
        JsonObject r = Json.obj("cbrId", store.nextId("buckleRecords", "cbrId"), "type", type, "customerId", customerId,
                "wxUid", wxUid, "shopId", shopId, "itemIds", itemIds, "cbrDesc", desc, "amount", money(amount),
                "orderId", orderId, "createDate", String.valueOf(now),
                "dateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)), "deleted", "0",
                "lines", lines, "takes", Json.array(takes));
        store.table("buckleRecords").add(r);
        return r;
    }

    /**
     * buckleType (1 item, 2 product), customerId, itemNames, itemIds, shopId, wxUid, orderId,
     * noteDesc, buckleCardVo: one DeductCardBean per row (cardType 1/2/3 bccList of card uses,
     * 4 czk recharge card amount on flag 1 paid / 2 given balance, 5 mzkList face-value amounts;
     * a card use without ucId is found by its uciId;
     * techList) → the cards charged and a buckleRecords entry.
     */
    JsonObject saveBuckleCard(Params p) {
        String customerId = p.require("customerId");
        if (store.customer(customerId) == null) {
            return Json.fail("顾客不存在");
        }
        JsonArray rows = parseArray(p.require("buckleCardVo"));
        if (rows == null || rows.size() == 0) {
            return Json.fail("请选择扣卡信息");
        }
        List<JsonObject> takes = new ArrayList<>();
        JsonArray lines = new JsonArray();
        BigDecimal money = BigDecimal.ZERO;
        StringBuilder desc = new StringBuilder();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (arr(row, "techList").size() == 0) {
                return Json.fail("请选择技师");
            }
            String cardType = Json.str(row, "cardType");
            int count = 0;
            if (cardType.equals("4")) {
                JsonObject czk = row.getAsJsonObject("czk");
                BigDecimal amount = dec(Json.str(czk, "buckCardAmount"));
                takes.add(take("rechargeableCards", "rcId", Json.str(czk, "rcId"),
                        "2".equals(Json.str(czk, "flag")) ? "givenAmount" : "rechargeableAmount", amount));
                takes.add(take("rechargeableCards", "rcId", Json.str(czk, "rcId"), "totalAmount", amount));
                money = money.add(amount);
                count = 1;
            } else if (cardType.equals("5")) {
                for (JsonElement m : arr(row, "mzkList")) {
                    BigDecimal amount = dec(Json.str(m.getAsJsonObject(), "a_amount")).add(dec(Json.str(m.getAsJsonObject(), "b_amount")));
                    takes.add(take("userPriceCards", "upcId", Json.str(m.getAsJsonObject(), "upcId"), "totalAmount", amount));
                    money = money.add(amount);
                }
                count = 1;
            } else {
                for (JsonElement b : arr(row, "bccList")) {
                    JsonObject bcc = b.getAsJsonObject();
                    String ucId = Json.str(bcc, "ucId").isEmpty() ? cardOfEntry(Json.str(bcc, "uciId")) : Json.str(bcc, "ucId");
                    JsonObject t = take("userCards", "ucId", ucId, "remainCount",
                            BigDecimal.valueOf(Json.integer(bcc, "buckCount")));
                    t.addProperty("uciId", Json.str(bcc, "uciId"));
                    if (Json.integer(bcc, "buckCount") < 1) {
                        return Json.fail("扣卡次数不正确");
                    }
                    takes.add(t);
                    count += Json.integer(bcc, "buckCount");
                }
            }
            if (takes.isEmpty()) {
                return Json.fail("请选择扣卡信息");
            }
            lines.add(Json.obj("itemId", Json.str(row, "itemId"), "itemName", Json.str(row, "itemName"),
                    "cardType", cardType, "count", count, "techList", arr(row, "techList")));
            desc.append(desc.length() == 0 ? "" : ",").append(Json.str(row, "itemName"));
        }
        String error = apply(takes, 1);
        if (error != null) {
            return Json.fail(error);
        }
        String type = "2".equals(p.get("buckleType")) ? "1" : "0";
        record(type, customerId, p.get("wxUid"), p.get("shopId"), p.get("itemIds"), desc.toString(), money, lines, takes,
                p.get("orderId"));
        expense(customerId, p.get("shopId"), "3", money, p.get("itemIds"));
        JsonObject order = p.has("orderId") ? store.find("orders", "orderId", p.get("orderId")) : null;
        if (order != null) {
            order.addProperty("buckleCard", "1");
        }
        return Json.ok("扣卡成功", null);
    }

    /** pageIndex, pageSize, itemName, parentType (second-level product type) → products: itemId, name, itemName, productPrice. */
    JsonObject selectProductList(Params p) {
        String type = p.get("parentType");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pr : live(store.table("products"))) {
            String typeId = Json.str(pr, "typeId");
            if (!type.isEmpty() && !type.equals(typeId)
                    && !type.equals(Json.str(store.find("productTypes", "typeId", typeId), "parentTypeId"))) {
                continue;
            }
            if (Json.str(pr, "productName").contains(p.get("itemName"))) {
                hits.add(pr);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject pr : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 15))) {
            data.add(Json.obj("itemId", Json.str(pr, "productId"), "name", Json.str(pr, "productName"),
                    "itemName", Json.str(pr, "productName"), "productPrice", Json.str(pr, "productPrice")));
        }
        return Json.ok(data);
    }

    /** No parameters → ProductFirstCateBean: top-level product types with productTypeTwoLevel. */
    JsonObject queryProductTypeList(Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject top : store.findAll("productTypes", "parentTypeId", "0")) {
            JsonArray children = new JsonArray();
            for (JsonObject c : store.findAll("productTypes", "parentTypeId", Json.str(top, "typeId"))) {
                children.add(Json.obj("typeId", Json.str(c, "typeId"), "parentTypeId", Json.integer(c, "parentTypeId"),
                        "typeName", Json.str(c, "typeName"), "sortNo", Json.integer(c, "sortNo"), "deleted", "0"));
            }
            data.add(Json.obj("typeId", Json.integer(top, "typeId"), "parentTypeId", 0, "typeName", Json.str(top, "typeName"),
                    "sortNo", Json.integer(top, "sortNo"), "deleted", "0", "productTypeTwoLevel", children));
        }
        return Json.ok(data);
    }

    // ---- history ---------------------------------------------------------------------

    /**
     * pageSize, pageIndex, wxUid (the operator), type (0 item, 1 product), dateType (1 day, 2
     * month, 3 year of dateTime; else beginDate-endDate) → KoukaHistoryBean rows, newest first.
     */
    JsonObject buckleHistory(Params p) {
        String type = p.get("type");
        String dateTime = p.get("dateTime");
        int dateType = p.intOr("dateType", 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : live(store.findAll("buckleRecords", "wxUid", p.require("wxUid")))) {
            String day = Json.str(r, "dateStr");
            if (!type.isEmpty() && !type.equals(Json.str(r, "type"))) {
                continue;
            }
            String prefix = dateType == 1 ? dateTime : dateType == 2 ? dateTime.substring(0, Math.min(7, dateTime.length()))
                    : dateType == 3 ? dateTime.substring(0, Math.min(4, dateTime.length())) : null;
            if (prefix != null ? !day.startsWith(prefix)
                    : (p.has("beginDate") && day.compareTo(p.get("beginDate")) < 0)
                    || (p.has("endDate") && day.substring(0, 10).compareTo(p.get("endDate")) > 0)) {
                continue;
            }
            hits.add(r);
        }
        hits.sort((a, b) -> Json.str(b, "createDate").compareTo(Json.str(a, "createDate")));
        JsonArray data = new JsonArray();
        for (JsonObject r : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 20))) {
            JsonObject c = store.customer(Json.str(r, "customerId"));
            data.add(Json.obj("cbrId", Json.str(r, "cbrId"), "createDate", Json.str(r, "createDate"),
                    "amount", Json.str(r, "amount"), "operator", operatorName(Json.str(r, "wxUid")),
                    "cbrDesc", Json.str(r, "cbrDesc"), "itemIds", Json.str(r, "itemIds"), "deleted", "0",
                    "customerVO", Json.obj("customerId", Json.integer(c, "customerId"),
                            "customerName", Json.str(c, "customerName"), "phone", Json.str(c, "phone"))));
        }
        return Json.ok(data);
    }

    /** wxUid, cbrId → the deduction revoked: what it took goes back to the cards. */
    JsonObject revocationButtonCard(Params p) {
        JsonObject r = store.find("buckleRecords", "cbrId", p.require("cbrId"));
        if (r == null || "1".equals(Json.str(r, "deleted"))) {
            return Json.fail("扣卡记录不存在或已撤销");
        }
        List<JsonObject> takes = new ArrayList<>();
        for (JsonElement e : arr(r, "takes")) {
            takes.add(e.getAsJsonObject());
        }
        String error = apply(takes, -1);
        if (error != null) {
            return Json.fail(error);
        }
        r.addProperty("deleted", "1");
        r.addProperty("revokedBy", p.get("wxUid"));
        expense(Json.str(r, "customerId"), Json.str(r, "shopId"), "3", dec(Json.str(r, "amount")).negate(), Json.str(r, "itemIds"));
        return Json.ok("撤销成功", null);
    }

    // ---- no-order and product-card deduction -----------------------------------------

    /** customerId, itemId → the customer's unused coupons for the item or for any item: cardName, cardId, cardType "7", user_card_id, itemNames. */
    JsonObject selectCouponList(Params p) {
        String itemId = p.get("itemId");
        JsonArray data = new JsonArray();
        String today = now();
        for (JsonObject c : store.findAll("coupons", "customerId", p.require("customerId"))) {
            if ("1".equals(Json.str(c, "used")) || Json.str(c, "validTimes").compareTo(today) < 0
                    || (c.has("itemId") && !itemId.isEmpty() && !itemId.equals(Json.str(c, "itemId")))) {
                continue;
            }
            data.add(Json.obj("cardName", Json.str(c, "couponDesc"), "cardId", Json.str(c, "couponId"),
                    "user_card_id", Json.str(c, "couponId"), "cardType", "7", "itemNames", Json.str(c, "itemName")));
        }
        return Json.ok(data);
    }

    /**
     * customerId, itemNames, itemIds, shopId, wxUid, buttoncardvo ([{cardId, userCardId,
     * cardType 3 recharge card / 6 face-value card / 7 coupon, flag, itemId, itemName, techId,
     * buckCardAmount}]), priceCardvo, noteDesc → the cards charged and a buckleRecords entry.
     */
    JsonObject savebuttonCard(Params p) {
        String customerId = p.require("customerId");
        if (store.customer(customerId) == null) {
            return Json.fail("顾客不存在");
        }
        JsonArray rows = parseArray(p.require("buttoncardvo"));
        if (rows == null || rows.size() == 0) {
            return Json.fail("请选择扣卡信息");
        }
        List<JsonObject> takes = new ArrayList<>();
        List<JsonObject> coupons = new ArrayList<>();
        JsonArray lines = new JsonArray();
        BigDecimal money = BigDecimal.ZERO;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String cardType = Json.str(row, "cardType");
            String id = Json.str(row, "userCardId");
            BigDecimal amount = dec(Json.str(row, "buckCardAmount"));
            if (cardType.equals("3")) {
                JsonObject rc = store.find("rechargeableCards", "rcId", id);
                if (rc == null || !customerId.equals(Json.str(rc, "customerId"))) {
                    return Json.fail("充值卡不属于该顾客");
                }
                takes.add(take("rechargeableCards", "rcId", id, "2".equals(Json.str(row, "flag")) ? "givenAmount" : "rechargeableAmount", amount));
                takes.add(take("rechargeableCards", "rcId", id, "totalAmount", amount));
                money = money.add(amount);
            } else if (cardType.equals("6")) {
                takes.add(take("userPriceCards", "upcId", id, "totalAmount", amount));
                money = money.add(amount);
            } else {
                JsonObject c = store.find("coupons", "couponId", id);
                if (c == null || !customerId.equals(Json.str(c, "customerId")) || "1".equals(Json.str(c, "used"))) {
                    return Json.fail("优惠券不可用");
                }
                coupons.add(c);
            }
            lines.add(Json.obj("itemId", Json.str(row, "itemId"), "itemName", Json.str(row, "itemName"),
                    "cardType", cardType, "count", 1, "techId", Json.str(row, "techId")));
        }
        String error = apply(takes, 1);
        if (error != null) {
            return Json.fail(error);
        }
        for (JsonObject c : coupons) {
            c.addProperty("used", "1");
            takes.add(take("coupons", "couponId", Json.str(c, "couponId"), "used", BigDecimal.valueOf(-1)));
        }
        JsonObject r = record("0", customerId, p.get("wxUid"), p.get("shopId"), p.get("itemIds"),
                p.get("itemNames"), money, lines, takes, "");
        expense(customerId, p.get("shopId"), "3", money, p.get("itemIds"));
        return Json.ok("扣卡成功", Json.obj("cbrId", Json.integer(r, "cbrId"), "customerId", customerId,
                "itemIds", p.get("itemIds"), "itemNames", p.get("itemNames"), "shopId", p.get("shopId"), "wxUid", p.get("wxUid")));
    }

    private JsonObject productCardOf(String customerId) {
        for (JsonObject card : userCards(customerId)) {
            if ("2".equals(Json.str(card, "category")) && card.has("discount")) {
                return card;
            }
        }
        return null;
    }

    /** customerId → CommonBeanResult: the product card's discount (e.g. "0.8"), or no data when the customer has none. */
    JsonObject selectCustomerProductCard(Params p) {
        JsonObject card = productCardOf(p.require("customerId"));
        if (card == null) {
            return Json.ok("该顾客没有产品卡", null);
        }
        return Json.ok(Json.obj("cardId", Json.str(card, "ucId"), "compName", Json.str(card, "cardName"),
                "discount", Json.str(card, "discount")));
    }

    /**
     * customerId, wxUid, shopId, techId, produceVO ([{itemId, produceName, price, number}]) → the
     * products sold at the product card's discount, recorded as a product deduction.
     */
    JsonObject productButtonCard(Params p) {
        String customerId = p.require("customerId");
        JsonObject card = productCardOf(customerId);
        if (card == null) {
            return Json.fail("该顾客没有产品卡");
        }
        if (!p.has("techId")) {
            return Json.fail("请选择技师");
        }
        JsonArray rows = parseArray(p.require("produceVO"));
        if (rows == null || rows.size() == 0) {
            return Json.fail("请选择产品");
        }
        BigDecimal money = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        StringBuilder desc = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            int number = Json.integer(row, "number");
            money = money.add(dec(Json.str(row, "price")).multiply(BigDecimal.valueOf(number)));
            lines.add(Json.obj("itemId", Json.str(row, "itemId"), "itemName", Json.str(row, "produceName"), "count", number,
                    "techId", p.get("techId")));
            desc.append(desc.length() == 0 ? "" : ",").append(Json.str(row, "produceName")).append("*").append(number);
            ids.append(ids.length() == 0 ? "" : ",").append(Json.str(row, "itemId"));
        }
        money = money.multiply(dec(Json.str(card, "discount")));
        record("1", customerId, p.get("wxUid"), p.get("shopId"), ids.toString(), desc.toString(), money, lines,
                new ArrayList<>(), "");
        expense(customerId, p.get("shopId"), "3", money, ids.toString());
        return Json.ok("扣卡成功", Json.obj("customerId", customerId, "itemIds", ids.toString(), "shopId", p.get("shopId")));
    }
}
