// Stand-in for the salon backend (the real server can't be had here): one method per endpoint,
// each reading its parameters as the app's Retrofit interfaces send them and answering in the
// shape of the bean the app parses (ComplexBean, CateData, NearbyBean, FoundDataBean,
// UserInfoBean, LoginBean). Data comes from and goes to the Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Handlers {

    private final Store store;

    Handlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("lookup/findLookupItem.wx", this::findLookupItem);
        routes.put("itemType/queryItemTypeList.wx", this::queryItemTypeList);
        routes.put("item/selectPopularItemList.wx", this::selectPopularItemList);
        routes.put("item/selectItemList.wx", this::selectItemList);
        routes.put("shopController/findShopList.wx", this::findShopList);
        routes.put("city/cityList.wx", this::cityList);
        routes.put("diary/queryDiaryCategoryList.wx", this::queryDiaryCategoryList);
        routes.put("diary/queryAllDiaryList.wx", this::queryAllDiaryList);
        routes.put("customer/queryMemberInfoByOpenid.wx", this::queryMemberInfoByOpenid);
        routes.put("user/customerLoginBypassword.wx", this::customerLoginBypassword);
    }

    // ---- lookups -------------------------------------------------------------------------

    /**
     * lookupCode → the entries of that list: itemId, itemName, itemDesc, itemCode, sort, deleted.
     * advertising_img: itemDesc is the image URL, itemCode "1" quick booking, "3" item detail with
     * the item id in itemName. An unknown code gives an empty list.
     */
    JsonObject findLookupItem(Params p) {
        String code = p.require("lookupCode");
        JsonArray data = new JsonArray();
        for (JsonObject o : sorted(store.lookup(code), "sort")) {
            if (!"1".equals(Json.str(o, "deleted"))) {
                data.add(o.deepCopy());
            }
        }
        return Json.ok(data);
    }

    // ---- item types and items ------------------------------------------------------------

    /** GET, no parameters → CateData: the top levels (parentTypeId "0") with itemTypeTwoLevel. */
    JsonObject queryItemTypeList(Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject top : sorted(store.findAll("itemTypes", "parentTypeId", "0"), "sortNo")) {
            if ("1".equals(Json.str(top, "deleted"))) {
                continue;
            }
            JsonObject t = typeJson(top);
            t.addProperty("mainImgUrl", Json.str(top, "mainImgUrl"));
            JsonArray children = new JsonArray();
            for (JsonObject c : sorted(store.findAll("itemTypes", "parentTypeId", Json.str(top, "typeId")), "sortNo")) {
                if (!"1".equals(Json.str(c, "deleted"))) {
                    children.add(typeJson(c));
                }
            }
            t.add("itemTypeTwoLevel", children);
            data.add(t);
        }
        return Json.ok(data);
    }

    private static JsonObject typeJson(JsonObject t) {
        return Json.obj("typeId", Json.str(t, "typeId"), "typeName", Json.str(t, "typeName"),
                "parentTypeId", Json.str(t, "parentTypeId"), "sortNo", Json.str(t, "sortNo"),
                "imgUrl", Json.str(t, "imgUrl"), "deleted", "0");
    }

    /** pageIndex, pageSize (10), customerId (optional) → the items marked popular, by sort. */
    JsonObject selectPopularItemList(Params p) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : sorted(store.table("items"), "sort")) {
            if (isLive(item) && Boolean.parseBoolean(Json.str(item, "popular"))) {
                hits.add(item);
            }
        }
        return Json.ok(itemPage(hits, p));
    }

    /**
     * dataType (the app sends "0"), name (keyword in the item name), customerId, pageIndex,
     * pageSize, orderType (the app sends "1": by sort), itemType (second-level typeId),
     * parentTypeId (top-level typeId). Empty filters match everything.
     */
    JsonObject selectItemList(Params p) {
        String keyword = p.get("name").toLowerCase(Locale.ROOT);
        String type = p.get("itemType");
        String parent = p.get("parentTypeId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : sorted(store.table("items"), "sort")) {
            if (!isLive(item)) {
                continue;
            }
            if (!keyword.isEmpty() && !Json.str(item, "name").toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            String typeId = Json.str(item, "typeId");
            if (!type.isEmpty() && !type.equals(typeId)) {
                continue;
            }
            if (!parent.isEmpty() && !parent.equals(typeId)
                    && !parent.equals(Json.str(store.find("itemTypes", "typeId", typeId), "parentTypeId"))) {
                continue;
            }
            hits.add(item);
        }
        return Json.ok(itemPage(hits, p));
    }

    private JsonArray itemPage(List<JsonObject> hits, Params p) {
        JsonArray data = new JsonArray();
        String customerId = p.get("customerId");
        for (JsonObject item : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            data.add(itemJson(item, customerId));
        }
        return data;
    }

    /**
     * One item as ComplexBean.DataBean. orderCount is this customer's orders of the item and
     * reservationCount all orders of it (records of the "orders" table with itemId and
     * customerId); isFirst "0" with orderCount "0" makes the app show medicalPrice as the
     * new-customer price.
     */
    JsonObject itemJson(JsonObject item, String customerId) {
        String itemId = Json.str(item, "itemId");
        int all = 0;
        int mine = 0;
        for (JsonObject order : store.findAll("orders", "itemId", itemId)) {
            all++;
            if (!customerId.isEmpty() && customerId.equals(Json.str(order, "customerId"))) {
                mine++;
            }
        }
        return Json.obj("itemId", itemId, "name", Json.str(item, "name"), "itemName", Json.str(item, "name"),
                "intro", Json.str(item, "intro"), "itemDesc", Json.str(item, "intro"),
                "price", Json.str(item, "price"), "itemPrice", Json.str(item, "price"),
                "medicalPrice", Json.str(item, "medicalPrice"), "isFirst", Json.str(item, "isFirst"),
                "orderCount", String.valueOf(mine), "reservationCount", String.valueOf(all),
                "defaultReservationCount", Json.str(item, "defaultReservationCount"),
                "itemScore", Json.str(item, "itemScore"), "pictureUrl", Json.str(item, "pictureUrl"),
                "itemPictureUrl", Json.str(item, "pictureUrl"), "serviceTime", Json.str(item, "serviceTime"),
                "deleted", "0");
    }

    // ---- shops and cities ----------------------------------------------------------------

    /**
     * cityId, shopName (part of the name), currentCoordinate "lon,lat", itemId (shops offering
     * the item) → NearbyBean rows, nearest first, positionDistance in km ("" without a
     * readable coordinate).
     */
    JsonObject findShopList(Params p) {
        String cityId = p.get("cityId");
        String name = p.get("shopName");
        String itemId = p.get("itemId");
        double[] here = coordinate(p.get("currentCoordinate"));
        JsonObject item = itemId.isEmpty() ? null : store.find("items", "itemId", itemId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : store.table("shops")) {
            if (!isLive(shop)
                    || !cityId.isEmpty() && !cityId.equals(Json.str(shop, "cityId"))
                    || !name.isEmpty() && !Json.str(shop, "name").contains(name)
                    || !itemId.isEmpty() && (item == null || !Json.strings(item, "shopIds").contains(Json.str(shop, "shopId")))) {
                continue;
            }
            JsonObject row = shopJson(shop);
            double[] there = coordinate(Json.str(shop, "coordinate"));
            if (here != null && there != null) {
                double km = distanceKm(here, there);
                row.addProperty("positionDistance", String.format(Locale.ROOT, "%.2f", km));
                row.addProperty("distanceValue", km);
            } else {
                row.addProperty("positionDistance", "");
            }
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(r -> r.has("distanceValue") ? r.get("distanceValue").getAsDouble() : Double.MAX_VALUE));
        JsonArray data = new JsonArray();
        for (JsonObject r : rows) {
            r.remove("distanceValue");
            data.add(r);
        }
        return Json.ok(data);
    }

    /** A shop as NearbyBean.DataBean (also the base of the store detail). */
    JsonObject shopJson(JsonObject shop) {
        JsonObject city = store.find("cities", "cityId", Json.str(shop, "cityId"));
        String coordinate = Json.str(shop, "coordinate");
        return Json.obj("shopId", Json.str(shop, "shopId"), "name", Json.str(shop, "name"),
                "address", Json.str(shop, "address"), "detailAddress", Json.str(shop, "detailAddress"),
                "phone", Json.str(shop, "phone"), "shopScore", Json.str(shop, "shopScore"),
                "pictureUrl", Json.str(shop, "pictureUrl"), "lessPictureUrl", Json.str(shop, "lessPictureUrl"),
                "coordinate", coordinate, "tencentPoint", coordinate, "intro", Json.str(shop, "intro"),
                "shopManager", Json.str(shop, "shopManager"), "shopManagerName", Json.str(shop, "shopManagerName"),
                "createDate", Json.str(shop, "createDate"), "deleted", "0",
                "cityVO", Json.obj("cityId", Json.str(city, "cityId"), "cityName", Json.str(city, "cityName"), "deleted", "0"),
                "provinceVO", Json.obj("provinceId", Json.str(city, "provinceId"), "name", Json.str(city, "provinceName"), "deleted", "0"));
    }

    /** GET, no parameters → the cities (cityId, cityName). */
    JsonObject cityList(Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject c : store.table("cities")) {
            data.add(Json.obj("cityId", Json.str(c, "cityId"), "cityName", Json.str(c, "cityName"), "deleted", "0"));
        }
        return Json.ok(data);
    }

    private static double[] coordinate(String lonLat) {
        String[] parts = lonLat.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance between two "lon,lat" points in km. */
    static double distanceKm(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---- diaries -------------------------------------------------------------------------

    /** No parameters → the diary categories as ComplexBean rows (itemCode = categoryId, itemName). */
    JsonObject queryDiaryCategoryList(Params p) {
        JsonArray data = new JsonArray();
        for (JsonObject c : sorted(store.table("diaryCategories"), "sort")) {
            data.add(Json.obj("itemCode", Json.str(c, "categoryId"), "itemName", Json.str(c, "name"),
                    "itemId", Json.str(c, "categoryId"), "sort", Json.str(c, "sort"), "deleted", "0"));
        }
        return Json.ok(data);
    }

    /**
     * wuId (the viewer's wxUid, may be empty), categoryId ("" = all), pageIndex, pageSize → the
     * approved diaries (status "1"), newest first, as FoundDataBean rows; favoriteStatus and
     * concernedStatus are the viewer's.
     */
    JsonObject queryAllDiaryList(Params p) {
        String viewer = p.get("wuId");
        String category = p.get("categoryId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : store.table("diaries")) {
            if (isLive(d) && "1".equals(Json.str(d, "status"))
                    && (category.isEmpty() || category.equals(Json.str(d, "categoryId")))) {
                hits.add(d);
            }
        }
        hits.sort(Comparator.comparing((JsonObject d) -> Json.str(d, "createDateStr")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject d : Json.page(hits, p.intOr("pageIndex", 1), p.intOr("pageSize", 10))) {
            data.add(diaryJson(d, viewer));
        }
        return Json.ok(data);
    }

    /** One diary as FoundDataBean.DataBean, seen by the viewer (wxUid). */
    JsonObject diaryJson(JsonObject d, String viewer) {
        String diaryId = Json.str(d, "diaryId");
        String shopId = Json.str(d, "shopId");
        String type = Json.str(d, "type");
        JsonObject author = store.customerByWxUid(Json.str(d, "wuId"));
        JsonObject shop = shopId.isEmpty() ? null : store.find("shops", "shopId", shopId);
        JsonObject category = store.find("diaryCategories", "categoryId", Json.str(d, "categoryId"));
        String nickname = "1".equals(type) && shop != null ? Json.str(shop, "name") : Json.str(author, "nickname");
        String head = "1".equals(type) && shop != null ? Json.str(shop, "lessPictureUrl") : Json.str(author, "headPortraitUrl");
        int favorites = store.findAll("diaryFavorites", "diaryId", diaryId).size();
        boolean favored = false;
        for (JsonObject f : store.findAll("diaryFavorites", "diaryId", diaryId)) {
            favored |= !viewer.isEmpty() && viewer.equals(Json.str(f, "wuId"));
        }
        boolean followed = false;
        for (JsonObject c : store.findAll("shopConcerns", "shopId", shopId)) {
            followed |= !viewer.isEmpty() && viewer.equals(Json.str(c, "wxUid"));
        }
        JsonArray images = new JsonArray();
        int n = 0;
        for (String url : Json.strings(d, "images")) {
            images.add(Json.obj("imageId", Integer.parseInt(diaryId) * 100 + (++n), "diaryId", Integer.parseInt(diaryId), "imageUrl", url));
        }
        JsonObject o = Json.obj("diaryId", diaryId, "wuId", Json.integer(d, "wuId"), "nickname", nickname,
                "headimgUrl", head, "type", type, "status", Json.str(d, "status"),
                "content", Json.str(d, "content"), "createDateStr", Json.str(d, "createDateStr"),
                "verifytimeStr", Json.str(d, "verifytimeStr"), "deleted", "0",
                "categoryId", Json.str(d, "categoryId"), "categoryName", Json.str(category, "name"),
                "browseCount", Json.str(d, "browseCount"),
                "commentCount", String.valueOf(store.findAll("diaryComments", "diaryId", diaryId).size()),
                "favoriteCount", favorites, "favoriteStatus", favored ? 1 : 0,
                "concernedStatus", followed ? 1 : 0, "diaryImageList", images);
        if (!shopId.isEmpty()) {
            o.addProperty("shopId", shopId);
        }
        if (!Json.str(d, "itemId").isEmpty()) {
            o.addProperty("itemId", Json.integer(d, "itemId"));
        }
        return o;
    }

    // ---- members and login ---------------------------------------------------------------

    /**
     * customerId → UserInfoBean: the member record, with interestList / jobList (all choices of
     * the "interest" / "job" lookups) and interests (the chosen itemCodes, "1,3").
     */
    JsonObject queryMemberInfoByOpenid(Params p) {
        String customerId = p.require("customerId");
        JsonObject c = store.customer(customerId);
        if (c == null) {
            return Json.fail("用户不存在");
        }
        List<String> chosen = List.of(Json.str(c, "interests").split(","));
        StringBuilder names = new StringBuilder();
        for (JsonObject i : store.lookup("interest")) {
            if (chosen.contains(Json.str(i, "itemCode"))) {
                names.append(names.length() > 0 ? "," : "").append(Json.str(i, "itemName"));
            }
        }
        JsonObject data = Json.obj("customerId", Json.integer(c, "customerId"),
                "customerName", Json.str(c, "customerName"), "nickname", Json.str(c, "nickname"),
                "phone", Json.str(c, "phone"), "headPortraitUrl", Json.str(c, "headPortraitUrl"),
                "birthdayStr", Json.str(c, "birthdayStr"), "sex", Json.integer(c, "sex"),
                "wxUid", Json.str(c, "wxUid"), "unionid", Json.str(c, "unionid"),
                "totalIntefral", Json.str(c, "totalIntefral"), "totalAmount", Json.num(c, "totalAmount"),
                "isdiary", Json.str(c, "isdiary"), "interests", Json.str(c, "interests"),
                "interestsName", names.toString(), "deleted", "0",
                "interestList", tagList("interest"), "jobList", tagList("job"));
        return Json.ok(data);
    }

    private JsonArray tagList(String lookupCode) {
        JsonArray out = new JsonArray();
        for (JsonObject i : sorted(store.lookup(lookupCode), "sort")) {
            out.add(Json.obj("itemId", Json.integer(i, "itemId"), "itemName", Json.str(i, "itemName"),
                    "itemDesc", Json.str(i, "itemDesc"), "itemCode", Json.integer(i, "itemCode"), "deleted", "0"));
        }
        return out;
    }

    /**
     * Form fields phone, password → LoginBean. accountType is the role ("0" customer, "1"
     * technician, "2" store manager, "3" platform, "4" consultant); every account has a member
     * record, sent as uVo.customerVO.
     */
    JsonObject customerLoginBypassword(Params p) {
        if (!p.has("phone")) {
            return Json.fail("手机号不能为空");
        }
        if (!p.has("password")) {
            return Json.fail("密码不能为空");
        }
        JsonObject account = store.account(p.get("phone"));
        if (account == null) {
            return Json.fail("该手机号未注册");
        }
        if (!Json.str(account, "password").equals(p.get("password"))) {
            return Json.fail("密码错误");
        }
        return Json.ok("登录成功", loginData(account, "1"));
    }

    /** The data of a LoginBean for an account; flag is "1" when the account has a password. */
    JsonObject loginData(JsonObject account, String flag) {
        JsonObject c = store.customer(Json.str(account, "customerId"));
        String role = Json.str(account, "accountType");
        JsonObject person = Json.obj("customerId", Json.str(c, "customerId"),
                "customerName", Json.str(c, "customerName"),
                "totalIntefral", Json.str(c, "totalIntefral"), "deleted", "0");
        JsonObject customerVO = person.deepCopy();
        customerVO.addProperty("isdiary", Json.str(c, "isdiary"));
        JsonObject uVo = Json.obj("wxUid", Json.str(c, "wxUid"), "bindPhone", Json.str(account, "phone"),
                "type", role, "deleted", "0", "createDate", (long) Json.num(account, "createDate"),
                "reservationCount", store.findAll("orders", "customerId", Json.str(c, "customerId")).size(),
                "customerVO", customerVO);
        if ("1".equals(role)) {
            uVo.add("technicianVO", person.deepCopy());
        } else if (!"0".equals(role)) {
            uVo.add("roleUserVO", person.deepCopy());
            uVo.add("userVO", person.deepCopy());
        }
        return Json.obj("customerId", Json.str(c, "customerId"), "flag", flag, "accountType", role,
                "totalIntefral", Json.str(c, "totalIntefral"), "name", Json.str(account, "realName"),
                "uVo", uVo);
    }

    // ---- helpers -------------------------------------------------------------------------

    private static boolean isLive(JsonObject o) {
        return !"1".equals(Json.str(o, "deleted"));
    }

    /** A copy of the list ordered by a numeric field (records without it keep their order, last). */
    private static List<JsonObject> sorted(List<JsonObject> list, String field) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingDouble(o -> Json.str(o, field).isEmpty() ? Double.MAX_VALUE : Json.num(o, field)));
        return out;
    }
}
