/*
 * Quantity stepper made of a decrease button, an increase button and a number label, keeping the
 * current count as an int. Each tap changes the count by one, staying at or above 0 and at or
 * below an optional max, then updates the label and reports the change to a listener set with
 * setOnClick.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;

public class CountView extends LinearLayout implements View.OnClickListener {

    private int count = 0;
    private int max = 0;
    private TextView mCount_result;
    private Context mContext;
    private OnClick mClick;
    public CountView(Context context,AttributeSet attrs,int defStyleAttr  ) {
        super(context,attrs,defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.count_view_layout, this, true);
        TextView btn_increase = (TextView) view.findViewById(R.id.increase_goods_Num);
        TextView btn_reduce = (TextView) view.findViewById(R.id.reduce_goodsNum);
        btn_increase.setOnClickListener(this);
        btn_reduce.setOnClickListener(this);
        mCount_result  = (TextView) view.findViewById(R.id.change_number);
        mCount_result.setOnClickListener(this);
    }

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce_goodsNum:
                if (count > 0) {
                    --count;
                    mCount_result.setText(count +"");
                    // Operation 1 means a decrease: from 3, a tap reports (1, 2); at 0 nothing
                    // changes and nothing is reported.
                    if (mClick != null) mClick.onClick(1,count);
                }
                break;
            case R.id.increase_goods_Num:
                // a max of 0 means no upper limit
                if (max == 0 || count < max) {
                    ++count;
                    mCount_result.setText(count +"");
                    // Operation 0 means an increase: with max 5 and count 4, a tap reports (0, 5),
                    // and the next tap is ignored.
                    if (mClick != null) mClick.onClick(0,count);
                }
                break;
        }
    }

    public void setCountNumber(String number) {
        // A non-numeric string throws NumberFormatException. The label shows the string as given,
        // so "05" sets count to 5 but displays 05, and max is not checked here.
        count = Integer.valueOf(number);
        mCount_result.setText(number);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnClick(OnClick click) {
        mClick = click;
    }

    public interface OnClick {
        public void onClick(int operation,int number);
    }
}
