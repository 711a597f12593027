/*
 * Binds point goods to RecyclerView rows using the same cell layout as MyPointGridAdapter. Each
 * row shows the product name, the point cost formatted with point_value, and the image with a
 * placeholder while it loads.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.PointGoodsBean;

public class MyPointRecyAdapter extends BaseQuickAdapter<PointGoodsBean.DataBean, BaseViewHolder> {

    public MyPointRecyAdapter() {
        super(R.layout.my_point_gird_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointGoodsBean.DataBean item, int position) {
        helper.setText(R.id.name, item.productName);
        helper.setText(R.id.tv_point, String.format(mContext.getString(R.string.point_value), item.integral));
        ImageView imag =  helper.getView(R.id.imag);
        Glide.with(mContext).load(item.imageUrl).placeholder(R.drawable.imag_def).into(imag);
    }
}
