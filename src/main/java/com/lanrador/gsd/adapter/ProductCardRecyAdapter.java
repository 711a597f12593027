/*
 * Binds a purchased card to a product_card_recy_item row. The row shows the paid amount, the card
 * name, the validity text, a TagFlowLayout of product tags and a button that opens
 * CardUseRecordActivity with ucId and Constant.CARD_PRODUCT. Tags are built from the card's
 * productList according to cardType. When there are more than four, the list is cut to four plus a
 * "查看全部" entry. The tag click listener switches tagsList in place between that short list and the
 * full list ending with "收起", then notifies the TagAdapter so the layout redraws.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.graphics.Color;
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

public class ProductCardRecyAdapter extends BaseQuickAdapter<CphCardResult.DataBeanX.DataBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, CphCardResult.DataBeanX.DataBean item, int position) {
        helper.setIsRecyclable(false);//item不重用，避免标签状态错乱
        helper.setText(R.id.value, String.format(mContext.getString(R.string.price), item.actualPaymentAmount));
        helper.setText(R.id.name, item.cardVO.cardName);
        TextView remaind_num = helper.getView(R.id.remaind_num);
        TextView count = helper.getView(R.id.count);
        TextView left = helper.getView(R.id.left);
        TextView right = helper.getView(R.id.right);
        List<CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean> productList = item.cardVO.productList;
        List<String> tags = new ArrayList<>();

        TextView valid_time = helper.getView(R.id.valid_time);
        // A null expirationDateStr shows the fixed no-expiry text; otherwise the date is put into
        // the valid_time format string.
        if (item.expirationDateStr == null) {
            valid_time.setText("永久有效");
        } else {
            valid_time.setText(String.format(mContext.getString(R.string.valid_time), item.expirationDateStr));
        }

        // Types "1", "2" and "4" hide the left and right views, clear the counters and label each
        // tag as itemName*remainCount. Type "3" shows the card's remaining and total counts and
        // labels tags with itemName only. Any other type, or null, adds no tags and leaves the
        // counter views untouched. productList must be non-null for the listed types, because it
        // is iterated directly.
        if (item.cardVO.cardType != null) {
            switch (item.cardVO.cardType) {
                case "1":
                case "2":
                case "4":
                    helper.setText(R.id.name, item.cardVO.cardName);
                    remaind_num.setText("");
                    count.setText("");
                    left.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean bean : productList) {
                        tags.add(bean.itemName + "*" + bean.remainCount);
                    }
                    break;
                case "3":
                    helper.setText(R.id.name, item.cardVO.cardName);
                    remaind_num.setText(item.cardVO.itemListRemainCount);
                    count.setText("/" + item.cardVO.itemListTotalCount);
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    for (CphCardResult.DataBeanX.DataBean.CardVOBean.ProductListBean bean : productList) {
                        tags.add(bean.itemName);
                    }
                    break;

            }
        }

        TagFlowLayout flow = helper.getView(R.id.flow_layout);
        // select is a filled, rounded gold3 background used for the expand and collapse tag.
        // normal is a transparent, rounded background with a 1px gold3 stroke used for product
        // tags.
        GradientDrawable select = new GradientDrawable();
        select.setCornerRadius(30);
        select.setColor(mContext.getResources().getColor(R.color.gold3));
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(30);
        normal.setStroke(1, mContext.getResources().getColor(R.color.gold3));
        normal.setColor(Color.TRANSPARENT);

        List<String> tagsList = new ArrayList<>();
        // Example: six tags give tags 0 to 3 plus "查看全部", which is five entries; three tags are
        // copied unchanged. The TagAdapter holds this same tagsList object, so the click listener
        // later edits what it shows.
        if (tags != null && !tags.isEmpty()) {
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
        TagAdapter<String> adapter = new TagAdapter<String>(tagsList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.coupon_tag_layout, flow, false);
                // Whenever the list has more than four entries, the last tag gets the filled style
                // and red text. This covers both the expand entry in the short list and the
                // collapse entry in the full list.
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
        // Right after building, a five-entry list can only be the short list ending with "查看全部",
        // so index 4 is pre-selected.
        if (tagsList.size() == 5) {
            adapter.setSelectedList(new int[]{4});//选中第5个条目
        }
        flow.setAdapter(adapter);
        // finalTags keeps the full tag list for the listener, while tagsList is the list the
        // listener rebuilds.
        List<String> finalTags = tags;
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                // In the short list, index 4 is the expand tag, and tapping it shows every tag
                // plus "收起". In the full list, index 4 is a product tag, and tapping it rebuilds
                // the same full list.
                if (pos == 4) {
                    tagsList.clear();
                    for (String bean : finalTags) {
                        tagsList.add(bean);
                    }
                    tagsList.add("收起");
                    adapter.notifyDataChanged();
                } else if (pos > 4 && pos == finalTags.size()) {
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

        // The row's ucId goes into the intent under the key pcId, and the card kind goes under the
        // key type.
        helper.getView(R.id.tvBtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CardUseRecordActivity.class);
                intent.putExtra("pcId",item.ucId);
                intent.putExtra("type",Constant.CARD_PRODUCT);
                mContext.startActivity(intent);
            }
        });
    }


    public ProductCardRecyAdapter() {
        super(R.layout.product_card_recy_item);
    }
}
