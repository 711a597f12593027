/*
 * Shows a swipeable set of pictures. initData copies the "list" extra into paths, and initView
 * sets an adapter over that list and jumps to "pos". The adapter builds one ImageView per page on
 * demand, loads it with Glide, and removes it when the pager drops the page.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseActivity;
import com.lanrador.gsd.wdiget.GallryViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the pictures in the "list" extra (web addresses or local paths),
 * opened at "pos". Tapping a picture closes it.
 */
public class ImagGallryActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    GallryViewpager viewpager;

    /**
     * The adapter reads this list directly, so it must be filled before the adapter is set.
     * Without the extra it stays empty and the pager has no pages.
     */
    private List<String> paths = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_imag_gallry;
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        if (list != null) {
            paths.addAll(list);
        }
    }

    @Override
    public void initView() {
        super.initView();
        viewpager.setAdapter(new GallryAdapter());
        viewpager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    private class GallryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the ImageView itself as the page key, so a view matches its
            // key only when they are the same object.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imag = new ImageView(mContext);
            imag.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Glide takes both http addresses and file paths.
            Glide.with(mContext).load(paths.get(position)).into(imag);
            container.addView(imag, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imag;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page's view, so it can be cast back and detached from the pager.
            container.removeView((View) object);
        }
    }
}
