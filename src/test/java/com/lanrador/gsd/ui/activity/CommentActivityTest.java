/*
 * Tests the review screen for a finished order. Its checks come in a fixed order: text, project
 * rating, then store rating. Chosen tags are styled apart from the others. A valid review is
 * stored once and shows on the item's detail. An order already reviewed gets the server's refusal,
 * and the screen stays open.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.BookingScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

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

import stubserver.Json;
import stubserver.StubServer;

/** Review a finished order: tags, ratings and text. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Customer 1 is logged in; both orders used here belong to them.
        BookingScreens.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The review screen as the order detail opens it, with its tags and items loaded. */
    private static CommentActivity open(String orderId, String orderCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("orderId", orderId).putExtra("orderCode", orderCode);
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The screen is ready when its 5 tags and 2 items have loaded.
        Screens.waitUntil(() -> comment.flow_layout.getChildCount() == 5 && comment.recy.getAdapter().getItemCount() == 2);
        return comment;
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp") // tall enough for the item detail's comment row
    public void reviewWithRatingsTagsAndTextIsStoredOnceForTheOrder() throws Exception {
        CommentActivity comment = open("2", "YY202406120002");
        tap(comment.findViewById(R.id.ok));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        comment.editComment.setText("手法很好，肩膀轻松多了");
        tap(comment.findViewById(R.id.ok));
        assertEquals("请选择项目评分", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) comment.projectRating).getChildAt(3).performClick();
        tap(comment.findViewById(R.id.ok));
        assertEquals("请选择门店评分", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) comment.storeRating).getChildAt(4).performClick();
        // Project star index 3 gives an item score of 4, and store star index 4 gives a shop score
        // of 5; tags 0 and 2 are chosen.
        comment.flow_layout.getChildAt(0).performClick();
        comment.flow_layout.getChildAt(2).performClick();
        // a chosen tag stands apart from the others in text and background colour
        TextView chosen = (TextView) ((ViewGroup) comment.flow_layout.getChildAt(0)).getChildAt(0);
        TextView other = (TextView) ((ViewGroup) comment.flow_layout.getChildAt(1)).getChildAt(0);
        assertNotEquals(other.getCurrentTextColor(), chosen.getCurrentTextColor());
        assertNotEquals(fill(other), fill(chosen));

        tap(comment.findViewById(R.id.ok));
        Screens.waitUntil(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.store().find("itemComments", "orderId", "2");
        // The item id, both scores, the two chosen tags joined by a comma, and the text are joined
        // with "|" into one string to compare.
        assertEquals("5|4|5|服务周到,技术专业|手法很好，肩膀轻松多了", Json.str(stored, "itemId") + "|" + Json.str(stored, "itemScore") + "|"
                + Json.str(stored, "shopScore") + "|" + Json.str(stored, "commentLabel") + "|" + Json.str(stored, "content"));
        // The order is marked as commented, which the second test relies on for order "1".
        assertEquals("1", Json.str(server.store().find("orders", "orderId", "2"), "isComment"));

        Intent item = new Intent(RuntimeEnvironment.getApplication(), ProjectDeatilActivity.class).putExtra("itemId", "5");
        ProjectDeatilActivity detail = Robolectric.buildActivity(ProjectDeatilActivity.class, item).setup().get();
        // The item detail shows the stored tags with the comma replaced by two spaces.
        Screens.waitUntil(() -> Screens.texts(detail).contains("服务周到  技术专业"));
    }

    private static int fill(TextView tag) {
        // Reads the solid colour of the background's current state drawable, which must be a
        // GradientDrawable.
        return ((GradientDrawable) tag.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void reviewedOrderIsRefusedWithTheServersMessage() throws Exception {
        // Order "1" is already reviewed in the seed data, so a full, valid review is still
        // refused.
        CommentActivity comment = open("1", "YY202405010001");
        comment.editComment.setText("再评一次");
        ((ViewGroup) comment.projectRating).getChildAt(4).performClick();
        ((ViewGroup) comment.storeRating).getChildAt(4).performClick();
        tap(comment.findViewById(R.id.ok));
        Screens.waitUntil(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        // Only a successful save closes the screen.
        assertFalse(comment.isFinishing());
    }
}
