/*
 * Binds a KoukaInfo to an item_product_kouka_manage row. The row shows the project name, a
 * card-type label, the technician names, one inflated view per entry in cardList and one per entry
 * in techList. Taps on rl_select or select_card call ItemClick.selectCardType, and taps on
 * rl_item1 call selectTech, each with the row position. setOnItemClick must be called before any
 * tap, since the listeners call mClick directly.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.KoukaInfo;

public class ProductKoukaAdapter extends BaseQuickAdapter<KoukaInfo, BaseViewHolder> {
    /**
     * This is set through setOnItemClick and called by each click listener that convert installs.
     */
    private ItemClick mClick;

    @Override
    protected void convert(BaseViewHolder helper, KoukaInfo item, int position) {
        // Each listener captures position at bind time, so the callback gets the position the row
        // had when it was last bound.
        helper.getView(R.id.rl_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.selectCardType(position);
            }
        });
        helper.getView(R.id.select_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.selectCardType(position);
            }
        });
        helper.getView(R.id.rl_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.selectTech(position);
            }
        });

        TextView name = helper.getView(R.id.name);
        TextView cardName = helper.getView(R.id.type_name);
        TextView tech_name = helper.getView(R.id.tech_name);
        LinearLayout tech_container = helper.getView(R.id.container);
        LinearLayout card_container = helper.getView(R.id.card_container);

        // Clearing first keeps a rebound row from showing the card and technician views of an
        // earlier item.
        card_container.removeAllViews();
        if (item.cardList != null) {
            for (KoukaInfo.CardBean bean : item.cardList) {
                View view = View.inflate(mContext, R.layout.item_kouka_select_card, null);
                TextView cardname = view.findViewById(R.id.card_name);
                TextView cardprice = view.findViewById(R.id.price);
                cardname.setText(bean.cardName);
                cardprice.setText(bean.price);
                card_container.addView(view);
            }
        }

        tech_container.removeAllViews();
        if (item.techList != null) {
            for (KoukaInfo.TechBean techBean : item.techList) {
                View view = View.inflate(mContext, R.layout.item_kouka_select_tech, null);
                TextView techname = view.findViewById(R.id.tech);
                TextView tech_percent = view.findViewById(R.id.percent);
                EditText edit_money = view.findViewById(R.id.edit);
                techname.setText(techBean.techName);
                tech_percent.setText(techBean.percent + "%");
                // Each technician's amount field starts with an equal share of item.price.
                // Example: price "90" with three technicians puts 30.0 in each field. item.price
                // must parse as a float.
                edit_money.setText(String.valueOf(Float.parseFloat(item.price) / item.techList.size()));
                tech_container.addView(view);
            }
        }

        name.setText(item.projectName);
        // Known cardType codes map to fixed product-side labels. An unknown code or null shows the
        // select_card_type prompt instead.
        if (item.cardType != null) {
            switch (item.cardType) {
                case "pro":
                    cardName.setText("产品卡");
                    break;
                case "mian":
                    cardName.setText("面值卡");
                    break;
                case "input":
                    cardName.setText("充值卡");
                    break;
                case "cph":
                    cardName.setText("综合卡");
                    break;
                default:
                    cardName.setText(mContext.getString(R.string.select_card_type));
                    break;
            }
        } else {
            cardName.setText(mContext.getString(R.string.select_card_type));
        }
        tech_name.setText(item.techNames);
    }

    public ProductKoukaAdapter() {
        super(R.layout.item_product_kouka_manage);
    }

    public void setOnItemClick(ItemClick click) {
        mClick = click;
    }

    /**
     * Both callbacks receive the adapter position that the tapped row's listener captured at bind
     * time.
     */
    public interface ItemClick {
        void selectCardType(int posotion);

        void selectTech(int posotion);
    }
}
