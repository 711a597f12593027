/*
 * Shows one page of card items and shares their selection state with the host
 * CphCardSelProActivity. Each count change from the adapter rewrites the host's taglist of
 * "name*count" entries. It then moves the item's remainCount by one, or the host's counter through
 * reduceItemNum when remainCount is null, and stores the new count on the item. Last, it shows or
 * hides the host's tag bar and refreshes the tag and item adapters.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CphKoukaItemAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.bean.CphCardListResult;
import com.lanrador.gsd.ui.activity.CphCardSelProActivity;
import com.lanrador.gsd.utils.DecimalUtil;

public class CphSelItemFragment extends BaseFragment{
    @BindView(R.id.recy)
    RecyclerView recy;
    private String selectNum;
    /**
     * Set in initData by casting the host. It owns taglist, rl_top, tagAdapter and reduceItemNum,
     * so another host would fail that cast.
     */
    private CphCardSelProActivity activity;
    public CphKoukaItemAdapter adapter;

    @Override
    protected View initLayout() {
        return View.inflate(mContext,R.layout.fragment_cph_page,null);
    }


    @Override
    protected void initData() {
        super.initData();
        activity = (CphCardSelProActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new CphKoukaItemAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @Override
    protected void initListener() {
        super.initListener();
        adapter.setOnclick(new CphKoukaItemAdapter.OnClick() {
            @Override
            public void onResult(int type, int num, int pos) {
                // pos indexes the adapter's current data. The same bean object is changed in place
                // below.
                CphCardListResult.DataBean.ItemListBean itemListBean = adapter.getData().get(pos);

                if (type == 0) {
                    // For an item that is already selected with a non-zero count, its tag is
                    // replaced at the same index, so "Wash*1" becomes "Wash*2" without moving.
                    // Otherwise a new tag is appended.
                    if (itemListBean.select && num != 0) {
                        int index = 0;
                        // Tags are matched by the item name before the count, and the
                        // last match wins.
                        for (int i = 0; i < activity.taglist.size(); i++) {
                            if (isTagOf(activity.taglist.get(i), itemListBean.itemName)){
                                index = i;
                            }
                        }
                        activity.taglist.remove(index);
                        activity.taglist.add(index, itemListBean.itemName + "*" + num);
                    } else {
                        activity.taglist.add(itemListBean.itemName + "*" + num);
                    }

                    if (itemListBean.remainCount != null) {
                        // remainCount is a numeric string lowered by one through DecimalUtil.
                        // Items without it count against the host instead, and selectNum keeps the
                        // result for the adapter.
                        itemListBean.remainCount = DecimalUtil.subtract(itemListBean.remainCount, "1");
                    } else {
                        selectNum = activity.reduceItemNum(true);
                    }


                } else {
                    // If the item is still selected with a non-zero count, its tag is rewritten in
                    // place. Otherwise the tag is removed.
                    if (itemListBean.select && num != 0) {
                        int index = 0;
                        for (int i = 0; i < activity.taglist.size(); i++) {
                            if (isTagOf(activity.taglist.get(i), itemListBean.itemName)){
                                index = i;
                            }
                        }
                        activity.taglist.remove(index);
                        activity.taglist.add(index, itemListBean.itemName + "*" + num);
                    } else {

                        int index = 0;
                        for (int i = 0; i < activity.taglist.size(); i++) {
                            if (isTagOf(activity.taglist.get(i), itemListBean.itemName)){
                                index = i;
                            }
                        }
                        activity.taglist.remove(index);
                    }

                    if (itemListBean.remainCount != null) {
                        // This mirrors the other branch and raises remainCount, or the host
                        // counter, by one.
                        itemListBean.remainCount = DecimalUtil.add(itemListBean.remainCount, "1");
                    } else {
                        selectNum = activity.reduceItemNum(false);
                    }

                }

                itemListBean.select_num = num + "";
                // select follows the new count, so 0 clears it. The next event reads this flag to
                // choose between rewriting and appending a tag.
                itemListBean.select = Integer.parseInt(itemListBean.select_num) > 0;
                // The tag bar is shown only while at least one tag exists.
                activity.rl_top.setVisibility(activity.taglist.isEmpty() ? View.GONE : View.VISIBLE);

                activity.tagAdapter.notifyDataChanged();
                // selectNum keeps its last value from reduceItemNum and stays null until the first
                // such call.
                adapter.setSelectNum(selectNum);
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Splits at the last '*', so a name that itself contains '*' still matches: "A*B*2" gives
     * "A*B". A tag without any '*' never matches.
     */
    private static boolean isTagOf(String tag, String name) {
        int star = tag.lastIndexOf('*');
        return star >= 0 && tag.substring(0, star).equals(name);
    }

}
