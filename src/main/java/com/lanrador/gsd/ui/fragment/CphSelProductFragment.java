/*
 * Shows the products of a card as a list and keeps the host activity's selection tags and counts
 * in step as the user changes how many of an item are picked. Each count change from the adapter
 * updates the activity's tag list in place, changes the item's remaining count or the activity's
 * product total, and then refreshes both the tag view and this list. The fragment reads and writes
 * the host activity's fields directly, so it works only inside a CphCardSelProActivity.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CphKoukaProductAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.bean.CphCardListResult;
import com.lanrador.gsd.ui.activity.CphCardSelProActivity;
import com.lanrador.gsd.utils.DecimalUtil;

public class CphSelProductFragment extends BaseFragment {
    @BindView(R.id.recy)
    RecyclerView recy;


    public CphKoukaProductAdapter adapter;
    private CphCardSelProActivity activity;
    private String selectNum;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_cph_page, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Host cast done once here; the click handler below relies on it and on the activity's
        // taglist, rl_top and tagAdapter.
        activity = (CphCardSelProActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new CphKoukaProductAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setOnclick(new CphKoukaProductAdapter.OnClick() {
            @Override
            public void onResult(int type, int selectNum, int pos) {
                CphCardListResult.DataBean.ProductListBean bean = adapter.getData().get(pos);
                // Type 0 takes one more of the item; any other type gives one back, which reverses
                // the remainCount and reduceProductNum steps.
                if (type == 0) {
                    // A still-selected item with a nonzero count already has a tag, so the tag is
                    // replaced at the same index to keep the tag order. The tag is found by its
                    // exact name part.
                    if (bean.select && selectNum != 0) {
                        int index = 0;
                        // When more than one tag matches, the last matching index is the one kept.
                        for (int i = 0; i < activity.taglist.size(); i++) {
                            if (isTagOf(activity.taglist.get(i), bean.itemName)) {
                                index = i;
                            }
                        }
                        activity.taglist.remove(index);
                        activity.taglist.add(index, bean.itemName + "*" + selectNum);
                    } else {
                        // A new tag such as "Wash*1" is appended at the end.
                        activity.taglist.add(bean.itemName + "*" + selectNum);
                    }
                    if (bean.remainCount != null) {
                        bean.remainCount = DecimalUtil.subtract(bean.remainCount, "1");
                    } else {
                        CphSelProductFragment.this.selectNum = activity.reduceProductNum(true);
                    }
                } else {
                    // A decrease that leaves a nonzero count keeps the tag at its place with the
                    // new count; a decrease to zero drops the tag.
                    if (bean.select && selectNum != 0) {
                        int index = 0;
                        for (int i = 0; i < activity.taglist.size(); i++) {
                            if (isTagOf(activity.taglist.get(i), bean.itemName)) {
                                index = i;
                            }
                        }
                        activity.taglist.remove(index);
                        activity.taglist.add(index, bean.itemName + "*" + selectNum);
                    } else {
                        int index = 0;
                        for (int i = 0; i < activity.taglist.size(); i++) {
                            if (isTagOf(activity.taglist.get(i), bean.itemName)) {
                                index = i;
                            }
                        }
                        activity.taglist.remove(index);
                    }
                    // Items that carry their own remainCount get back one unit; items without it
                    // return the unit to the activity's overall count.
                    if (bean.remainCount != null) {
                        bean.remainCount = DecimalUtil.add(bean.remainCount, "1");
                    } else {
                        CphSelProductFragment.this.selectNum = activity.reduceProductNum(false);
                    }
                }
                // select_num always holds the integer passed in, so the parse cannot fail; select
                // turns false when the count drops to zero.
                bean.select_num = "" + selectNum;
                bean.select = Integer.parseInt(bean.select_num) > 0;
                // The top tag bar is hidden once the last tag is gone.
                activity.rl_top.setVisibility(activity.taglist.isEmpty() ? View.GONE : View.VISIBLE);
                activity.tagAdapter.notifyDataChanged();
                // The field changes only for items without remainCount, so for other items the
                // adapter gets the value from an earlier call.
                CphSelProductFragment.this.adapter.setSelectNum(CphSelProductFragment.this.selectNum);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Splits at the last '*', so a name that itself has a '*' still matches: "A*B*3" matches
     * "A*B". A tag with no '*' matches nothing.
     */
    private static boolean isTagOf(String tag, String name) {
        int star = tag.lastIndexOf('*');
        return star >= 0 && tag.substring(0, star).equals(name);
    }
}
