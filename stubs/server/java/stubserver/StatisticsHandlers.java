// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// statistics jobs: dashboard, registrations, reservations, sales, consumption, points, customer charts.
// Every figure is computed from the records the app's calls write (see "records" below): accounts
// and customers (registrations, points; member: holds a card of userCards), orders (reservations,
// sales paid in the app), notes and card deductions (sales and consumption) and userCards (cards
// sold), for the period each screen asks, limited to the shopId sent (an empty shopId means every
// shop). seed-statistics.json seeds their history.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StatisticsHandlers {

    private static final String[] AGE_SCOPES = {"20岁以下", "20-29岁", "30-39岁", "40-49岁", "50岁以上"};
    private static final String[] COLOURS = {"#FF7A9A", "#FFA94D", "#4DA3FF", "#5CC98B", "#A97BFF"};

    private final Store store;

    StatisticsHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("dataStatistics/findRegisterAndReservationCount.wx", this::findRegisterAndReservationCount);
        routes.put("dataStatistics/findSellPrice.wx", this::findSellPrice);
        routes.put("dataStatistics/findIntegralAndNotExpenseCount.wx", this::findIntegralAndNotExpenseCount);
        routes.put("dataStatistics/findShopRegisterCount.wx", this::findShopRegisterCount);
        routes.put("dataStatistics/queryReservationsStatistics.wx", this::queryReservationsStatistics);
        routes.put("dataStatistics/queryReservationsStatisticsDetails.wx", this::queryReservationsStatisticsDetails);
        routes.put("dataStatistics/querySalesPerformanceStatistics.wx", this::querySalesPerformanceStatistics);
        routes.put("dataStatistics/querySalesPerformanceDetails.wx", this::querySalesPerformanceDetails);
        routes.put("dataStatistics/queryItemSalesPerformance.wx", p -> salesByGoods(p, "item"));
        routes.put("dataStatistics/queryProductSalesPerformance.wx", p -> salesByGoods(p, "product"));
        routes.put("performance/findCardSellList.wx", this::findCardSellList);
        routes.put("dataStatistics/queryTotalConsumptionStatistics.wx", this::queryTotalConsumptionStatistics);
        routes.put("dataStatistics/queryItemConsumptionRankingList.wx", p -> consumptionRanking(p, "item"));
        routes.put("dataStatistics/queryProductConsumptionRankingList.wx", p -> consumptionRanking(p, "product"));
        routes.put("dataStatistics/queryTechnicianConsumeRankingList.wx", p -> consumptionRanking(p, "tech"));
        routes.put("dataStatistics/queryCustomerIntegralStatistics.wx", this::queryCustomerIntegralStatistics);
        routes.put("dataStatistics/queryCustomerStructureStatistics.wx", this::queryCustomerStructureStatistics);
        routes.put("dataStatistics/selectCustomerRegisterYearPage.wx", this::selectCustomerRegisterYearPage);
        routes.put("dataStatistics/selectCustomerRegisterMonthPage.wx", this::selectCustomerRegisterMonthPage);
    }

    // ---- periods -------------------------------------------------------------------------

    /**
     * Days from..to ("yyyy-MM-dd", inclusive); a null end is open. error is set for bad input.
     * QueryHandlers uses it too.
     */
    static final class Period {
        final String from;
        final String to;
        final String error;

        Period(String from, String to, String error) {
            this.from = from;
            this.to = to;
            this.error = error;
        }

        /** Whether the day of date ("yyyy-MM-dd", possibly followed by a time) lies in the period. */
        boolean has(String date) {
            String day = date.length() > 10 ? date.substring(0, 10) : date;
            return !day.isEmpty() && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
        }
    }

    private static Period bad(String message) {
        return new Period(null, null, message);
    }

    private static Period year(String y) {
        return y.matches("\\d{4}") ? new Period(y + "-01-01", y + "-12-31", null) : bad("统计年份格式不正确");
    }

    private static Period month(String ym) {
        if (!ym.matches("\\d{4}-\\d{2}")) {
            return bad("统计月份格式不正确");
        }
        try {
            return new Period(ym + "-01", YearMonth.parse(ym).atEndOfMonth().toString(), null);
        } catch (RuntimeException e) {
            return bad("统计月份格式不正确");
        }
    }

    private static Period range(String begin, String end) {
        for (String d : new String[]{begin, end}) {
            if (!d.isEmpty() && !d.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return bad("日期格式不正确");
            }
        }
        if (!begin.isEmpty() && !end.isEmpty() && begin.compareTo(end) > 0) {
            return bad("开始时间不能大于结束时间");
        }
        return new Period(begin.isEmpty() ? null : begin, end.isEmpty() ? null : end, null);
    }

    /**
     * dateType "1" the year of dateTime (yyyy), "2" its month (yyyy-MM), "3" its day
     * (yyyy-MM-dd), "4" beginDate..endDate (either may be left out), "5" everything.
     */
    private static Period period(Params p) {
        String dateTime = p.get("dateTime");
        switch (p.require("dateType")) {
            case "1":
                return year(dateTime);
            case "2":
                return month(dateTime);
            case "3":
                return dateTime.matches("\\d{4}-\\d{2}-\\d{2}") ? new Period(dateTime, dateTime, null) : bad("统计日期格式不正确");
            case "4":
                return range(p.get("beginDate"), p.get("endDate"));
            case "5":
                return new Period(null, null, null);
            default:
                return bad("统计类型不正确");
        }
    }

    /** monthStr (yyyy-MM), as the dashboard sends it. */
    private static Period monthStr(Params p) {
        return month(p.require("monthStr"));
    }

    /** Days in the period; an open end is taken from the earliest / latest of the dates given. */
    private static long days(Period period, List<JsonObject> records) {
        String from = period.from;
        String to = period.to;
        for (JsonObject r : records) {
            String d = Json.str(r, "date");
            if (period.from == null && (from == null || d.compareTo(from) < 0)) {
                from = d;
            }
            if (period.to == null && (to == null || d.compareTo(to) > 0)) {
                to = d;
            }
        }
        if (from == null || to == null) {
            return 1;
        }
        return Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to)) + 1);
    }

    // ---- records -------------------------------------------------------------------------

    /** Checks shopId: "" (every shop) or a known shop; returns an error message or null. */
    static String badShop(Store store, Params p) {
        String shopId = p.get("shopId");
        return shopId.isEmpty() || store.find("shops", "shopId", shopId) != null ? null : "门店不存在";
    }

    /** The day ("yyyy-MM-dd") of a date field: epoch millis, or a text date possibly followed by a time. */
    static String day(JsonObject r, String field) {
        String v = Json.str(r, field);
        if (v.matches("\\d{11,}")) {
            return Instant.ofEpochMilli(Long.parseLong(v)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
        return v.length() > 10 ? v.substring(0, 10) : v;
    }

    static boolean inShop(String shopId, JsonObject r) {
        return shopId.isEmpty() || shopId.equals(Json.str(r, "shopId"));
    }

    /** "1" when the customer holds a card (userCards, which cardController/createCard.wx opens), else "0". */
    private String member(String customerId) {
        return store.find("userCards", "customerId", customerId) != null ? "1" : "0";
    }

    /**
     * The members registered in the app (accounts of accountType "0") in the period whose customer
     * is of the shop, as customerId, date, oldCustomer (the account's), and from the customer
     * shopId, birthdayStr, points (totalIntefral) and member.
     */
    private List<JsonObject> registrations(Params p, Period period) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.findAll("accounts", "accountType", "0")) {
            JsonObject c = store.customer(Json.str(a, "customerId"));
            if (c != null && inShop(p.get("shopId"), c) && period.has(day(a, "createDate"))) {
                out.add(Json.obj("customerId", Json.str(c, "customerId"), "date", day(a, "createDate"),
                        "oldCustomer", Json.str(a, "oldCustomer"), "shopId", Json.str(c, "shopId"),
                        "birthdayStr", Json.str(c, "birthdayStr"), "points", Json.num(c, "totalIntefral"),
                        "member", member(Json.str(c, "customerId"))));
            }
        }
        return out;
    }

    /** The members of the shop registered by the end of the period. */
    private List<JsonObject> members(Params p, Period period) {
        return registrations(p, new Period(null, period.to, null));
    }

    /** The orders not cancelled (orderStatus "3") nor deleted of the shop whose reserationDate lies in the period. */
    static List<JsonObject> orders(Store store, String shopId, Period period) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.table("orders")) {
            if (!"3".equals(Json.str(o, "orderStatus")) && !"1".equals(Json.str(o, "deleted")) && inShop(shopId, o)
                    && period.has(Json.str(o, "reserationDate"))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * The reservations of the period: the orders, as shopId, date, reservationType ("1" booked by
     * the staff, "0" in the customer app) and member (of the customer the order names).
     */
    private List<JsonObject> reservations(Params p, Period period) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(store, p.get("shopId"), period)) {
            out.add(Json.obj("shopId", Json.str(o, "shopId"), "date", Json.str(o, "reserationDate"),
                    "reservationType", "1".equals(Json.str(o, "reserationType")) ? "1" : "0",
                    "member", member(Json.str(o, "customerId"))));
        }
        return out;
    }

    /**
     * Sales (use false) or consumption (use true) of the shop ("" every shop) in the period as
     * flat records: shopId, date, kind (item / product), goodsId, techId, customerId, amount,
     * online. Sales: the notes of noteType 2 (item sale) and 1 (product sale), and the orders paid
     * in the app (payDate; online). Consumption: the notes of noteType 3 (item use) and the card
     * deductions not revoked (buckleRecords, type "0" items, "1" products), each line worth its
     * share of the money taken, or its list price times its count when a count card paid. A note
     * of several items counts each for an equal share. QueryHandlers reads them too.
     */
    static List<JsonObject> facts(Store store, String shopId, Period period, boolean use) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.table("notes")) {
            String type = Json.str(n, "noteType");
            if (!"1".equals(Json.str(n, "deleted")) && (use ? type.equals("3") : type.matches("[12]"))) {
                String[] ids = Json.str(n, "itemId").split(",");
                for (String id : ids) {
                    fact(out, shopId, period, n, day(n, "createDate"), "1".equals(type) ? "product" : "item", id.trim(),
                            Json.str(n, "techId"), Json.num(n, "itemPrice") / ids.length, false);
                }
            }
        }
        if (!use) {
            for (JsonObject o : store.table("orders")) {
                if ("3".equals(Json.str(o, "orderStatus"))) {
                    continue; // cancelled
                }
                String[] ids = Json.str(o, "itemIds").split("[,+]");
                for (String id : ids) {
                    fact(out, shopId, period, o, day(o, "payDate"), "item", id.trim(), Json.str(o, "techId"),
                            Json.num(o, "paymentAmount") / ids.length, true);
                }
            }
            return out;
        }
        for (JsonObject r : store.table("buckleRecords")) {
            JsonArray lines = "1".equals(Json.str(r, "deleted")) ? new JsonArray() : r.getAsJsonArray("lines");
            boolean product = "1".equals(Json.str(r, "type"));
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                String id = Json.str(line, "itemId");
                JsonObject goods = product ? store.find("products", "productId", id) : store.find("items", "itemId", id);
                double amount = Json.num(r, "amount") > 0 ? Json.num(r, "amount") / lines.size()
                        : Math.max(1, Json.num(line, "count")) * Json.num(goods, product ? "productPrice" : "price");
                JsonArray techs = line.has("techList") ? line.getAsJsonArray("techList") : new JsonArray();
                String techId = techs.size() > 0 ? Json.str(techs.get(0).getAsJsonObject(), "techId") : Json.str(line, "techId");
                fact(out, shopId, period, r, day(r, "dateStr"), product ? "product" : "item", id, techId, amount, false);
            }
        }
        return out;
    }

    private static void fact(List<JsonObject> out, String shopId, Period period, JsonObject r, String date, String kind,
                             String goodsId, String techId, double amount, boolean online) {
        if (inShop(shopId, r) && period.has(date)) {
            out.add(Json.obj("shopId", Json.str(r, "shopId"), "date", date, "kind", kind, "goodsId", goodsId,
                    "techId", techId, "customerId", Json.str(r, "customerId"), "amount", amount, "online", online));
        }
    }

    private List<JsonObject> facts(Params p, Period period, boolean use) {
        return facts(store, p.get("shopId"), period, use);
    }

    private List<JsonObject> shops(Params p) {
        String shopId = p.get("shopId");
        return shopId.isEmpty() ? store.table("shops") : store.findAll("shops", "shopId", shopId);
    }

    static double sum(List<JsonObject> records, String field) {
        double total = 0;
        for (JsonObject r : records) {
            total += Json.num(r, field);
        }
        return total;
    }

    static List<JsonObject> where(List<JsonObject> records, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            if (Json.str(r, field).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    static String money(double value) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** Whole-number share of part in whole, as "60%"; "0%" when whole is 0. */
    static String percent(double part, double whole) {
        return (whole == 0 ? 0 : Math.round(part * 100 / whole)) + "%";
    }

    /** The share of the first part and the rest of 100 for the second (so both add up to 100%). */
    private static String[] shares(double first, double second) {
        if (first + second == 0) {
            return new String[]{"0%", "0%"};
        }
        long a = Math.round(first * 100 / (first + second));
        return new String[]{a + "%", (100 - a) + "%"};
    }

    // ---- dashboard -----------------------------------------------------------------

    /** monthStr, shopId → registerCount (members registered) and reserationCount in the month. */
    JsonObject findRegisterAndReservationCount(Params p) {
        Period m = monthStr(p);
        String error = m.error != null ? m.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        return Json.ok(Json.obj("registerCount", String.valueOf(registrations(p, m).size()),
                "reserationCount", String.valueOf(reservations(p, m).size())));
    }

    /** monthStr, shopId → sellPrice (item and product sales) and expendPrice (consumption). */
    JsonObject findSellPrice(Params p) {
        Period m = monthStr(p);
        String error = m.error != null ? m.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        return Json.ok(Json.obj("sellPrice", money(sum(facts(p, m, false), "amount")),
                "expendPrice", money(sum(facts(p, m, true), "amount"))));
    }

    /**
     * monthStr, shopId → integralCount (members registered by the month's end holding points) and
     * notExpenseCount (members registered by then with no consumption in the month).
     */
    JsonObject findIntegralAndNotExpenseCount(Params p) {
        Period m = monthStr(p);
        String error = m.error != null ? m.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> members = members(p, m);
        return Json.ok(Json.obj("integralCount", String.valueOf(withPoints(members).size()),
                "notExpenseCount", String.valueOf(inactive(members, p, m).size())));
    }

    // ---- registrations --------------------------------------------------------

    /**
     * yearStr, monthStr (yyyy-MM), startQueryDate, endQueryDate, shopId → newCustomerCount and
     * oldCustomerCount (members who were store customers before) registered in the period, and
     * shopCountlist (shopId, shopName, registerCount). A date range wins over monthStr, monthStr
     * over yearStr; none of them means all time.
     */
    JsonObject findShopRegisterCount(Params p) {
        Period period;
        if (p.has("startQueryDate") || p.has("endQueryDate")) {
            period = range(p.get("startQueryDate"), p.get("endQueryDate"));
        } else if (p.has("monthStr")) {
            period = month(p.get("monthStr"));
        } else if (p.has("yearStr")) {
            period = year(p.get("yearStr"));
        } else {
            period = new Period(null, null, null);
        }
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> regs = registrations(p, period);
        int old = where(regs, "oldCustomer", "1").size();
        JsonArray shops = new JsonArray();
        for (JsonObject shop : shops(p)) {
            String shopId = Json.str(shop, "shopId");
            shops.add(Json.obj("shopId", shopId, "shopName", Json.str(shop, "name"),
                    "registerCount", String.valueOf(where(regs, "shopId", shopId).size())));
        }
        return Json.ok(Json.obj("newCustomerCount", regs.size() - old, "oldCustomerCount", old, "shopCountlist", shops));
    }

    /**
     * pageIndex, pageSize, shopId → one bar pair per year from the first registration year to
     * the last: redLineList new members, blueLineList old customers, totalList both, ratioList the
     * change of the total against the year before ("+50%", "-20%"; status "1" up, "0" not up).
     */
    JsonObject selectCustomerRegisterYearPage(Params p) {
        String error = badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = registrations(p, new Period(null, null, null));
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (JsonObject r : all) {
            int y = Integer.parseInt(Json.str(r, "date").substring(0, 4));
            first = Math.min(first, y);
            last = Math.max(last, y);
        }
        List<Period> years = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int y = first; y <= last; y++) {
            years.add(year(String.valueOf(y)));
            labels.add(String.valueOf(y));
        }
        int size = p.intOr("pageSize", 10);
        int from = Math.max(0, (p.intOr("pageIndex", 1) - 1) * size);
        int to = Math.min(years.size(), from + size);
        Period before = from > 0 && from < years.size() ? years.get(from - 1) : null;
        return Json.ok(bars(p, from < to ? years.subList(from, to) : new ArrayList<>(),
                from < to ? labels.subList(from, to) : new ArrayList<>(), before));
    }

    /** year (yyyy), shopId → the same bars for the twelve months "01".."12" of the year. */
    JsonObject selectCustomerRegisterMonthPage(Params p) {
        String y = p.require("year");
        String error = !y.matches("\\d{4}") ? "统计年份格式不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<Period> months = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            String mm = String.format("%02d", m);
            months.add(month(y + "-" + mm));
            labels.add(mm);
        }
        return Json.ok(bars(p, months, labels, month((Integer.parseInt(y) - 1) + "-12")));
    }

    private JsonObject bars(Params p, List<Period> periods, List<String> labels, Period before) {
        JsonArray red = new JsonArray();
        JsonArray blue = new JsonArray();
        JsonArray total = new JsonArray();
        JsonArray ratio = new JsonArray();
        int previous = before == null || before.error != null ? 0 : registrations(p, before).size();
        for (Period period : periods) {
            List<JsonObject> regs = registrations(p, period);
            int old = where(regs, "oldCustomer", "1").size();
            red.add(String.valueOf(regs.size() - old));
            blue.add(String.valueOf(old));
            total.add(String.valueOf(regs.size()));
            long change = previous == 0 ? (regs.isEmpty() ? 0 : 100) : Math.round((regs.size() - previous) * 100.0 / previous);
            ratio.add(Json.obj("value", (change > 0 ? "+" : "") + change + "%", "status", change > 0 ? "1" : "0"));
            previous = regs.size();
        }
        JsonArray dates = new JsonArray();
        labels.forEach(dates::add);
        return Json.obj("dateList", dates, "redLineList", red, "blueLineList", blue, "totalList", total, "ratioList", ratio);
    }

    // ---- reservations --------------------------------------------------------------

    /**
     * dateType, dateTime, beginDate, endDate, shopId → the reservations of the period: totals,
     * online (reservationType "0") and offline ("1"), each split into members and non-members
     * with whole-number shares, and the daily average.
     */
    JsonObject queryReservationsStatistics(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = reservations(p, period);
        List<JsonObject> online = where(all, "reservationType", "0");
        List<JsonObject> offline = where(all, "reservationType", "1");
        JsonObject data = new JsonObject();
        data.addProperty("totalReservations", all.size());
        data.addProperty("onlineReservations", online.size());
        data.addProperty("offlineReservations", offline.size());
        split(data, all, "", "totalMemberReservationPercent", "totalNonMemberReservationPercent");
        split(data, online, "online", "onlineMemberReservationPercent", "onlineNonMemberReservationPercent");
        split(data, offline, "offline", "offlineMemberReservationPercent", "offlineNonMemberReservationPercent");
        data.addProperty("dayAverageReservations", money((double) all.size() / days(period, all)));
        return Json.ok(data);
    }

    private static void split(JsonObject data, List<JsonObject> reservations, String prefix, String memberPercent, String otherPercent) {
        int members = where(reservations, "member", "1").size();
        int others = reservations.size() - members;
        data.addProperty(prefix.isEmpty() ? "memberReservations" : prefix + "MemberReservations", members);
        data.addProperty(prefix.isEmpty() ? "nonMemberReservations" : prefix + "NonMemberReservations", others);
        String[] shares = shares(members, others);
        data.addProperty(memberPercent, shares[0]);
        data.addProperty(otherPercent, shares[1]);
    }

    /**
     * shopId, dateType, dateTime, beginDate, endDate, reservationType ("0" online, "1" offline,
     * "2" both) → one row per shop: shopName, memberReservations, nonMemberReservations.
     */
    JsonObject queryReservationsStatisticsDetails(Params p) {
        Period period = period(p);
        String type = p.require("reservationType");
        String error = period.error != null ? period.error : !type.matches("[012]") ? "预约类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = reservations(p, period);
        JsonArray rows = new JsonArray();
        for (JsonObject shop : shops(p)) {
            List<JsonObject> mine = where(all, "shopId", Json.str(shop, "shopId"));
            if (!"2".equals(type)) {
                mine = where(mine, "reservationType", type);
            }
            int members = where(mine, "member", "1").size();
            rows.add(Json.obj("shopName", Json.str(shop, "name"), "memberReservations", String.valueOf(members),
                    "nonMemberReservations", String.valueOf(mine.size() - members)));
        }
        return Json.ok(rows);
    }

    // ---- sales ---------------------------------------------------------------------

    /**
     * dateType, dateTime, beginDate, endDate, shopId → item and product sales of the period, in
     * total, online (paid in the app) and offline, with shares and the daily
     * average.
     */
    JsonObject querySalesPerformanceStatistics(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = facts(p, period, false);
        double total = sum(all, "amount");
        double item = sum(where(all, "kind", "item"), "amount");
        double product = total - item;
        List<JsonObject> online = where(all, "online", "true");
        double totalOnline = sum(online, "amount");
        double itemOnline = sum(where(online, "kind", "item"), "amount");
        double productOnline = totalOnline - itemOnline;
        String[] totalShares = shares(totalOnline, total - totalOnline);
        String[] itemShares = shares(itemOnline, item - itemOnline);
        String[] productShares = shares(productOnline, product - productOnline);
        return Json.ok(Json.obj("totalSalesAmount", money(total), "itemSalesAmount", money(item),
                "productSalesAmount", money(product), "totalOnlineSalesAmount", money(totalOnline),
                "itemOnlineSalesAmount", money(itemOnline), "productOnlineSalesAmount", money(productOnline),
                "totalOfflineSalesAmount", money(total - totalOnline), "itemOfflineSalesAmount", money(item - itemOnline),
                "prodcutOfflineSalesAmount", money(product - productOnline),
                "totalOnlineSalesAmountPercent", totalShares[0], "totalOfflineSalesAmountPercent", totalShares[1],
                "itemOnlineSalesAmountPercent", itemShares[0], "itemOfflineSalesAmountPercent", itemShares[1],
                "productOnlineSalesAmountPercent", productShares[0], "productOfflineSalesAmountPercent", productShares[1],
                "dayAverageSalesAmount", money(total / days(period, all))));
    }

    /**
     * shopId, dateType, dateTime, beginDate, endDate, reservationType ("0" online, "1" offline,
     * "2" both) → one row per shop: shopName, itemSalesAmount, productSalesAmount.
     */
    JsonObject querySalesPerformanceDetails(Params p) {
        Period period = period(p);
        String type = p.require("reservationType");
        String error = period.error != null ? period.error : !type.matches("[012]") ? "销售类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = facts(p, period, false);
        JsonArray rows = new JsonArray();
        for (JsonObject shop : shops(p)) {
            List<JsonObject> mine = where(all, "shopId", Json.str(shop, "shopId"));
            if (!"2".equals(type)) {
                mine = where(mine, "online", String.valueOf("0".equals(type)));
            }
            rows.add(Json.obj("shopName", Json.str(shop, "name"),
                    "itemSalesAmount", money(sum(where(mine, "kind", "item"), "amount")),
                    "productSalesAmount", money(sum(where(mine, "kind", "product"), "amount"))));
        }
        return Json.ok(rows);
    }

    /**
     * shopId, dateType, dateTime, beginDate, endDate → totalAmount and itemList (itemId, itemName,
     * itemTotalAmount) of the items (kind "item") or products sold in the period, largest first.
     */
    private JsonObject salesByGoods(Params p, String kind) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> sales = where(facts(p, period, false), "kind", kind);
        Map<String, Double> byId = totals(sales, "goodsId", "amount");
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Double> e : byId.entrySet()) {
            rows.add(Json.obj("itemId", e.getKey(), "itemName", goodsName(kind, e.getKey()), "itemTotalAmount", money(e.getValue())));
        }
        return Json.ok(Json.obj("totalAmount", money(sum(sales, "amount")), "itemList", rows));
    }

    /** Sums of valueField by keyField, largest first. */
    static Map<String, Double> totals(List<JsonObject> records, String keyField, String valueField) {
        Map<String, Double> byKey = new LinkedHashMap<>();
        for (JsonObject r : records) {
            byKey.merge(Json.str(r, keyField), Json.num(r, valueField), Double::sum);
        }
        List<Map.Entry<String, Double>> entries = new ArrayList<>(byKey.entrySet());
        entries.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        Map<String, Double> out = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : entries) {
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    private JsonObject goods(String kind, String id) {
        return "item".equals(kind) ? store.find("items", "itemId", id) : store.find("products", "productId", id);
    }

    private String goodsName(String kind, String id) {
        return Json.str(goods(kind, id), "item".equals(kind) ? "name" : "productName");
    }

    /**
     * type ("1" item cards, "2" product cards), shopId, and one of dayDate (yyyy-MM-dd), monthDate
     * (yyyy-MM), year (yyyy) or startQueryDate..endQueryDate (none: all time) → totalAmount and
     * itemList {total, data: one row per card sold (cardId, cardName, cardType, price: its sales)}:
     * the cards opened (userCards, category "2" product cards, the others item cards) and paid.
     */
    JsonObject findCardSellList(Params p) {
        String type = p.require("type");
        Period period;
        if (p.has("dayDate")) {
            period = range(p.get("dayDate"), p.get("dayDate"));
        } else if (p.has("monthDate")) {
            period = month(p.get("monthDate"));
        } else if (p.has("year")) {
            period = year(p.get("year"));
        } else {
            period = range(p.get("startQueryDate"), p.get("endQueryDate"));
        }
        String error = period.error != null ? period.error : !type.matches("[12]") ? "卡类型不正确" : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> sold = new ArrayList<>();
        for (JsonObject card : store.table("userCards")) {
            if (type.equals("2".equals(Json.str(card, "category")) ? "2" : "1") && inShop(p.get("shopId"), card)
                    && period.has(day(card, "createDate"))) {
                sold.add(card);
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Double> e : totals(sold, "cardId", "actualPaymentAmount").entrySet()) {
            JsonObject card = where(sold, "cardId", e.getKey()).get(0);
            rows.add(Json.obj("cardId", e.getKey(), "cardName", Json.str(card, "cardName"),
                    "cardType", Json.str(card, "cardType"), "price", money(e.getValue())));
        }
        return Json.ok(Json.obj("totalAmount", money(sum(sold, "actualPaymentAmount")),
                "itemList", Json.obj("total", rows.size(), "data", rows)));
    }

    // ---- consumption ---------------------------------------------------------------

    /**
     * dateType, dateTime, beginDate, endDate, shopId → totalPrice and totalCount of the period's
     * consumption, itemTotalPrice / itemCount and productTotalPrice / productCount (count = times
     * served), and the daily average.
     */
    JsonObject queryTotalConsumptionStatistics(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = facts(p, period, true);
        List<JsonObject> items = where(all, "kind", "item");
        List<JsonObject> products = where(all, "kind", "product");
        return Json.ok(Json.obj("totalPrice", money(sum(all, "amount")), "totalCount", String.valueOf(all.size()),
                "itemTotalPrice", money(sum(items, "amount")), "itemCount", String.valueOf(items.size()),
                "productTotalPrice", money(sum(products, "amount")), "productCount", String.valueOf(products.size()),
                "dayAverageConsumptionAmount", money(sum(all, "amount") / days(period, all))));
    }

    /**
     * pageIndex, pageSize, dateType, dateTime, beginDate, endDate, shopId → the period's ranking,
     * largest amount first. Items: itemName, price (list price), consumptionAmount, operators
     * (customers served), nums (times). Products: the same with the product's name in itemName.
     * Technicians: techName, price (amount), shopName.
     */
    private JsonObject consumptionRanking(Params p, String kind) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = facts(p, period, true);
        List<JsonObject> mine = "tech".equals(kind) ? all : where(all, "kind", kind);
        if ("tech".equals(kind)) {
            mine.removeIf(f -> Json.str(f, "techId").isEmpty());
        }
        String key = "tech".equals(kind) ? "techId" : "goodsId";
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : totals(mine, key, "amount").entrySet()) {
            List<JsonObject> of = where(mine, key, e.getKey());
            if ("tech".equals(kind)) {
                JsonObject tech = store.find("technicians", "techId", e.getKey());
                JsonObject shop = store.find("shops", "shopId", Json.str(tech, "shopId"));
                rows.add(Json.obj("techId", e.getKey(), "techName", Json.str(tech, "name"),
                        "price", money(e.getValue()), "shopName", Json.str(shop, "name")));
                continue;
            }
            Set<String> customers = new HashSet<>();
            for (JsonObject c : of) {
                customers.add(Json.str(c, "customerId"));
            }
            JsonObject g = goods(kind, e.getKey());
            rows.add(Json.obj("itemId", e.getKey(), "itemName", goodsName(kind, e.getKey()),
                    "price", Json.str(g, "item".equals(kind) ? "price" : "productPrice"),
                    "consumptionAmount", money(e.getValue()), "operators", String.valueOf(customers.size()),
                    "nums", String.valueOf(of.size())));
        }
        return Json.ok(Json.array(Json.page(rows, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))));
    }

    // ---- points and inactive members -----------------------------------------------

    private static List<JsonObject> withPoints(List<JsonObject> members) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members) {
            if (Json.num(m, "points") > 0) {
                out.add(m);
            }
        }
        return out;
    }

    /** The members with no consumption in the period. */
    private List<JsonObject> inactive(List<JsonObject> members, Params p, Period period) {
        Set<String> active = new HashSet<>();
        for (JsonObject c : facts(p, period, true)) {
            active.add(Json.str(c, "customerId"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members) {
            if (!active.contains(Json.str(m, "customerId"))) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * shopId, dateType, dateTime, beginDate, endDate → for the members registered by the end of
     * the period (card members have member "1"): those holding points, split by points in four
     * brackets, and those with no consumption in the period, split by how long before the end
     * their last consumption was (four brackets).
     */
    JsonObject queryCustomerIntegralStatistics(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> members = members(p, period);
        List<JsonObject> points = withPoints(members);
        List<JsonObject> idle = inactive(members, p, period);
        JsonObject data = new JsonObject();
        int pointMembers = where(points, "member", "1").size();
        String[] pointShares = shares(pointMembers, points.size() - pointMembers);
        data.addProperty("userIntegralTotalNumber", String.valueOf(points.size()));
        data.addProperty("memberIntegralNumber", String.valueOf(pointMembers));
        data.addProperty("nonMemberIntegralNumber", String.valueOf(points.size() - pointMembers));
        data.addProperty("memberNumberIntegralPercent", pointShares[0]);
        data.addProperty("nonMemberNumberIntegralPercent", pointShares[1]);
        int idleMembers = where(idle, "member", "1").size();
        String[] idleShares = shares(idleMembers, idle.size() - idleMembers);
        data.addProperty("customerExpenseTotalNumber", String.valueOf(idle.size()));
        data.addProperty("memberExpenseNumber", String.valueOf(idleMembers));
        data.addProperty("nonMemberExpenseNumber", String.valueOf(idle.size() - idleMembers));
        data.addProperty("memberNumberExpensePercent", idleShares[0]);
        data.addProperty("nonMemberNumberExpensePercent", idleShares[1]);

        String[] pointNames = {"1-99分", "100-499分", "500-999分", "1000分以上"};
        int[] pointCounts = new int[4];
        for (JsonObject m : points) {
            double n = Json.num(m, "points");
            pointCounts[n < 100 ? 0 : n < 500 ? 1 : n < 1000 ? 2 : 3]++;
        }
        String[] idleNames = {"从未消费", "3个月内未消费", "3-6个月未消费", "6个月以上未消费"};
        int[] idleCounts = new int[4];
        String end = period.to != null ? period.to : LocalDate.now().toString();
        Map<String, String> lastUse = new LinkedHashMap<>();
        for (JsonObject c : facts(store, "", new Period(null, end, null), true)) {
            lastUse.merge(Json.str(c, "customerId"), Json.str(c, "date"), (a, b) -> a.compareTo(b) > 0 ? a : b);
        }
        for (JsonObject m : idle) {
            String last = lastUse.getOrDefault(Json.str(m, "customerId"), "");
            long idleDays = last.isEmpty() ? -1 : ChronoUnit.DAYS.between(LocalDate.parse(last), LocalDate.parse(end));
            idleCounts[idleDays < 0 ? 0 : idleDays < 90 ? 1 : idleDays < 180 ? 2 : 3]++;
        }
        JsonArray pointRows = new JsonArray();
        JsonArray pointPie = new JsonArray();
        JsonArray idleRows = new JsonArray();
        JsonArray idlePie = new JsonArray();
        for (int i = 0; i < 4; i++) {
            pointRows.add(Json.obj("customerIntegralDetails", pointNames[i], "flagColour", COLOURS[i],
                    "customerIntegralNumber", String.valueOf(pointCounts[i])));
            pointPie.add(Json.obj("flagColour", COLOURS[i], "graphicalcurrCustomerIntegralPercent", percent(pointCounts[i], points.size())));
            idleRows.add(Json.obj("customerExpenseDetails", idleNames[i], "flagColour", COLOURS[i],
                    "notExpenseNumber", String.valueOf(idleCounts[i])));
            idlePie.add(Json.obj("flagColour", COLOURS[i], "graphicalcurrCustomerExpensePercent", percent(idleCounts[i], idle.size())));
        }
        data.add("writingCustomerIntegralDetailsListMap", pointRows);
        data.add("graphicalCustomerIntegralDetailsListMap", pointPie);
        data.add("writingCustomerExpenseDetailsListMap", idleRows);
        data.add("graphicalCustomerExpenseDetailsListMap", idlePie);
        return Json.ok(data);
    }

    // ---- customer structure --------------------------------------------------------

    /**
     * shopId, dateType, dateTime, beginDate, endDate → the period's consuming customers and their
     * consumption by age on the day (consumptionNumber, consumptionPrice per age scope), by shop
     * (customerStructureDetails), and notBirthdayNumber / notBirthdayConsumptionPrice: those who
     * consumed outside their birthday month.
     */
    JsonObject queryCustomerStructureStatistics(Params p) {
        Period period = period(p);
        String error = period.error != null ? period.error : badShop(store, p);
        if (error != null) {
            return Json.fail(error);
        }
        List<JsonObject> all = facts(p, period, true);
        List<Set<String>> ageCustomers = new ArrayList<>();
        double[] agePrice = new double[AGE_SCOPES.length];
        for (int i = 0; i < AGE_SCOPES.length; i++) {
            ageCustomers.add(new HashSet<>());
        }
        Set<String> notBirthday = new HashSet<>();
        double notBirthdayPrice = 0;
        for (JsonObject c : all) {
            String customerId = Json.str(c, "customerId");
            String birthday = Json.str(store.customer(customerId), "birthdayStr");
            String date = Json.str(c, "date");
            if (birthday.length() < 10 || !birthday.substring(5, 7).equals(date.substring(5, 7))) {
                notBirthday.add(customerId);
                notBirthdayPrice += Json.num(c, "amount");
            }
            if (birthday.length() >= 10) {
                long age = ChronoUnit.YEARS.between(LocalDate.parse(birthday), LocalDate.parse(date));
                int scope = age < 20 ? 0 : age >= 50 ? 4 : (int) (age / 10) - 1;
                ageCustomers.get(scope).add(customerId);
                agePrice[scope] += Json.num(c, "amount");
            }
        }
        JsonArray numbers = new JsonArray();
        JsonArray prices = new JsonArray();
        for (int i = 0; i < AGE_SCOPES.length; i++) {
            numbers.add(Json.obj("flagColour", COLOURS[i], "ageScope", AGE_SCOPES[i],
                    "consumptionNumber", String.valueOf(ageCustomers.get(i).size())));
            prices.add(Json.obj("flagColour", COLOURS[i], "ageScope", AGE_SCOPES[i], "consumptionPrice", money(agePrice[i])));
        }
        JsonArray details = new JsonArray();
        for (JsonObject shop : shops(p)) {
            List<JsonObject> mine = where(all, "shopId", Json.str(shop, "shopId"));
            Set<String> customers = new HashSet<>();
            for (JsonObject c : mine) {
                customers.add(Json.str(c, "customerId"));
            }
            details.add(Json.obj("shopName", Json.str(shop, "name"), "consumptionNumber", String.valueOf(customers.size()),
                    "consumptionPrice", money(sum(mine, "amount"))));
        }
        return Json.ok(Json.obj("notBirthdayNumber", String.valueOf(notBirthday.size()),
                "notBirthdayConsumptionPrice", money(notBirthdayPrice), "customerStructureDetails", details,
                "customerNumberLineListMap", numbers, "consumptionPriceLineListMap", prices));
    }
}
