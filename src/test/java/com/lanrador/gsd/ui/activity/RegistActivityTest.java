/*
 * Exercises registration against a stub server started before each test. RegistActivity takes a
 * phone number and the server's code and starts SetPwdActivity with the code. SetPwdActivity sets
 * the password and starts LoginActivity; the test then checks the saved bind_phone and the
 * account's password in the server store. Further tests check the toasts for a bad number, a
 * missing or wrong code, a registered number and an empty password, and the agreement link's page.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.LoginActivityTest.sp;
import static com.lanrador.gsd.ui.activity.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** Register with phone and code, then set the password; the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The one-element array lets the lambda keep the intent it polled; Robolectric's
     * getNextStartedActivity consumes the intent it returns, so a second call would not get it
     * again.
     */
    static Intent waitForStart(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        Screens.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void registerWithCodeThenSetThePasswordAndLogIn() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.edit_account, "13912345678");
        tap(regist.findViewById(R.id.code));
        // Sending a code is asynchronous; the server records the last code per phone, and the test
        // reads it there instead of from a message.
        Screens.waitUntil(() -> server.lastCode("13912345678") != null);
        String code = server.lastCode("13912345678");
        // The code goes into the edit_pwd field of the register screen.
        type(regist, R.id.edit_pwd, code);
        tap(regist.findViewById(R.id.regist));

        Intent next = waitForStart(regist);
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        // The code typed on the first screen travels on to SetPwdActivity as the code extra.
        assertEquals(code, next.getStringExtra("code"));
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, next).setup().get();
        type(setPwd, R.id.edit_pwd, "pass88");
        // Tapping visible toggles its selected state, which is checked straight after.
        tap(setPwd.findViewById(R.id.visible));
        assertTrue(setPwd.findViewById(R.id.visible).isSelected());
        tap(setPwd.findViewById(R.id.ok));

        assertEquals(LoginActivity.class.getName(), waitForStart(setPwd).getComponent().getClassName());
        assertEquals("13912345678", sp("bind_phone"));
        // The account is read under the store's lock.
        synchronized (server.store()) {
            assertEquals("pass88", Json.str(server.store().account("13912345678"), "password"));
        }
    }

    @Test
    public void registerChecksPhoneCodeAndPassword() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // A ten-digit number starting with 2 is refused with number_type_error; the toast is there
        // right after the tap, with no wait.
        type(regist, R.id.edit_account, "2391234567");
        tap(regist.findViewById(R.id.code));
        assertEquals(regist.getString(R.string.number_type_error), ShadowToast.getTextOfLatestToast());
        type(regist, R.id.edit_account, "13912345678");
        // An empty code gives input_code at once.
        tap(regist.findViewById(R.id.regist));
        assertEquals(regist.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());
        // A wrong code 9999 goes to the server, which answers 验证码错误, and no next screen starts.
        type(regist, R.id.edit_pwd, "9999");
        tap(regist.findViewById(R.id.regist));
        Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(regist).getNextStartedActivity());

        // 13800000001 already has an account in the stub store, so asking for a code is refused.
        type(regist, R.id.edit_account, "13800000001");
        tap(regist.findViewById(R.id.code));
        Screens.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        // SetPwdActivity is built directly with phone and code extras; confirming with no password
        // gives input_pwd.
        Intent intent = new Intent().putExtra("phone", "13912345678").putExtra("code", "1234");
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
        tap(setPwd.findViewById(R.id.ok));
        assertEquals(setPwd.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAgreementOpensOnTheServersPage() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        tap(regist.findViewById(R.id.protocal));
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        // The agreement loads protocol.html under the stub server's base URL in the content
        // WebView.
        assertEquals(server.baseUrl() + "protocol.html",
                shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl());
    }
}
