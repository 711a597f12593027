/*
 * Shows a success screen for a gift claim. It uses the same activity_gain_gift layout and differs
 * only in its title text.
 */
package com.lanrador.gsd.ui.activity;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

//领取赠品成功
public class GainGiftSuccessActivity extends BaseWhiteBarActivity {
    @Override
    public int initLayoutId() {
        return R.layout.activity_gain_gift;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.gain_gift_success), "");
    }
}
