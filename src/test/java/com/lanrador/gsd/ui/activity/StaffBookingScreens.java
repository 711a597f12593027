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

import com.google.gson.JsonObject;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Helpers of the staff booking tests. */
final class StaffBookingScreens {
    private StaffBookingScreens() {
    }

    /**
     * Logs a staff account in as login and ManagerActivity.getInfo leave it: role "1" technician
     * 13800000002 (tech 1 of shop 1), "2" store manager 13800000003 (shop 1), "3" platform 13800000004.
     */
    static void login(String role) {
        String[] user = {"", "2", "3", "4"};
        put("user_id", user[Integer.parseInt(role)]);
        put("account_status", role);
        put("bind_phone", "1380000000" + user[Integer.parseInt(role)]);
        put("manager_id", "100" + user[Integer.parseInt(role)]);
        if ("1".equals(role)) {
            put("tech_id", "1");
            put("tech_shop_id", "1");
        } else if ("2".equals(role)) {
            put("manager_shop_id", "1");
        }
    }

    private static void put(String key, String value) {
        SpUtil.putString(RuntimeEnvironment.getApplication(), key, value);
    }

    static JsonObject order(StubServer server, String orderId) {
        synchronized (server.store()) {
            return server.store().find("orders", "orderId", orderId);
        }
    }

    /** Taps a view; ButterKnife's debouncer must not swallow a second tap in the same frame. */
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

    /** Waits until a shown view under root has the text, and returns it. */
    static TextView text(View root, String text) throws Exception {
        TextView[] found = new TextView[1];
        Screens.waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            return (found[0] = find(root, text)) != null;
        });
        return found[0];
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = find(group.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row (child of the list) that holds the view. */
    static View rowOf(View view, View list) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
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

    /** Taps the right ("确定") button of the latest dialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.lanrador.gsd.R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheel of the latest picker dialog to entry index and confirms. */
    static void pick(int index) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = Screens.find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(wheel.getMinValue() + index);
        text(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
