// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// query and account-book jobs: performance, consumption, reservation queries, customer analysis, bills, account books.
// Sales ("performance") and consumption are those of the statistics (StatisticsHandlers.facts: the
// consumption records "notes" written by note/save.wx, the orders paid in the app and the card
// deductions). Reservations are the "orders" (not cancelled), customer analysis reads
// "expenseRecords" (noteType 2 top-up, 3 spending) and the project deductions of "buckleRecords".
// Seed records of seed-query.json may carry dayOffset (days from today) instead of createDate, so
// that today's account book has something to show.
package stubserver;

import static stubserver.StatisticsHandlers.badShop;
import static stubserver.StatisticsHandlers.inShop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StatisticsHandlers.Period;

final class QueryHandlers {

    private static final String[] AGE_SCOPES = {"30岁以下", "30岁-40岁", "40岁以上"};
    private static final int[] AGE_BOUNDS = {0, 30, 40, 200};

    private final Store store;

    QueryHandlers(Store store) {
        this.store = store;
        for (String table : new String[]{"notes", "expenseRecords"}) {
            for (JsonObject o : store.table(table)) {
                if (o.has("dayOffset")) {
                    o.addProperty("createDate", LocalDate.now().plusDays(Json.integer(o, "dayOffset")) + " " + Json.str(o, "time"));
                    o.remove("dayOffset");
                    o.remove("time");
                }
            }
        }
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("performance/findItemPerformanceList.wx", p -> performance(p, "item"));
        routes.put("performance/findProductPerformanceList.wx", p -> performance(p, "product"));
        routes.put("expendNumber/queryAllShopTotalExtendList.wx", this::shopConsumption);
        routes.put("expendNumber/queryAllItemTotalExtendList.wx", this::goodsConsumption);
        routes.put("expendNumber/queryAllTechnicianTotalExtendList.wx", this::techConsumption);
        routes.put("expendNumber/queryTodayConsumedList.wx", this::consumedList);
        routes.put("note/selectNoteListByItemIdPage.wx", this::noteList);
        routes.put("reservationNumber/queryItemPage.wx", p -> bookingCounts(p, "item", ""));
        routes.put("reservationNumber/queryTechReservstionCount.wx", p -> bookingCounts(p, "tech", ""));
        routes.put("reservationNumber/queryMultiItemTechReservstionPage.wx", p -> bookingCounts(p, "tech", p.require("itemId")));
        routes.put("reservationNumber/queryTechDetailsPage.wx", p -> bookingCounts(p, "item", p.require("technicianId")));
        routes.put("reservationNumber/queryOrderItemDetailsPage.wx", this::bookingList);
        routes.put("reservationNumber/queryOrdertechDetailsPage.wx", this::bookingList);
        routes.put("customerStatistics/findOrderItemCountListPage.wx", this::frequency);
        routes.put("customerStatistics/findExpenseRecordListPage.wx", this::expenseByCustomer);
        routes.put("customerStatistics/findAgeScopeListPage.wx", this::ageScopes);
        routes.put("customerStatistics/findTotalExpense.wx", this::totalExpense);
        routes.put("dataStatistics/selectPerformanceAccountList.wx", this::billList);
        routes.put("dataStatistics/selectPerformanceAccountDetail.wx", this::billDetail);
    }

    // ---- periods -------------------------------------------------------------------------

    /** One day (yyyy-MM-dd), month (yyyy-MM) or year (yyyy), told apart by its form. */
    private static Period single(String v) {
        try {
            if (v.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return new Period(LocalDate.parse(v).toString(), v, null);
            }
            if (v.matches("\\d{4}-\\d{2}")) {
                return new Period(v + "-01", YearMonth.parse(v).atEndOfMonth().toString(), null);
            }
            if (v.matches("\\d{4}")) {
                return new Period(v + "-01-01", v + "-12-31", null);
            }
        } catch (RuntimeException ignored) {
            // an impossible date falls through
        }
        return new Period("", "", "日期格式不正确");
    }

    /**
     * The period a screen asks: dayDate, monthDate or year; else dateTime (a day, month or year,
     * whatever dateType says, unless dateType is "4"); else a range from startQueryDate / beginDate /
     * startDate to endQueryDate / endDate (either end open, none: all time).
     */
    private static Period period(Params p) {
        for (String name : new String[]{"dayDate", "monthDate", "year"}) {
            if (p.has(name)) {
                return single(p.get(name));
            }
        }
        if (p.has("dateTime") && !"4".equals(p.get("dateType"))) {
            return single(p.get("dateTime"));
        }
        String begin = p.has("startQueryDate") ? p.get("startQueryDate") : p.has("beginDate") ? p.get("beginDate") : p.get("startDate");
        String end = p.has("endQueryDate") ? p.get("endQueryDate") : p.get("endDate");
        for (String d : new String[]{begin, end}) {
            if (!d.isEmpty() && single(d).error != null) {
                return single(d);
            }
        }
        if (!begin.isEmpty() && !end.isEmpty() && begin.compareTo(end) > 0) {
            return new Period("", "", "开始时间不能大于结束时间");
        }
        return new Period(begin.isEmpty() ? "0000-01-01" : begin, end.isEmpty() ? "9999-12-31" : end, null);
    }

    // ---- facts ---------------------------------------------------------------------------

    /** The notes not deleted, in the shop asked, of the period. */
    private List<JsonObject> notes(Params p, Period period) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.table("notes")) {
            if (!"1".equals(Json.str(n, "deleted")) && inShop(p.get("shopId"), n) && period.has(Json.str(n, "createDate"))) {
                out.add(n);
            }
        }
        return out;
    }

    /** Sales (use false) or consumption (use true) of the period in the shop: see StatisticsHandlers.facts. */
    private List<JsonObject> facts(Params p, Period period, boolean use) {
        return StatisticsHandlers.facts(store, p.get("shopId"), period, use);
    }

    private static List<JsonObject> where(List<JsonObject> records, String field, String value) {
        return StatisticsHandlers.where(records, field, value);
    }

    private static double sum(List<JsonObject> records) {
        return StatisticsHandlers.sum(records, "amount");
    }

    /** Sums of amount by keyField, largest first. */
    private static Map<String, Double> totals(List<JsonObject> records, String keyField) {
        return StatisticsHandlers.totals(records, keyField, "amount");
    }

    private static String money(double value) {
        return StatisticsHandlers.money(value);
    }

    private static String percent(double part, double whole) {
        return StatisticsHandlers.percent(part, whole);
    }

    private String goodsName(String kind, String id) {
        return "item".equals(kind) ? Json.str(store.find("items", "itemId", id), "name")
                : Json.str(store.find("products", "productId", id), "productName");
    }

    private String shopName(String shopId) {
        return Json.str(store.find("shops", "shopId", shopId), "name");
    }

    private String techName(String techId) {
        return Json.str(store.find("technicians", "techId", techId), "name");
    }

    private static JsonArray page(List<JsonObject> rows, Params p, int size) {
        return Json.array(Json.page(rows, p.intOr("pageIndex", 1), p.intOr("pageSize", size)));
    }

    // ---- performance -----------------------------------------------------

    /**
     * shopId, type, one of dayDate / monthDate / year / startQueryDate..endQueryDate → BookConsumeBean:
     * one row per item (or product) sold in the period (itemId, itemName, amount, noteType of its
     * records), onlineAmount / offlineAmount (paid in the app or not) and totalList [total].
     */
    private JsonObject performance(Params p, String kind) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> sold = where(facts(p, period, false), "kind", kind);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Double> e : totals(sold, "goodsId").entrySet()) {
            rows.add(Json.obj("itemId", e.getKey(), "itemName", goodsName(kind, e.getKey()), "amount", money(e.getValue()),
                    "noteType", "item".equals(kind) ? "2" : "1", "type", "0", "shopName", shopName(p.get("shopId")), "deleted", "0"));
        }
        double online = sum(where(sold, "online", "true"));
        JsonArray total = new JsonArray();
        total.add(money(sum(sold)));
        return Json.ok(Json.obj("onlineAmount", money(online), "offlineAmount", money(sum(sold) - online),
                "performanceList", rows, "totalList", total));
    }

    // ---- consumption -----------------------------------------------------

    /**
     * pageSize, pageIndex, shopId, dateType/dateTime or beginDate..endDate → HistoryConsumBean: one
     * row per shop (presale: its sales, shopExpendTotal: its consumption, shopPercentTotal: the
     * share consumed), and the same in total.
     */
    JsonObject shopConsumption(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> sold = facts(p, period, false);
        List<JsonObject> used = facts(p, period, true);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : store.table("shops")) {
            String shopId = Json.str(shop, "shopId");
            if (p.has("shopId") && !p.get("shopId").equals(shopId)) {
                continue;
            }
            double s = sum(where(sold, "shopId", shopId));
            double u = sum(where(used, "shopId", shopId));
            rows.add(Json.obj("shopName", Json.str(shop, "name"), "presale", money(s), "shopExpendTotal", money(u),
                    "shopPercentTotal", percent(u, s), "deleted", "0"));
        }
        return Json.ok(Json.obj("presaleTotal", money(sum(sold)), "expendTotal", money(sum(used)),
                "saleExpendPercentTotal", percent(sum(used), sum(sold)), "data", page(rows, p, 15)));
    }

    /**
     * noteType "3" items or "5" products, and the period and shop → HistoryConsumBean: one row per
     * item (product) sold or used (presale, expend), and the totals (presaleTotal, expendTotal,
     * saleExpendPercentTotal; for products productPresaleTotal, productExpendTotal, productPercentTotal).
     */
    JsonObject goodsConsumption(Params p) {
        Period period = period(p);
        String noteType = p.require("noteType");
        String error = period.error != null ? period.error : !noteType.matches("[35]") ? "消耗类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        String kind = "3".equals(noteType) ? "item" : "product";
        List<JsonObject> sold = where(facts(p, period, false), "kind", kind);
        List<JsonObject> used = where(facts(p, period, true), "kind", kind);
        Map<String, Double> usedById = totals(used, "goodsId");
        Map<String, Double> soldById = totals(sold, "goodsId");
        List<String> ids = new ArrayList<>(usedById.keySet());
        for (String id : soldById.keySet()) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) {
            rows.add(Json.obj("itemId", Integer.parseInt(id), "itemName", goodsName(kind, id), "noteType", noteType,
                    "presale", money(soldById.getOrDefault(id, 0.0)), "expend", money(usedById.getOrDefault(id, 0.0)), "deleted", "0"));
        }
        String prefix = "item".equals(kind) ? "" : "product";
        JsonObject data = Json.obj("data", page(rows, p, 15));
        data.addProperty(prefix.isEmpty() ? "presaleTotal" : "productPresaleTotal", money(sum(sold)));
        data.addProperty(prefix.isEmpty() ? "expendTotal" : "productExpendTotal", money(sum(used)));
        data.addProperty(prefix.isEmpty() ? "saleExpendPercentTotal" : "productPercentTotal", percent(sum(used), sum(sold)));
        return Json.ok(data);
    }

    /** The period and shop → one row per technician who served (techId, techName, expend, shopName). */
    JsonObject techConsumption(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : totals(facts(p, period, true), "techId").entrySet()) {
            JsonObject tech = store.find("technicians", "techId", e.getKey());
            if (tech == null) {
                continue; // a deduction recorded without a technician
            }
            rows.add(Json.obj("techId", e.getKey(), "techName", Json.str(tech, "name"), "expend", money(e.getValue()),
                    "shopName", shopName(Json.str(tech, "shopId"))));
        }
        return Json.ok(page(rows, p, 15));
    }

    /**
     * shopId, dateType/dateTime, noteType ("3" items, "5" products) → StatisticsBean: one row per
     * item (product) used (itemId, itemName, expend), expendTotal (items) and productExpendTotal.
     */
    JsonObject consumedList(Params p) {
        Period period = period(p);
        String noteType = p.require("noteType");
        String error = period.error != null ? period.error : !noteType.matches("[35]") ? "消耗类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> used = facts(p, period, true);
        String kind = "3".equals(noteType) ? "item" : "product";
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : totals(where(used, "kind", kind), "goodsId").entrySet()) {
            rows.add(Json.obj("itemId", e.getKey(), "itemName", goodsName(kind, e.getKey()), "expend", money(e.getValue()),
                    "noteType", noteType, "deleted", "0"));
        }
        return Json.ok(Json.obj("expendTotal", money(sum(where(used, "kind", "item"))),
                "productExpendTotal", money(sum(where(used, "kind", "product"))), "data", page(rows, p, 15)));
    }

    // ---- account book records --------------------------------------------------

    private static final String[] NOTE_TYPES = {"", "产品销售", "项目销售", "项目消耗"};

    /**
     * pageIndex, pageSize, shopId, noteType (1, 2, 3; "5" product consumption means 1; blank: all),
     * itemId (blank: all), dateType/dateTime → the notes, newest first, as the account book shows them.
     */
    JsonObject noteList(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        String noteType = "5".equals(p.get("noteType")) ? "1" : p.get("noteType");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject n : notes(p, period)) {
            if ((noteType.isEmpty() || noteType.equals(Json.str(n, "noteType")))
                    && (!p.has("itemId") || Arrays.asList(Json.str(n, "itemId").split(",")).contains(p.get("itemId")))) {
                hits.add(n);
            }
        }
        hits.sort((a, b) -> Json.str(b, "createDate").compareTo(Json.str(a, "createDate")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : hits) {
            int type = Json.integer(n, "noteType");
            List<String> names = new ArrayList<>();
            for (String id : Json.str(n, "itemId").split(",")) {
                names.add(goodsName(type == 1 ? "product" : "item", id.trim()));
            }
            JsonObject recorder = store.customerByWxUid(Json.str(n, "wxUid"));
            JsonObject account = store.find("accounts", "customerId", Json.str(recorder, "customerId"));
            String payment = store.lookupNames("payment_type", Json.str(n, "paymentType"));
            rows.add(Json.obj("noteId", Json.str(n, "noteId"), "noteType", type,
                    "noteTypeDesc", type >= 1 && type <= 3 ? NOTE_TYPES[type] : "",
                    "accountName", account != null ? Json.str(account, "realName") : Json.str(recorder, "customerName"),
                    "createDate", Json.str(n, "createDate"), "customerId", Json.str(n, "customerId"),
                    "customerName", Json.str(n, "customerName"), "phone", Json.str(n, "customerPhone"),
                    "techId", Json.str(n, "techId"), "techName", techName(Json.str(n, "techId")),
                    "itemId", Json.str(n, "itemId"), "itemName", String.join(",", names), "itemPrice", Json.str(n, "itemPrice"),
                    "paymentType", Json.str(n, "paymentType"), "paymentTypeDesc", payment,
                    "noteDesc", Json.str(n, "noteDesc"), "deleted", "0"));
        }
        return Json.ok(page(rows, p, 15));
    }

    // ---- reservations --------------------------------------------------------------

    /** The orders not cancelled of the period and shop that pass the filters sent. */
    private List<JsonObject> bookings(Params p, Period period) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : StatisticsHandlers.orders(store, p.get("shopId"), period)) {
            if (p.has("reserationType") && !p.get("reserationType").equals(Json.str(o, "reserationType"))
                    || p.has("customerSource") && !p.get("customerSource").equals(Json.str(o, "customerSource"))
                    || p.has("paymentType") && !p.get("paymentType").equals(Json.str(o, "paymentType"))
                    || p.has("conditionType") && !"0".equals(p.get("conditionType"))
                    && "1".equals(p.get("conditionType")) != firstBooking(o)) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    /** Whether the order is its customer's first (a new customer, conditionType "1"). */
    private boolean firstBooking(JsonObject order) {
        for (JsonObject o : store.findAll("orders", "customerId", Json.str(order, "customerId"))) {
            if (Json.str(o, "reserationDate").compareTo(Json.str(order, "reserationDate")) < 0) {
                return false;
            }
        }
        return true;
    }

    private static List<String> itemIds(JsonObject order) {
        List<String> out = new ArrayList<>();
        for (String id : Json.str(order, "itemIds").split("[,+]")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /**
     * The bookings of the period, filtered (reserationType, customerSource, paymentType,
     * conditionType "1" new / "2" old customers), counted per item (itemId, itemName, itemCount) or
     * per technician (techId, techName, techCount), limited to one technician or item (of); total:
     * the bookings counted.
     */
    private JsonObject bookingCounts(Params p, String by, String of) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject o : bookings(p, period)) {
            if (!of.isEmpty() && ("item".equals(by) ? !of.equals(Json.str(o, "techId")) : !itemIds(o).contains(of))) {
                continue;
            }
            total++;
            for (String key : "item".equals(by) ? itemIds(o) : List.of(Json.str(o, "techId"))) {
                counts.merge(key, 1, Integer::sum);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            rows.add("item".equals(by)
                    ? Json.obj("itemId", e.getKey(), "itemName", goodsName("item", e.getKey()), "itemCount", String.valueOf(e.getValue()), "deleted", "0")
                    : Json.obj("techId", e.getKey(), "techName", techName(e.getKey()), "techCount", String.valueOf(e.getValue()), "deleted", "0"));
        }
        rows.sort((a, b) -> Json.integer(b, "item".equals(by) ? "itemCount" : "techCount") - Json.integer(a, "item".equals(by) ? "itemCount" : "techCount"));
        return Json.ok(Json.obj("total", String.valueOf(total), "data", page(rows, p, 15)));
    }

    /** itemId, technicianId, the period and shop → the bookings themselves, newest first. */
    JsonObject bookingList(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : bookings(p, period)) {
            if (p.has("itemId") && !itemIds(o).contains(p.get("itemId"))
                    || p.has("technicianId") && !p.get("technicianId").equals(Json.str(o, "techId"))) {
                continue;
            }
            rows.add(Json.obj("orderId", Json.str(o, "orderId"), "orderCode", Json.str(o, "orderCode"),
                    "customerName", Json.str(o, "customerName"), "phone", Json.str(o, "customerPhone"),
                    "orderStatus", Json.str(o, "orderStatus"), "techId", Json.str(o, "techId"), "techName", techName(Json.str(o, "techId")),
                    "itemName", Json.str(o, "itemNames"), "reservationDate", Json.str(o, "reserationDate"),
                    "timeContent", Json.str(o, "timeContent"), "deleted", "0"));
        }
        rows.sort((a, b) -> Json.str(b, "reservationDate").compareTo(Json.str(a, "reservationDate")));
        return Json.ok(page(rows, p, 15));
    }

    // ---- customer analysis ---------------------------------------------------------

    private List<JsonObject> expenses(Params p, Period period, String noteType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.table("expenseRecords")) {
            if (inShop(p.get("shopId"), r) && period.has(Json.str(r, "createDate")) && (noteType.isEmpty() || noteType.equals(Json.str(r, "noteType")))) {
                out.add(r);
            }
        }
        return out;
    }

    private String customerName(String customerId) {
        return Json.str(store.customer(customerId), "customerName");
    }

    /** The period and shop → per customer the items deducted from cards (customerId, customerName, itemCount). */
    JsonObject frequency(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject r : store.table("buckleRecords")) {
            if (!"0".equals(Json.str(r, "type")) || "1".equals(Json.str(r, "deleted")) || !inShop(p.get("shopId"), r)
                    || !period.has(Json.str(r, "dateStr"))) {
                continue;
            }
            for (JsonElement line : r.getAsJsonArray("lines")) {
                counts.merge(Json.str(r, "customerId"), Math.max(1, Json.integer(line.getAsJsonObject(), "count")), Integer::sum);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            rows.add(Json.obj("customerId", e.getKey(), "customerName", customerName(e.getKey()), "itemCount", String.valueOf(e.getValue())));
        }
        rows.sort((a, b) -> Json.integer(b, "itemCount") - Json.integer(a, "itemCount"));
        return Json.ok(page(rows, p, 15));
    }

    /** noteType (2 top-ups, 3 spending), the period and shop → per customer (customerId, customerName, amount), largest first. */
    JsonObject expenseByCustomer(Params p) {
        Period period = period(p);
        String noteType = p.require("noteType");
        String error = period.error != null ? period.error : !noteType.matches("[23]") ? "类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : totals(expenses(p, period, noteType), "customerId").entrySet()) {
            rows.add(Json.obj("customerId", e.getKey(), "customerName", customerName(e.getKey()), "amount", money(e.getValue())));
        }
        return Json.ok(page(rows, p, 15));
    }

    /** The age scope (index of AGE_SCOPES) of a customer on the day of a record; -1 without a birthday. */
    private int scope(String customerId, String date) {
        String birthday = Json.str(store.customer(customerId), "birthdayStr");
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return -1;
        }
        long age = ChronoUnit.YEARS.between(LocalDate.parse(birthday), LocalDate.parse(date.substring(0, 10)));
        for (int i = 0; i < AGE_SCOPES.length; i++) {
            if (age < AGE_BOUNDS[i + 1]) {
                return i;
            }
        }
        return AGE_SCOPES.length - 1;
    }

    /** The period and shop → the customers with top-ups or spending, counted by age scope (scopeDesc, ageCount). */
    JsonObject ageScopes(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<List<String>> customers = new ArrayList<>();
        for (String ignored : AGE_SCOPES) {
            customers.add(new ArrayList<>());
        }
        for (JsonObject r : expenses(p, period, "")) {
            String customerId = Json.str(r, "customerId");
            int s = scope(customerId, Json.str(r, "createDate"));
            if (s >= 0 && !customers.get(s).contains(customerId)) {
                customers.get(s).add(customerId);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < AGE_SCOPES.length; i++) {
            if (!customers.get(i).isEmpty()) {
                rows.add(Json.obj("scopeDesc", AGE_SCOPES[i], "ageCount", String.valueOf(customers.get(i).size())));
            }
        }
        return Json.ok(page(rows, p, 15));
    }

    /**
     * startAge0, endAge0 (ages from..below; blank: open), the period and shop → prestoreAmount and
     * expenseAmount of the customers of those ages, totalPrestoreAmount and totalExpenseAmount of
     * all, scale (their spending's share of all spending) and totalScale (all spending against all
     * top-ups), in whole percent.
     */
    JsonObject totalExpense(Params p) {
        Period period = period(p);
        String start = p.get("startAge0");
        String end = p.get("endAge0");
        String error = period.error != null ? period.error
                : !start.matches("\\d*") || !end.matches("\\d*") ? "年龄格式不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        double prestore = 0;
        double expense = 0;
        for (JsonObject r : expenses(p, period, "")) {
            String customerId = Json.str(r, "customerId");
            String birthday = Json.str(store.customer(customerId), "birthdayStr");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                continue;
            }
            long age = ChronoUnit.YEARS.between(LocalDate.parse(birthday), LocalDate.parse(Json.str(r, "createDate").substring(0, 10)));
            if ((start.isEmpty() || age >= Integer.parseInt(start)) && (end.isEmpty() || age < Integer.parseInt(end))) {
                if ("2".equals(Json.str(r, "noteType"))) {
                    prestore += Json.num(r, "amount");
                } else {
                    expense += Json.num(r, "amount");
                }
            }
        }
        double allPrestore = sum(expenses(p, period, "2"));
        double allExpense = sum(expenses(p, period, "3"));
        return Json.ok(Json.obj("prestoreAmount", money(prestore), "expenseAmount", money(expense),
                "totalPrestoreAmount", money(allPrestore), "totalExpenseAmount", money(allExpense),
                "scale", percent(expense, allExpense).replace("%", ""), "totalScale", percent(allExpense, allPrestore).replace("%", "")));
    }

    // ---- bills ---------------------------------------------------------------------

    /**
     * shopId, type ("0" sales, "1" consumption), pageIndex, pageSize, startDate..endDate → BillRecord:
     * dateTime (the range shown), totalAmount, list: one row per day with takings (dateTime, amount),
     * newest first.
     */
    JsonObject billList(Params p) {
        Period period = period(p);
        String type = p.require("type");
        String error = period.error != null ? period.error : !type.matches("[01]") ? "账单类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> facts = facts(p, period, "1".equals(type));
        Map<String, Double> byDay = new LinkedHashMap<>();
        for (JsonObject f : facts) {
            byDay.merge(Json.str(f, "date"), Json.num(f, "amount"), Double::sum);
        }
        List<String> days = new ArrayList<>(byDay.keySet());
        days.sort((a, b) -> b.compareTo(a));
        List<JsonObject> rows = new ArrayList<>();
        for (String day : days) {
            rows.add(Json.obj("dateTime", day, "amount", money(byDay.get(day))));
        }
        String shown = p.has("startDate") || p.has("endDate") ? p.get("startDate") + "至" + p.get("endDate") : "全部";
        return Json.ok(Json.obj("dateTime", shown, "totalAmount", money(sum(facts)), "list", page(rows, p, 20)));
    }

    /** shopId, type, dateTime (a day) → that day's items and products with their amounts and totals. */
    JsonObject billDetail(Params p) {
        String type = p.require("type");
        Period period = single(p.require("dateTime"));
        String error = period.error != null ? period.error : !type.matches("[01]") ? "账单类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> facts = facts(p, period, "1".equals(type));
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"item", "product"}) {
            List<JsonObject> mine = where(facts, "kind", kind);
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Double> e : totals(mine, "goodsId").entrySet()) {
                rows.add(Json.obj("dateTime", p.get("dateTime"), "amount", money(e.getValue()),
                        "itemId", Integer.parseInt(e.getKey()), "itemName", goodsName(kind, e.getKey())));
            }
            data.addProperty(kind + "TotalAmount", money(sum(mine)));
            data.add(kind + "List", rows);
        }
        return Json.ok(data);
    }
}
