package com.lanrador.gsd.base.baseadapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for the vendored BaseRecyclerViewAdapterHelper adapter, with only the members
 * the app uses. Subclasses give one row layout and fill each row in convert.
 * <p>
 * Rows are, in order: the header views, then either the data rows or, while the data is empty
 * and an empty view is set, the empty view, then the footer views. Each header and footer view
 * is a row of its own with a view type of its own. Positions given to convert and to the item
 * click listener are indexes into getData(), so headers do not shift them.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_EMPTY = 1;
    /**
     * Header and footer views get view types counted up from here, one new type per added view,
     * so a removed view's recycled row is never handed out for another view.
     */
    private static final int TYPE_FIRST_EXTRA = 2;

    protected Context mContext;

    private final int mLayoutResId;
    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private final List<Integer> mFooterTypes = new ArrayList<>();
    private final SparseArray<View> mExtraViews = new SparseArray<>();
    private int mNextExtraType = TYPE_FIRST_EXTRA;

    /**
     * Holds the current empty view; created by the first setEmptyView.
     */
    private FrameLayout mEmptyLayout;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills one data row. position is the item's index in getData().
     */
    protected abstract void convert(K helper, T item, int position);

    /**
     * Shows the given list. The adapter keeps the list itself, so later changes to it show after
     * notifyDataSetChanged. A null list means no data.
     */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sets the view shown while the data is empty, replacing any earlier one.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * Adds a row above the data, after any earlier header.
     */
    public void addHeaderView(View header) {
        mHeaderTypes.add(newExtraType(header));
        notifyItemInserted(mHeaderTypes.size() - 1);
    }

    /**
     * Adds a row below the data, after any earlier footer.
     */
    public void addFooterView(View footer) {
        mFooterTypes.add(newExtraType(footer));
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeAllFooterView() {
        int footerCount = mFooterTypes.size();
        if (footerCount == 0) {
            return;
        }
        int start = mHeaderTypes.size() + getBodyCount();
        for (Integer type : mFooterTypes) {
            mExtraViews.remove(type);
        }
        mFooterTypes.clear();
        notifyItemRangeRemoved(start, footerCount);
    }

    private int newExtraType(View view) {
        // A view inflated without a parent has no layout params; it spans the list's width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int type = mNextExtraType++;
        mExtraViews.put(type, view);
        return type;
    }

    private boolean isEmptyViewShown() {
        return mData.isEmpty() && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0;
    }

    /**
     * Rows between the headers and the footers: the data rows, or 1 for the empty view.
     */
    private int getBodyCount() {
        return isEmptyViewShown() ? 1 : mData.size();
    }

    @Override
    public int getItemCount() {
        return mHeaderTypes.size() + getBodyCount() + mFooterTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = mHeaderTypes.size();
        if (position < headerCount) {
            return mHeaderTypes.get(position);
        }
        int index = position - headerCount;
        int bodyCount = getBodyCount();
        if (index < bodyCount) {
            return isEmptyViewShown() ? TYPE_EMPTY : TYPE_DATA;
        }
        return mFooterTypes.get(index - bodyCount);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            final K holder = newHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - mHeaderTypes.size();
                    if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
            return holder;
        }
        if (viewType == TYPE_EMPTY) {
            return newHolder(mEmptyLayout);
        }
        return newHolder(mExtraViews.get(viewType));
    }

    @SuppressWarnings("unchecked")
    private K newHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == TYPE_DATA) {
            int index = position - mHeaderTypes.size();
            convert(holder, mData.get(index), index);
        }
    }

    /**
     * In a grid, headers, footers and the empty view take a whole line.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup dataLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_DATA
                            ? dataLookup.getSpanSize(position) : gridManager.getSpanCount();
                }
            });
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the clicked item's index in adapter.getData().
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
