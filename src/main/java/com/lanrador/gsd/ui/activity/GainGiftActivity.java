/*
 * Shows the gift-claim screen. It only sets the layout and a title bar with a back icon and no
 * right-hand action.
 */
package com.lanrador.gsd.ui.activity;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

//领取赠品
public class GainGiftActivity extends BaseWhiteBarActivity {
    @Override
    public int initLayoutId() {
        return R.layout.activity_gain_gift;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.gain_gift), "");
    }


}
