package com.lanrador.gsd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lvfq.pickerview.TimePickerView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: account state, pickers, keyboard, formatting and files.
 */
public class Utils {

    /**
     * Clicks closer together than this are treated as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long FAB_ANIMATION_DURATION = 300;

    /**
     * Uptime of the last accepted click, -1 before the first one.
     */
    private static long lastClickTime = -1;

    /**
     * The shop of the current role: "tech_shop_id" for a technician (account_status "1"),
     * "manager_shop_id" for every other role.
     */
    public static String getShopId(Context context) {
        if ("1".equals(SpUtil.getString(context, "account_status"))) {
            return SpUtil.getString(context, "tech_shop_id");
        }
        return SpUtil.getString(context, "manager_shop_id");
    }

    /**
     * True when no user is logged in, that is "user_id" is empty.
     */
    public static boolean notLogin(Context context) {
        return SpUtil.getString(context, "user_id").isEmpty();
    }

    /**
     * Whether the logged-in user may publish diaries: "AUTH_RELEASE_DIARY" is "1".
     */
    public static boolean hasAuthority(Context context) {
        return !notLogin(context) && "1".equals(SpUtil.getString(context, "AUTH_RELEASE_DIARY"));
    }

    /**
     * Shows a time picker of the given type set to now. The picked date reaches the callback
     * formatted with format, e.g. "yyyy-MM-dd", "yyyy-MM" or "yyyy".
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String format, final TimerPickerCallBack callBack) {
        TimePickerView pvTime = new TimePickerView(context, type);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.CHINA).format(date));
            }
        });
        pvTime.show();
    }

    /**
     * A price or count without trailing zeros: "199.00" gives "199", "12.50" gives "12.5". Null or
     * blank gives "0"; text that is not a number is returned unchanged.
     */
    public static String settle(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "0";
        }
        try {
            BigDecimal decimal = new BigDecimal(value.trim());
            if (decimal.signum() == 0) {
                return "0";
            }
            return decimal.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * An 11-digit mainland mobile number starting with 1 and a digit from 3 to 9.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Hides the soft keyboard of the activity behind context. Other contexts are ignored.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True for a click within FAST_CLICK_INTERVAL of the last accepted one, by SystemClock uptime.
     * Only accepted clicks restart the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The installed versionName, or "" when it cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers: 1 when version1 is newer, -1 when older, 0
     * when equal. Missing parts count as 0, so "1.2" equals "1.2.0".
     */
    public static int versionComparison(String version1, String version2) {
        String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
            long v2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
            if (v1 > v2) {
                return 1;
            }
            if (v1 < v2) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * The digits at the start of a version part, e.g. 3 for "3beta"; 0 when there are none.
     */
    private static long leadingNumber(String part) {
        String trimmed = part.trim();
        int end = 0;
        while (end < trimmed.length() && end < 18 && Character.isDigit(trimmed.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(trimmed.substring(0, end));
    }

    /**
     * The text of an asset file, read as UTF-8; what was read so far when reading fails.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * The bytes of the file at path as one line of Base64, or null when it cannot be read.
     */
    public static String imageToBase64(String path) {
        if (path == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Grows the view back to full size and opacity.
     */
    public static void showFABAnimation(View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(FAB_ANIMATION_DURATION).start();
    }

    /**
     * Shrinks the view to nothing and makes it invisible once the animation has run to its end.
     */
    public static void hideFABAnimation(final View view) {
        view.animate().cancel();
        view.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(FAB_ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    public interface TimerPickerCallBack {
        void onTimeSelect(String time);
    }
}
