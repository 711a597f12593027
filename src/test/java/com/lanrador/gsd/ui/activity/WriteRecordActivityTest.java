/*
 * Robolectric tests of WriteRecordActivity against a stub server, checked through the rows the
 * server keeps in its in-memory tables. The first test reaches the screen from booking 102's
 * detail through SubscribeDetailActivityTest.booking102 and StaffCardScreens.openNext, then saves
 * a new record. The second builds the screen directly with the extras a change passes, and checks
 * the refusal of an empty amount and the update of note 1.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffCardScreens.pick;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

// Writing a consumption record for an arrived booking, and changing one.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WriteRecordActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Runs after startServer in each setUp, so the manager login is in place before any screen
        // is built.
        StaffCardScreens.loginManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // From booking 102's detail (写记录): no customer id is sent, the record names 周晓 by phone.
    @Test
    public void recordForABookingIsSavedAndTheBookingFinished() throws Exception {
        SubscribeDetailActivity detail = SubscribeDetailActivityTest.booking102();
        tap(detail, R.id.add_record);
        WriteRecordActivity write = StaffCardScreens.openNext(detail);
        // The booked projects are joined with a comma, in the same order as the itemId "5,7" that
        // is saved later.
        assertEquals("肩颈舒缓理疗,全身精油SPA", ((android.widget.TextView) write.findViewById(R.id.project_consum_info)).getText().toString());
        // typeList is private, so reflection reads it; waiting for 4 entries makes sure the
        // payment-type lookup has answered before pick(1) chooses from it.
        java.lang.reflect.Field types = WriteRecordActivity.class.getDeclaredField("typeList");
        types.setAccessible(true);
        Screens.waitUntil(() -> ((List<?>) types.get(write)).size() == 4); // lookup payment_type

        // Tapping ok before any payment type is chosen only raises the toast.
        tap(write, R.id.ok);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(write, R.id.ll_pay_type);
        pick(1); // 微信支付
        ((EditText) write.findViewById(R.id.edit_info)).setText("586");
        tap(write, R.id.ok);
        // The screen finishing is the sign that the save has answered, so the server's tables can
        // be read after it.
        Screens.waitUntil(write::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        List<JsonObject> notes = server.store().table("notes");
        // The new record is taken from the end of the notes table.
        JsonObject note = notes.get(notes.size() - 1);
        assertEquals("5,7", Json.str(note, "itemId"));
        assertEquals("11", Json.str(note, "customerId"));
        assertEquals("2", Json.str(note, "techId"));
        // Position 1 in the picker is saved as paymentType "2".
        assertEquals("2", Json.str(note, "paymentType"));
        assertEquals("586", Json.str(note, "itemPrice"));
        assertEquals("3", Json.str(note, "noteType"));
        // The same save also sets booking 102's orderStatus to "2" in the orders table.
        assertEquals("2", Json.str(server.store().find("orders", "orderId", "102"), "orderStatus"));
    }

    // As AccountBookDetailActivity's change: an emptied amount is refused before sending; the
    // changed record, technician included, replaces the old one.
    @Test
    public void changedRecordNeedsAnAmountAndIsUpdated() throws Exception {
        // Fills the form as for note 1 with a price of 188; the price is cleared next to check the
        // refusal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteRecordActivity.class)
                .putExtra("type", "change").putExtra("name", "张晓丽").putExtra("phone", "13900000101")
                .putExtra("project", "肩颈舒缓理疗").putExtra("tech", "刘芳").putExtra("techid", "2").putExtra("paytype", "现金")
                .putExtra("paytypeid", "1").putExtra("price", "188").putExtra("noteId", "1")
                .putExtra("noteTypeDesc", "项目消耗").putExtra("noteType", 3).putExtra("itemId", "5");
        WriteRecordActivity write = Robolectric.buildActivity(WriteRecordActivity.class, intent).setup().get();
        EditText price = write.findViewById(R.id.edit_info);
        price.setText("");
        tap(write, R.id.ok);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, so the same activity can still send the change.
        assertFalse(write.isFinishing());

        price.setText("168");
        ((EditText) write.findViewById(R.id.edit_note)).setText("会员价");
        tap(write, R.id.ll_select_tech);
        // receiveResult feeds the technician picker's answer back without running it, so techid 1
        // replaces the techid 2 from the extras.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "陈美玲").putExtra("techid", "1"));
        tap(write, R.id.ok);
        Screens.waitUntil(write::isFinishing);
        // The note is looked up by noteId 1, so the checks read the same row, now changed.
        JsonObject note = server.store().find("notes", "noteId", "1");
        assertEquals("168", Json.str(note, "itemPrice"));
        assertEquals("会员价", Json.str(note, "noteDesc"));
        assertEquals("1", Json.str(note, "techId"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
