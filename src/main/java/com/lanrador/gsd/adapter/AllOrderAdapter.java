/*
 * Feeds an expandable order list in which each group row is an order and its child rows are that
 * order's items, both looked up by position in the two caller-owned collections. getGroupView
 * fills the order header and uses orderStatus, paymentStatus and isComment to pick which of the
 * delete, left and right buttons show and what they do. getChildView fills one item row. Every tap
 * goes to the OnClick set through setOnclick, and each handler checks for a null listener when
 * tapped, so taps made before one is set are dropped.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.OrderBean;
import com.lanrador.gsd.utils.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * 全部订单
 * Order list of OrderActivity. A group is one order: store, status, order number, booking time,
 * amount and the buttons its status allows. Its children are the order's items, found in childs
 * under the group's myId. Both collections are kept by reference, so the caller refills them and
 * calls notifyDataSetChanged.
 */
public class AllOrderAdapter extends BaseExpandableListAdapter {

    private List<OrderBean.DataBean> mGroups;
    /**
     * Keyed by each group's myId rather than by position; getItems does the lookup, and a group
     * with no entry counts as having no children.
     */
    private Map<String, List<OrderBean.DataBean.OrderInfoListBean>> mChilds;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnClick mOnClick;

    public AllOrderAdapter(List<OrderBean.DataBean> groups,
                           Map<String, List<OrderBean.DataBean.OrderInfoListBean>> childs,
                           Context context) {
        mGroups = groups;
        mChilds = childs;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnclick(OnClick onClick) {
        mOnClick = onClick;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OrderBean.DataBean.OrderInfoListBean> items = getItems(groupPosition);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getItems(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so hasStableIds reports false and the list does not rely on
        // them once the data is refilled.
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
        // Only a newly inflated row looks up its views; the holder rides in the view's tag, and a
        // recycled row reuses it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_all_order_group, parent, false);
            holder = new GroupHolder();
            holder.shopName = convertView.findViewById(R.id.shop_name);
            holder.status = convertView.findViewById(R.id.status);
            holder.orderNo = convertView.findViewById(R.id.order_no);
            holder.time = convertView.findViewById(R.id.time_info);
            holder.price = convertView.findViewById(R.id.price);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.left = convertView.findViewById(R.id.btnCancel);
            holder.right = convertView.findViewById(R.id.btnSubmit);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Final so that the anonymous listeners below capture this row's order.
        final OrderBean.DataBean bean = mGroups.get(groupPosition);
        holder.shopName.setText(bean.shop == null ? "" : text(bean.shop.name));
        holder.orderNo.setText(String.format(mContext.getString(R.string.orderno), text(bean.orderCode)));
        // A null createDate leaves only the space and timeContent, e.g. " 10:00".
        String date = bean.createDate == null ? "" : DateUtils.getStrDate(bean.createDate);
        holder.time.setText(String.format(mContext.getString(R.string.subscribe_time),
                date + " " + text(bean.timeContent)));
        holder.price.setText(String.format(mContext.getString(R.string.real_pay), text(bean.paymentAmountStr)));
        holder.status.setText(getStatusText(bean));

        // Same rules as the order detail screen: an unpaid pending order can be paid or cancelled,
        // a finished order without a comment can be commented on or booked again, a cancelled
        // order can be booked again or deleted, a commented order can be booked again, and any
        // other order can be revoked.
        String orderStatus = bean.orderStatus;
        String paymentStatus = bean.paymentStatus;
        String isComment = bean.isComment;
        // A recycled row still shows the previous order's buttons, so all three are reset first.
        // Every branch then sets the left button's text and listener, and the other two show only
        // where a branch turns them on.
        holder.delete.setVisibility(View.GONE);
        holder.right.setVisibility(View.GONE);
        holder.left.setVisibility(View.VISIBLE);
        // Order of the tests matters: a cancelled order ("3") with isComment "1" takes the
        // cancelled branch, not the commented one. A pending paid order (status "0", payment "1")
        // whose isComment is not "1" falls through to the revoke branch with type 0.
        if ("0".equals(orderStatus) && "0".equals(paymentStatus)) {//待支付
            holder.right.setVisibility(View.VISIBLE);
            holder.right.setText("支付");
            holder.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClick != null)
                        mOnClick.doPay(bean.orderCode, bean.itemNames, bean.paymentAmountStr, bean.couponId);
                }
            });
            holder.left.setText("取消订单");
            holder.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClick != null)
                        mOnClick.cancelOrder(bean.orderId, 1);
                }
            });
        } else if ("2".equals(orderStatus) && "0".equals(isComment)) {//未评论
            holder.right.setVisibility(View.VISIBLE);
            holder.right.setText("马上评价");
            holder.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClick != null)
                        mOnClick.comment(bean.orderId, bean.orderCode);
                }
            });
            holder.left.setText("再次预约");
            // A new listener per bind, holding this order, so a recycled row never re-books an
            // older one.
            holder.left.setOnClickListener(new ReSubscribeClick(bean));
        } else if ("3".equals(orderStatus)) {//已取消
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClick != null)
                        mOnClick.delOrder(bean.orderId);
                }
            });
            holder.left.setText("再次预约");
            holder.left.setOnClickListener(new ReSubscribeClick(bean));
        } else if ("1".equals(isComment)) {//已评论
            holder.left.setText("再次预约");
            holder.left.setOnClickListener(new ReSubscribeClick(bean));
        } else {
            holder.left.setText("撤销订单");
            holder.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClick != null)
                        mOnClick.cancelOrder(bean.orderId, 0);
                }
            });
        }

        // Set on every bind so that the whole row opens the order it now shows.
        convertView.setOnClickListener(new ItemClick(bean.orderCode));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_detail, parent, false);
            holder = new ChildHolder();
            holder.imag = convertView.findViewById(R.id.imag);
            holder.name = convertView.findViewById(R.id.name);
            holder.desc = convertView.findViewById(R.id.desc);
            holder.price = convertView.findViewById(R.id.count_price);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The same lookup that getChildrenCount sized, so childPosition is within this list.
        OrderBean.DataBean.OrderInfoListBean item = getItems(groupPosition).get(childPosition);
        holder.name.setText(text(item.itemName));
        holder.desc.setText(text(item.desc));
        holder.price.setText(String.format(mContext.getString(R.string.price), text(item.originalPrice)));
        holder.time.setText(String.format(mContext.getString(R.string.time_min), text(item.serviceTime)));
        // Glide's into replaces any earlier load on this recycled ImageView, and the placeholder
        // shows until the picture arrives.
        Glide.with(mContext).load(item.itemPictureUrl).placeholder(R.drawable.imag_def).into(holder.imag);

        // An item opens the detail of the order it belongs to.
        convertView.setOnClickListener(new ItemClick(mGroups.get(groupPosition).orderCode));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private List<OrderBean.DataBean.OrderInfoListBean> getItems(int groupPosition) {
        // Two steps: the group at this position gives myId, and myId gives its item list; returns
        // null when mChilds has no such key.
        return mChilds.get(mGroups.get(groupPosition).myId);
    }

    /**
     * Status codes: orderStatus 0 pending, 1 in progress, 2 finished, 3 cancelled; paymentStatus
     * 0 unpaid, 1 paid.
     */
    private String getStatusText(OrderBean.DataBean bean) {
        // Codes are compared as strings. A pending order whose paymentStatus is neither "0" nor
        // "1", or any unknown orderStatus, gets an empty status text.
        if ("0".equals(bean.orderStatus)) {
            if ("0".equals(bean.paymentStatus)) {
                return mContext.getString(R.string.wait_pay);
            } else if ("1".equals(bean.paymentStatus)) {
                return mContext.getString(R.string.wait_promise);
            }
        } else if ("1".equals(bean.orderStatus)) {
            return "进行中";
        } else if ("2".equals(bean.orderStatus)) {
            return mContext.getString(R.string.over);
        } else if ("3".equals(bean.orderStatus)) {
            return mContext.getString(R.string.had_cancel);
        }
        return "";
    }

    private static String text(String value) {
        // Keeps "null" out of setText and out of the String.format arguments.
        return value == null ? "" : value;
    }

    /**
     * Holds the order code taken at bind time, so a row opens the order it was bound to.
     */
    private class ItemClick implements View.OnClickListener {
        private String mOrderCode;

        ItemClick(String orderCode) {
            mOrderCode = orderCode;
        }

        @Override
        public void onClick(View v) {
            if (mOnClick != null)
                mOnClick.onItemClick(mOrderCode);
        }
    }

    private class ReSubscribeClick implements View.OnClickListener {
        private OrderBean.DataBean mBean;

        ReSubscribeClick(OrderBean.DataBean bean) {
            mBean = bean;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, not at bind time.
            if (mOnClick == null)
                return;
            // Without a shop, both shopId and shopName go to the listener as null.
            String shopId = mBean.shop == null ? null : mBean.shop.shopId;
            String shopName = mBean.shop == null ? null : mBean.shop.name;
            // The group's child list, which the presenter always builds, even when orderInfoList
            // is null.
            mOnClick.reSubscribe(mChilds.get(mBean.myId), mBean.itemIds,
                    mBean.customerName, mBean.customerPhone, shopId, shopName, mBean.itemNames);
        }
    }

    /**
     * Views of one order row, found once per inflated view.
     */
    private static class GroupHolder {
        TextView shopName, status, orderNo, time, price, delete, left, right;
    }

    /**
     * Views of one item row, found once per inflated view.
     */
    private static class ChildHolder {
        ImageView imag;
        TextView name, desc, price, time;
    }

    public interface OnClick {
        void onItemClick(String orderNo);

        void requestDrawback();

        void doPay(String orderCode, String itemNames, String paymentAmount, String couponId);

        void comment(String orderId, String orderCode);

        void commentDetail();

        /**
         * @param type 0 revokes a paid order, 1 cancels an unpaid one
         */
        void cancelOrder(String orderId, int type);

        void delOrder(String orderId);

        void reSubscribe(List<OrderBean.DataBean.OrderInfoListBean> orderInfoList, String itemId,
                         String customerName, String customerPhone, String shopId, String sname,
                         String itemNames);
    }
}
