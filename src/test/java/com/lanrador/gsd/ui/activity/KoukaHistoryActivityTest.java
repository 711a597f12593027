/*
 * Walks a logged-in manager from ProductKoukaActivity, through its right-title link, to
 * KoukaHistoryActivity against the stub server. It finds one product deduction row and checks who
 * made it. It then checks the deleted flag of the server's buckleRecords entry with cbrId 2, first
 * after cancelling the revoke dialog and then after confirming it. setUp starts a server and logs
 * the manager in before each test, and tearDown stops that server.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffCardScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.rowIn;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

// Today's product-card deductions in the history, and revoking one after confirming.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class KoukaHistoryActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Runs after the server is started, so any request the login helper makes has a server to
        // answer it.
        StaffCardScreens.loginManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void productDeductionIsRevokedOnlyAfterConfirming() throws Exception {
        ProductKoukaActivity kouka = Robolectric.buildActivity(ProductKoukaActivity.class).setup().get();
        tap(kouka, R.id.right_title);
        // openNext builds the history screen from the intent the right-title tap started.
        KoukaHistoryActivity history = openNext(kouka);
        tap(history, R.id.right);
        // Called only for the lookup, so the deduction row must be listed before the operator line
        // is checked.
        rowIn(history, "扣卡产品：玻尿酸补水面膜(10片)*1");
        assertTrue(Screens.texts(history).contains("操作人：王店长"));

        tap(rowIn(history, "扣卡产品：玻尿酸补水面膜(10片)*1").findViewById(R.id.cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel comes first, so the record must still read deleted 0 afterwards; this shows that
        // dismissing the dialog revokes nothing.
        confirm.findViewById(R.id.cancel).performClick();
        // Idling the main looper lets anything the cancel click posted run before the store is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", Json.str(server.store().find("buckleRecords", "cbrId", "2"), "deleted"));

        tap(rowIn(history, "扣卡产品：玻尿酸补水面膜(10片)*1").findViewById(R.id.cancel));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Polls until the row has gone, because the revoke answer arrives asynchronously after OK.
        Screens.waitUntil(() -> !Screens.texts(history).contains("扣卡产品：玻尿酸补水面膜(10片)*1"));
        assertEquals("1", Json.str(server.store().find("buckleRecords", "cbrId", "2"), "deleted"));
        // The server keeps the deleted row and records the revoking operator's id, 1003 here,
        // instead of removing it.
        assertEquals("1003", Json.str(server.store().find("buckleRecords", "cbrId", "2"), "revokedBy"));
    }
}
