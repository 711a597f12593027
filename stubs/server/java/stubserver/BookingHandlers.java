// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// booking and order jobs: book and pay, quick booking, orders, reviews.
//
// Records (tables of the Store):
// - "timeSlots": timeId, timeDesc ("09:00-10:00"), one a bookable hour of every shop.
// - "techArranges": techId, arrangeDate ("yyyy-MM-dd"), timeIds (array): the hours a technician
//   works that day; a technician without a record for the day works every slot.
// - "orders": orderId, orderCode, customerId, itemId (the first item, as Handlers counts),
//   itemIds ("1,3") / itemNames ("a+b"), shopId, techId, reserationDate ("yyyy-MM-dd"), timeId,
//   timeContent, customerName, customerPhone, orderSource, type, couponId, originalAmount,
//   paymentAmount, paymentStatus ("0" unpaid, "1" paid), paymentType, orderStatus ("0" pending,
//   "1" in progress, "2" finished, "3" cancelled), isComment ("0"/"1"), createDate / payDate /
//   finishDate (epoch millis), deleted ("1" once the customer deleted it).
//   A slot is taken by every order of the technician on that day and time that is not cancelled.
// - "payRequests": orderCode, channel ("alipay"/"wxpay"), amount, createDate: the payments handed
//   to a pay SDK; an order only becomes paid when the pay service says so (never, here).
// - "itemComments": commentId, orderId, itemId, shopId, customerId, wxUid, itemScore, shopScore,
//   content, commentLabel (the chosen comment_item itemCodes, "1,3"), createDateStr.
// - "coupons" (wallet area, see WalletHandlers): couponId, customerId, couponType ("1" money off
//   or discount), approving (the least price it takes), money (元 off) or discount ("8.5" = 8.5折),
//   used ("1" once used), validTimes ("yyyy-MM-dd HH:mm:ss", last usable moment); an order that
//   uses a coupon sets used "1" and orderId.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BookingHandlers {

    private final Store store;

    BookingHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("reservationManager/getCustomerNameAndPhone.wx", this::getCustomerNameAndPhone);
        routes.put("techArrange/findReservationTime.wx", this::findReservationTime);
        routes.put("activity/selectForCoupon.wx", this::selectForCoupon);
        routes.put("reservationManager/saveReservationOrder.wx", this::saveReservationOrder);
        routes.put("appPayController/getAliPay.wx", this::getAliPay);
        routes.put("appPayController/getWXPay.wx", this::getWXPay);
        routes.put("reservationManager/myReservationOrder.wx", this::myReservationOrder);
        routes.put("reservationManager/cancelBooking.wx", this::cancelBooking);
        routes.put("reservationManager/deleteOrder.wx", this::deleteOrder);
        routes.put("reservationManager/getOrderInfo.wx", this::getOrderInfo);
        routes.put("itemComment/additemComment.wx", this::additemComment);
    }

    // ---- booking -------------------------------------------------------------------------

    /** customerId → CustomerInfoBean: the name and phone that prefill the booking form. */
    JsonObject getCustomerNameAndPhone(Params p) {
        JsonObject c = store.customer(p.require("customerId"));
        if (c == null) {
            return Json.fail("用户不存在");
        }
        return Json.ok(Json.obj("customerName", Json.str(c, "customerName"), "customerPhone", Json.str(c, "phone")));
    }

    /**
     * arrangeDate (today when blank), shopId, itemIds ("1,3") → TimeBean: every slot, timeStatus
     * "0" when a technician of the shop who does all the items works it and is free, else "1"
     * (also for hours already begun).
     */
    JsonObject findReservationTime(Params p) {
        String date = p.has("arrangeDate") ? p.get("arrangeDate") : today();
        if (parseDate(date) == null) {
            return Json.fail("日期格式不正确");
        }
        if (!p.has("shopId")) {
            return Json.fail("请选择门店");
        }
        if (!p.has("itemIds")) {
            return Json.fail("请选择项目");
        }
        JsonArray list = new JsonArray();
        JsonObject data = Json.obj("techId", "", "arrangeDate", date, "timeList", list);
        String error = checkShopItems(p.get("shopId"), ids(p.get("itemIds")));
        if (error != null) {
            return Json.fail(error);
        }
        for (JsonObject slot : store.table("timeSlots")) {
            String timeId = Json.str(slot, "timeId");
            boolean free = !begun(date, slot) && freeTech(p.get("shopId"), ids(p.get("itemIds")), date, timeId) != null;
            list.add(Json.obj("timeId", timeId, "timeDesc", Json.str(slot, "timeDesc"), "timeStatus", free ? "0" : "1"));
        }
        return Json.ok(data);
    }

    /** couponId, customerId, price → CommonBeanResult: data.price, the price with the coupon. */
    JsonObject selectForCoupon(Params p) {
        JsonObject coupon = usableCoupon(p.require("couponId"), p.require("customerId"));
        if (coupon == null) {
            return Json.fail("优惠券不可用");
        }
        BigDecimal price = money(p.require("price"));
        if (price == null) {
            return Json.fail("价格不正确");
        }
        BigDecimal paid = applyCoupon(coupon, price);
        if (paid == null) {
            return Json.fail("未达到优惠券使用条件");
        }
        return Json.ok(Json.obj("price", plain(paid)));
    }

    /**
     * orderSource, shopId, itemId ("1" or "1,3"), reserationDate (today when blank), timeContent,
     * reserationTimeId, customerPhone, customerName, type, customerId, couponId → ConfirmOrderBean.
     * The order goes to a free technician of the slot; the amount is each item's price (its
     * medicalPrice on a first order of an isFirst "0" item) less the coupon. flag "2": to pay,
     * "1": nothing to pay, booked.
     */
    JsonObject saveReservationOrder(Params p) {
        String shopId = p.require("shopId");
        List<String> itemIds = ids(p.require("itemId"));
        String timeId = p.require("reserationTimeId");
        String name = p.require("customerName");
        String phone = p.require("customerPhone");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("手机号格式不正确");
        }
        String date = p.has("reserationDate") ? p.get("reserationDate") : today();
        if (parseDate(date) == null) {
            return Json.fail("日期格式不正确");
        }
        String error = checkShopItems(shopId, itemIds);
        if (error != null) {
            return Json.fail(error);
        }
        JsonObject slot = store.find("timeSlots", "timeId", timeId);
        if (slot == null) {
            return Json.fail("预约时间段不存在");
        }
        if (begun(date, slot)) {
            return Json.fail("该时间段已过，请选择其他时间");
        }
        JsonObject tech = freeTech(shopId, itemIds, date, timeId);
        if (tech == null) {
            return Json.fail("该时间段已约满，请选择其他时间");
        }
        String customerId = p.get("customerId");
        if (customerId.isEmpty()) {
            customerId = Json.str(store.find("customers", "phone", phone), "customerId");
        }
        BigDecimal original = BigDecimal.ZERO;
        List<String> names = new ArrayList<>();
        for (String itemId : itemIds) {
            JsonObject item = store.find("items", "itemId", itemId);
            original = original.add(itemPrice(item, customerId));
            names.add(Json.str(item, "name"));
        }
        BigDecimal amount = original;
        JsonObject coupon = null;
        if (p.has("couponId")) {
            coupon = usableCoupon(p.get("couponId"), customerId);
            amount = coupon == null ? null : applyCoupon(coupon, original);
            if (amount == null) {
                return Json.fail("优惠券不可用");
            }
        }
        String orderId = store.nextId("orders", "orderId");
        long now = System.currentTimeMillis();
        String orderCode = "YY" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now))
                + String.format(Locale.ROOT, "%04d", Integer.parseInt(orderId));
        boolean toPay = amount.signum() > 0;
        JsonObject order = Json.obj("orderId", orderId, "orderCode", orderCode, "customerId", customerId,
                "itemId", itemIds.get(0), "itemIds", String.join(",", itemIds), "itemNames", String.join("+", names),
                "shopId", shopId, "techId", Json.str(tech, "techId"), "reserationDate", date, "timeId", timeId,
                "timeContent", p.has("timeContent") ? p.get("timeContent") : Json.str(slot, "timeDesc"),
                "customerName", name, "customerPhone", phone, "orderSource", p.get("orderSource"),
                "type", p.get("type"), "couponId", p.get("couponId"), "originalAmount", plain(original),
                "paymentAmount", plain(amount), "paymentStatus", toPay ? "0" : "1", "paymentType", "",
                "orderStatus", "0", "isComment", "0", "createDate", now, "deleted", "0");
        store.table("orders").add(order);
        if (coupon != null) {
            coupon.addProperty("used", "1");
            coupon.addProperty("orderId", orderId);
        }
        JsonObject shop = store.find("shops", "shopId", shopId);
        JsonObject data = Json.obj("flag", toPay ? "2" : "1", "orderCode", orderCode,
                "itemName", Json.str(order, "itemNames"), "itemId", Integer.parseInt(itemIds.get(0)),
                "originalAmount", plain(original), "shopId", shopId, "shopName", Json.str(shop, "name"),
                "shopPhone", Json.str(shop, "phone"), "technicianId", Json.integer(tech, "techId"),
                "reserationDate", time(date), "reserationDateStr", date, "reserationTimeId", timeId,
                "timeContent", Json.str(order, "timeContent"), "customerId", customerId, "customerName", name,
                "customerPhone", phone, "paymentStatus", toPay ? 0 : 1, "orderStatus", 0,
                "orderSource", p.get("orderSource"), "type", p.get("type"), "createDate", now, "deleted", 0);
        return Json.ok("预约成功", data);
    }

    // ---- paying --------------------------------------------------------------------------

    /** orderCode, couponId, body → ZFBResult: data is the signed Alipay order string. */
    JsonObject getAliPay(Params p) {
        JsonObject order = payable(p.require("orderCode"));
        if (order.has("code")) {
            return order;
        }
        String amount = Json.str(order, "paymentAmount");
        payRequest(order, "alipay");
        String orderInfo = "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8"
                + "&biz_content={\"out_trade_no\":\"" + Json.str(order, "orderCode") + "\",\"total_amount\":\""
                + amount + "\",\"subject\":\"" + p.get("body") + "\"}&sign=stub";
        return Json.ok(new JsonPrimitive(orderInfo));
    }

    /** orderCode, couponId, body → WxResultBean: the prepay order handed to the WeChat SDK. */
    JsonObject getWXPay(Params p) {
        JsonObject order = payable(p.require("orderCode"));
        if (order.has("code")) {
            return order;
        }
        JsonObject request = payRequest(order, "wxpay");
        return Json.ok(Json.obj("appid", "wx0000000000000000", "partnerid", "1900000000",
                "prepayid", "wx" + Json.str(request, "createDate"), "package", "Sign=WXPay",
                "noncestr", Long.toHexString(System.nanoTime()), "timestamp",
                String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub"));
    }

    /** The unpaid, pending order of the code, or a failure answer (which has "code"). */
    private JsonObject payable(String orderCode) {
        JsonObject order = store.find("orders", "orderCode", orderCode);
        if (order == null || "1".equals(Json.str(order, "deleted"))) {
            return Json.fail("订单不存在");
        }
        if (!"0".equals(Json.str(order, "paymentStatus"))) {
            return Json.fail("订单已支付");
        }
        if (!"0".equals(Json.str(order, "orderStatus"))) {
            return Json.fail("订单已取消或已完成，不能支付");
        }
        return order;
    }

    private JsonObject payRequest(JsonObject order, String channel) {
        JsonObject request = Json.obj("orderCode", Json.str(order, "orderCode"), "channel", channel,
                "amount", Json.str(order, "paymentAmount"), "createDate", System.currentTimeMillis());
        store.table("payRequests").add(request);
        return request;
    }

    // ---- my orders -----------------------------------------------------------------------

    /**
     * customerId, paymentStatus ("0": still to pay, so not cancelled), orderStatus, pageIndex,
     * pageSize → OrderBean rows, newest first; deleted orders are left out.
     */
    JsonObject myReservationOrder(Params p) {
        String customerId = p.require("customerId");
        String payment = p.get("paymentStatus");
        String status = p.get("orderStatus");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : store.findAll("orders", "customerId", customerId)) {
            if ("1".equals(Json.str(o, "deleted"))
                    || !payment.isEmpty() && (!payment.equals(Json.str(o, "paymentStatus")) || "3".equals(Json.str(o, "orderStatus")))
                    || !status.isEmpty() && !status.equals(Json.str(o, "orderStatus"))) {
                continue;
            }
            hits.add(o);
        }
        hits.sort(Comparator.comparingDouble((JsonObject o) -> Json.num(o, "createDate")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject o : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            JsonObject row = orderJson(o);
            row.addProperty("reserationDate", Json.str(o, "reserationDate"));
            row.addProperty("createDate", Json.str(o, "createDate"));
            data.add(row);
        }
        return Json.ok(data);
    }

    /**
     * customerId (the customer's own order; staff send none), orderId, flag "1" cancel (staff send
     * "0") / "2" finish → a pending order (orderStatus "0" or, to finish, "1") becomes "3" / "2".
     */
    JsonObject cancelBooking(Params p) {
        JsonObject order = store.find("orders", "orderId", p.require("orderId"));
        if (order == null || p.has("customerId") && !p.get("customerId").equals(Json.str(order, "customerId"))) {
            return Json.fail("订单不存在");
        }
        String status = Json.str(order, "orderStatus");
        String flag = p.require("flag");
        if (("1".equals(flag) || "0".equals(flag)) && "0".equals(status)) {
            order.addProperty("orderStatus", "3");
            return Json.ok("取消成功", null);
        }
        if ("2".equals(flag) && ("0".equals(status) || "1".equals(status))) {
            order.addProperty("orderStatus", "2");
            order.addProperty("finishDate", System.currentTimeMillis());
            return Json.ok("操作成功", null);
        }
        return Json.fail("0".equals(flag) || "1".equals(flag) || "2".equals(flag) ? "订单状态已变更，不能操作" : "操作类型不正确");
    }

    /** GET orderId → the cancelled or finished order is gone from the customer's list. */
    JsonObject deleteOrder(Params p) {
        JsonObject order = store.find("orders", "orderId", p.require("orderId"));
        if (order == null || "1".equals(Json.str(order, "deleted"))) {
            return Json.fail("订单不存在");
        }
        String status = Json.str(order, "orderStatus");
        if (!"2".equals(status) && !"3".equals(status)) {
            return Json.fail("只能删除已完成或已取消的订单");
        }
        order.addProperty("deleted", "1");
        return Json.ok("删除成功", null);
    }

    /**
     * orderCode → the order as OrderInfoBean (and SubscribeProjectDetailBean, staff side):
     * reserationDate and createDate as epoch millis.
     */
    JsonObject getOrderInfo(Params p) {
        JsonObject order = store.find("orders", "orderCode", p.require("orderCode"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        return Json.ok(orderJson(order));
    }

    private JsonObject orderJson(JsonObject o) {
        JsonObject shop = store.find("shops", "shopId", Json.str(o, "shopId"));
        JsonObject tech = store.find("technicians", "techId", Json.str(o, "techId"));
        int serviceTime = 0;
        JsonArray items = new JsonArray();
        int n = 0;
        for (String itemId : ids(Json.str(o, "itemIds"))) {
            JsonObject item = store.find("items", "itemId", itemId);
            serviceTime += Json.integer(item, "serviceTime");
            items.add(Json.obj("orderInofId", Json.integer(o, "orderId") * 100 + (++n),
                    "orderCode", Json.str(o, "orderCode"), "itemId", Json.integer(item, "itemId"),
                    "technicianId", Json.integer(o, "techId"), "reservationCount", 1,
                    "originalPrice", number(Json.str(item, "price")), "paymentAmount", number(Json.str(item, "price")),
                    "serviceTime", Json.integer(item, "serviceTime"), "itemName", Json.str(item, "name"),
                    "itemPictureUrl", Json.str(item, "pictureUrl"), "desc", Json.str(item, "intro"),
                    "reserationDate", Json.str(o, "reserationDate"), "createDate", Json.str(o, "createDate"),
                    "delete", "0", "deleted", "0"));
        }
        BigDecimal original = money(Json.str(o, "originalAmount"));
        BigDecimal paid = money(Json.str(o, "paymentAmount"));
        String couponStr = original != null && paid != null && original.compareTo(paid) > 0
                ? "-" + plain(original.subtract(paid)) : "";
        JsonObject row = Json.obj("orderId", Json.str(o, "orderId"), "orderCode", Json.str(o, "orderCode"),
                "customerId", Json.str(o, "customerId"), "customerName", Json.str(o, "customerName"),
                "customerPhone", Json.str(o, "customerPhone"), "itemIds", Json.str(o, "itemIds"),
                "itemNames", Json.str(o, "itemNames"), "orderSource", Json.str(o, "orderSource"),
                "originalAmount", Json.str(o, "originalAmount"), "originalAmountStr", Json.str(o, "originalAmount"),
                "paymentAmount", Json.str(o, "paymentAmount"), "paymentAmountStr", Json.str(o, "paymentAmount"),
                "couponStr", couponStr, "couponId", Json.str(o, "couponId"),
                "paymentStatus", Json.str(o, "paymentStatus"), "paymentType", Json.str(o, "paymentType"),
                "orderStatus", Json.str(o, "orderStatus"), "isComment", Json.str(o, "isComment"),
                "reserationDate", time(Json.str(o, "reserationDate")),
                "reserationType", Json.str(o, "reserationType").isEmpty() ? "0" : Json.str(o, "reserationType"),
                "reserationTimeId", Json.integer(o, "timeId"), "timeContent", Json.str(o, "timeContent"),
                "createDate", (long) Json.num(o, "createDate"), "lastUpdateDate", (long) Json.num(o, "createDate"),
                "serviceTime", serviceTime, "orderInfoList", items,
                "shop", Json.obj("shopId", Json.integer(shop, "shopId"), "name", Json.str(shop, "name"),
                        "phone", Json.str(shop, "phone"), "address", Json.str(shop, "address"),
                        "intro", Json.str(shop, "intro"), "coordinate", Json.str(shop, "coordinate"),
                        "tencentPoint", Json.str(shop, "coordinate"), "deleted", "0"),
                "tech", Json.obj("techId", Json.integer(tech, "techId"), "name", Json.str(tech, "name"),
                        "jobNo", Json.str(tech, "jobNo"), "deleted", "0"));
        if (!Json.str(o, "payDate").isEmpty()) {
            row.addProperty("payDate", Json.str(o, "payDate"));
        }
        if (!Json.str(o, "finishDate").isEmpty()) {
            row.addProperty("finishDate", Json.str(o, "finishDate"));
        }
        return row;
    }

    // ---- reviews -------------------------------------------------------------------------

    /**
     * shopScore, itemScore (1-5), content, customerId, orderId, commentLabel (comment_item codes)
     * → one comment for each item of the customer's finished, not yet reviewed order, with the
     * tags' names; the order gets isComment "1".
     */
    JsonObject additemComment(Params p) {
        String content = p.require("content");
        JsonObject order = store.find("orders", "orderId", p.require("orderId"));
        if (order == null || !p.require("customerId").equals(Json.str(order, "customerId"))) {
            return Json.fail("订单不存在");
        }
        if (!"2".equals(Json.str(order, "orderStatus"))) {
            return Json.fail("订单未完成，不能评价");
        }
        if ("1".equals(Json.str(order, "isComment"))) {
            return Json.fail("该订单已评价");
        }
        int itemScore = p.intOr("itemScore", 0);
        int shopScore = p.intOr("shopScore", 0);
        if (itemScore < 1 || itemScore > 5 || shopScore < 1 || shopScore > 5) {
            return Json.fail("评分须为1到5星");
        }
        JsonObject customer = store.customer(Json.str(order, "customerId"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        for (String itemId : ids(Json.str(order, "itemIds"))) {
            store.table("itemComments").add(Json.obj("commentId", store.nextId("itemComments", "commentId"),
                    "orderId", Json.str(order, "orderId"), "itemId", itemId, "shopId", Json.str(order, "shopId"),
                    "customerId", Json.str(order, "customerId"), "wxUid", Json.str(customer, "wxUid"),
                    "itemScore", String.valueOf(itemScore), "shopScore", String.valueOf(shopScore),
                    "content", content, "commentLabel", store.lookupNames("comment_item", p.get("commentLabel")), "createDateStr", now));
        }
        order.addProperty("isComment", "1");
        return Json.ok("评价成功", null);
    }

    // ---- helpers -------------------------------------------------------------------------

    /** Why the shop cannot take the items, or null when it can. */
    private String checkShopItems(String shopId, List<String> itemIds) {
        JsonObject shop = store.find("shops", "shopId", shopId);
        if (shop == null || "1".equals(Json.str(shop, "deleted"))) {
            return "门店不存在";
        }
        if (itemIds.isEmpty()) {
            return "请选择项目";
        }
        for (String itemId : itemIds) {
            JsonObject item = store.find("items", "itemId", itemId);
            if (item == null || "1".equals(Json.str(item, "deleted"))) {
                return "项目不存在";
            }
            if (!Json.strings(item, "shopIds").contains(shopId)) {
                return "该门店不提供项目" + Json.str(item, "name");
            }
        }
        return null;
    }

    /** The first technician of the shop who does all the items, works the slot and is free. */
    private JsonObject freeTech(String shopId, List<String> itemIds, String date, String timeId) {
        for (JsonObject tech : store.findAll("technicians", "shopId", shopId)) {
            if ("1".equals(Json.str(tech, "deleted")) || !Json.strings(tech, "itemIds").containsAll(itemIds)) {
                continue;
            }
            String techId = Json.str(tech, "techId");
            JsonObject arrange = null;
            for (JsonObject a : store.findAll("techArranges", "techId", techId)) {
                if (date.equals(Json.str(a, "arrangeDate"))) {
                    arrange = a;
                }
            }
            if (arrange != null && !Json.strings(arrange, "timeIds").contains(timeId)) {
                continue;
            }
            boolean taken = false;
            for (JsonObject o : store.findAll("orders", "techId", techId)) {
                taken |= date.equals(Json.str(o, "reserationDate")) && timeId.equals(Json.str(o, "timeId"))
                        && !"3".equals(Json.str(o, "orderStatus"));
            }
            if (!taken) {
                return tech;
            }
        }
        return null;
    }

    /** Whether the slot of the day has begun (the day is past, or it is today and the hour has come). */
    static boolean begun(String date, JsonObject slot) {
        String start = Json.str(slot, "timeDesc").split("-")[0].trim();
        try {
            Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(date + " " + start);
            return at.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /** An item's price for the customer: medicalPrice on a first order of an isFirst "0" item. */
    private BigDecimal itemPrice(JsonObject item, String customerId) {
        boolean ordered = false;
        for (JsonObject o : store.findAll("orders", "customerId", customerId)) {
            ordered |= ids(Json.str(o, "itemIds")).contains(Json.str(item, "itemId"));
        }
        BigDecimal medical = money(Json.str(item, "medicalPrice"));
        if ("0".equals(Json.str(item, "isFirst")) && !ordered && medical != null) {
            return medical;
        }
        BigDecimal price = money(Json.str(item, "price"));
        return price == null ? BigDecimal.ZERO : price;
    }

    private JsonObject usableCoupon(String couponId, String customerId) {
        JsonObject coupon = store.find("coupons", "couponId", couponId);
        String until = Json.str(coupon, "validTimes");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        if (coupon == null || !customerId.equals(Json.str(coupon, "customerId")) || "1".equals(Json.str(coupon, "used"))
                || !until.isEmpty() && until.compareTo(now) < 0 || !"1".equals(Json.str(coupon, "couponType"))) {
            return null;
        }
        return coupon;
    }

    /** The price with the coupon, or null when the price does not reach its threshold. */
    private static BigDecimal applyCoupon(JsonObject coupon, BigDecimal price) {
        BigDecimal approving = money(Json.str(coupon, "approving"));
        if (approving != null && price.compareTo(approving) < 0) {
            return null;
        }
        BigDecimal discount = money(Json.str(coupon, "discount"));
        if (discount != null) {
            return price.multiply(discount).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
        }
        BigDecimal off = money(Json.str(coupon, "money"));
        return off == null ? null : price.subtract(off).max(BigDecimal.ZERO);
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static BigDecimal money(String s) {
        try {
            return s.isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    private static JsonPrimitive number(String s) {
        BigDecimal d = money(s);
        return new JsonPrimitive(new BigDecimal(d == null ? "0" : plain(d)));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static Date parseDate(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setLenient(false);
        try {
            return date.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(date) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A "yyyy-MM-dd" day as epoch millis (0 when unreadable). */
    static long time(String date) {
        Date d = parseDate(date);
        return d == null ? 0 : d.getTime();
    }
}
