/*
 * Feeds a grid with one cell per category bean and sets each cell's name text and icon. Cells are
 * reused through a ViewHolder kept in the view's tag. The list is held by reference, so the
 * caller's later changes show once the adapter is told the data changed.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.CateData;

import java.util.List;

/**
 * Category grid on the home page: one cell per top-level category, with its icon and name. Taps
 * are handled by HomeAdapter.
 */
public class HomeCateGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * May be null; getCount then reports zero, so the grid never asks getView or getItem for a
     * position.
     */
    private final List<CateData.DataBean> mCate;

    public HomeCateGridAdapter(Context context, List<CateData.DataBean> cate) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCate = cate;
    }

    @Override
    public int getCount() {
        return mCate == null ? 0 : mCate.size();
    }

    @Override
    public Object getItem(int i) {
        return mCate.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id names a cell slot, not a particular category.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled cell to reuse, so one is inflated and its two
        // child views are cached in the tag; otherwise the holder stored here earlier is read
        // back.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_home_cate_grid, viewGroup, false);
            viewHolder.imag = view.findViewById(R.id.imag);
            viewHolder.name = view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CateData.DataBean bean = mCate.get(i);
        viewHolder.name.setText(bean.typeName);
        // mainImgUrl is the home page icon; imgUrl is used when a category has none.
        String url = TextUtils.isEmpty(bean.mainImgUrl) ? bean.imgUrl : bean.mainImgUrl;
        // The placeholder shows until the picture arrives; a null or empty url leaves Glide's
        // fallback in place instead of an old picture.
        Glide.with(mContext).load(url).placeholder(R.drawable.imag_def).into(viewHolder.imag);
        return view;
    }

    private class ViewHolder {
        ImageView imag;
        TextView name;
    }
}
