/*
 * Screen that gives the base activity its layout and a back-icon title bar with the project-detail
 * title, and adds no behaviour of its own.
 */
package com.lanrador.gsd.ui.activity;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

public class AreaActivity extends BaseWhiteBarActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back,getString(R.string.project_detail),"");
    }
}
