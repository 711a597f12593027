/*
 * Opens the item detail screen with an itemId extra against a StubServer. The first test checks
 * what the screen loads, the collect toggle against stored collections, paging on the all-comments
 * screen and the booking intent. The second test does the collect and booking taps with no user_id
 * saved and expects a login prompt. open waits for known item texts before returning. collections
 * counts stored collection rows of one customer for one item, under the same store lock used while
 * seeding.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.ProjectHeadBean;
import com.lanrador.gsd.ui.fragment.HomeFragmentTest;
import com.lanrador.gsd.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ProjectDeatilActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The item with its newest comment and related items; collect and uncollect are stored;
    // all comments page by 15; booking opens the order with the item.
    @Test
    public void itemDetailCollectsAndPagesAllComments() throws Exception {
        // Saving user_id "1" before the screen opens makes it act for customer 1; the second test
        // saves none.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_id", "1");
        // The seeding and collections both lock on the store object, so adding rows doesn't
        // interleave with other code that takes the same lock.
        synchronized (server.store()) {
            for (int i = 0; i < 15; i++) {
                // Fifteen extra comments on item 1, with ids "900" to "9014" and createDate 0 to
                // 14, bring its comment count to the 32 shown as "评价(32)".
                server.store().table("itemComments").add(Json.obj("commentId", "90" + i, "itemId", "1",
                        "shopId", "1", "customerId", "2", "content", "好评" + i, "itemScore", "5", "createDate", i));
            }
        }
        final ProjectDeatilActivity detail = open("1");
        // the comments and related items answer on their own requests
        Screens.waitUntil(() -> Screens.texts(detail).contains("皮肤水润了很多，下次还来")
                && Screens.texts(detail).contains("评价(32)") && Screens.texts(detail).contains("小气泡深层清洁"));

        // The seeded customer has collected this item: a tap uncollects, the next collects again.
        View collect = detail.findViewById(R.id.imag2);
        // Customer 1 has already collected item 1 in the seeded data, so the icon starts selected.
        assertTrue(collect.isSelected());
        collect.performClick();
        Screens.waitUntil(() -> !collect.isSelected());
        // Uncollecting removes the stored row; it isn't only flagged, so the count drops to 0.
        assertEquals(0, collections("1", "1"));
        collect.performClick();
        Screens.waitUntil(collect::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, collections("1", "1"));

        ((RecyclerView) detail.findViewById(R.id.recy)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row at position 1 of the detail list starts the all-comments screen, which is built
        // from the captured intent.
        Intent all = shadowOf(detail).getNextStartedActivity();
        final AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, all).setup().get();
        final RecyclerView rows = comments.findViewById(R.id.recy);
        // The first page holds 15 of the 32 comments.
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() == 15);
        // 32 comments: a full second page must leave load-more open for the third.
        for (int expected : new int[]{30, 32}) {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            // Idling the main looper lets the scroll finish before the drag, so the pull-up
            // happens at the end of the list.
            shadowOf(Looper.getMainLooper()).idle();
            HomeFragmentTest.drag(comments.findViewById(R.id.refresh), -1);
            // The second page adds 15 (30 in all) and the third adds the remaining 2 (32).
            Screens.waitUntil(() -> rows.getAdapter().getItemCount() == expected);
        }

        detail.findViewById(R.id.had_subscrib).performClick();
        // Idling runs work the click posted, so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("itemid"));
        // The intent also carries the loaded item as a ProjectHeadBean, whose name is the item's
        // name.
        assertEquals("深层补水护理", ((ProjectHeadBean) order.getParcelableExtra("data")).data.name);
    }

    // Collecting or booking while logged out asks to log in and stores nothing.
    @Test
    public void collectAndBookWhileLoggedOutAskToLogIn() throws Exception {
        ProjectDeatilActivity detail = open("2");
        // The count is taken before the taps, so the last assertion shows that no collection was
        // stored.
        int collected = server.store().findAll("collections", "itemId", "2").size();
        detail.findViewById(R.id.imag2).performClick();
        // The toast appears only after the main looper runs the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.imag2).isSelected());

        detail.findViewById(R.id.had_subscrib).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(collected, server.store().findAll("collections", "itemId", "2").size());
    }

    private static ProjectDeatilActivity open(String itemId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDeatilActivity.class).putExtra("itemId", itemId);
        final ProjectDeatilActivity detail = Robolectric.buildActivity(ProjectDeatilActivity.class, intent).setup().get();
        // && binds tighter than ||, so "果酸焕肤" alone ends the wait, while the other case needs both
        // "深层补水护理" and "水光焕颜套餐".
        Screens.waitUntil(() -> Screens.texts(detail).contains("果酸焕肤") || Screens.texts(detail).contains("深层补水护理")
                && Screens.texts(detail).contains("水光焕颜套餐"));
        return detail;
    }

    private int collections(String customerId, String itemId) {
        synchronized (server.store()) {
            // Counts the stored collections of the customer, then keeps those whose itemId
            // matches, so each match is one collection of that item.
            return (int) server.store().findAll("collections", "customerId", customerId).stream()
                    .filter(c -> itemId.equals(c.get("itemId").getAsString())).count();
        }
    }
}
