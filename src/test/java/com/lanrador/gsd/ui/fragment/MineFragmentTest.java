/*
 * Robolectric tests of the mine tab. logIn writes user_id and account_status through SpUtil,
 * MainActivity is built, and MineFragment's list is read through list and row. The first test
 * checks the header that the member info fills and the row that opens MyCollectActivity. The
 * second cycles through account statuses, pausing and resuming the same activity so the tab
 * reflects each one, and checks which staff screen and status extra the manager-platform row
 * sends. It ends by logging out.
 */
package com.lanrador.gsd.ui.fragment;

import static com.lanrador.gsd.ui.activity.LoginActivityTest.sp;
import static com.lanrador.gsd.ui.activity.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.activity.LoginActivity;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.ui.activity.ManageActivity;
import com.lanrador.gsd.ui.activity.ManagerActivity;
import com.lanrador.gsd.ui.activity.MyCollectActivity;
import com.lanrador.gsd.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The mine page: header from the member info, its rows, the staff entry by role. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes only two keys; manager_id is left for the app to fill, and the first test waits for
     * it to read "1001".
     */
    private static void logIn(String userId, String status) {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_id", userId);
        SpUtil.putString(RuntimeEnvironment.getApplication(), "account_status", status);
    }

    /**
     * The rv list of the first MineFragment; fails the test when there is none.
     */
    private static RecyclerView list(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no MineFragment");
    }

    /** The row (rl_item) whose title is the text, or null; looks at the list's end, then its start. */
    private static View row(RecyclerView rv, String title) {
        // A RecyclerView holds children only for the rows on screen, so this scrolls to the last
        // position and then to 0, measuring and laying out after each scroll so those rows become
        // children at once.
        for (int position : new int[]{rv.getAdapter().getItemCount() - 1, 0}) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            for (int i = 0; i < rv.getChildCount(); i++) {
                View item = rv.getChildAt(i).findViewById(R.id.rl_item);
                // Children without rl_item, such as the header, are skipped.
                if (item != null && title.equals(((TextView) item.findViewById(R.id.name)).getText().toString())) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void mineTabShowsTheMemberAndItsRowsOpenTheirScreens() throws Exception {
        logIn("1", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = list(main);
        // Both conditions together mean the member info has answered and the header is bound.
        Screens.waitUntil(() -> "1001".equals(sp("manager_id")) && rv.getChildCount() > 1);
        View head = rv.getChildAt(0);
        assertEquals("小雨", ((TextView) head.findViewById(R.id.name)).getText().toString());
        assertEquals("13800000001", ((TextView) head.findViewById(R.id.phone)).getText().toString());
        assertEquals("120积分", ((TextView) head.findViewById(R.id.tv_point)).getText().toString());
        assertEquals("1,3", sp("my_interest_tag"));
        // With status "0" there is no manager-platform row.
        assertEquals(null, row(rv, main.getString(R.string.manager_platform)));

        tap(row(rv, main.getString(R.string.my_collect)));
        assertEquals(MyCollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffEntryFollowsTheAccountStatusAndLoggedOutRowsAskToLogIn() throws Exception {
        // Each entry holds an account status, the screen class expected and the int status extra
        // expected; for status 3 the extra is missing and reads as the default 0.
        String[][] roles = {{"2", ManagerActivity.class.getName(), "65318"}, {"1", ManagerActivity.class.getName(), "65319"},
                {"4", ManagerActivity.class.getName(), "65344"}, {"3", ManageActivity.class.getName(), "0"}};
        logIn("3", "2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView rv = list(main);
        for (String[] role : roles) {
            // Status "1" is paired with user 2, every other status with user 3.
            logIn(role[0].equals("1") ? "2" : "3", role[0]);
            // The loop relies on pausing and resuming the same controller to make the tab show the
            // new status; the row is waited for before it is tapped.
            controller.pause().resume();
            Screens.waitUntil(() -> row(rv, main.getString(R.string.manager_platform)) != null);
            tap(row(rv, main.getString(R.string.manager_platform)));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(role[1], next.getComponent().getClassName());
            assertEquals(Integer.parseInt(role[2]), next.getIntExtra("status", 0));
        }

        // the last role's member info must have answered before logging out
        Screens.waitUntil(() -> rv.getChildAt(0) != null && !((TextView) rv.getChildAt(0).findViewById(R.id.name))
                .getText().toString().equals(main.getString(R.string.please_login)));
        // Empty ids, the login_out event and another pause and resume bring the tab to its
        // logged-out form.
        logIn("", "");
        EventBus.getDefault().post("login_out");
        controller.pause().resume();
        // Once logged out the row is gone, my_collect opens LoginActivity, and the header shows
        // please_login.
        Screens.waitUntil(() -> row(rv, main.getString(R.string.manager_platform)) == null);
        tap(row(rv, main.getString(R.string.my_collect)));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.waitUntil(() -> main.getString(R.string.please_login).equals(
                ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString()));
    }
}
