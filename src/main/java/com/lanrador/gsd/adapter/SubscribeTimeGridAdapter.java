/*
 * Feeds a grid of time slots and colours each cell by its timeStatus and select flag, using the
 * colour scheme that mType, set through setType, selects. getView first resets the cell to the
 * normal look. It then applies the mode branch for statuses ending in 0 or 2. Last, it greys any
 * slot whose status ends in 1 or 3, whatever the mode. The constructor's list is kept by reference
 * and read on every getView, so changes to the beans' select flags show on the next redraw.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.TimeBean;

import java.util.List;

public class SubscribeTimeGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null; getCount then reports 0, so getView is never asked for a slot.
     */
    private List<TimeBean.DataBean.TimeListBean> mGridData;
    private final LayoutInflater mInflater;
    private int mType;
    public SubscribeTimeGridAdapter(Context context, List<TimeBean.DataBean.TimeListBean> grid) {
        this.mContext = context;
        this.mGridData = grid;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mGridData == null ? 0 : mGridData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list, but an index past the end still throws from List.get.
        return mGridData != null ? mGridData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder kept in the view's tag is reused, so findViewById runs only when a new cell
        // is inflated.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_time_grid, viewGroup, false);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TimeBean.DataBean.TimeListBean bean = mGridData.get(i);
        // The cell is reset to the normal look first so a recycled cell does not keep the colours
        // of the slot it showed before; the branches below override this.
        viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_normal));
        viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray));

//        mType 200 预约， 100 技师换班
        if (mType == 200){
            //时段  '0'表示可用，'1'表示不可用 '2'表示已过
            if (bean.timeStatus !=null && bean.timeStatus.endsWith("0")) {
                // In booking mode (200), a selected available slot gets an orange background and
                // white text.
                if (bean.select) {
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_select_orange));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                } else{
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_normal));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
            }else if (bean.timeStatus !=null && bean.timeStatus.endsWith("2")) {
                // In booking mode, past slots still take the orange selected style, unlike in
                // modes 100 and 300.
                if (bean.select) {
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_select_orange));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                } else{
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_normal));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
            }
        }else if(mType == 100){
            //时段  '0'表示可用，'1'表示不可用 '2'表示已过
            if (bean.timeStatus !=null && bean.timeStatus.endsWith("0")) {
                // In shift mode (100), a selected available slot turns red, and past slots take
                // the unselect look whatever their select flag.
                if (bean.select) {
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_select_red));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                } else{
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_normal));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
            }else if (bean.timeStatus !=null && bean.timeStatus.endsWith("2")) {
                viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_unselect));
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray3));
            }
        }else if(mType == 300){//停床时间，包含了不可用和已过的情况
            //时段  '0'表示可用，'1'表示不可用 '2'表示已过
            if (bean.timeStatus !=null && bean.timeStatus.endsWith("0")) {
                // Mode 300 styles cells the same way mode 100 does.
                if (bean.select) {
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_select_red));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                } else{
                    viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_normal));
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
            }else if (bean.timeStatus !=null && bean.timeStatus.endsWith("2")) {
                viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_unselect));
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray3));
            }
        }

        //技师被预约
        if (bean.timeStatus !=null && bean.timeStatus.endsWith("1")) {
            // This check runs after the mode branches, so statuses ending in 1 or 3 are greyed in
            // every mode, including 0. For example, timeStatus "1" with select true in mode 200
            // still shows grey.
            viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_unselect));
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray3));
        }else if (bean.timeStatus !=null && bean.timeStatus.endsWith("3")) {
            viewHolder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.time_grid_unselect));
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray3));
        }



        // The label text is set for every status, greyed or not.
        viewHolder.name.setText(bean.timeDesc);

        return view;
    }

    /**
     * Redraws every cell because styling depends on the type. mType starts at 0, which matches no
     * branch, so until this is called only statuses 1 and 3 are greyed; other cells show the normal look.
     */
    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Cached label view for one inflated cell, stored in that view's tag.
     */
    private class ViewHolder {
        TextView name;
    }
}
