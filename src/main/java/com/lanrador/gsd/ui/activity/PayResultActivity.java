/*
 * Shows the activity_pay_result layout; everything else comes from BaseWhiteBarActivity.
 */
package com.lanrador.gsd.ui.activity;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

public class PayResultActivity extends BaseWhiteBarActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_pay_result;
    }
}
