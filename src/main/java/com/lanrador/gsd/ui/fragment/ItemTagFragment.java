/*
 * Shows a product's items as tags of the form name*count in a TagFlowLayout. When there are more
 * than four, the list collapses to the first four plus a trailing "查看全部" tag. tags holds every
 * formatted entry, while tagsList is what the adapter displays. Tapping the trailing tag swaps
 * tagsList between the collapsed list and the full list ending in "收起". itemList must be assigned
 * before initData, which iterates it.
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

/**
 * 商品标签
 */
public class ItemTagFragment extends BaseFragment{

    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;

    private TagAdapter adapter;

    /**
     * tagsList backs the adapter built in initView, so it is always cleared and refilled rather
     * than reassigned.
     */
    final List<String> tagsList=new ArrayList<>();
    final List<String> tags=new ArrayList<>();

    public List<CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean> itemList;

    @Override
    protected View initLayout() {

        return View.inflate(mContext, R.layout.fragment_tag,null);
    }


    @Override
    protected void initData() {
        super.initData();
        // Clearing first keeps both lists from growing if initData runs again.
        tagsList.clear();
        tags.clear();

        for (CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean bean: itemList) {
            tags.add(bean.itemName+"*"+bean.itemCount);
        }
        // Example: 6 items give tagsList [t0, t1, t2, t3, "查看全部"], size 5, while 3 items give [t0,
        // t1, t2] with no trailing tag.
        if (tags.size()>4){
            for (int i = 0; i < 4 ; i++) {
                tagsList.add(tags.get(i));
            }
            tagsList.add("查看全部");
        }else {
            for (int i = 0; i < tags.size(); i++) {
                tagsList.add(tags.get(i));
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Two rounded backgrounds: filled gold for the trailing control tag, and a 1-pixel gold
        // outline on transparent for item tags.
        GradientDrawable select = new GradientDrawable();
        select.setCornerRadius(15);
        select.setColor(mContext.getResources().getColor(R.color.gold3));

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(15);
        normal.setStroke(1, mContext.getResources().getColor(R.color.gold3));
        normal.setColor(Color.TRANSPARENT);

        adapter=new TagAdapter<String>(tagsList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.coupon_tag_layout, flow_layout, false);

                // A list longer than four always ends with a control tag, whether collapsed or
                // expanded, so only that last position gets the filled style and red text.
                if (tagsList.size()>4&&position==tagsList.size()-1){
                    tv.setBackgroundDrawable(select);
                    tv.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv.setText(tag);
                }else {
                    tv.setBackgroundDrawable(normal);
                    tv.setTextColor(mContext.getResources().getColor(R.color.gold3));
                    tv.setText(tag);
                }
                return tv;
            }


        };
        // Size 5 occurs only in the collapsed state, because the expanded list holds at least six
        // entries, so index 4 is the "查看全部" tag.
        if (tagsList.size()==5) {
            adapter.setSelectedList(new int[]{4});
        }
        flow_layout.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        super.initListener();
        flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                // In the collapsed list index 4 is "查看全部". In the expanded list it is the fifth
                // item tag, and rebuilding gives the same expanded list.
                if (pos==4){
                    tagsList.clear();
                    for (String tag:tags){
                        tagsList.add(tag);
                    }
                    tagsList.add("收起");
                }else if (pos>4&&pos==tags.size()){
                    tagsList.clear();
                    if (tags.size()>4){
                        for (int i = 0; i < 4 ; i++) {
                            tagsList.add(tags.get(i));
                        }
                        tagsList.add("查看全部");
                    }else {
                        for (int i = 0; i < tags.size(); i++) {
                            tagsList.add(tags.get(i));
                        }
                    }

                }
                // Redraws the flow layout from the rebuilt tagsList.
                adapter.notifyDataChanged();


                return false;
            }
        });
    }
}
