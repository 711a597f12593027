/*
 * Feeds an expandable list with one group per period bean and one child per record in that bean's
 * info list. Group and child views are recycled through holders kept in the view tag. Every text
 * field goes through text() so nulls show as empty. Children cannot be selected.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.TestBean;

import java.util.List;

/**
 * Point records of PointRecordActivity. A group is one period (time) with its points in, points
 * out and point balance; its children are the period's records (info). Values are shown as given.
 */
public class PointRecordAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case the list has no groups.
     */
    private List<TestBean.DataBean> mData;

    public PointRecordAdapter(Context context, List<TestBean.DataBean> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null info list counts as zero children, so that group expands to nothing.
        List<TestBean.DataBean.InfoBean> info = mData.get(groupPosition).info;
        return info == null ? 0 : info.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads info without a null check; the list asks only for positions below
        // getChildrenCount, which is 0 when info is null.
        return mData.get(groupPosition).info.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group; with hasStableIds false the list does not rely on
        // them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_point_record_group, parent, false);
            holder = new GroupHolder();
            holder.time = convertView.findViewById(R.id.month);
            holder.in = convertView.findViewById(R.id.txt1);
            holder.out = convertView.findViewById(R.id.txt2);
            holder.point = convertView.findViewById(R.id.tv_point);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        TestBean.DataBean bean = mData.get(groupPosition);
        holder.time.setText(text(bean.time));
        // For example, in "50" shows as "获得 50", and a null in shows the label with nothing after
        // it.
        holder.in.setText("获得 " + text(bean.in));
        holder.out.setText("使用 " + text(bean.out));
        // A null point fills the point_value format with an empty string rather than "0".
        holder.point.setText(String.format(mContext.getString(R.string.point_value), text(bean.point)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_point_record_child, parent, false);
            holder = new ChildHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.type = convertView.findViewById(R.id.type_name);
            holder.time = convertView.findViewById(R.id.time);
            holder.price = convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        TestBean.DataBean.InfoBean item = mData.get(groupPosition).info.get(childPosition);
        holder.name.setText(text(item.name));
        holder.type.setText(text(item.type));
        holder.time.setText(text(item.time));
        holder.price.setText(text(item.price));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Record rows do not take selection or child clicks.
        return false;
    }

    /**
     * Maps null to "", so setText never receives null; unlike ProjectDetailAdapter.text, empty
     * values stay empty rather than becoming "0".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static class GroupHolder {
        TextView time, in, out, point;
    }

    private static class ChildHolder {
        TextView name, type, time, price;
    }
}
