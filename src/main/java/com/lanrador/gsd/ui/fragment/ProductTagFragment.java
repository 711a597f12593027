/*
 * Shows the item names of a card's products as tags in a TagFlowLayout, folding any list longer
 * than four names behind a fifth tag. initData copies the names into tags and builds the visible
 * tagsList from them. initView styles the tags and binds an adapter over tagsList. The click
 * listener rewrites tagsList in place and asks the adapter to redraw.
 */
package com.lanrador.gsd.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.bean.CphCardResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductTagFragment extends BaseFragment {

    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;

    /**
     * Must be assigned before initData runs, because initData loops over it; a null list throws a
     * NullPointerException there.
     */
    public List<CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean> productList;


    /**
     * The tags on screen are one of three forms: all names, the first four names plus 查看全部, or
     * every name plus 收起.
     */
    final List<String> tagsList = new ArrayList<>();
    /**
     * Every product name in order, kept so the visible list can be rebuilt on each fold or unfold.
     */
    final List<String> tags = new ArrayList<>();

    private TagAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        tagsList.clear();
        tags.clear();
        for (CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean bean : productList) {
            tags.add(bean.itemName);
        }

        // Example: six names give [n0, n1, n2, n3, 查看全部], while exactly four names show all four
        // with no label.
        if (tags.size() > 4) {
            for (int i = 0; i < 4; i++) {
                tagsList.add(tags.get(i));
            }
            tagsList.add("查看全部");
        } else {
            for (int i = 0; i < tags.size(); i++) {
                tagsList.add(tags.get(i));
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        GradientDrawable select = new GradientDrawable();
        select.setCornerRadius(15);
        select.setColor(mContext.getResources().getColor(R.color.gold3));

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(15);
        normal.setStroke(1, mContext.getResources().getColor(R.color.gold3));
        normal.setColor(Color.TRANSPARENT);


        adapter = new TagAdapter<String>(tagsList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.coupon_tag_layout, flow_layout, false);
                // Only a list longer than four ends in the 查看全部 or 收起 label, so only that last tag
                // gets the filled gold background and red text.
                if (tagsList.size() > 4 && position == tagsList.size() - 1) {
                    tv.setBackgroundDrawable(select);
                    tv.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv.setText(tag);
                } else {
                    tv.setBackgroundDrawable(normal);
                    tv.setTextColor(mContext.getResources().getColor(R.color.gold3));
                    tv.setText(tag);
                }
                return tv;
            }
        };
        // A size of five here is the collapsed list, and its label at index 4 is marked selected
        // in the layout.
        if (tagsList.size() == 5) {
            adapter.setSelectedList(4);
        }
        flow_layout.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {

                // Index 4 is the 查看全部 label when collapsed, and tapping it shows every name plus
                // 收起. When expanded, index 4 is a name, and tapping it rebuilds the same expanded
                // list.
                if (pos == 4) {
                    tagsList.clear();
                    for (String tag : tags) {
                        tagsList.add(tag);
                    }
                    tagsList.add("收起");
                } else if (pos > 4) {
                    // When expanded, 收起 sits at index tags.size(). Example: with seven names it is
                    // at index 7, and tapping it restores the first four plus 查看全部. Other indexes
                    // above four leave the list as it is.
                    if (pos == tags.size()) {
                        tagsList.clear();
                        if (tags.size() > 4) {
                            for (int i = 0; i < 4; i++) {
                                tagsList.add(tags.get(i));
                            }
                            tagsList.add("查看全部");
                        } else {
                            for (int i = 0; i < tags.size(); i++) {
                                tagsList.add(tags.get(i));
                            }
                        }
                    }
                }
                // Runs after every tap, even one that changed nothing.
                adapter.notifyDataChanged();
                return false;
            }
        });
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_tag, null);
    }


}
