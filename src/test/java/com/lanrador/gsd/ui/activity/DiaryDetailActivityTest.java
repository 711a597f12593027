/*
 * Drives DiaryDetailActivity against a StubServer that is started fresh for each test. It checks
 * both what the screen shows and which rows the server's store gains. The first test logs in,
 * opens diary 1 through open(), then posts a comment, replies to a comment, likes a shop reply and
 * opens the full comment list, reading each write back through last(). The second test checks the
 * order of send's guards: login first, then blank text, with no comment row written.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.FoundFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Diary detail, comment, reply, like, and the full comment list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DiaryDetailActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test begins from the store's starting
     * rows.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FoundFragmentTest.enableClicks();
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DiaryDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class)
                .putExtra("id", "1").putExtra("cate_id", "1");
        // The diary's content only shows up after the server answers, so the wait below polls for
        // two known texts instead of asserting straight after setup().
        DiaryDetailActivity activity = Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
        Screens.waitUntil(() -> Screens.texts(activity).contains("欢迎常来店里坐坐～")
                && Screens.texts(activity).contains(FoundFragmentTest.DIARY2));
        return activity;
    }

    /**
     * Returns the newest row of a table. Reading both size() and get() under the store's lock
     * stops a server write from landing between them. On an empty table the index would be -1, so
     * call this only after a write is known to have happened.
     */
    private JsonObject last(String table) {
        synchronized (server.store()) {
            return server.store().table(table).get(server.store().table(table).size() - 1);
        }
    }

    @Test
    public void commentReplyLikeAndAllComments() throws Exception {
        FoundFragmentTest.logIn("1", "1001", "0");
        DiaryDetailActivity activity = open();
        View decor = activity.getWindow().getDecorView();
        assertTrue(Screens.texts(activity).contains("小雨"));
        EditText edit = activity.findViewById(R.id.edit_comment);

        edit.setText("很棒的分享");
        activity.findViewById(R.id.send).performClick();
        // Waits for two things: the box is cleared and the new comment is listed, not merely one
        // of them.
        Screens.waitUntil(() -> edit.getText().length() == 0 && Screens.texts(activity).contains("很棒的分享"));
        assertEquals("很棒的分享", last("diaryComments").get("content").getAsString());
        assertEquals("1001", last("diaryComments").get("wuId").getAsString());

        // Tapping a comment's reply button turns the next send into a reply. The hint names the
        // comment's author, and the row goes to diaryReplies, carrying that author's uid and that
        // comment's id, rather than to diaryComments.
        FoundFragmentTest.row(decor, "效果真好！").findViewById(R.id.comment).performClick();
        assertEquals("回复 美玲老师：", edit.getHint().toString());
        edit.setText("同感");
        activity.findViewById(R.id.send).performClick();
        Screens.waitUntil(() -> "同感".equals(last("diaryReplies").get("content").getAsString()));
        assertEquals("1002", last("diaryReplies").get("toUid").getAsString());
        assertEquals("1", last("diaryReplies").get("dcId").getAsString());

        // idleFor runs every main-looper task that falls due within the next 600 ms, not only the
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        FoundFragmentTest.row(decor, "欢迎常来店里坐坐～").findViewById(R.id.favor).performClick();
        Screens.waitUntil(() -> ((TextView) FoundFragmentTest.row(decor, "欢迎常来店里坐坐～")
                .findViewById(R.id.favor)).isSelected());
        // Once the like succeeds the favor view becomes selected, and the thumb row records the
        // shop reply's comment id, 3.
        assertEquals("3", last("commentThumbs").get("dcId").getAsString());

        // Robolectric records started activities instead of launching them, so the all-comments
        // screen is built by hand from the captured intent.
        FoundFragmentTest.row(decor, activity.getString(R.string.all_comment1)).findViewById(R.id.more).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiaryAllCommentActivity.class.getName(), all.getComponent().getClassName());
        DiaryAllCommentActivity comments = Robolectric.buildActivity(DiaryAllCommentActivity.class, all).setup().get();
        Screens.waitUntil(() -> Screens.texts(comments).contains("很棒的分享")
                && Screens.texts(comments).contains("效果真好！"));
    }

    @Test
    public void sendChecksLoginThenEmptyText() throws Exception {
        // Counted before any tap, so the last assertion proves that neither refused send wrote a
        // comment.
        int comments = server.store().table("diaryComments").size();
        DiaryDetailActivity activity = open();
        activity.findViewById(R.id.send).performClick();
        // Runs the posted main-looper work so that the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());

        FoundFragmentTest.logIn("1", "1001", "0");
        ((EditText) activity.findViewById(R.id.edit_comment)).setText("   ");
        activity.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.input_comment1), ShadowToast.getTextOfLatestToast());
        assertEquals(comments, server.store().table("diaryComments").size());
    }
}
