/*
 * Feeds an expandable list of card records, in which group rows are months and child rows are that
 * month's records, looked up by position in caller-owned collections. Child lists sit in a map
 * under each month's myId, and getRecords resolves them for both the count and the row. Both view
 * methods keep their holder in the view's tag, show null text fields as empty, and set no click
 * listeners; children also report themselves as not selectable.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.CardCouponRecordBean;
import com.lanrador.gsd.utils.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * Card use records of CardUseRecordActivity. A group is one month with its obtained and used
 * amounts; its children are that month's records, found in childs under the group's myId. Amounts
 * are shown as the server sends them.
 */
public class CardCouponRecordAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardCouponRecordBean.DataBean> mGroups;
    /**
     * Keyed by each month's myId; a month with no entry counts as having no records.
     */
    private Map<String, List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean>> mChilds;

    public CardCouponRecordAdapter(Context context, List<CardCouponRecordBean.DataBean> groups,
                                   Map<String, List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean>> childs) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mGroups = groups;
        mChilds = childs;
    }

    @Override
    public int getGroupCount() {
        // A null month list counts as empty.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean> records = getRecords(groupPosition);
        // A missing map entry gives zero records for that month.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getRecords(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which change when the lists are refilled, so hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Only a newly inflated row looks up its views; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_card_coupon_record_group, parent, false);
            holder = new GroupHolder();
            holder.month = convertView.findViewById(R.id.month);
            holder.obtain = convertView.findViewById(R.id.txt1);
            holder.use = convertView.findViewById(R.id.txt2);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        CardCouponRecordBean.DataBean bean = mGroups.get(groupPosition);
        holder.month.setText(text(bean.currMonthDate));
        // The labels are prepended to the raw amount, e.g. obtainAmount "50" shows "获取 50", and a
        // null amount shows just the label.
        holder.obtain.setText("获取 " + text(bean.obtainAmount));
        holder.use.setText("使用 " + text(bean.useAmount));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_card_coupon_record_child, parent, false);
            holder = new ChildHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.type = convertView.findViewById(R.id.type_name);
            holder.time = convertView.findViewById(R.id.time);
            holder.money = convertView.findViewById(R.id.price);
            holder.given = convertView.findViewById(R.id.txt1);
            holder.remain = convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        CardCouponRecordBean.DataBean.CardRecordDetailModelListBean item = getRecords(groupPosition).get(childPosition);
        holder.name.setText(text(item.showName));
        holder.type.setText(text(item.showType));
        // A null createDate shows nothing; otherwise DateUtils.getStrTime formats it.
        holder.time.setText(item.createDate == null ? "" : DateUtils.getStrTime(item.createDate));
        holder.money.setText(text(item.showMoney));
        // The given amount is only shown when the record has one.
        if (TextUtils.isEmpty(item.showGiven)) {
            holder.given.setVisibility(View.GONE);
        } else {
            // Set back to visible because a recycled row may have hidden this view for an earlier
            // record; TextUtils.isEmpty treats both null and "" as no given amount.
            holder.given.setVisibility(View.VISIBLE);
            holder.given.setText("赠送 " + item.showGiven);
        }
        // A null balance shows just the label.
        holder.remain.setText("余额 " + text(item.existingAmount));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Records are display only.
        return false;
    }

    private List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean> getRecords(int groupPosition) {
        // The group at this position gives myId, and myId gives its records; returns null when
        // there is no entry.
        return mChilds.get(mGroups.get(groupPosition).myId);
    }

    private static String text(String value) {
        // Keeps "null" out of the text views.
        return value == null ? "" : value;
    }

    private static class GroupHolder {
        TextView month, obtain, use;
    }

    private static class ChildHolder {
        TextView name, type, time, money, given, remain;
    }
}
