package com.lanrador.gsd.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.SelectTimeFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the booking and order tests. */
final class BookingScreens {
    private BookingScreens() {
    }

    /** Logs customer 1 (林小雨) in as the password login does. */
    static void login() {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_id", "1");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "account_status", "0");
    }

    /** The i-th day of the time pickers' two weeks ("yyyy-MM-dd"), 0 today. */
    static String day(int i) {
        return DateUtils.getTwoWeekDate().get(i).dateNum;
    }

    /**
     * Taps a view bound by ButterKnife @OnClick; its debouncer drops a tap until a runnable it
     * posts has run, and a flag left by an earlier test must not swallow this one.
     */
    static void tap(View view) {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day tab i of a time picker (SelectTimeActivity, QuickSubscribActivity). */
    static void tapDay(TabLayout tabs, int i) {
        ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The slot grid of the day tab i of a time picker. */
    static GridView slots(FragmentActivity activity, int i) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectTimeFragment && day(i).equals(f.getArguments().getString("date"))) {
                return f.getView().findViewById(R.id.grid);
            }
        }
        throw new AssertionError("no day " + i);
    }

    /** Waits for the slots of the day tab i and taps the first one (the day's first hour). */
    static void pickFirstSlot(FragmentActivity activity, int i) throws Exception {
        GridView grid = slots(activity, i);
        Screens.waitUntil(() -> grid.getAdapter().getCount() == 12);
        grid.performItemClick(null, 0, 0);
    }

    /** Drags over a refresh layout from its bottom upwards (load more). */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = view.getHeight() - 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from - 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from - 600, 0));
    }
}
