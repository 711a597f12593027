/*
 * Shows the activity_gain_gift layout under a title bar with a back icon and the donate_gift
 * string.
 */
package com.lanrador.gsd.ui.activity;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

public class DonateGiftActivity extends BaseWhiteBarActivity{


    @Override
    public int initLayoutId() {
        return R.layout.activity_gain_gift;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.donate_gift), "");

    }
}
