// Stand-in for lvfq pickerview (not served by any registry): only the members this app calls.
package com.lvfq.pickerview;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lvfq.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with up to three option wheels. With linkage, the second wheel shows
 * options2Items.get(picked first) and the third options3Items.get(first).get(second);
 * without it they show the lists at index 0. OK reports the picked positions (0 for a wheel
 * that is not used). Items show IPickerViewData.getPickerViewText() when they implement it,
 * else toString().
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final PickerDialog mDialog;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private final boolean[] mCyclic = new boolean[3];

    private ArrayList<T> mOptions1Items;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    private boolean mLinkage;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mDialog = new PickerDialog(context);
        mWheel1 = mDialog.addWheel(null);
        mWheel2 = mDialog.addWheel(null);
        mWheel3 = mDialog.addWheel(null);
        mWheel2.setVisibility(View.GONE);
        mWheel3.setVisibility(View.GONE);

        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) {
                    fillWheel2();
                    fillWheel3();
                }
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) {
                    fillWheel3();
                }
            }
        });

        mDialog.setOnConfirm(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onOptionsSelect(pickedIndex(mWheel1), pickedIndex(mWheel2),
                            pickedIndex(mWheel3));
                }
            }
        });
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mLinkage = linkage;
        fill(mWheel1, mOptions1Items, 0);
        fillWheel2();
        fillWheel3();
    }

    private void fillWheel2() {
        fill(mWheel2, mOptions2Items == null ? null : at(mOptions2Items, linkedIndex(mWheel1)), 1);
    }

    private void fillWheel3() {
        List<ArrayList<T>> level = mOptions3Items == null ? null : at(mOptions3Items, linkedIndex(mWheel1));
        fill(mWheel3, level == null ? null : at(level, linkedIndex(mWheel2)), 2);
    }

    /** The picked position of a wheel, or 0 when the wheels are not linked. */
    private int linkedIndex(NumberPicker wheel) {
        return mLinkage ? pickedIndex(wheel) : 0;
    }

    private static int pickedIndex(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private static <E> E at(List<E> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Shows items on a wheel, hiding it when there are none; keeps the position if possible. */
    private void fill(NumberPicker wheel, List<T> items, int level) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(mCyclic[level]);
        wheel.setVisibility(View.VISIBLE);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic[0] = cyclic1;
        mCyclic[1] = cyclic2;
        mCyclic[2] = cyclic3;
        mWheel1.setWrapSelectorWheel(cyclic1);
        mWheel2.setWrapSelectorWheel(cyclic2);
        mWheel3.setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    /** Positions shown first; each is clamped to its wheel's list. */
    public void setSelectOptions(int option1, int option2, int option3) {
        mWheel1.setValue(option1);
        fillWheel2();
        mWheel2.setValue(option2);
        fillWheel3();
        mWheel3.setValue(option3);
    }

    /** Wheel text size in sp. */
    public void setTextSize(float size) {
        for (NumberPicker wheel : new NumberPicker[]{mWheel1, mWheel2, mWheel3}) {
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                        wheel.getResources().getDisplayMetrics()));
            }
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i) instanceof EditText) {
                    ((EditText) wheel.getChildAt(i)).setTextSize(size);
                }
            }
        }
    }

    /** Whether back and a tap outside close the picker. */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
