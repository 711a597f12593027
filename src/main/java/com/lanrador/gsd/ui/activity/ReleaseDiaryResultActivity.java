/*
 * Shows the publish success screen for the diary id and category passed by the sender. It offers
 * to open that diary's details or to return to the main screen with page 3 requested.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

/**
 * 发布日记成功页面
 */
public class ReleaseDiaryResultActivity extends BaseWhiteBarActivity {

    private String did,cate;


    @Override
    public int initLayoutId() {
        return R.layout.activity_release_diary_result;
    }

    @Override
    public void initData() {
        super.initData();
        // Both values come from the extras that ReleaseDiaryActivity sets after a successful
        // publish or update.
        did = getIntent().getStringExtra("did");
        cate = getIntent().getStringExtra("cate");

    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.release_success), "");

    }


    @OnClick({R.id.check, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each choice starts its target screen and then calls finishActivity on this one.
            case R.id.check:
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                intent.putExtra("id", did);
                intent.putExtra("cate_id", cate);
                startActivity(intent);
                finishActivity();
                break;
            case R.id.more:
                Intent intent1 = new Intent(mContext, MainActivity.class);
                intent1.putExtra("page", 3);
                startActivity(intent1);
                finishActivity();
                break;
        }
    }


}
