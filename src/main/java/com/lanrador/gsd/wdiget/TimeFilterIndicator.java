/*
 * Three-way day/month/year toggle. The constructor inflates the layout and makes this view the
 * click listener of its three TextViews. onClick selects the tapped view, clears the other two and
 * reports its index (0 day, 1 month, 2 year) to the OnTimeSelect callback. The callback is called
 * on every tap, so setOnTimeSelect must run before the first one. setWhichSelect changes the
 * selection from code without calling the callback.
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

public class TimeFilterIndicator extends LinearLayout implements View.OnClickListener {
	private TextView mDay;
	private TextView mMonth;
	private TextView mYear;
	private OnTimeSelect mClick;
	public TimeFilterIndicator(Context context) {
		this(context,null);
	}

	public TimeFilterIndicator(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeFilterIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// attachToRoot true places the layout's children inside this LinearLayout, so the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.time_filter_layout, this,true);
		mDay = (TextView) findViewById(R.id.day);
		mMonth = (TextView) findViewById(R.id.month);
		mYear = (TextView) findViewById(R.id.year);
		mDay.setOnClickListener(this);
		mMonth.setOnClickListener(this);
		mYear.setOnClickListener(this);
		// Day starts selected, matching index 0.
		mDay.setSelected(true);
	}

	public void setWhichSelect(int which) {
		mDay.setSelected(false);
		mMonth.setSelected(false);
		mYear.setSelected(false);
		// Any index other than 0, 1 or 2 leaves all three deselected; for example,
		// setWhichSelect(3) clears the whole selection.
		if(which == 0)
			mDay.setSelected(true);
		else if(which ==1)
			mMonth.setSelected(true);
		else if(which == 2)
			mYear.setSelected(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.day:
				mDay.setSelected(true);
				mMonth.setSelected(false);
				mYear.setSelected(false);
				mClick.onWhichSelect(0);
				break;
			case R.id.month:
				mDay.setSelected(false);
				mMonth.setSelected(true);
				mYear.setSelected(false);
				mClick.onWhichSelect(1);
				break;
			case R.id.year:
				mDay.setSelected(false);
				mMonth.setSelected(false);
				mYear.setSelected(true);
				mClick.onWhichSelect(2);
				break;
		}
	}
	public void setOnTimeSelect(OnTimeSelect click) {
		mClick = click;
	}

	public interface OnTimeSelect{
		void onWhichSelect(int which);
	}
}
