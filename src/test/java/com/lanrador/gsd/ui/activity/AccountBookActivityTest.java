/*
 * Drives AccountBookActivity under Robolectric against the test server while logged in as user
 * "2": it checks the day's takings and both tabs, opens one item's records, follows the edit
 * button into WriteRecordActivity and deletes record q4 through a confirmation dialog. The server
 * store is read directly to show the record is deleted only after the OK tap, and the book is
 * paused and resumed to show it reloads with the smaller total.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.QueryScreens.shows;
import static com.lanrador.gsd.ui.activity.QueryScreens.tap;
import static com.lanrador.gsd.ui.activity.QueryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

// Today's takings of an item, its records (edit goes to WriteRecordActivity), one deleted after
// a confirmation; the book then shows the rest. Today's records are seeded (seed-query notes).
@RunWith(RobolectricTestRunner.class)
public class AccountBookActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        QueryScreens.login("2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todaysRecordsOfAnItemAndDeletingOne() throws Exception {
        // The controller is kept so the book can be paused and resumed after the deletion.
        ActivityController<AccountBookActivity> controller = Robolectric.buildActivity(AccountBookActivity.class).setup();
        AccountBookActivity book = controller.get();
        waitFor(book, "496.00"); // 深层补水护理 sold twice today
        // The header shows the sum without decimals, while the list shows "496.00".
        assertEquals("496", QueryScreens.text(book, R.id.consum_info));
        tap(book.findViewById(R.id.indicator), "项目消耗");
        waitFor(book, "肩颈舒缓理疗");
        tap(book.findViewById(R.id.indicator), "项目收益");
        waitFor(book, "深层补水护理");

        tap(book.findViewById(R.id.recy), "深层补水护理");
        AccountBookDetailActivity detail = QueryScreens.openNext(book);
        waitFor(detail, "客户：吴静");
        View row = row(detail.findViewById(R.id.recy), "客户：吴静");
        assertTrue(shows(row, "服务价格：298元"));
        tap(row.findViewById(R.id.change));
        // The tap only records a started intent; the edit screen is then built by hand from that
        // intent.
        Intent change = shadowOf(detail).getNextStartedActivity();
        assertEquals(WriteRecordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("q4", change.getStringExtra("noteId"));
        WriteRecordActivity write = Robolectric.buildActivity(WriteRecordActivity.class, change).setup().get();
        assertEquals("吴静", QueryScreens.text(write, R.id.name)); // the customer, not the bookkeeper

        tap(row.findViewById(R.id.delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确认删除吗？"));
        // Before OK the record is still live, so showing the dialog alone deletes nothing.
        assertEquals("0", Json.str(server.store().find("notes", "noteId", "q4"), "deleted"));
        tap(confirm.findViewById(R.id.ok));
        // The detail screen finishes once the delete request has answered.
        Screens.waitUntil(detail::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Json.str(server.store().find("notes", "noteId", "q4"), "deleted"));

        controller.pause().resume();
        // 496 minus the deleted 298 leaves 198.00, so the old total must be gone from the list.
        waitFor(book, "198.00");
        assertFalse(shows(book.findViewById(R.id.recy), "496.00"));
    }

    /** The list row (a child of the list) holding the text. */
    private static View row(View list, String text) {
        for (android.widget.TextView t : QueryScreens.all(list, android.widget.TextView.class)) {
            if (t.getText().toString().contains(text)) {
                View v = t;
                // Climbs from the matching TextView until its parent is the list itself; that
                // child is the row.
                while (v.getParent() != list) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        // Reached only when no TextView under the list contains the text.
        throw new AssertionError("no row " + text);
    }
}
