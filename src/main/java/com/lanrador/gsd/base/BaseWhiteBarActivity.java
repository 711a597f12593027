/*
 * Lets BaseActivity set up mImmersionBar first, then overrides only the status bar color and
 * applies it with init.
 */
package com.lanrador.gsd.base;

import com.lanrador.gsd.R;

/**
 * 状态栏为白色的activity的基类
 */
public abstract class BaseWhiteBarActivity extends BaseActivity {

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarColor(R.color.white)
                .init();
    }
}
