/*
 * Supplies point goods to a grid through a plain BaseAdapter. Each cell shows the product name,
 * point cost and image. Cell views are reused through a ViewHolder stored as the view's tag.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.PointGoodsBean;

import java.util.List;

public class MyPointGridAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<PointGoodsBean.DataBean> mGridData;
    private final Context mContext;

    public MyPointGridAdapter(Context context, List<PointGoodsBean.DataBean> grid) {
        mContext = context;
        mGridData = grid;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any cell and needs no null
        // check of its own.
        return mGridData == null ? 0 : mGridData.size();
    }

    @Override
    public Object getItem(int i) {
        return mGridData != null ? mGridData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled cell, so one is inflated, its children are looked
        // up once and kept in the tag. A recycled view reuses that tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.my_point_gird_item, viewGroup, false);
            viewHolder.descImag = (ImageView) view.findViewById(R.id.imag);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.point = (TextView) view.findViewById(R.id.tv_point);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PointGoodsBean.DataBean bean = mGridData.get(i);
        viewHolder.name.setText(bean.productName);
        viewHolder.point.setText(String.format(mContext.getString(R.string.point_value), bean.integral));
        Glide.with(mContext).load(bean.imageUrl).placeholder(R.drawable.imag_def).into(viewHolder.descImag);
        return view;
    }

    private class ViewHolder {
        ImageView descImag;
        TextView name;
        TextView point;
    }
}
