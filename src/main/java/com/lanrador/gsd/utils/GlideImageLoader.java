/*
 * Supplies the banner library with a Glide-based image loader that pulls each image URL out of one
 * of two bean types and shows a placeholder drawable while loading.
 */
package com.lanrador.gsd.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.StoreDetailBean;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    private static final String TAG = "GlideImageLoader";
    private String mBanner;

    public GlideImageLoader(String banner) {
        super();
        this.mBanner = banner;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = null;
        // A ComplexBean item yields its itemDesc only when the constructor string equals "banner";
        // any other string, or an item of another type, leaves url null, and that null is still
        // passed to Glide.
        if (path instanceof ComplexBean.DataBean) {
            if (mBanner.equals("banner")) {
                url = ((ComplexBean.DataBean) path).itemDesc;
            }
        } else if (path instanceof StoreDetailBean.DataBean.ShopImgListBean) {
            url = ((StoreDetailBean.DataBean.ShopImgListBean) path).imgUrl;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.banner_def)
                .into(imageView);
    }
}
