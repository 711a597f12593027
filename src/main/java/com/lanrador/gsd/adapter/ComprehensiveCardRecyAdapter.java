/*
 * Shows each comprehensive card a user holds, with its name, price, validity and contents as tags
 * in a TagFlowLayout. Each row switches between the card's item list and its product list by
 * flipping the bean's flag and rebinding. More than four entries are collapsed behind a "查看全部" tag
 * that expands to all entries plus a "收起" tag. The local lists tags (all entries) and tagsList
 * (the entries shown) are shared by the tag adapter and its click listener.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CphCardResult;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.ui.activity.CardUseRecordActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ComprehensiveCardRecyAdapter extends BaseQuickAdapter<CphCardResult.DataBeanX.DataBean, BaseViewHolder> {

    public ComprehensiveCardRecyAdapter() {
        super(R.layout.comprehensive_card_recy_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CphCardResult.DataBeanX.DataBean item, int position) {
        // Keeps RecyclerView from reusing this row's views, which carry a tag adapter and click
        // listener built for this item.
        helper.setIsRecyclable(false);
        final List<String> tagsList = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        TextView valid_time = helper.getView(R.id.valid_time);
        TextView changeBtn = helper.getView(R.id.change);
        TextView remaind_num = helper.getView(R.id.remaind_num);
        TextView amount = helper.getView(R.id.amount);
        final TagFlowLayout flowLayout = helper.getView(R.id.flow_layout);

        // item.cardVO must be non-null, and so must the list type of the side shown, because a
        // switch on a null String throws NullPointerException.
        final List<CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean> itemList = item.cardVO.itemList;
        final List<CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean> productList = item.cardVO.productList;
        final String productListType = item.cardVO.productListType;
        final String itemListType = item.cardVO.itemListType;
        tagsList.clear();
        tags.clear();

        // item.flag 为 false 时显示项目列表，为 true 时显示产品列表
        if (!item.flag) {
            changeBtn.setText("产品");
            // Types "1", "2" and "4" label each entry name*count and blank the counters. Type "3"
            // shows plain names plus remaining and total for the whole list, e.g. "3" and "/10".
            // Any other value adds no tags and leaves the counters unchanged.
            switch (itemListType) {
                case "1":
                case "2":
                case "4":
                    remaind_num.setText("");
                    amount.setText("");
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean bean : itemList) {
                        tags.add(bean.itemName + "*" + bean.remainCount);
                    }
                    break;
                case "3":
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean bean : itemList) {
                        tags.add(bean.itemName);
                    }
                    remaind_num.setText((item.cardVO.itemListRemainCount));
                    amount.setText("/" + (item.cardVO.itemListTotalCount));
                    break;
            }
            // More than four entries gives the first four plus the view-all tag, so tagsList then
            // has exactly five; e.g. 7 tags become t0, t1, t2, t3, 查看全部.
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
        } else {
            // With flag true the product list is shown, and the button offers the way back to
            // items; product tags use itemCount where item tags use remainCount.
            changeBtn.setText("项目");
            switch (productListType) {
                case "1":
                case "2":
                case "4":
                    remaind_num.setText("");
                    amount.setText("");
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean bean : productList) {
                        tags.add(bean.itemName + "*" + (bean.itemCount));
                    }
                    break;
                case "3":
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean bean : productList) {
                        tags.add(bean.itemName);
                    }
                    remaind_num.setText((item.cardVO.productListRemainCount));
                    amount.setText("/" + (item.cardVO.productListTotalCount));
                    break;
            }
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
        // select is a gold3 fill for the control tag; normal is a 1 px gold3 outline with a
        // transparent fill (colour 0); both have a 30 px corner radius.
        GradientDrawable select = new GradientDrawable();
        select.setCornerRadius(30);
        select.setColor(mContext.getResources().getColor(R.color.gold3));

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(30);
        normal.setStroke(1, mContext.getResources().getColor(R.color.gold3));
        normal.setColor(0);

        final TagAdapter<String> adapter = new TagAdapter<String>(tagsList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {

                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.coupon_tag_layout,
                        flowLayout, false);
                // The last tag is styled as the control tag whenever tagsList has more than four
                // entries. That covers both the collapsed state (5 entries) and the expanded state
                // (all entries plus one). With four or fewer entries, no tag is highlighted.
                if (tagsList.size() > 4 && (position == tagsList.size() - 1)) {
                    tv.setBackgroundDrawable(select);
                    tv.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv.setText(bean);
                } else {
                    tv.setBackgroundDrawable(normal);
                    tv.setTextColor(mContext.getResources().getColor(R.color.gold3));
                    tv.setText(bean);

                }
                return tv;
            }
        };

        // A size of exactly 5 only occurs in the collapsed state, because an expanded list has at
        // least 6, so this marks the view-all tag.
        if (tagsList.size() == 5) {
            adapter.setSelectedList(4);
        }
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                // In the collapsed list, index 4 is the view-all tag. Continuing the 7-tag
                // example, tapping it gives 8 entries with 收起 at index 7.
                if (pos == 4) {
                    tagsList.clear();
                    for (String bean : tags) {
                        tagsList.add(bean);
                    }
                    tagsList.add("收起");
                    adapter.notifyDataChanged();
                } else if (pos > 4 && (pos == tags.size())) {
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
                    adapter.notifyDataChanged();
                }
                return false;
            }
        });

        helper.setText(R.id.name, item.cardVO.cardName);
        helper.setText(R.id.price, String.format(mContext.getString(R.string.price), item.cardVO.amount));
        // A null expirationDateStr is shown as permanently valid instead of being passed to the
        // valid_time template.
        if (item.expirationDateStr == null) {
            valid_time.setText("永久有效");
        } else {
            valid_time.setText(String.format(mContext.getString(R.string.valid_time), item.expirationDateStr));
        }

        helper.getView(R.id.tvBtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CardUseRecordActivity.class);
                // The card's ucId is sent under the extra key "pcId", with
                // Constant.CARD_COMPREHENSIVE as "type".
                intent.putExtra("pcId",item.ucId);
                intent.putExtra("type",Constant.CARD_COMPREHENSIVE);
                mContext.startActivity(intent);
            }
        });


        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored on the bean, so it survives rebinds, unlike the expanded
                // tag state; notifyDataSetChanged rebinds every row, not just this one.
                item.flag = !item.flag;
                notifyDataSetChanged();
            }
        });
    }
}
