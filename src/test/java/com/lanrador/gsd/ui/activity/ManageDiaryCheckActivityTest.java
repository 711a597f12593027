/*
 * Walks ManageDiaryCheckActivity as a logged-in staff member through the diary review flow on the
 * stub server. It passes a selected pending diary, filters the list by nickname through
 * FilterDiaryActivity, then opens one diary in CheckDiaryDetailActivity and deletes it. Each step
 * waits on the visible rows, found with FoundFragmentTest helpers, and then confirms the change in
 * the server's diaries table. setUp enables clicks through FoundFragmentTest before starting the
 * server.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.FoundFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** Diary review by staff: pass, filter, detail, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ManageDiaryCheckActivityTest {
    /**
     * Texts of the two pending diaries; rows are located by these exact strings.
     */
    private static final String PENDING5 = "新做的美甲，等待审核中。";
    private static final String PENDING6 = "店内新换的香薰机，味道很清新。";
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

    /** The nearest clickable ancestor of the text (the list row's own view). */
    private static View clickable(View root, String text) {
        // If the text is missing, find returns null and the climb fails at once with an exception
        // instead of clicking the wrong view.
        View t = find(root, text);
        // Climbs parent by parent until a view with a click listener is found, which is the row
        // the adapter made clickable.
        while (!t.hasOnClickListeners()) {
            t = (View) t.getParent();
        }
        return t;
    }

    /**
     * Depth-first, children in order, returning the first TextView whose whole text equals the
     * given one, or null when none matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void passFilterAndDeleteFromDetail() throws Exception {
        FoundFragmentTest.logIn("4", "1004", "3");
        ActivityController<ManageDiaryCheckActivity> controller = Robolectric.buildActivity(ManageDiaryCheckActivity.class).setup();
        ManageDiaryCheckActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        // Both pending diaries must be on screen before any button is tapped.
        Screens.waitUntil(() -> FoundFragmentTest.row(decor, PENDING6) != null && FoundFragmentTest.row(decor, PENDING5) != null);

        // Passing with nothing selected only toasts; idling lets the toast be shown before it is
        // read.
        activity.findViewById(R.id.pass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要审核通过的日志", ShadowToast.getTextOfLatestToast());
        // Tapping the row's imag view selects that diary, so the second pass has something to
        // pass.
        FoundFragmentTest.row(decor, PENDING6).findViewById(R.id.imag).performClick();
        activity.findViewById(R.id.pass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // A passed diary leaves the pending list, and the server then stores status 1 for diary 6.
        Screens.waitUntil(() -> FoundFragmentTest.row(decor, PENDING6) == null);
        assertEquals("1", Json.str(server.store().find("diaries", "diaryId", "6"), "status"));

        activity.findViewById(R.id.filter).performClick();
        // Built from the intent the filter button started.
        FilterDiaryActivity filter = Robolectric.buildActivity(FilterDiaryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) filter.findViewById(R.id.edit_nick)).setText("小雨");
        filter.findViewById(R.id.btn_ok).performClick();
        // OK starts the list screen again with the filter in the intent rather than returning a
        // result.
        Intent back = shadowOf(filter).getNextStartedActivity();
        assertEquals(ManageDiaryCheckActivity.class.getName(), back.getComponent().getClassName());
        // singleTask brings the filter to the running list through onNewIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                activity.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // newIntent delivers the filter to the list that is already running, which is what
        // singleTask does on a device.
        controller.newIntent(back);
        // The diary that does not match the nickname disappears, while PENDING5 stays in the list.
        Screens.waitUntil(() -> FoundFragmentTest.row(decor, "门店周年庆，感谢老顾客一路支持。") == null);
        assertTrue(FoundFragmentTest.row(decor, PENDING5) != null);

        clickable(decor, PENDING5).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The detail receives the diary id as a string extra.
        assertEquals("5", open.getStringExtra("id"));
        CheckDiaryDetailActivity detail = Robolectric.buildActivity(CheckDiaryDetailActivity.class, open).setup().get();
        Screens.waitUntil(() -> Screens.texts(detail).contains(PENDING5));
        detail.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Deleting finishes the detail with RESULT_OK, and the server marks diary 5 as deleted
        // rather than dropping it.
        Screens.waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("1", Json.str(server.store().find("diaries", "diaryId", "5"), "deleted"));
    }
}
