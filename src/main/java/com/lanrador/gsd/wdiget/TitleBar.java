/*
 * Title bar whose children come from the XML it is inflated with. onFinishInflate looks up the
 * back icon, title, small title, right text button and right image, and sends their clicks to the
 * hosting BaseActivity hooks. The setters let an activity change the children's text, icons,
 * colour and size. They work only once inflation has finished, because the view fields are
 * assigned only in onFinishInflate.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseActivity;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
	private Context mContext;
	private ImageView mBack;
	private TextView mTitle;
	private TextView mRTBtn;
	private ImageView mRightImag;
	private TextView smallTitle;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = (BaseActivity) getContext();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Assigned again here because the two-argument constructor calls super directly and never
		// runs the three-argument one that sets it.
		mContext = getContext();
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		smallTitle = (TextView) findViewById(R.id.small_title);
		mRTBtn = (TextView) findViewById(R.id.right_title);
		mRightImag = (ImageView) findViewById(R.id.right_imag);
		mBack.setOnClickListener(this);
		mTitle.setOnClickListener(this);
		mRTBtn.setOnClickListener(this);
		mRightImag.setOnClickListener(this);
	}

	public void setRightImag(int resId) {
		// Hides the right text button, since an image is being shown on the right instead.
		mRTBtn.setVisibility(GONE);
		mRightImag.setImageResource(resId);
	}

	public void setRightTxtColor(int color) {
		mRTBtn.setTextColor(color);
	}

	public void setRightTxt(String title) {
		mRTBtn.setText(title);
	}

	public void setLeftImag(int resId) {
		mBack.setImageResource(resId);
	}

	public void setRTBtnVisiable(int visiable) {
		mRTBtn.setVisibility(visiable);
	}

	public void setRTBtnText(String title) {
		mRTBtn.setText(title);
	}

	public TextView getRTBtnTextView() {
		return mRTBtn;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setSmallTitle(String title) {
		smallTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Each id goes to one BaseActivity hook, and mContext is cast for every one of them, so
		// the bar has to sit inside a BaseActivity.
		switch (v.getId()) {
			case R.id.back:
				((BaseActivity) mContext).finishActivity();
				break;
			case R.id.right_imag:
				((BaseActivity) mContext).rightImagClick();
				break;
			case R.id.tvTitle:
				((BaseActivity) mContext).titleClick();
				break;
			case R.id.right_title:
				((BaseActivity) mContext).rightTitleClick();
				break;
		}
	}

	public void setDrawable(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		mRTBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		// Puts the drawable in the top slot, above the text, with 5 px of padding between the two.
		mRTBtn.setCompoundDrawablePadding(5);
	}

	public void setTextSize(int size) {
		// The size is read as scaled pixels, so 14 gives 14sp.
		mRTBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
