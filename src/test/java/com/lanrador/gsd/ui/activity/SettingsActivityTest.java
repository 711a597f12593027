/*
 * Covers the account and settings screens for a logged-in customer whose login state is written
 * straight into shared preferences. Password change goes from settings to account manage, phone
 * verification and set password, using the code the stub server recorded for the number. It ends
 * at the login screen with the stored password changed. Phone change needs both number and code,
 * then moves the account to the new number. The last test covers the version check, cache
 * clearing, profile editing and the refresh of saved preferences after it, and logout.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.LoginActivityTest.sp;
import static com.lanrador.gsd.ui.activity.LoginActivityTest.tap;
import static com.lanrador.gsd.ui.activity.RegistActivityTest.type;
import static com.lanrador.gsd.ui.activity.RegistActivityTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Json;
import stubserver.StubServer;

/** Account (password after verifying, phone), settings and profile fields. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private StubServer server;
    private SettingsActivity settings;

    /** Logs in customer 1 (13800000001, wxUid 1001) as the login and mine screens leave it. */
    static void logInCustomer() {
        Application app = RuntimeEnvironment.getApplication();
        // Four preference keys are written; the last test checks that logout empties user_id and
        // account_status.
        SpUtil.putString(app, "user_id", "1");
        SpUtil.putString(app, "account_status", "0");
        SpUtil.putString(app, "bind_phone", "13800000001");
        SpUtil.putString(app, "manager_id", "1001");
    }

    @Before
    public void setUp() {
        server = Screens.startServer();
        logInCustomer();
        // Each test starts from a fresh settings screen.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Asserts the started activity's class before building it, so a wrong navigation fails
        // here and not at a later findViewById.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void changePasswordAfterVerifyingThePhone() throws Exception {
        tap(settings.findViewById(R.id.account_manage));
        AccountManageActivity manage = open(settings, AccountManageActivity.class);
        // The bound number 13800000001 is shown with its middle four digits masked.
        assertEquals("138****0001", ((TextView) manage.findViewById(R.id.phone_num)).getText().toString());
        tap(manage.findViewById(R.id.rl_change_pwd));
        VerifyStatusActivity verify = open(manage, VerifyStatusActivity.class);
        type(verify, R.id.edit_account, "13800000001");
        tap(verify.findViewById(R.id.code));
        // The code is requested asynchronously; lastCode gives the code the stub recorded for that
        // number, and null until then.
        Screens.waitUntil(() -> server.lastCode("13800000001") != null);
        type(verify, R.id.edit_code, server.lastCode("13800000001"));
        tap(verify.findViewById(R.id.rl_change_phone));
        SetPwdActivity setPwd = open(verify, SetPwdActivity.class);
        type(setPwd, R.id.edit_pwd, "changed9");
        tap(setPwd.findViewById(R.id.ok));

        // Success leads to the login screen.
        assertEquals(LoginActivity.class.getName(), waitForStart(setPwd).getComponent().getClassName());
        synchronized (server.store()) {
            assertEquals("changed9", Json.str(server.store().account("13800000001"), "password"));
        }
    }

    @Test
    public void changePhoneNeedsBothFieldsAndMovesTheAccount() throws Exception {
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.edit_account, "13966668888");
        tap(change.findViewById(R.id.rl_change_phone));
        // With the code still empty, sending only shows the info_has_empty toast.
        assertEquals(change.getString(R.string.info_has_empty), ShadowToast.getTextOfLatestToast());
        tap(change.findViewById(R.id.code));
        Screens.waitUntil(() -> server.lastCode("13966668888") != null);
        type(change, R.id.edit_code, server.lastCode("13966668888"));
        tap(change.findViewById(R.id.rl_change_phone));

        assertEquals(LoginActivity.class.getName(), waitForStart(change).getComponent().getClassName());
        synchronized (server.store()) {
            // The account under the new number points to customer 1, and that customer's phone is
            // updated.
            assertEquals("1", Json.str(server.store().account("13966668888"), "customerId"));
            assertEquals("13966668888", Json.str(server.store().customer("1"), "phone"));
        }
    }

    @Test
    public void settingsShowTheAccountClearTheCacheEditTheProfileAndLogOut() throws Exception {
        // rl_info shows the masked bound phone.
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.rl_info)).getText().toString());
        assertTrue(((TextView) settings.findViewById(R.id.version)).getText().toString().startsWith("当前版本"));
        tap(settings.findViewById(R.id.check_version));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        File cached = new File(settings.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 4096-byte file in the cache dir, which must be gone after the clear dialog is
            // confirmed.
            out.write(new byte[4096]);
        }
        tap(settings.findViewById(R.id.clear_cache));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(!cached.exists());

        Application app = RuntimeEnvironment.getApplication();
        // Preferences the profile screen reads: nickname, sex 2, selected interests "1,3" and the
        // tag list, whose third entry has itemCode 3.
        SpUtil.putString(app, "nick_name", "小雨");
        SpUtil.putInt(app, "sex", 2);
        SpUtil.putString(app, "my_interest_tag", "1,3");
        SpUtil.putString(app, "intresting_json", "[{\"itemCode\":1,\"itemName\":\"补水保湿\"},"
                + "{\"itemCode\":2,\"itemName\":\"美白淡斑\"},{\"itemCode\":3,\"itemName\":\"肩颈理疗\"}]");
        tap(settings.findViewById(R.id.self_info));
        Intent toProfile = shadowOf(settings).getNextStartedActivity();
        SelfInfoActivity profile = Robolectric.buildActivity(SelfInfoActivity.class, toProfile).setup().get();
        // A name of spaces only is refused with a toast.
        type(profile, R.id.edit_name, "   ");
        tap(profile.findViewById(R.id.right_title));
        assertEquals("用户昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.edit_name, "雨儿");
        tap(profile.findViewById(R.id.select_male));
        ((ViewGroup) profile.findViewById(R.id.flow_layout)).getChildAt(2).performClick();
        // select_male stores sex "1"; tapping flow_layout child 2, the itemCode 3 tag already
        // selected, leaves interests "1".
        tap(profile.findViewById(R.id.right_title));
        Screens.waitUntil(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        synchronized (server.store()) {
            assertEquals("1", Json.str(server.store().customer("1"), "sex"));
            assertEquals("1", Json.str(server.store().customer("1"), "interests"));
        }
        // Answering settings with RESULT_OK makes it refresh the preferences: nick_name becomes 雨儿
        // and my_interest_tag becomes 1.
        shadowOf(settings).receiveResult(toProfile, Activity.RESULT_OK, null);
        Screens.waitUntil(() -> "雨儿".equals(sp("nick_name")));
        assertEquals("1", sp("my_interest_tag"));

        tap(settings.findViewById(R.id.log_out));
        // Logout empties these preferences at once and finishes the settings screen.
        assertEquals("", sp("user_id"));
        assertEquals("", sp("account_status"));
        assertTrue(settings.isFinishing());
    }
}
