/*
 * Opens the payment screen with the extras the order list passes and taps the pay button. The
 * result that PayTask gives is a static field that the test sets by reflection. With the paid
 * answer the screen finishes, opens the order list and leaves a pay request in the StubServer's
 * store. For a cancelled order a toast stops the payment before any pay request is stored.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.BookingScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.Json;
import stubserver.StubServer;

/** Pay an order: the paid answer of the pay service leads to the order list. */
@RunWith(RobolectricTestRunner.class)
public class PayorderActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        BookingScreens.login();
    }

    @After
    public void tearDown() throws Exception {
        // Sets a value other than the paid one before stopping the server, so a paid answer set by
        // one test doesn't carry over in the static field to later tests.
        alipayAnswers("6001");
        server.stop();
    }

    /** Only a test may make the Alipay stand-in answer paid ("9000"). */
    private static void alipayAnswers(String resultStatus) throws Exception {
        Field field = PayTask.class.getDeclaredField("resultStatus");
        field.setAccessible(true);
        // set(null, ...) works only because the field is static; on an instance field it would
        // throw NullPointerException.
        field.set(null, resultStatus);
    }

    /** The payment screen as the order list opens it for the seeded unpaid order 5. */
    private static PayorderActivity open(String orderCode) {
        // The price extra "99" is what the button text and the stored amount show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayorderActivity.class)
                .putExtra("orderCode", orderCode).putExtra("itemName", "水光焕颜套餐").putExtra("price", "99");
        return Robolectric.buildActivity(PayorderActivity.class, intent).setup().get();
    }

    @Test
    public void paidAlipayAnswerOpensTheOrderList() throws Exception {
        alipayAnswers("9000");
        PayorderActivity payorder = open("YY202412050005");
        assertEquals("确认支付99元", payorder.ok.getText().toString());
        tap(payorder.ok);
        Screens.waitUntil(payorder::isFinishing);
        assertEquals(OrderActivity.class.getName(), shadowOf(payorder).getNextStartedActivity().getComponent().getClassName());
        // The pay request for the order records channel "alipay" and amount "99".
        assertEquals("alipay|99", Json.str(server.store().find("payRequests", "orderCode", "YY202412050005"), "channel")
                + "|" + Json.str(server.store().find("payRequests", "orderCode", "YY202412050005"), "amount"));
    }

    @Test
    public void cancelledOrderIsNotSentToThePayService() throws Exception {
        // No paid answer is set here, and the order is cancelled, so the screen must refuse before
        // contacting the pay service.
        PayorderActivity payorder = open("YY202407080003");
        tap(payorder.ok);
        Screens.waitUntil(() -> "订单已取消或已完成，不能支付".equals(ShadowToast.getTextOfLatestToast()));
        // An empty payRequests table means no pay request was stored for any order.
        assertTrue(server.store().table("payRequests").isEmpty());
    }
}
