/*
 * Covers the forgot-password flow: reaching FindPwdActivity from the login screen's forget link,
 * getting a code from the StubServer, and setting a new password that the store then holds. The
 * tap, page, type and waitForStart helpers come from LoginActivityTest and RegistActivityTest. The
 * second test walks the ok button's checks field by field (phone, then code, then password). It
 * then asks for a code for a number with no account and confirms the stored password did not
 * change.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.LoginActivityTest.page;
import static com.lanrador.gsd.ui.activity.LoginActivityTest.tap;
import static com.lanrador.gsd.ui.activity.RegistActivityTest.type;
import static com.lanrador.gsd.ui.activity.RegistActivityTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.AccountLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** Forgot password. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    /**
     * Started and stopped around each test, so password changes never carry over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forgotPasswordFromLoginSetsANewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(page(login, AccountLoginFragment.class).findViewById(R.id.forget));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), next.getComponent().getClassName());

        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, next).setup().get();
        type(find, R.id.edit_account, "13800000001");
        tap(find.findViewById(R.id.code));
        // The code is only known once the server has handled the request, so the test waits for
        // lastCode to be set before typing it.
        Screens.waitUntil(() -> server.lastCode("13800000001") != null);
        type(find, R.id.edit_code, server.lastCode("13800000001"));
        type(find, R.id.edit_pwd, "newpass1");
        tap(find.findViewById(R.id.ok));

        // waitForStart returns the next activity started by the screen; after a successful reset
        // that is LoginActivity.
        assertEquals(LoginActivity.class.getName(), waitForStart(find).getComponent().getClassName());
        // The account is read under the store's lock so the read cannot interleave with the server
        // changing it.
        synchronized (server.store()) {
            assertEquals("newpass1", Json.str(server.store().account("13800000001"), "password"));
        }
    }

    @Test
    public void forgotPasswordAsksForEachFieldAndKnowsTheAccounts() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // Each tap of ok, with one more field filled, shows the toast for the next missing field,
        // which pins down the order of the checks.
        tap(find.findViewById(R.id.ok));
        assertEquals(find.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
        type(find, R.id.edit_account, "13800000001");
        tap(find.findViewById(R.id.ok));
        assertEquals(find.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());
        type(find, R.id.edit_code, "1234");
        tap(find.findViewById(R.id.ok));
        assertEquals(find.getString(R.string.input_pwd_tip), ShadowToast.getTextOfLatestToast());

        // An unregistered number is refused when the code is requested, and the server's message
        // is shown as a toast.
        type(find, R.id.edit_account, "13999999999");
        tap(find.findViewById(R.id.code));
        Screens.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store()) {
            // No step in this test completed a reset, so the seeded account keeps its original
            // password.
            assertEquals("123456", Json.str(server.store().account("13800000001"), "password"));
        }
    }
}
