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

/** Helpers of the statistics tests. */
final class StatisticsScreens {
    private StatisticsScreens() {
    }

    /** Logs the store manager 13800000003 in as the manager of the shop, as ManagerActivity.getInfo does. */
    static void loginManager(String shopId) {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_id", "3");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "account_status", "2");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "manager_shop_id", shopId);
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
        for (TextView t : all(dialog.getWindow().getDecorView(), TextView.class)) {
            if ("确定".contentEquals(t.getText())) {
                tap(t);
            }
        }
    }

    /** Waits until the screen shows a text containing part. */
    static void waitFor(Activity activity, String part) throws Exception {
        Screens.waitUntil(() -> shows(activity.getWindow().getDecorView(), part));
    }

    /** Whether a TextView under root (laid out so that list rows exist) contains part. */
    static boolean shows(View root, String part) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 6000);
        for (TextView t : all(root, TextView.class)) {
            if (t.getText().toString().contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The first TextView under root containing part. */
    static TextView text(View root, String part) {
        for (TextView t : all(root, TextView.class)) {
            if (t.getText().toString().contains(part)) {
                return t;
            }
        }
        throw new AssertionError("no text " + part);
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
