/*
 * Exercises LoginActivity's two pages against the stub server: password login, code login, and the
 * first-password screen that a code login leads to for an account without a password. Tests type
 * into the page fragment's EditTexts and tap through a helper that re-enables ButterKnife's
 * debounce flag and drains the main looper. They then wait for the next started activity or a
 * toast, and read the stored session back through SpUtil. The page, type, tap and sp helpers are
 * static so other screen tests can reuse them.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.ui.fragment.AccountLoginFragment;
import com.lanrador.gsd.ui.fragment.CodeLoginFragment;
import com.lanrador.gsd.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** Password login, code login and first password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    /**
     * Built and set up anew before each test, once the server is running.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = Screens.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view of the page (0 password, 1 code) of the login screen. */
    static View page(LoginActivity activity, Class<? extends Fragment> type) {
        // Scans the fragments the support manager holds and returns the view of the first one of
        // the requested type. The AssertionError makes a missing page fail with its class name
        // instead of a NullPointerException later.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Replaces the whole text, so a second call overwrites the earlier value; the wrong-password
     * case relies on this.
     */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Taps a view bound by ButterKnife: its DebouncingOnClickListener drops taps until a runnable
     * it posts has run, and a static flag left by an earlier test must not swallow this one.
     */
    public static void tap(View view) {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The flag is static, so setting it with a null receiver re-enables every bound
            // listener at once; without it, a tap that follows another could be dropped.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Idling the main looper afterwards runs what the click posted, including the debounce's
        // reset runnable, before the caller asserts.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static String sp(String key) {
        // Reads the test application's preferences; the failure tests expect the empty string here
        // for user_id when no login succeeded.
        return SpUtil.getString(org.robolectric.RuntimeEnvironment.getApplication(), key);
    }

    private Intent waitForStart() throws Exception {
        // A one-element array lets the lambda keep what it polled: getNextStartedActivity removes
        // the intent it returns, so a second read would give null.
        Intent[] next = new Intent[1];
        Screens.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() throws Exception {
        View page = page(activity, AccountLoginFragment.class);
        type(page, R.id.edit_account, "13800000003");
        type(page, R.id.edit_pwd, "123456");
        tap(page.findViewById(R.id.login));

        // Waits because the login answer comes back asynchronously; the session keys are read only
        // once MainActivity has been started.
        Intent next = waitForStart();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // user_id 3, account_status 2 and bind_phone are the values the server returned for this
        // account and the app stored.
        assertEquals("3", sp("user_id"));
        assertEquals("2", sp("account_status"));
        assertEquals("13800000003", sp("bind_phone"));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        View page = page(activity, AccountLoginFragment.class);
        type(page, R.id.edit_account, "13800000001");
        // Blanks alone count as empty, and the toast is asserted without waiting, so this check
        // runs before any request is sent.
        type(page, R.id.edit_pwd, "   ");
        tap(page.findViewById(R.id.login));
        assertEquals(activity.getString(R.string.info_has_empty), ShadowToast.getTextOfLatestToast());

        type(page, R.id.edit_pwd, "654321");
        tap(page.findViewById(R.id.login));
        // Unlike the empty-field toast, this one is waited for, because it follows the server's
        // rejection of the password.
        Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No session was stored, which confirms the refused login left preferences untouched.
        assertEquals("", sp("user_id"));
    }

    @Test
    public void codeLoginWithoutPasswordLeadsToSettingOne() throws Exception {
        // The code page is reached through the code_login link on the password page, not by
        // building it directly.
        tap(page(activity, AccountLoginFragment.class).findViewById(R.id.code_login));
        View page = page(activity, CodeLoginFragment.class);
        type(page, R.id.edit_account, "13800000016");
        tap(page.findViewById(R.id.code));
        // The server records the last code it sent for each phone; the test types that same code
        // back as the password field.
        Screens.waitUntil(() -> server.lastCode("13800000016") != null);
        type(page, R.id.edit_pwd, server.lastCode("13800000016"));
        tap(page.findViewById(R.id.login));

        Intent next = waitForStart();
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());
        // type SET_PWD asks ChangePwdActivity to set a first password, and manager_id is already
        // stored before that screen opens.
        assertEquals(Constant.SET_PWD, next.getIntExtra("type", 0));
        assertEquals("1016", sp("manager_id"));

        // Robolectric does not launch started activities by itself, so the captured intent is used
        // to build the set-password screen.
        ChangePwdActivity set = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.edit_pwd)).setText("abc123");
        tap(set.findViewById(R.id.rl_change_phone));
        // The screen finishes and then starts LoginActivity, so the user logs in again with the
        // new password.
        Screens.waitUntil(set::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Reads under the store's lock, as the other tests do whenever they touch the server's
        // data.
        synchronized (server.store()) {
            assertEquals("abc123", Json.str(server.store().account("13800000016"), "password"));
        }
    }

    @Test
    public void codeLoginChecksThePhoneAndTheCode() throws Exception {
        View page = page(activity, CodeLoginFragment.class);
        // With no phone entered, the code button only shows the hint toast.
        tap(page.findViewById(R.id.code));
        assertEquals(activity.getString(R.string.login_account_hint), ShadowToast.getTextOfLatestToast());
        // Seven digits fail the number format check, and lastCode staying null shows that no code
        // was sent.
        type(page, R.id.edit_account, "1380000");
        tap(page.findViewById(R.id.code));
        assertEquals(activity.getString(R.string.number_type_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("1380000"));

        type(page, R.id.edit_account, "13800000001");
        // No code was requested for this phone in this test, so 0000 cannot match and the login is
        // refused.
        type(page, R.id.edit_pwd, "0000");
        tap(page.findViewById(R.id.login));
        Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", sp("user_id"));
    }

    @Test
    public void codeLoginHidesTheLoadingDialogWhenTheServerIsGone() throws Exception {
        View page = page(activity, CodeLoginFragment.class);
        // Stopping the server before the tap makes the login request fail.
        server.stop();
        type(page, R.id.edit_account, "13800000001");
        type(page, R.id.edit_pwd, "1234");
        tap(page.findViewById(R.id.login));
        // The loading dialog is captured right after the tap; the test passes only if the failure
        // path dismisses it.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        Screens.waitUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        // A new server is started so that tearDown's stop has a running server to stop.
        server = Screens.startServer();
    }
}
