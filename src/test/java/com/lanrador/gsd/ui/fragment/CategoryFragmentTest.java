/*
 * A Robolectric test of the category tab in MainActivity and the CateListActivity it opens,
 * against a stub server started and stopped around the test. It selects the second bottom-bar
 * entry and finds the CategoryFragment with fragment. It then taps a top level on the left and a
 * cell on the right, builds CateListActivity from the intent that was captured, and types into its
 * search field. Each step waits for text that only the loaded data shows before it asserts.
 */
package com.lanrador.gsd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.ui.activity.CateListActivity;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.wdiget.bottombar.BottomBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CategoryFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // A top level on the left shows its second levels on the right; a cell opens the list of
    // that category on its tab, and typing filters it.
    @Test
    public void categoryCellOpensItsListAndTypingFiltersIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) main.findViewById(R.id.bbl)).getChildAt(1).performClick();
        CategoryFragment category = (CategoryFragment) fragment(main, CategoryFragment.class);
        RecyclerView left = category.getView().findViewById(R.id.left_recy);
        RecyclerView right = category.getView().findViewById(R.id.recy_right);
        // The null check lets the wait poll before an adapter is attached; 2 right cells belong to
        // the first of the 3 top levels.
        Screens.waitUntil(() -> right.getAdapter() != null && right.getAdapter().getItemCount() == 2);
        assertEquals(3, left.getAdapter().getItemCount());

        // Position 1 on the left swaps the right side: 全身SPA appears and 补水保湿 from the first level
        // goes.
        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.waitUntil(() -> Screens.texts(main).contains("全身SPA"));
        assertFalse(Screens.texts(main).contains("补水保湿"));
        right.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent is captured, not run; it carries the tapped cell's CateData.DataBean, and
        // building CateListActivity from it lands on page 1 of its pager.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("身体护理", ((CateData.DataBean) open.getParcelableExtra("data")).typeName);

        CateListActivity list = Robolectric.buildActivity(CateListActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        Screens.waitUntil(() -> Screens.texts(list).contains("热石背部SPA"));
        assertTrue(Screens.texts(list).contains("全身精油SPA"));
        assertFalse(Screens.texts(list).contains("肩颈舒缓理疗"));

        ((EditText) list.findViewById(R.id.edit)).setText("热石");
        // The list is filtered once the text changes, so the wait is for the row that does not
        // match to disappear.
        Screens.waitUntil(() -> !Screens.texts(list).contains("全身精油SPA"));
        assertTrue(Screens.texts(list).contains("热石背部SPA"));

        // Check: a name the category does not have shows the empty view.
        ((EditText) list.findViewById(R.id.edit)).setText("美甲");
        Screens.waitUntil(() -> Screens.texts(list).contains("暂无数据"));
        assertFalse(Screens.texts(list).contains("热石背部SPA"));
    }

    /**
     * Returns the first fragment held by MainActivity's support fragment manager that is an
     * instance of type; when there is none it fails the test with an AssertionError naming the
     * class, instead of returning null.
     */
    static android.support.v4.app.Fragment fragment(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
