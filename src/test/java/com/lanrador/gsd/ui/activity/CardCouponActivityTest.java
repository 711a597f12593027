/*
 * Tests the wallet's coupon, item-card and face-value counts, the coupon list and its invalid
 * list, and coupon select mode used when booking. They also cover card use records, grouped by
 * month, and the month filter that only item cards offer. Each test starts a screen with start,
 * follows the Intent it launches with next, and starts that Intent as the next screen. The shared
 * helpers tap, row, layOut, data and text read what the screens show. The stub server's store
 * supplies the seeded data and is edited directly to mark a coupon used.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CardCouponRecordBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Coupons (and their select mode when booking), cards and their use records. */
@RunWith(RobolectricTestRunner.class)
public class CardCouponActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees a freshly seeded store.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Customer 13800000001 as the password login and the Mine tab store it. */
    static void logIn() {
        // Writes the same preferences a login would, including manager_id, which the other helpers
        // in this class do not write.
        Context app = RuntimeEnvironment.getApplication();
        SpUtil.putString(app, "user_id", "1");
        SpUtil.putString(app, "account_status", "0");
        SpUtil.putString(app, "manager_id", "1001");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands an intent over only once, so the lambda keeps it in a
        // one-element array instead of calling it a second time.
        Screens.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps a view; resets ButterKnife's debounce flag that an earlier tap may have left. */
    static void tap(View view) throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        // Idling the main looper runs the work the click posted, such as starting the next screen
        // or finishing this one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at an adapter position, after laying the screen out. */
    static View row(Activity activity, RecyclerView recy, int position) {
        // The first layout lets the list scroll, and the second lays out the row scrolled into
        // view; without both, findViewHolderForAdapterPosition can return null.
        layOut(activity);
        recy.scrollToPosition(position);
        layOut(activity);
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Measures and lays the screen out at 1080x1920, so lists make their rows. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080x1920 specs give the list a real size, because Robolectric does not lay
        // windows out on its own here.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static List<?> data(Activity activity) {
        // Works only for screens whose R.id.recy adapter is a BaseQuickAdapter; it returns the
        // adapter's own list.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recy)).getAdapter()).getData();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> couponIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (Object o : data(activity)) {
            // Every list these tests read here holds ComplexBean.DataBean items.
            ids.add(((ComplexBean.DataBean) o).couponId);
        }
        return ids;
    }

    @Test
    public void couponsFromTheWalletThenTheInvalidOnes() throws Exception {
        CardCouponActivity wallet = start(CardCouponActivity.class, new Intent());
        // Waiting on the coupon count text shows that the wallet summary has loaded; the two card
        // counts are then checked directly.
        Screens.waitUntil(() -> text(wallet, R.id.card_coupon).equals("优惠券 3"));
        assertEquals("项目卡 1", text(wallet, R.id.project_card));
        assertEquals("面值卡 1", text(wallet, R.id.card_mian));

        tap(wallet.findViewById(R.id.card_coupon));
        Intent intent = next(wallet);
        // The customerId passed on is the user_id stored by logIn.
        assertEquals("1", intent.getStringExtra("customerId"));
        MyCouponActivity coupons = start(MyCouponActivity.class, intent);
        Screens.waitUntil(() -> data(coupons).size() == 3);
        assertEquals(List.of("1", "2", "3"), couponIds(coupons));

        RecyclerView recy = coupons.findViewById(R.id.recy);
        // Positions 0 to 2 hold the three coupons, so position 3 is the row after them, whose
        // tvBtnRight opens the invalid coupons.
        tap(row(coupons, recy, 3).findViewById(R.id.tvBtnRight));
        InvalidCouponActivity invalid = start(InvalidCouponActivity.class, next(coupons));
        Screens.waitUntil(() -> data(invalid).size() == 2);
        assertEquals(List.of("4", "5"), couponIds(invalid));
    }

    /** Select mode (booking): only unused money coupons whose threshold is below the price; a tap returns it. */
    @Test
    public void selectModeOffersOnlyUsableCouponsAndReturnsThePickedOne() throws Exception {
        // At a price of 150, only coupons that pass the select-mode rules in the comment above
        // should be listed.
        Intent intent = new Intent().putExtra("type", "select").putExtra("price", "150");
        MyCouponActivity coupons = start(MyCouponActivity.class, intent);
        Screens.waitUntil(() -> !data(coupons).isEmpty());
        assertEquals(List.of("1"), couponIds(coupons));

        // In select mode, tapping a row sets RESULT_OK with the coupon's id and money, and
        // finishes the screen.
        tap(row(coupons, coupons.findViewById(R.id.recy), 0));
        assertTrue(coupons.isFinishing());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        assertEquals("1", result.getStringExtra("couponId"));
        assertEquals("20", result.getStringExtra("money"));

        synchronized (server.store()) {
            // Marking coupon 1 used in the store removes the only usable coupon for the next
            // screen.
            server.store().find("coupons", "couponId", "1").addProperty("used", "1");
        }
        MyCouponActivity again = start(MyCouponActivity.class, intent);
        // The list is expected to be empty, so the test waits for the loading dialog to close
        // instead of waiting for data.
        Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(couponIds(again).isEmpty());
    }

    /** Turns the time picker's year and month wheels and taps OK. */
    static void pick(Dialog picker, int year, int month) throws Exception {
        List<View> views = new ArrayList<>();
        // Collects the whole dialog tree, because the wheels and the OK text are found by type and
        // text, not by id.
        all(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        View ok = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                ok = v;
            }
        }
        // The first two NumberPickers found in tree order are taken as year and month; if no "确定"
        // text exists, ok stays null and tap fails.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        tap(ok);
    }

    private static void all(View view, List<View> out) {
        // Depth-first and parent before children, so views come out in layout order.
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> months(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // Each expandable group is one month of records, and its currMonthDate labels it.
            out.add(((CardCouponRecordBean.DataBean) list.getExpandableListAdapter().getGroup(i)).currMonthDate);
        }
        return out;
    }

    private static ExpandableListView records(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    @Test
    public void itemCardAndItsUseRecordsFilteredByMonth() throws Exception {
        CardCouponActivity wallet = start(CardCouponActivity.class, new Intent());
        Screens.waitUntil(() -> text(wallet, R.id.project_card).equals("项目卡 1"));
        tap(wallet.findViewById(R.id.project_card));
        Intent intent = next(wallet);
        // The wallet opens CardActivity with the item-card type, so it lists item cards.
        assertEquals(Constant.PROJECT_CARD, intent.getIntExtra("type", 0));
        CardActivity cards = start(CardActivity.class, intent);
        Screens.waitUntil(() -> data(cards).size() == 1);
        View card = row(cards, cards.findViewById(R.id.recy), 0);
        assertEquals("补水护理10次卡", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("7", ((TextView) card.findViewById(R.id.remaind_num)).getText().toString());

        tap(card.findViewById(R.id.tvBtnRight));
        intent = next(cards);
        // The use-records screen receives the card's pcId.
        assertEquals("1", intent.getStringExtra("pcId"));
        CardUseRecordActivity use = start(CardUseRecordActivity.class, intent);
        Screens.waitUntil(() -> records(use).getExpandableListAdapter() != null);
        // The months come newest first.
        assertEquals(List.of("2026-12", "2026-11"), months(records(use)));

        // right_title opens the month picker; after the pick, the groups narrow to the chosen
        // month alone.
        tap(use.findViewById(R.id.right_title));
        pick(ShadowDialog.getLatestDialog(), 2026, 11);
        Screens.waitUntil(() -> months(records(use)).equals(List.of("2026-11")));
    }

    /** Stored-value and face-value records come from their own endpoints, which cannot filter by month. */
    @Test
    public void storedValueAndFaceValueRecordsOfferNoMonthFilter() throws Exception {
        CardUseRecordActivity stored = start(CardUseRecordActivity.class,
                new Intent().putExtra("type", Constant.INPUT_CARD).putExtra("rcId", "1"));
        Screens.waitUntil(() -> records(stored).getExpandableListAdapter() != null
                && text(stored, R.id.consum_info).equals("198"));
        assertEquals("1200", text(stored, R.id.input));
        assertEquals(List.of("2026-11", "2026-10"), months(records(stored)));
        // The stored-value screen leaves right_title empty, and the checks below show that tapping
        // it opens no dialog and leaves the groups unchanged.
        assertEquals("", text(stored, R.id.right_title));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(stored.findViewById(R.id.right_title));
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(List.of("2026-11", "2026-10"), months(records(stored)));

        CardUseRecordActivity face = start(CardUseRecordActivity.class,
                new Intent().putExtra("type", Constant.CARD_MIAN).putExtra("upcId", "1"));
        Screens.waitUntil(() -> records(face).getExpandableListAdapter() != null);
        assertEquals(List.of("2026-12", "2026-11"), months(records(face)));
        // For face-value cards, the bottom panel is hidden and no month filter is offered either.
        assertEquals(View.GONE, face.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("", text(face, R.id.right_title));
    }
}
