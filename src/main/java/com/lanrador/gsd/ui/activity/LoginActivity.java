/*
 * Hosts a two-page login screen, account login first and code login second, in a pager that
 * showFragment moves between by index. The right title button opens the registration screen.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.ui.fragment.AccountLoginFragment;
import com.lanrador.gsd.ui.fragment.CodeLoginFragment;
import com.lanrador.gsd.wdiget.CustomViewPager;

public class LoginActivity extends BaseWhiteBarActivity {


    @BindView(R.id.viewpager)
    CustomViewPager pager;

    /**
     * Two fixed slots. Indexes 0 and 1 are also the page positions that showFragment takes.
     */
    private Fragment[] fragment = new Fragment[2];

    @Override
    public int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        super.initData();
        // Filled here because initView builds the pager adapter from this array, so both slots
        // must be set by then.
        fragment[0] = new AccountLoginFragment();
        fragment[1] = new CodeLoginFragment();

    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.off, getString(R.string.login), getString(R.string.regist));
        setRightTextColor(getResources().getColor(R.color.blue));

        pager.setAdapter(new BaseViewNoTitleViewpager(getSupportFragmentManager(), fragment));

    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        startActivity(new Intent(mContext, RegistActivity.class));
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Takes 0 for account login and 1 for code login, and passes any other value to the pager
     * unchecked. It is public, so code holding this activity can switch the login page.
     */
    public void showFragment(int which) {
        pager.setCurrentItem(which);
    }

}
