/*
 * Adds only the prize gift layout to the behaviour it inherits from BaseWhiteBarActivity.
 */
package com.lanrador.gsd.ui.activity;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

public class PrizeGiftActivity extends BaseWhiteBarActivity {
    @Override
    public int initLayoutId() {
        return R.layout.activity_prize_gift;
    }


}
