/*
 * Binds purchased card entries into item_card_recy_item rows: name, counters, price, validity, a
 * TagFlowLayout of the card's items and a button that opens CardUseRecordActivity. cardType
 * chooses how the tags and counters look. A row with more than four tags first shows four plus an
 * expand tag, and tag clicks swap tagsList between the full and the short form; getView and the
 * click listener share that list and both drawables, so each bind builds its own.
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

public class ItemCardRecyAdapter extends BaseQuickAdapter<CphCardResult.DataBeanX.DataBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, CphCardResult.DataBeanX.DataBean item, int position) {
        // Each bound row keeps its own tagsList and listeners in closures, so the holder is marked
        // not recyclable and its view is not reused for another position.
        helper.setIsRecyclable(false);
        TextView valid_time = helper.getView(R.id.valid_time);
        TextView remaind_num = helper.getView(R.id.remaind_num);
        TextView count = helper.getView(R.id.count);
        TextView left = helper.getView(R.id.left);
        TextView right = helper.getView(R.id.right);
        valid_time.setVisibility(View.VISIBLE);
        // cardVO must be non-null on every item, and itemList must be non-null for every handled
        // card type, because both are read without checks.
        List<CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean> itemList = item.cardVO.itemList;
        List<String> tags = new ArrayList<>();
        String cardType = item.cardVO.cardType;
        if (cardType != null) {
            // Types "1", "2" and "4" clear the counters, hide left/right and tag each item as
            // name*remaining, e.g. "A*3". Type "3" shows remaining over "/"+total and plain item
            // names. A null or any other type leaves the name and counters unset and the tag list
            // empty.
            switch (cardType) {
                case "1":
                case "2":
                case "4":
                    helper.setText(R.id.name, item.cardVO.cardName);
                    remaind_num.setText("");
                    count.setText("");
                    left.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean bean : itemList)
                        tags.add(bean.itemName + "*" + bean.remainCount);
                    break;
                case "3":
                    helper.setText(R.id.name, item.cardVO.cardName);
                    remaind_num.setText(item.cardVO.itemListRemainCount);
                    count.setText("/" + item.cardVO.itemListTotalCount);
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ItemListBean bean : itemList)
                        tags.add(bean.itemName);
                    break;
            }
        }

        helper.setText(R.id.price, String.format(mContext.getString(R.string.price), item.cardVO.amount));
        // A null expirationDateStr gets the permanent-validity label; any other value is put into
        // the valid_time template as given.
        if (item.expirationDateStr == null)
            valid_time.setText("永久有效");
        else
            valid_time.setText(String.format(mContext.getString(R.string.valid_time), item.expirationDateStr));

        List<String> tagsList = new ArrayList<>();
        tagsList.clear();
        // Example: six tags give a five-entry tagsList, the first four plus "查看全部"; four or fewer
        // tags are copied with no extra tag.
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

        // select is a filled gold pill and normal a transparent one with a 1px gold border, both
        // with a 30px corner radius.
        GradientDrawable select = new GradientDrawable();
        select.setCornerRadius(30);
        select.setColor(mContext.getResources().getColor(R.color.gold3));
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(30);
        normal.setStroke(1, mContext.getResources().getColor(R.color.gold3));
        normal.setColor(0);

        TagFlowLayout flow = helper.getView(R.id.flow_layout);
        TagAdapter adapter = new TagAdapter<String>(tagsList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                        R.layout.coupon_tag_layout, flow, false);
                // Only a list longer than four ends in an expand or collapse tag, and that last
                // tag gets the filled style with red text.
                if (tagsList.size() > 4 && position == tagsList.size() - 1) {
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

        // Size 5 comes only from the collapsed form, so the expand tag at index 4 starts selected.
        if (tagsList.size() == 5)
            adapter.setSelectedList(4);

        flow.setAdapter(adapter);

        List<String> finalTags = tags;
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                // index 4 expands the full list, the trailing tag after all items collapses it again
                if (pos == 4) {
                    // The TagAdapter was built over this same list, so refilling it in place and
                    // calling notifyDataChanged redraws the tags; with six items the expanded list
                    // has seven entries, with "收起" at index 6.
                    tagsList.clear();
                    for (String bean : finalTags)
                        tagsList.add(bean);
                    tagsList.add("收起");
                    adapter.notifyDataChanged();
                } else if (pos > 4 && pos == finalTags.size()){
                    tagsList.clear();
                    if (finalTags.size() > 4) {
                        for (int i = 0; i < 4; i++) {
                            tagsList.add(finalTags.get(i));
                        }
                        tagsList.add("查看全部");
                    } else {
                        for (int i = 0; i < finalTags.size(); i++) {
                            tagsList.add(finalTags.get(i));
                        }
                    }
                    adapter.notifyDataChanged();
                }
                return false;
            }
        });

        helper.getView(R.id.tvBtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CardUseRecordActivity.class);
                intent.putExtra("pcId", item.ucId);
                intent.putExtra("type", Constant.CARD_PROJECT);
                mContext.startActivity(intent);
            }
        });

    }

    public ItemCardRecyAdapter() {
        super(R.layout.item_card_recy_item);
    }
}
