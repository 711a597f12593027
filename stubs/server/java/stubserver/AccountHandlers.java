// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// account jobs: login by code, register, passwords, phone, profile, settings, mine page.
// Verification codes come from Store.newCode (printed on the console) and are used up by
// Store.useCode; a registration code is only looked at when verified and used up on register.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountHandlers {

    private final Store store;

    AccountHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("user/sendCustomerLoginCode.wx", this::sendCustomerLoginCode);
        routes.put("user/customerLoginByCode.wx", this::customerLoginByCode);
        routes.put("user/setLoginPassword.wx", this::setLoginPassword);
        routes.put("user/sendRegisterCode.wx", this::sendRegisterCode);
        routes.put("user/verificationRegisterCodeToApp.wx", this::verificationRegisterCodeToApp);
        routes.put("user/registerToApp.wx", this::registerToApp);
        routes.put("user/sendUpdatePassWordCode.wx", this::sendUpdatePassWordCode);
        routes.put("user/updateLoginPassword.wx", this::updateLoginPassword);
        routes.put("user/sendUpdateNewPhoneCode.wx", this::sendUpdateNewPhoneCode);
        routes.put("user/validateUpdatePhoneCode1.wx", this::validateUpdatePhoneCode1);
        routes.put("customer/updateMemberInfo.wx", this::updateMemberInfo);
        routes.put("customer/updateHeadPortraitUrlForApp.wx", this::updateHeadPortraitUrlForApp);
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    // ---- code login ----------------------------------------------------------------------

    /** phone → a login code for it (a phone without an account gets one at login). */
    JsonObject sendCustomerLoginCode(Params p) {
        String phone = p.require("phone");
        if (!isPhone(phone)) {
            return Json.fail("手机号格式不正确");
        }
        store.newCode(phone);
        return Json.ok("验证码已发送", null);
    }

    /**
     * phone, authCode → LoginBean; an unknown phone becomes a new customer account without a
     * password. flag "1" when the account has a password, "0" when it still needs one.
     */
    JsonObject customerLoginByCode(Params p) {
        String phone = p.require("phone");
        if (!store.useCode(phone, p.require("authCode"))) {
            return Json.fail("验证码错误");
        }
        JsonObject account = store.account(phone);
        if (account == null) {
            account = newAccount(phone, "");
        }
        String flag = Json.str(account, "password").isEmpty() ? "0" : "1";
        return Json.ok("登录成功", new Handlers(store).loginData(account, flag));
    }

    /** pwd1, pwd2, wxUid → the password of the member's account. */
    JsonObject setLoginPassword(Params p) {
        String pwd = p.require("pwd1");
        if (!pwd.equals(p.get("pwd2"))) {
            return Json.fail("两次输入的密码不一致");
        }
        JsonObject account = accountOf(store.customerByWxUid(p.require("wxUid")));
        if (account == null) {
            return Json.fail("用户不存在");
        }
        account.addProperty("password", pwd);
        return Json.ok("密码设置成功", null);
    }

    // ---- register ------------------------------------------------------------------------

    /** phone → a registration code; a registered phone is refused. */
    JsonObject sendRegisterCode(Params p) {
        String phone = p.require("phone");
        if (!isPhone(phone)) {
            return Json.fail("手机号格式不正确");
        }
        if (store.account(phone) != null) {
            return Json.fail("该手机号已注册");
        }
        store.newCode(phone);
        return Json.ok("验证码已发送", null);
    }

    /** phone, authCode → "100" when the code is the phone's current one (kept for registerToApp). */
    JsonObject verificationRegisterCodeToApp(Params p) {
        String phone = p.require("phone");
        if (store.account(phone) != null) {
            return Json.fail("该手机号已注册");
        }
        if (!p.require("authCode").equals(store.lastCode(phone))) {
            return Json.fail("验证码错误");
        }
        return Json.ok("验证成功", null);
    }

    /** Form phone, authCode, pwd1, pwd2 → a new customer account and member record. */
    JsonObject registerToApp(Params p) {
        String phone = p.require("phone");
        String pwd = p.require("pwd1");
        if (!pwd.equals(p.get("pwd2"))) {
            return Json.fail("两次输入的密码不一致");
        }
        if (store.account(phone) != null) {
            return Json.fail("该手机号已注册");
        }
        if (!store.useCode(phone, p.require("authCode"))) {
            return Json.fail("验证码错误");
        }
        JsonObject account = newAccount(phone, pwd);
        return Json.ok("注册成功", Json.obj("couponCount", 0, "type", Json.str(account, "accountType")));
    }

    private JsonObject newAccount(String phone, String password) {
        String customerId = store.nextId("customers", "customerId");
        String wxUid = String.valueOf(1000 + Integer.parseInt(customerId));
        JsonObject account = Json.obj("phone", phone, "password", password, "accountType", "0",
                "customerId", customerId, "realName", "", "createDate", System.currentTimeMillis(),
                "oldCustomer", store.find("customers", "phone", phone) != null ? "1" : "0"); // a store's customer before
        store.table("accounts").add(account);
        store.table("customers").add(Json.obj("customerId", customerId, "wxUid", wxUid,
                "customerName", "", "nickname", "用户" + phone.substring(phone.length() - 4),
                "phone", phone, "sex", 1, "birthdayStr", "", "headPortraitUrl", "",
                "totalIntefral", "0", "totalAmount", 0.0, "isdiary", "0", "interests", "", "unionid", ""));
        return account;
    }

    private JsonObject accountOf(JsonObject customer) {
        return customer == null ? null : store.find("accounts", "customerId", Json.str(customer, "customerId"));
    }

    // ---- passwords and phone -------------------------------------------------------------

    /** phone (wxUid, may be empty) → a code to change the password of that phone's account. */
    JsonObject sendUpdatePassWordCode(Params p) {
        String phone = p.require("phone");
        if (!isPhone(phone)) {
            return Json.fail("手机号格式不正确");
        }
        if (store.account(phone) == null) {
            return Json.fail("该手机号未注册");
        }
        store.newCode(phone);
        return Json.ok("验证码已发送", null);
    }

    /** Form phone, authCode, password → the account's new password. */
    JsonObject updateLoginPassword(Params p) {
        String phone = p.require("phone");
        String password = p.require("password");
        JsonObject account = store.account(phone);
        if (account == null) {
            return Json.fail("该手机号未注册");
        }
        if (!store.useCode(phone, p.require("authCode"))) {
            return Json.fail("验证码错误");
        }
        account.addProperty("password", password);
        return Json.ok("密码修改成功，请重新登录", null);
    }

    /** phone (the new one), wxUid → a code to that phone; a phone already in use is refused. */
    JsonObject sendUpdateNewPhoneCode(Params p) {
        String phone = p.require("phone");
        if (!isPhone(phone)) {
            return Json.fail("手机号格式不正确");
        }
        if (store.account(phone) != null) {
            return Json.fail("该手机号已被绑定");
        }
        store.newCode(phone);
        return Json.ok("验证码已发送", null);
    }

    /** oldPhone, phone, wxUid, authCode → the account of oldPhone and its member move to phone. */
    JsonObject validateUpdatePhoneCode1(Params p) {
        String phone = p.require("phone");
        JsonObject account = store.account(p.require("oldPhone"));
        if (account == null) {
            return Json.fail("原手机号未注册");
        }
        if (store.account(phone) != null) {
            return Json.fail("该手机号已被绑定");
        }
        if (!store.useCode(phone, p.require("authCode"))) {
            return Json.fail("验证码错误");
        }
        account.addProperty("phone", phone);
        JsonObject customer = store.customer(Json.str(account, "customerId"));
        if (customer != null) {
            customer.addProperty("phone", phone);
        }
        return Json.ok("手机号修改成功，请重新登录", null);
    }

    // ---- profile -------------------------------------------------------------------------

    /** customerId, sex, nickname, birthday, interests ("1,3") → the member record. */
    JsonObject updateMemberInfo(Params p) {
        JsonObject c = store.customer(p.require("customerId"));
        if (c == null) {
            return Json.fail("用户不存在");
        }
        String nickname = p.require("nickname");
        c.addProperty("nickname", nickname);
        c.addProperty("sex", p.intOr("sex", Json.integer(c, "sex")));
        c.addProperty("birthdayStr", p.get("birthday"));
        c.addProperty("interests", p.get("interests"));
        return Json.ok("修改成功", null);
    }

    /**
     * customerId (query) and the multipart "file" → a new headPortraitUrl for the member, where
     * the picture is served.
     */
    JsonObject updateHeadPortraitUrlForApp(Params p) {
        String customerId = p.require("customerId");
        JsonObject c = store.customer(customerId);
        if (c == null) {
            return Json.fail("用户不存在");
        }
        byte[] picture = p.file("file");
        if (picture == null || picture.length == 0) {
            return Json.fail("请选择图片");
        }
        String url = store.putFile("img/head_" + customerId + "_" + System.currentTimeMillis() + ".jpg", picture);
        c.addProperty("headPortraitUrl", url);
        return Json.answer(Json.OK, "头像修改成功", Json.prim(url));
    }
}
