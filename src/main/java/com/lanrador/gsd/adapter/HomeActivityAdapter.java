/*
 * Shows a strip of activity pictures. Each entry's pictureUrl is loaded into the row image with
 * Glide, and tapping the image opens ProjectDeatilActivity for that entry's itemId.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.ui.activity.ProjectDeatilActivity;

public class HomeActivityAdapter extends BaseQuickAdapter<ComplexBean.DataBean,BaseViewHolder>{
    @Override
    protected void convert(BaseViewHolder helper, final ComplexBean.DataBean item, int position) {
        ImageView imag=helper.getView(R.id.imag);

        Glide.with(mContext)
                .load(item.pictureUrl)
                .into(imag);

        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ProjectDeatilActivity.class);
                intent.putExtra("itemId",item.itemId);
                // The type extra distinguishes this launch from the ones in HomeAdapter, which
                // open the same screen with only itemId.
                intent.putExtra("type","activity_page");
                mContext.startActivity(intent);
            }
        });

    }

    public HomeActivityAdapter() {
        super(R.layout.home_activity_recy_layout);

    }
}
