package com.lanrador.gsd.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanrador.gsd.R;

/**
 * A menu that slides up from the bottom, full width. Its content is the given layout; each view
 * whose id is in clickIds closes the menu and is then reported to the listener (a cancel item
 * just goes unhandled there). Tapping outside or back closes it without a report.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private OnBottomMenuItemClickListener mListener;

    public BottomDialog(Context context, @LayoutRes int layoutResID, int[] clickIds) {
        super(context, R.style.pop_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) {
            mListener.onBottomMenuItemClick(this, v);
        }
    }

    public interface OnBottomMenuItemClickListener {
        void onBottomMenuItemClick(BottomDialog dialog, View view);
    }
}
