/*
 * Hosts three diary list pages in a ViewPager under a tab indicator. For customer diaries it also
 * shows an add button that opens the release screen. initData reads the intent's type and title
 * and builds the tab labels and fragments in matching order. initView then uses them, so it relies
 * on initData having run first. Tapping a tab in the indicator moves the pager to the same index.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.ui.fragment.MyCommentPageFragment;
import com.lanrador.gsd.ui.fragment.MyFavorPageFragment;
import com.lanrador.gsd.ui.fragment.MyReleasePageFragment;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class DiaryManageActivity extends BaseWhiteBarActivity {


    @BindView(R.id.indicator)
    TitleViewpagerIndicator mIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.add_diary)
    ImageView add_diary;

    private String type, title;
    private List<String> titleList;
    /**
     * Page i pairs with label i in titleList; only the first page receives the intent's type.
     */
    private Fragment[] fragment = new Fragment[3];

    @Override
    public int initLayoutId() {
        return R.layout.activity_diary_manage;
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        titleList = new ArrayList<>();
        titleList.add("我发布的");
        titleList.add("我评论的");
        titleList.add("我喜欢的");

        fragment[0] = MyReleasePageFragment.getInstance(type);
        fragment[1] = new MyCommentPageFragment();
        fragment[2] = new MyFavorPageFragment();
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, title, "");
        // The null check covers an intent without a type extra; for any type other than customer
        // the add button keeps its layout visibility.
        if (type != null && type.equals("customer")) {
            if (Utils.hasAuthority(mContext)){
                add_diary.setVisibility(View.VISIBLE);
            }else {
                add_diary.setVisibility(View.GONE);
            }
        }

        BaseViewNoTitleViewpager adapter = new BaseViewNoTitleViewpager(getSupportFragmentManager(), fragment);

        mViewPager.setAdapter(adapter);


        // Starts the indicator on the first tab, matching the pager's initial page.
        mIndicator.setData(titleList, 0);

    }

    @OnClick({R.id.add_diary})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.add_diary:
                Intent intent = new Intent(mContext, ReleaseDiaryActivity.class);
                // Customer diaries are released with type found; otherwise the release screen gets
                // no type extra, and request code 1000 tags its result.
                if (type != null && type.equals("customer")) {
                    intent.putExtra("type", "found");
                }
                startActivityForResult(intent, 1000);
                break;

        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mIndicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                mViewPager.setCurrentItem(which);
            }
        });
    }
}
