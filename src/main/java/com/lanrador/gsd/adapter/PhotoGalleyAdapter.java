/*
 * Shows one grid cell per image path, loaded with Glide, and overlays the selection number that
 * the position map gives for that cell. Cells are recycled through a ViewHolder kept in the tag.
 * Every bind therefore both sets and clears the number's visibility.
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

import java.util.List;
import java.util.Map;

/**
 * Grid of local photos for SelectImagActivity. posMap maps a grid position to its 1-based place in
 * the selection; a selected cell shows that number, an unselected one shows none. The caller owns
 * both collections and calls notifyDataSetChanged after changing them.
 */
public class PhotoGalleyAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<String> mImagList;
    /**
     * Keyed by grid position, not by path, so the map must be rebuilt whenever the image list is
     * reordered or shrunk.
     */
    private final Map<Integer, Integer> mPosMap;

    public PhotoGalleyAdapter(Context context, List<String> imagList, Map<Integer, Integer> posMap) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImagList = imagList;
        mPosMap = posMap;
    }

    @Override
    public int getCount() {
        return mImagList == null ? 0 : mImagList.size();
    }

    @Override
    public Object getItem(int i) {
        return mImagList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_photo_galley, viewGroup, false);
            viewHolder.imag = view.findViewById(R.id.imag);
            viewHolder.num = view.findViewById(R.id.num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load(mImagList.get(i)).placeholder(R.drawable.imag_def).into(viewHolder.imag);
        // For example, with posMap {4→1, 9→2}, cell 4 shows "1", cell 9 shows "2" and cell 5 shows
        // no number.
        Integer order = mPosMap.get(i);
        if (order != null) {
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.num.setText(String.valueOf(order));
        } else {
            // Hidden explicitly because a recycled cell may still be showing the number of the
            // cell it came from.
            viewHolder.num.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        ImageView imag;
        TextView num;
    }
}
