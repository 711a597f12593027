// Stand-in for lvfq pickerview (not served by any registry): only the members this app calls.
package com.lvfq.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom dialog with one wheel per field of its Type (years 1900-2100). OK reports the picked
 * date; fields the type does not show keep the value of setTime (or of the time the picker was
 * made), seconds are zero.
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final PickerDialog mDialog;
    private final Calendar mBase = Calendar.getInstance();
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private boolean mCyclic;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mDialog = new PickerDialog(context);
        boolean year = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH
                || type == Type.YEAR;
        boolean month = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH
                || type == Type.MONTH_DAY_HOUR_MIN;
        boolean day = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.MONTH_DAY_HOUR_MIN;
        boolean time = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;

        mYear = year ? wheel("年", START_YEAR, END_YEAR) : null;
        mMonth = month ? wheel("月", 1, 12) : null;
        mDay = day ? wheel("日", 1, 31) : null;
        mHour = time ? wheel("时", 0, 23) : null;
        mMinute = time ? wheel("分", 0, 59) : null;

        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        if (mYear != null) {
            mYear.setOnValueChangedListener(monthLength);
        }
        if (mMonth != null) {
            mMonth.setOnValueChangedListener(monthLength);
        }
        showTime();

        mDialog.setOnConfirm(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onTimeSelect(pickedTime());
                }
            }
        });
    }

    private NumberPicker wheel(String label, int min, int max) {
        NumberPicker wheel = mDialog.addWheel(label);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(mCyclic);
        return wheel;
    }

    /** Puts mBase on the wheels. */
    private void showTime() {
        if (mYear != null) {
            mYear.setValue(mBase.get(Calendar.YEAR));
        }
        if (mMonth != null) {
            mMonth.setValue(mBase.get(Calendar.MONTH) + 1);
        }
        updateDayRange();
        if (mDay != null) {
            mDay.setValue(mBase.get(Calendar.DAY_OF_MONTH));
        }
        if (mHour != null) {
            mHour.setValue(mBase.get(Calendar.HOUR_OF_DAY));
            mMinute.setValue(mBase.get(Calendar.MINUTE));
        }
    }

    /** Limits the day wheel to the length of the picked month. */
    private void updateDayRange() {
        if (mDay == null) {
            return;
        }
        mDay.setMaxValue(monthStart().getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setWrapSelectorWheel(mCyclic);
    }

    /** First day of the picked year and month, other fields from mBase. */
    private Calendar monthStart() {
        Calendar c = (Calendar) mBase.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (mYear != null) {
            c.set(Calendar.YEAR, mYear.getValue());
        }
        if (mMonth != null) {
            c.set(Calendar.MONTH, mMonth.getValue() - 1);
        }
        return c;
    }

    private Date pickedTime() {
        Calendar c = monthStart();
        int day = mDay != null ? mDay.getValue() : mBase.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mHour != null) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
            c.set(Calendar.MINUTE, mMinute.getValue());
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The date the wheels start on. */
    public void setTime(Date date) {
        mBase.setTime(date != null ? date : new Date());
        showTime();
    }

    /** Whether the wheels wrap around from their last value to the first. */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        for (NumberPicker wheel : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMinute}) {
            if (wheel != null) {
                wheel.setWrapSelectorWheel(cyclic);
            }
        }
    }

    /** Whether back and a tap outside close the picker. */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        mDialog.setTitle(title);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
