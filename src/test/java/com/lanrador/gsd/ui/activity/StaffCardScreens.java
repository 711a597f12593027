package com.lanrador.gsd.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanrador.gsd.Screens;
import com.lanrador.gsd.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the staff card tests. */
final class StaffCardScreens {
    private StaffCardScreens() {
    }

    /** Logs the store manager 13800000003 of shop 1 in, as login and ManagerActivity.getInfo do. */
    static void loginManager() {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_id", "3");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "account_status", "2");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "manager_shop_id", "1");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "manager_id", "1003");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "shop_name", "悦颜美容五一广场店");
    }

    /** Taps a view; ButterKnife's debouncer must not swallow it (see BookingScreens.tap). */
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

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Opens the screen the activity started last (as the system would). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished picker's result back to the screen that started it. */
    static void answer(Activity parent, Activity picker) {
        ShadowActivity shadow = shadowOf(picker);
        if (!picker.isFinishing()) {
            throw new AssertionError("the picker is still open: " + Screens.texts(picker));
        }
        shadowOf(parent).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks entry index of the latest picker dialog (lvfq pickerview stand-in) and confirms. */
    static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = Screens.find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(wheel.getMinValue() + index);
        for (TextView t : all(dialog.getWindow().getDecorView(), TextView.class)) {
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a row of the list showing text, and returns it. */
    static View row(RecyclerView recy, String text) throws Exception {
        return row(recy, text, View.NO_ID);
    }

    /** Waits for a row of the list showing text and holding a view of the id, and returns it. */
    static View row(RecyclerView recy, String text, int id) throws Exception {
        final View[] found = new View[1];
        Screens.waitUntil(() -> {
            recy.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            recy.layout(0, 0, 480, 4000);
            for (int i = 0; i < recy.getChildCount(); i++) {
                View child = recy.getChildAt(i);
                if (id != View.NO_ID && child.findViewById(id) == null) {
                    continue;
                }
                for (TextView t : all(child, TextView.class)) {
                    if (t.getText().toString().contains(text)) {
                        found[0] = child;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for a row showing text in any list of the screen (pager pages too), and returns it. */
    static View rowIn(Activity activity, String text) throws Exception {
        final View[] found = new View[1];
        Screens.waitUntil(() -> {
            for (RecyclerView recy : all(activity.getWindow().getDecorView(), RecyclerView.class)) {
                for (int i = 0; i < recy.getChildCount(); i++) {
                    for (TextView t : all(recy.getChildAt(i), TextView.class)) {
                        if (t.getText().toString().contains(text)) {
                            found[0] = recy.getChildAt(i);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
