/*
 * Feeds banner images to a ViewPager. Each page is inflated on demand, loaded from its imgUrl and
 * added to the container, and it is removed when the pager destroys it. Every image opens
 * ProjectDeatilActivity when tapped, with no extras.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.HomeItemBanner2;
import com.lanrador.gsd.ui.activity.ProjectDeatilActivity;

import java.util.List;

/**
 * 轮播图适配器
 */
public class MyPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The list is kept by reference, so the page count follows its current size.
     */
    private List<HomeItemBanner2.DataBean.ImgBoothBean> mImagList;

    public MyPagerAdapter(Context context, List<HomeItemBanner2.DataBean.ImgBoothBean> imagList) {
        mContext = context;
        mImagList = imagList;
    }

    @Override
    public int getCount() {
        return mImagList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.banner_item_iamg_layout, null);
        String url = mImagList.get(position).imgUrl;
        ImageView imag = view.findViewById(R.id.imag);
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProjectDeatilActivity.class);
                mContext.startActivity(intent);
            }
        });
        Glide.with(mContext).load(url).into(imag);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned, so the container does not keep pages
        // that have scrolled away.
        container.removeView((View) object);
    }
}
