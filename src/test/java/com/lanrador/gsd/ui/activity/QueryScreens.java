package com.lanrador.gsd.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanrador.gsd.Screens;
import com.lanrador.gsd.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the query and account-book tests. */
final class QueryScreens {
    private QueryScreens() {
    }

    /** Logs a staff member in as login and ManagerActivity.getInfo do: the manager of shop 1 (status "2") or the platform ("3"). */
    static void login(String status) {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_id", "3");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "account_status", status);
        SpUtil.putString(RuntimeEnvironment.getApplication(), "manager_shop_id", "1");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "manager_id", "1003");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "shop_name", "悦颜美容五一广场店");
    }

    /** Taps a view past ButterKnife's debouncer and lets the main looper run. */
    static void tap(View view) throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view under root showing exactly this text (a tab, a list row's text). */
    static void tap(View root, String exact) throws Exception {
        for (TextView t : all(root, TextView.class)) {
            if (t.getText().toString().equals(exact) && t.getVisibility() == View.VISIBLE) {
                View row = t;
                while (!row.isClickable() && row.getParent() instanceof View) {
                    row = (View) row.getParent();
                }
                tap(row);
                return;
            }
        }
        throw new AssertionError("no text " + exact);
    }

    /** Opens the screen the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Sets the wheels of the latest picker dialog (year first) and confirms. */
    static void pick(int... values) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = all(dialog.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        tap(dialog.getWindow().getDecorView(), "确定");
    }

    /** Waits until the loading dialog of a screen or page (showLoading) is gone: its request has answered. */
    static void settle(Object screen) throws Exception {
        java.lang.reflect.Field field = (screen instanceof Activity ? com.lanrador.gsd.base.BaseActivity.class
                : com.lanrador.gsd.base.BaseFragment.class).getDeclaredField("mLoadingDialog");
        field.setAccessible(true);
        Screens.waitUntil(() -> field.get(screen) == null || !((Dialog) field.get(screen)).isShowing());
    }

    /** Waits until the screen shows a text containing part. */
    static void waitFor(Activity activity, String part) throws Exception {
        Screens.waitUntil(() -> shows(activity.getWindow().getDecorView(), part));
    }

    /** Whether a shown TextView under root (laid out so that list rows exist) contains part. */
    static boolean shows(View root, String part) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 6000);
        for (TextView t : all(root, TextView.class)) {
            if (t.isShown() && t.getText().toString().contains(part)) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
