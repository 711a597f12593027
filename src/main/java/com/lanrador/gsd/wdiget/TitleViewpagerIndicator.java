/*
 * Row of tab labels built from a list of titles. setData fills the container with one TextView per
 * title, tags each with its index and selects defSelect. The shared mListener reads the tapped
 * tag, moves the selected state from preSelect to that tab and reports the new index to
 * OnTimeSelect. Tapping the tab that is already selected does nothing. Selected labels draw red
 * and the others draw black.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;

import java.util.List;

public class TitleViewpagerIndicator extends LinearLayout implements View.OnClickListener {
	private LinearLayout contaienr;
	private OnTimeSelect mClick;
	/**
	 * Index of the selected child; setData and mListener keep it in step with the views' selected
	 * state.
	 */
	private int preSelect = 0;
	private View.OnClickListener mListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the Integer index set in setData, so this cast unboxes it.
			int currPoi = (int) v.getTag();
			if (preSelect == currPoi)
				return;
			contaienr.getChildAt(preSelect).setSelected(false);
			contaienr.getChildAt(currPoi).setSelected(true);
			preSelect = currPoi;
			mClick.onWhichSelect(currPoi);
		}
	};

	public TitleViewpagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.title_indicator_layout, this, true);
		contaienr = (LinearLayout) findViewById(R.id.container);
	}

	public TitleViewpagerIndicator(Context context) {
		this(context, null);
	}

	public TitleViewpagerIndicator(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setData(List<String> titles, int defSelect) {
		preSelect = defSelect;
		contaienr.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A negated attribute means "not selected", so the first entry matches unselected labels
		// (black) and the second matches selected ones (red).
		int[][] states = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
		ColorStateList colorStateList = new ColorStateList(states, new int[]{Color.BLACK, Color.RED});
		for (int i = 0; i < titles.size(); i++) {
			String name = titles.get(i);
			TextView txt = new TextView(getContext());
			txt.setTag(i);
			txt.setOnClickListener(mListener);
			txt.setText(name);
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(colorStateList);
			// Weight 1 on every label shares the container's space equally; for example, four
			// titles get a quarter each.
			txt.setLayoutParams(new LinearLayout.LayoutParams
					(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			contaienr.addView(txt);
			contaienr.setLayoutParams(params);
		}
		contaienr.getChildAt(defSelect).setSelected(true);
	}

	@Override
	public void onClick(View v) {

	}

	public void setOnTimeSelect(OnTimeSelect click) {
		mClick = click;
	}

	public interface OnTimeSelect {
		void onWhichSelect(int which);
	}
}
