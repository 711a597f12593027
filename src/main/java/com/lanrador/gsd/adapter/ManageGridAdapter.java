/*
 * Shows one grid cell per resource bean, with its name and picture. Cells are reused through a
 * ViewHolder cached in the view's tag. The list is kept by reference, so the caller's edits appear
 * after a data-set-changed notification.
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
import com.lanrador.gsd.bean.StoreIndexBean;

import java.util.List;

/**
 * Menu grid of the manage screens: one cell per resource, with its picture and name. Taps are
 * handled by the caller through resourceCode.
 */
public class ManageGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * May be null; getCount then returns zero and the grid binds no cells.
     */
    private final List<StoreIndexBean.DataBean.ResourceListBean> mList;

    public ManageGridAdapter(Context context, List<StoreIndexBean.DataBean.ResourceListBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position; it is not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only when no recycled view is offered; a recycled
        // view already carries its holder in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_manage_grid, viewGroup, false);
            viewHolder.imag = view.findViewById(R.id.imag);
            viewHolder.name = view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        StoreIndexBean.DataBean.ResourceListBean bean = mList.get(i);
        viewHolder.name.setText(bean.resourceName);
        // Loaded fresh on every bind, so a recycled cell never keeps the previous resource's
        // picture once the new load starts.
        Glide.with(mContext).load(bean.pictureUrl).placeholder(R.drawable.imag_def).into(viewHolder.imag);
        return view;
    }

    private class ViewHolder {
        ImageView imag;
        TextView name;
    }
}
