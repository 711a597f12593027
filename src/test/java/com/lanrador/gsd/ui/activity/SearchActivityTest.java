/*
 * Exercises the search screen's result list and its stored history, kept in a database behind the
 * DatabaseManager singleton. Typing in the box shows results, and tapping one saves its name once
 * and opens the detail. An empty box swaps the list to SearchHistoryAdapter. History entries can
 * be searched again, removed one by one, or cleared after a confirm dialog. The history() helper
 * reads the database directly, so the assertions check what is stored and not only what is shown.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.adapter.SearchHistoryAdapter;
import com.lanrador.gsd.bean.SearchHistoryBean;
import com.lanrador.gsd.greendao.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SearchActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // Each test gets a fresh app directory: drop the DAO opened on an earlier test's data.db.
        Field instance = DatabaseManager.class.getDeclaredField("sDatabaseManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // A tapped result is stored once and opens its detail; the empty box shows the history,
    // whose entry searches again.
    @Test
    public void tappedResultIsStoredOnceAndShownWhenTheBoxIsEmpty() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edit_search);
        RecyclerView recy = search.findViewById(R.id.recy);

        box.setText("护理");
        // Results arrive asynchronously, so the test waits for one before using adapter position
        // 0.
        Screens.waitUntil(() -> Screens.texts(search).contains("睫毛卸除护理"));
        recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen receives itemId "1" for the first result.
        assertEquals("1", shadowOf(search).getNextStartedActivity().getStringExtra("itemId"));
        // Back from the detail, the same result is tapped again: still one entry.
        recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        // History holds the tapped result's name, 深层补水护理, once, although it was tapped twice.
        assertEquals(Collections.singletonList("深层补水护理"), history());

        search.findViewById(R.id.imag_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Check: the empty box shows the history and sends nothing.
        assertTrue(recy.getAdapter() instanceof SearchHistoryAdapter);
        Screens.waitUntil(() -> Screens.texts(search).contains("深层补水护理"));
        // Sleeping and then idling gives any delayed search time to fire; the adapter must still
        // be the history one afterwards.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recy.getAdapter() instanceof SearchHistoryAdapter);

        // Position 1 holds the single history entry; tapping its name fills the box and starts a
        // search, whose one result replaces the history adapter.
        recy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name).performClick();
        assertEquals("深层补水护理", box.getText().toString());
        Screens.waitUntil(() -> !(recy.getAdapter() instanceof SearchHistoryAdapter));
        assertEquals(1, recy.getAdapter().getItemCount());
    }

    // Delete one entry, then clear all after the confirm (cancel keeps them).
    @Test
    public void historyEntriesAreDeletedOneByOneOrAllAfterConfirm() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"纯色美甲", "全身精油SPA", "果酸焕肤"}) {
            // Entries come back from queryAllHistory in insertion order, as the later list
            // assertion shows.
            db.insertHistory(new SearchHistoryBean(null, name));
        }
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView recy = search.findViewById(R.id.recy);
        Screens.waitUntil(() -> Screens.texts(search).contains("果酸焕肤"));

        // Position 2 is the second inserted entry, 全身精油SPA, so entries start at position 1 after
        // one other row.
        recy.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imag_clear).performClick();
        assertEquals(Arrays.asList("纯色美甲", "果酸焕肤"), history());
        Screens.waitUntil(() -> !Screens.texts(search).contains("全身精油SPA"));

        search.findViewById(R.id.clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel leaves both entries; only ok, in a second dialog, clears them.
        confirm.findViewById(R.id.cancel).performClick();
        assertEquals(2, history().size());
        search.findViewById(R.id.clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Collections.emptyList(), history());
        Screens.waitUntil(() -> !Screens.texts(search).contains("纯色美甲"));
        // With the history empty, the adapter keeps one row, the one before the entries.
        assertEquals(1, recy.getAdapter().getItemCount());
    }

    private static java.util.List<String> history() {
        // Reads straight from the database, not from the screen.
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).queryAllHistory();
    }
}
