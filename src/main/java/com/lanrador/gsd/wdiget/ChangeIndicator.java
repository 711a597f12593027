/*
 * Two-tab switch built from an inflated layout holding a left and a right text view, where one of
 * the two is in the selected state. Tapping a tab marks it selected, clears the other, and reports
 * index 0 for left or 1 for right to the listener set with setOnTimeSelect.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;

/**
 * Tab标题
 */
public class ChangeIndicator extends LinearLayout implements View.OnClickListener {
    private TextView left, right;
    private OnTimeSelect mClick;

    public ChangeIndicator(Context context) {
        this(context, null);
    }

    public ChangeIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the layout to this view lets the findViewById calls below locate the left and
        // right children.
        LayoutInflater.from(context).inflate(R.layout.single_filter_layout, this, true);
        left = (TextView) findViewById(R.id.left);
        right = (TextView) findViewById(R.id.right);

        left.setOnClickListener(this);
        right.setOnClickListener(this);

        // Left starts selected without notifying any listener.
        left.setSelected(true);
    }

    public void setTitle(String sLeft, String sRright) {
        left.setText(sLeft);
        right.setText(sRright);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                left.setSelected(true);
                right.setSelected(false);
                // mClick is called without a null check, so setOnTimeSelect must run before the
                // first tap; tapping the tab that is already selected reports its index again.
                mClick.onWhichSelect(0);
                break;
            case R.id.right:
                left.setSelected(false);
                right.setSelected(true);
                mClick.onWhichSelect(1);
                break;
        }
    }

    public void setOnTimeSelect(OnTimeSelect click) {
        mClick = click;
    }

    public interface OnTimeSelect {
        void onWhichSelect(int which);
    }
}
