/*
 * Exercises DiaryManageActivity's three ViewPager pages: own diaries, commented diaries and
 * favoured diaries. It then deletes and edits own diaries, checking the StubServer store after
 * each step. page() finds a page's view by searching the support fragment manager for the
 * fragment's class, and mine() applies it to MyReleasePageFragment. Rows are located by their text
 * through FoundFragmentTest.row. Editing hands off to ReleaseDiaryActivity, which is built from
 * the intent DiaryManageActivity started and followed until it finishes.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.FoundFragmentTest;
import com.lanrador.gsd.ui.fragment.MyCommentPageFragment;
import com.lanrador.gsd.ui.fragment.MyFavorPageFragment;
import com.lanrador.gsd.ui.fragment.MyReleasePageFragment;
import com.lanrador.gsd.wdiget.GridImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** My diaries, my comments, my favourites; edit and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DiaryManageActivityTest {
    /**
     * Text of the user's diary that is awaiting review. Its row shows the status view, and it is
     * the diary deleted below; the store holds it as diaryId 5.
     */
    private static final String PENDING = "新做的美甲，等待审核中。";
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

    /**
     * The first attached fragment of the given type wins. Returns null when none is attached, and
     * also when that fragment has no view yet.
     */
    private static View page(DiaryManageActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static View mine(DiaryManageActivity activity) {
        return page(activity, MyReleasePageFragment.class);
    }

    @Test
    public void listsMineThenEditsAndDeletes() throws Exception {
        FoundFragmentTest.logIn("1", "1001", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryManageActivity.class)
                .putExtra("title", "我的日记").putExtra("type", "customer");
        DiaryManageActivity activity = Robolectric.buildActivity(DiaryManageActivity.class, intent).setup().get();
        Screens.waitUntil(() -> FoundFragmentTest.row(mine(activity), PENDING) != null);
        // Only this row's status view is checked for visibility.
        assertEquals(View.VISIBLE, FoundFragmentTest.row(mine(activity), PENDING).findViewById(R.id.status).getVisibility());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Each page loads its own list, so rows are waited for after every switch.
        pager.setCurrentItem(1);
        Screens.waitUntil(() -> FoundFragmentTest.row(page(activity, MyCommentPageFragment.class), FoundFragmentTest.DIARY1) != null
                && FoundFragmentTest.row(page(activity, MyCommentPageFragment.class), FoundFragmentTest.DIARY2) != null);
        pager.setCurrentItem(2);
        Screens.waitUntil(() -> FoundFragmentTest.row(page(activity, MyFavorPageFragment.class), FoundFragmentTest.DIARY2) != null);
        // The favourites page holds DIARY2 only, while the comments page holds both diaries, which
        // shows the two pages query different lists.
        assertNull(FoundFragmentTest.row(page(activity, MyFavorPageFragment.class), FoundFragmentTest.DIARY1));
        // Returns to the first page so that mine() rows are on screen before the delete.
        pager.setCurrentItem(0);
        Screens.waitUntil(() -> FoundFragmentTest.row(mine(activity), PENDING) != null);

        FoundFragmentTest.row(mine(activity), PENDING).findViewById(R.id.delete).performClick();
        // Deletion waits for a confirm dialog, and the row only goes after its ok button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screens.waitUntil(() -> FoundFragmentTest.row(mine(activity), PENDING) == null);
        // The deleted diary is still found in the store, with deleted set to "1", rather than
        // having its row removed.
        assertEquals("1", Json.str(server.store().find("diaries", "diaryId", "5"), "deleted"));

        FoundFragmentTest.row(mine(activity), FoundFragmentTest.DIARY1).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ReleaseDiaryActivity release = Robolectric.buildActivity(ReleaseDiaryActivity.class, edit).setup().get();
        GridImageView grid = release.findViewById(R.id.pic_grid);
        // Diary 1 opens with three images as three grid children. Tapping the second child of the
        // first cell removes that image, leaving two.
        assertEquals(3, grid.getChildCount());
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        Screens.waitUntil(() -> grid.getChildCount() == 2);
        // right_title saves the edit, and the editor finishes once the server has accepted it.
        release.findViewById(R.id.right_title).performClick();
        Screens.waitUntil(release::isFinishing);
        List<String> images = Json.strings(server.store().find("diaries", "diaryId", "1"), "images");
        // Only the second image remains, stored as a full URL under the server's base URL, and
        // status is stored as "0".
        assertEquals(List.of(server.baseUrl() + "img/diary_1_2.png"), images);
        assertEquals("0", Json.str(server.store().find("diaries", "diaryId", "1"), "status"));
    }
}
