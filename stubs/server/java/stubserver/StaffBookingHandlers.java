// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// staff booking jobs: dashboards, manage bookings, booking detail and edit, book for a customer, arrange times, followers.
//
// Works on the records of BookingHandlers ("orders", "timeSlots", "techArranges"; see there) and
// adds to an order: reserationType ("0" booked by the customer in the app, the default; "1" booked
// by the staff) and customerSource (the reservation_source itemCode). Own tables:
// - "resourceMenus": accountType, resourceId, resourceCode, resourceName, pictureUrl, sortNo: the
//   dashboard grid of each role (the codes ManageActivity / ManagerActivity switch on).
// Seed orders of seed-staff_booking.json carry dayOffset (days from today) instead of
// reserationDate, so the dashboards always have bookings of today.
package stubserver;

import static stubserver.BookingHandlers.begun;
import static stubserver.BookingHandlers.parseDate;
import static stubserver.BookingHandlers.plain;
import static stubserver.BookingHandlers.time;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StaffBookingHandlers {

    private final Store store;

    StaffBookingHandlers(Store store) {
        this.store = store;
        for (JsonObject o : store.table("orders")) {
            if (o.has("dayOffset")) {
                o.addProperty("reserationDate", day(Json.integer(o, "dayOffset")));
                o.remove("dayOffset");
            }
        }
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("user/getResourceMenu.wx", this::getResourceMenu);
        routes.put("reservationManager/todayReservation.wx", this::todayReservation);
        routes.put("reservationManager/latelyReservation.wx", this::latelyReservation);
        routes.put("reservationManager/allReservationOrder.wx", this::allReservationOrder);
        routes.put("reservationManager/confirmArrival.wx", this::confirmArrival);
        routes.put("reservationManager/confirmFinish.wx", this::confirmFinish);
        routes.put("reservationManager/modifyTechnicianList.wx", this::modifyTechnicianList);
        routes.put("reservationManager/modifyTechnicianAndItem.wx", this::modifyTechnicianAndItem);
        routes.put("reservationManager/addOfflineReservationOrder.wx", this::addOfflineReservationOrder);
        routes.put("customer/findCustomerList.wx", this::findCustomerList);
        routes.put("technician/list.wx", this::technicianList);
        routes.put("technician/listPage.wx", this::technicianListPage);
        routes.put("techArrange/findTechReservationTime.wx", this::findTechReservationTime);
        routes.put("techArrange/findTechArrange.wx", this::findTechArrange);
        routes.put("techArrange/saveTechArrangeList.wx", this::saveTechArrangeList);
        routes.put("concernedShop/selectFollowMyUserListPage.wx", this::selectFollowMyUserListPage);
        routes.put("reservationNumber/queryShopPage.wx", this::queryShopPage);
        routes.put("performance/findShopPerformanceList.wx", this::findShopPerformanceList);
    }

    // ---- dashboards ----------------------------------------------------------------------

    /**
     * phone, accountType → StoreIndexBean of the staff account: its role's menu (resourceList),
     * today's bookings (reservationCount) of its shop (its own for a technician, all for the
     * platform), wxUid, and the role record the screen reads: technicianVO (1), userVO (2),
     * roleUserVO (3), counselor (4).
     */
    JsonObject getResourceMenu(Params p) {
        JsonObject account = store.account(p.require("phone"));
        if (account == null) {
            return Json.fail("账号不存在");
        }
        String role = Json.str(account, "accountType");
        if ("0".equals(role) || !role.equals(p.get("accountType"))) {
            return Json.fail("该账号无权访问此页面");
        }
        JsonObject c = store.customer(Json.str(account, "customerId"));
        String shopId = Json.str(account, "shopId");
        String techId = Json.str(account, "techId");
        JsonObject shop = store.find("shops", "shopId", shopId);
        List<JsonObject> menus = new ArrayList<>(store.findAll("resourceMenus", "accountType", role));
        menus.sort(Comparator.comparingDouble(m -> Json.num(m, "sortNo")));
        JsonArray resources = new JsonArray();
        for (JsonObject m : menus) {
            resources.add(Json.obj("resourceId", Json.integer(m, "resourceId"), "resourceCode", Json.str(m, "resourceCode"),
                    "resourceName", Json.str(m, "resourceName"), "pictureUrl", Json.str(m, "pictureUrl"),
                    "sortNo", Json.integer(m, "sortNo"), "menuType", "1", "status", "1", "deleted", "0"));
        }
        int today = bookings("1".equals(role) ? "" : shopId, techId, day(0), "").size();
        String realName = Json.str(account, "realName");
        JsonObject person = Json.obj("userId", Json.integer(account, "userId"), "realName", realName, "name", realName,
                "phone", Json.str(account, "phone"), "shopId", shopId, "shopName", Json.str(shop, "name"),
                "techId", techId, "status", "1", "deleted", "0");
        JsonObject data = Json.obj("wxUid", Json.str(c, "wxUid"), "realName", realName, "type", role,
                "techId", techId, "shopId", shopId, "reservationCount", String.valueOf(today),
                "resourceList", resources, "deleted", "0");
        data.add("1".equals(role) ? "technicianVO" : "2".equals(role) ? "userVO" : "3".equals(role) ? "roleUserVO" : "counselor", person);
        return Json.ok(data);
    }

    /**
     * pageSize, pageIndex, shopId, dateType (1 day dateTime "yyyy-MM-dd", 2 month "yyyy-MM",
     * 3 year "yyyy"; else beginDate..endDate), conditionType → StatisticsBean: the bookings (not
     * cancelled) of each shop in the period, total = all of them.
     */
    JsonObject queryShopPage(Params p) {
        String[] range = range(p.get("dateType"), p.get("dateTime"), p.get("beginDate"), p.get("endDate"));
        if (range == null) {
            return Json.fail("日期格式不正确");
        }
        List<JsonObject> rows = new ArrayList<>();
        int total = 0;
        for (JsonObject shop : store.table("shops")) {
            String shopId = Json.str(shop, "shopId");
            if (p.has("shopId") && !p.get("shopId").equals(shopId)) {
                continue;
            }
            int count = 0;
            for (JsonObject o : store.findAll("orders", "shopId", shopId)) {
                count += !"3".equals(Json.str(o, "orderStatus")) && in(o, range) ? 1 : 0;
            }
            total += count;
            rows.add(Json.obj("shopId", shopId, "shopName", Json.str(shop, "name"), "shopCount", String.valueOf(count), "deleted", "0"));
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : Json.page(rows, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            data.add(r);
        }
        return Json.ok(Json.obj("total", String.valueOf(total), "data", data));
    }

    /**
     * shopId, type ("0" by shop), dayDate / monthDate "yyyy-MM" / year / startQueryDate..endQueryDate
     * → BookConsumeBean: the takings of the finished bookings of each shop in the period;
     * onlineAmount is what was paid in the app (WeChat or Alipay, paymentType 3, 6, 7), offlineAmount the rest.
     */
    JsonObject findShopPerformanceList(Params p) {
        String[] range = !p.get("dayDate").isEmpty() ? range("1", p.get("dayDate"), "", "")
                : !p.get("monthDate").isEmpty() ? range("2", p.get("monthDate"), "", "")
                : !p.get("year").isEmpty() ? range("3", p.get("year"), "", "")
                : range("", "", p.get("startQueryDate"), p.get("endQueryDate"));
        if (range == null) {
            return Json.fail("日期格式不正确");
        }
        BigDecimal online = BigDecimal.ZERO;
        BigDecimal offline = BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (JsonObject shop : store.table("shops")) {
            String shopId = Json.str(shop, "shopId");
            if (p.has("shopId") && !p.get("shopId").equals(shopId)) {
                continue;
            }
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonObject o : store.findAll("orders", "shopId", shopId)) {
                if ("2".equals(Json.str(o, "orderStatus")) && in(o, range)) {
                    BigDecimal paid = money(Json.str(o, "paymentAmount"));
                    amount = amount.add(paid);
                    if (List.of("3", "6", "7").contains(Json.str(o, "paymentType"))) {
                        online = online.add(paid);
                    } else {
                        offline = offline.add(paid);
                    }
                }
            }
            rows.add(Json.obj("shopName", Json.str(shop, "name"), "amount", plain(amount), "type", "0",
                    "itemId", "", "itemName", "", "noteType", "", "deleted", "0"));
        }
        return Json.ok(Json.obj("onlineAmount", plain(online), "offlineAmount", plain(offline), "performanceList", rows));
    }

    // ---- booking lists -------------------------------------------------------------------

    /**
     * pageIndex, pageSize, queryType (the orderStatus: "0" to attend, "1" in progress, "2"
     * finished), techId or shopId → AllSubscribBean: today's bookings in that state.
     */
    JsonObject todayReservation(Params p) {
        return list(bookings(p.get("shopId"), p.get("techId"), day(0), p.require("queryType")), p);
    }

    /**
     * pageIndex, pageSize, queryType, reserationDate, techId or shopId → AllSubscribBean: the
     * bookings of that day that are not cancelled, by time.
     */
    JsonObject latelyReservation(Params p) {
        String date = p.require("reserationDate");
        if (parseDate(date) == null) {
            return Json.fail("日期格式不正确");
        }
        return list(bookings(p.get("shopId"), p.get("techId"), date, ""), p);
    }

    /** pageIndex, pageSize, orderStatus ("2" finished, "3" cancelled), techId or shopId → newest first. */
    JsonObject allReservationOrder(Params p) {
        List<JsonObject> hits = bookings(p.get("shopId"), p.get("techId"), "", p.require("orderStatus"));
        hits.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "reserationDate")).reversed());
        return list(hits, p);
    }

    /**
     * The orders of a shop and / or technician ("" = any) on a day ("" = any) in a state (""
     * = any but cancelled), by day and time.
     */
    private List<JsonObject> bookings(String shopId, String techId, String date, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.table("orders")) {
            String s = Json.str(o, "orderStatus");
            if ((shopId.isEmpty() || shopId.equals(Json.str(o, "shopId")))
                    && (techId.isEmpty() || techId.equals(Json.str(o, "techId")))
                    && (date.isEmpty() || date.equals(Json.str(o, "reserationDate")))
                    && (status.isEmpty() ? !"3".equals(s) : status.equals(s))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "reserationDate")).thenComparingInt(o -> Json.integer(o, "timeId")));
        return out;
    }

    private JsonObject list(List<JsonObject> hits, Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject o : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 20))) {
            data.add(row(o));
        }
        return Json.ok(data);
    }

    /** An order as AllSubscribBean.DataBean: names and prices joined with "+", ids with ",". */
    private JsonObject row(JsonObject o) {
        List<String> names = new ArrayList<>();
        List<String> prices = new ArrayList<>();
        int serviceTime = 0;
        for (String itemId : ids(Json.str(o, "itemIds"))) {
            JsonObject item = store.find("items", "itemId", itemId);
            names.add(Json.str(item, "name"));
            prices.add(Json.str(item, "price"));
            serviceTime += Json.integer(item, "serviceTime");
        }
        JsonObject tech = store.find("technicians", "techId", Json.str(o, "techId"));
        JsonObject row = Json.obj("orderId", Json.str(o, "orderId"), "orderCode", Json.str(o, "orderCode"),
                "customerId", Json.str(o, "customerId"), "customerName", Json.str(o, "customerName"),
                "customerPhone", Json.str(o, "customerPhone"), "itemIds", Json.str(o, "itemIds"),
                "itemNames", String.join("+", names), "itemPrices", String.join("+", prices),
                "orderStatus", Json.str(o, "orderStatus"), "paymentStatus", Json.str(o, "paymentStatus"),
                "paymentType", Json.str(o, "paymentType"),
                "reserationType", Json.str(o, "reserationType").isEmpty() ? "0" : Json.str(o, "reserationType"),
                "reserationDate", String.valueOf(time(Json.str(o, "reserationDate"))),
                "reserationTimeId", Json.integer(o, "timeId"), "timeContent", Json.str(o, "timeContent"),
                "serviceTime", serviceTime, "createDate", (long) Json.num(o, "createDate"));
        if (tech != null) {
            row.add("tech", Json.obj("techId", Json.str(tech, "techId"), "name", Json.str(tech, "name"),
                    "jobNo", Json.str(tech, "jobNo"), "deleted", "0"));
        }
        return row;
    }

    // ---- booking states ------------------------------------------------------------------

    /** orderId → a booking to attend ("0") is in progress ("1"): the customer has arrived. */
    JsonObject confirmArrival(Params p) {
        JsonObject order = store.find("orders", "orderId", p.require("orderId"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        if (!"0".equals(Json.str(order, "orderStatus"))) {
            return Json.fail("该预约不是待赴约状态");
        }
        order.addProperty("orderStatus", "1");
        order.addProperty("arriveDate", System.currentTimeMillis());
        return Json.ok("已确认到店", null);
    }

    /**
     * orderId, paymentType → a booking in progress is finished ("2") and paid; the paymentType
     * sent replaces the order's when not blank. SubscribeOverBean / CommonBeanResult.
     */
    JsonObject confirmFinish(Params p) {
        JsonObject order = store.find("orders", "orderId", p.require("orderId"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        if (!"1".equals(Json.str(order, "orderStatus"))) {
            return Json.fail("顾客未到店，不能完成");
        }
        if (p.has("paymentType")) {
            order.addProperty("paymentType", p.get("paymentType"));
        }
        long now = System.currentTimeMillis();
        order.addProperty("orderStatus", "2");
        order.addProperty("paymentStatus", "1");
        order.addProperty("finishDate", now);
        return Json.ok("订单已完成", Json.obj("orderId", Json.str(order, "orderId"),
                "customerName", Json.str(order, "customerName"), "customerPhone", Json.str(order, "customerPhone"),
                "itemNames", Json.str(order, "itemNames"), "paymentType", Json.str(order, "paymentType"),
                "signatureTime", String.valueOf(now)));
    }

    // ---- booking edit --------------------------------------------------------------------

    /**
     * pageSize, pageIndex, orderCode, itemIds → ComplexBean rows (techId, name, jobNo): the
     * technicians of the order's shop who do all the items and are free at its time.
     */
    JsonObject modifyTechnicianList(Params p) {
        JsonObject order = store.find("orders", "orderCode", p.require("orderCode"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        List<String> itemIds = p.has("itemIds") ? ids(p.get("itemIds")) : ids(Json.str(order, "itemIds"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject tech : techs(Json.str(order, "shopId"), itemIds, "")) {
            if (free(tech, order)) {
                hits.add(tech);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject t : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 20))) {
            data.add(Json.obj("techId", Json.str(t, "techId"), "name", Json.str(t, "name"), "jobNo", Json.str(t, "jobNo"),
                    "phone", Json.str(t, "phone"), "pictureUrl", Json.str(t, "pictureUrl"), "deleted", "0"));
        }
        return Json.ok(data);
    }

    /**
     * techId, orderCode, itemIds ("1,3") → the booking to attend gets the technician and items
     * (and their prices); the technician must do them and be free at the booking's time.
     */
    JsonObject modifyTechnicianAndItem(Params p) {
        String techId = p.require("techId");
        JsonObject order = store.find("orders", "orderCode", p.require("orderCode"));
        List<String> itemIds = ids(p.require("itemIds"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        if (!"0".equals(Json.str(order, "orderStatus"))) {
            return Json.fail("只能修改待赴约的预约");
        }
        JsonObject tech = store.find("technicians", "techId", techId);
        if (tech == null || !Json.str(tech, "shopId").equals(Json.str(order, "shopId"))) {
            return Json.fail("技师不存在");
        }
        List<String> names = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        for (String itemId : itemIds) {
            JsonObject item = store.find("items", "itemId", itemId);
            if (item == null) {
                return Json.fail("项目不存在");
            }
            names.add(Json.str(item, "name"));
            amount = amount.add(money(Json.str(item, "price")));
        }
        if (!Json.strings(tech, "itemIds").containsAll(itemIds)) {
            return Json.fail("该技师不能做所选项目");
        }
        if (!free(tech, order)) {
            return Json.fail("该技师此时段已有预约");
        }
        order.addProperty("techId", techId);
        order.addProperty("itemId", itemIds.get(0));
        order.addProperty("itemIds", String.join(",", itemIds));
        order.addProperty("itemNames", String.join("+", names));
        if ("0".equals(Json.str(order, "paymentStatus"))) {
            order.addProperty("originalAmount", plain(amount));
            order.addProperty("paymentAmount", plain(amount));
        }
        return Json.ok("修改成功", null);
    }

    // ---- book for a customer ------------------------------------------------------------

    /**
     * technicianId, shopId, itemId ("1,3"), reserationDate, timeContent, reserationTimeId,
     * customerName, customerPhone, customerSource → ConfirmOrderBean: a booking to attend,
     * reserationType "1", paid in the shop; the technician must do the items and be free.
     */
    JsonObject addOfflineReservationOrder(Params p) {
        String techId = p.require("technicianId");
        String shopId = p.require("shopId");
        List<String> itemIds = ids(p.require("itemId"));
        String date = p.require("reserationDate");
        String timeId = p.require("reserationTimeId");
        String name = p.require("customerName");
        String phone = p.require("customerPhone");
        String source = p.require("customerSource");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("手机号格式不正确");
        }
        if (parseDate(date) == null) {
            return Json.fail("日期格式不正确");
        }
        JsonObject tech = store.find("technicians", "techId", techId);
        if (tech == null || !shopId.equals(Json.str(tech, "shopId"))) {
            return Json.fail("技师不存在");
        }
        List<String> names = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        for (String itemId : itemIds) {
            JsonObject item = store.find("items", "itemId", itemId);
            if (item == null) {
                return Json.fail("项目不存在");
            }
            names.add(Json.str(item, "name"));
            amount = amount.add(money(Json.str(item, "price")));
        }
        if (!Json.strings(tech, "itemIds").containsAll(itemIds)) {
            return Json.fail("该技师不能做所选项目");
        }
        JsonObject slot = store.find("timeSlots", "timeId", timeId);
        if (slot == null || !"0".equals(status(tech, date, slot))) {
            return Json.fail("该时段不可预约，请选择其他时间");
        }
        JsonObject customer = store.find("customers", "phone", phone);
        String orderId = store.nextId("orders", "orderId");
        long now = System.currentTimeMillis();
        String orderCode = "YY" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now))
                + String.format(Locale.ROOT, "%04d", Integer.parseInt(orderId));
        JsonObject order = Json.obj("orderId", orderId, "orderCode", orderCode, "customerId", Json.str(customer, "customerId"),
                "itemId", itemIds.get(0), "itemIds", String.join(",", itemIds), "itemNames", String.join("+", names),
                "shopId", shopId, "techId", techId, "reserationDate", date, "timeId", timeId,
                "timeContent", p.has("timeContent") ? p.get("timeContent") : Json.str(slot, "timeDesc"),
                "customerName", name, "customerPhone", phone, "orderSource", "2", "customerSource", source,
                "reserationType", "1", "originalAmount", plain(amount), "paymentAmount", plain(amount),
                "paymentStatus", "0", "paymentType", "", "orderStatus", "0", "isComment", "0",
                "createDate", now, "deleted", "0");
        store.table("orders").add(order);
        JsonObject shop = store.find("shops", "shopId", shopId);
        return Json.ok("预约成功", Json.obj("orderCode", orderCode, "itemName", Json.str(order, "itemNames"),
                "itemId", Integer.parseInt(itemIds.get(0)), "originalAmount", plain(amount), "shopId", shopId,
                "shopName", Json.str(shop, "name"), "technicianId", Json.integer(tech, "techId"),
                "reserationDate", time(date), "reserationDateStr", date, "reserationTimeId", timeId,
                "timeContent", Json.str(order, "timeContent"), "customerId", Json.str(order, "customerId"),
                "customerName", name, "customerPhone", phone, "orderSource", "2", "reserationType", 1,
                "paymentStatus", 0, "orderStatus", 0, "createDate", now, "deleted", 0));
    }

    /**
     * pageIndex, pageSize, shopId (absent: every shop), keyword (part of the name or phone; a
     * whole phone number across shops) → ComplexBean rows: the customers of the shop, that is
     * those whose shopId is the shop or who have booked there.
     */
    JsonObject findCustomerList(Params p) {
        String shopId = p.get("shopId");
        String keyword = p.get("keyword");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : store.table("customers")) {
            String customerId = Json.str(c, "customerId");
            boolean ofShop = shopId.equals(Json.str(c, "shopId"));
            for (JsonObject o : store.findAll("orders", "customerId", customerId)) {
                ofShop |= shopId.equals(Json.str(o, "shopId"));
            }
            boolean match = p.has("shopId") ? ofShop && (Json.str(c, "customerName").contains(keyword) || Json.str(c, "phone").contains(keyword))
                    : keyword.equals(Json.str(c, "phone"));
            if (match && !isStaff(customerId)) {
                hits.add(c);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 15))) {
            JsonObject shop = store.find("shops", "shopId", Json.str(c, "shopId"));
            data.add(Json.obj("customerId", Json.str(c, "customerId"), "customerName", Json.str(c, "customerName"),
                    "nickname", Json.str(c, "nickname"), "phone", Json.str(c, "phone"), "bindPhone", Json.str(c, "phone"),
                    "headimgUrl", Json.str(c, "headPortraitUrl"), "totalIntefral", Json.str(c, "totalIntefral"),
                    "totalAmount", Json.str(c, "totalAmount"), "shopName", Json.str(shop, "name"), "deleted", "0"));
        }
        return Json.ok(data);
    }

    private boolean isStaff(String customerId) {
        JsonObject account = store.find("accounts", "customerId", customerId);
        return account != null && !"0".equals(Json.str(account, "accountType"));
    }

    // ---- technicians and their times ------------------------------------------------------

    /**
     * pageIndex, pageSize, shopId, itemIds ("1,3"), technicianName → SelectTechBean: the
     * technicians of the shop who do all the items.
     */
    JsonObject technicianList(Params p) {
        return techPage(techs(p.require("shopId"), ids(p.get("itemIds")), p.get("technicianName")), p);
    }

    /** pageSize, pageIndex, shopId, technicianName → SelectTechBean: the technicians of the shop. */
    JsonObject technicianListPage(Params p) {
        return techPage(techs(p.require("shopId"), new ArrayList<>(), p.get("technicianName")), p);
    }

    private List<JsonObject> techs(String shopId, List<String> itemIds, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.findAll("technicians", "shopId", shopId)) {
            if (!"1".equals(Json.str(t, "deleted")) && Json.strings(t, "itemIds").containsAll(itemIds)
                    && (Json.str(t, "name").contains(name) || Json.str(t, "nickName").contains(name))) {
                out.add(t);
            }
        }
        return out;
    }

    private JsonObject techPage(List<JsonObject> hits, Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject t : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 20))) {
            JsonArray items = new JsonArray();
            for (String itemId : Json.strings(t, "itemIds")) {
                JsonObject item = store.find("items", "itemId", itemId);
                JsonObject type = store.find("itemTypes", "typeId", Json.str(item, "typeId"));
                JsonObject parent = store.find("itemTypes", "typeId", Json.str(type, "parentTypeId"));
                items.add(Json.obj("itemId", Json.integer(item, "itemId"), "itemName", Json.str(item, "name"),
                        "itemTypeName", Json.str(type, "typeName"), "parentTypeName", Json.str(parent, "typeName"), "deleted", "0"));
            }
            JsonObject shop = store.find("shops", "shopId", Json.str(t, "shopId"));
            data.add(Json.obj("techId", Json.str(t, "techId"), "name", Json.str(t, "name"), "nickName", Json.str(t, "nickName"),
                    "jobNo", Json.str(t, "jobNo"), "phone", Json.str(t, "phone"), "pictureUrl", Json.str(t, "pictureUrl"),
                    "description", Json.str(t, "description"), "shopId", Json.str(t, "shopId"),
                    "address", Json.str(shop, "address"), "deleted", "0", "itemList", items));
        }
        return Json.ok(data);
    }

    /**
     * techId ("" before one is chosen: no times), arrangeDate, itemIds → TimeBean: each slot of
     * the technician's day, "0" free, "1" booked, "2" begun, "3" not worked.
     */
    JsonObject findTechReservationTime(Params p) {
        String date = p.require("arrangeDate");
        if (parseDate(date) == null) {
            return Json.fail("日期格式不正确");
        }
        JsonArray list = new JsonArray();
        if (p.has("techId")) {
            JsonObject tech = store.find("technicians", "techId", p.get("techId"));
            if (tech == null) {
                return Json.fail("技师不存在");
            }
            for (JsonObject slot : store.table("timeSlots")) {
                list.add(slot(slot, status(tech, date, slot)));
            }
        }
        return Json.ok(Json.obj("techId", p.get("techId"), "arrangeDate", date, "timeList", list));
    }

    /**
     * techId, arrangeDate → TimeBean for arranging: "0" worked, "2" not worked (both can be
     * changed), "1" booked, "3" begun.
     */
    JsonObject findTechArrange(Params p) {
        JsonObject tech = store.find("technicians", "techId", p.require("techId"));
        String date = p.require("arrangeDate");
        if (tech == null) {
            return Json.fail("技师不存在");
        }
        if (parseDate(date) == null) {
            return Json.fail("日期格式不正确");
        }
        JsonArray list = new JsonArray();
        for (JsonObject slot : store.table("timeSlots")) {
            String s = status(tech, date, slot);
            list.add(slot(slot, "2".equals(s) ? "3" : "3".equals(s) ? "2" : s));
        }
        return Json.ok(Json.obj("techId", Json.str(tech, "techId"), "arrangeDate", date, "timeList", list));
    }

    /**
     * techArrangeListStr: JSON array of {activeTime "1,2,5" (the timeIds worked), arrangeDate,
     * arrangeId, techId, wuId} → each technician's day is set to those hours (booked hours stay).
     */
    JsonObject saveTechArrangeList(Params p) {
        JsonArray list;
        try {
            JsonElement e = JsonParser.parseString(p.require("techArrangeListStr"));
            list = e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            list = null;
        }
        if (list == null) {
            return Json.fail("排班数据格式不正确");
        }
        if (list.size() == 0) {
            return Json.fail("没有需要保存的排班");
        }
        Map<JsonObject, JsonArray> changes = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            String techId = Json.str(a, "techId");
            String date = Json.str(a, "arrangeDate");
            if (store.find("technicians", "techId", techId) == null) {
                return Json.fail("技师不存在");
            }
            if (parseDate(date) == null || date.compareTo(day(0)) < 0) {
                return Json.fail("排班日期不正确");
            }
            JsonArray timeIds = new JsonArray();
            for (JsonObject slot : store.table("timeSlots")) {
                String timeId = Json.str(slot, "timeId");
                if (ids(Json.str(a, "activeTime")).contains(timeId) || booked(techId, date, timeId)) {
                    timeIds.add(timeId);
                }
            }
            JsonObject arrange = null;
            for (JsonObject old : store.findAll("techArranges", "techId", techId)) {
                if (date.equals(Json.str(old, "arrangeDate"))) {
                    arrange = old;
                }
            }
            if (arrange == null) {
                arrange = Json.obj("arrangeId", store.nextId("techArranges", "arrangeId"), "techId", techId, "arrangeDate", date);
                store.table("techArranges").add(arrange);
            }
            arrange.addProperty("wuId", Json.str(a, "wuId"));
            changes.put(arrange, timeIds);
        }
        for (Map.Entry<JsonObject, JsonArray> c : changes.entrySet()) {
            c.getKey().add("timeIds", c.getValue());
        }
        return Json.ok("排班保存成功", null);
    }

    /** A slot of a technician's day: "0" free, "1" booked, "2" begun, "3" not worked. */
    private String status(JsonObject tech, String date, JsonObject slot) {
        String techId = Json.str(tech, "techId");
        String timeId = Json.str(slot, "timeId");
        if (booked(techId, date, timeId)) {
            return "1";
        }
        if (begun(date, slot)) {
            return "2";
        }
        for (JsonObject a : store.findAll("techArranges", "techId", techId)) {
            if (date.equals(Json.str(a, "arrangeDate")) && !Json.strings(a, "timeIds").contains(timeId)) {
                return "3";
            }
        }
        return "0";
    }

    private boolean booked(String techId, String date, String timeId) {
        for (JsonObject o : store.findAll("orders", "techId", techId)) {
            if (date.equals(Json.str(o, "reserationDate")) && timeId.equals(Json.str(o, "timeId"))
                    && !"3".equals(Json.str(o, "orderStatus"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the technician could take the order's time (an order of its own does not count). */
    private boolean free(JsonObject tech, JsonObject order) {
        String techId = Json.str(tech, "techId");
        if (techId.equals(Json.str(order, "techId"))) {
            return true;
        }
        JsonObject slot = store.find("timeSlots", "timeId", Json.str(order, "timeId"));
        String s = slot == null ? "1" : status(tech, Json.str(order, "reserationDate"), slot);
        return !"1".equals(s) && !"3".equals(s);
    }

    private static JsonObject slot(JsonObject slot, String status) {
        return Json.obj("timeId", Json.str(slot, "timeId"), "timeDesc", Json.str(slot, "timeDesc"), "timeStatus", status);
    }

    // ---- followers -----------------------------------------------------------------------

    /**
     * shopId, pageIndex, pageSize → ComplexBean rows: the members following the shop (nickname,
     * headimgUrl, lastUpdateDate = when they followed, epoch millis), newest first.
     */
    JsonObject selectFollowMyUserListPage(Params p) {
        String shopId = p.require("shopId");
        if (store.find("shops", "shopId", shopId) == null) {
            return Json.fail("门店不存在");
        }
        List<JsonObject> hits = new ArrayList<>(store.findAll("shopConcerns", "shopId", shopId));
        hits.sort(Comparator.comparingLong((JsonObject c) -> millis(Json.str(c, "createDate"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject f : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 15))) {
            JsonObject c = store.customerByWxUid(Json.str(f, "wxUid"));
            data.add(Json.obj("customerId", Json.str(c, "customerId"), "nickname", Json.str(c, "nickname"),
                    "headimgUrl", Json.str(c, "headPortraitUrl"), "phone", Json.str(c, "phone"),
                    "lastUpdateDate", String.valueOf(millis(Json.str(f, "createDate"))), "deleted", "0"));
        }
        return Json.ok(data);
    }

    // ---- helpers -------------------------------------------------------------------------

    /** [from, to] days ("yyyy-MM-dd") of a dateType and its date, or of begin..end; null if unreadable. */
    private static String[] range(String dateType, String dateTime, String begin, String end) {
        switch (dateType) {
            case "1":
                return parseDate(dateTime) == null ? null : new String[]{dateTime, dateTime};
            case "2":
                return dateTime.matches("\\d{4}-\\d{2}") ? new String[]{dateTime + "-01", dateTime + "-31"} : null;
            case "3":
                return dateTime.matches("\\d{4}") ? new String[]{dateTime + "-01-01", dateTime + "-12-31"} : null;
            default:
                if (!begin.isEmpty() && parseDate(begin) == null || !end.isEmpty() && parseDate(end) == null) {
                    return null;
                }
                return new String[]{begin, end.isEmpty() ? "9999-12-31" : end};
        }
    }

    private static boolean in(JsonObject order, String[] range) {
        String d = Json.str(order, "reserationDate");
        return d.compareTo(range[0]) >= 0 && d.compareTo(range[1]) <= 0;
    }

    /** Epoch millis of a time written as millis or "yyyy-MM-dd HH:mm:ss" (0 when unreadable). */
    private static long millis(String when) {
        try {
            return when.matches("\\d+") ? Long.parseLong(when)
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(when).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split("[,+]")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Today plus offset days, "yyyy-MM-dd". */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }
}
