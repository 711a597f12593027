/*
 * Binds a KoukaInfo to an item_kouka_manage row. The row shows the project name, a card-type
 * label, the technician names, one inflated view per card and one per technician, and a CountView
 * for a quantity. Taps on rl_select or select_card call ItemClick.selectCardType, taps on rl_item1
 * call selectTech, and CountView changes call onChangeNum, each with the row position.
 * setOnItemClick must be called before any interaction, because mClick is called directly.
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
import com.lanrador.gsd.wdiget.CountView;

public class ProjectKoukaAdapter extends BaseQuickAdapter<KoukaInfo, BaseViewHolder> {
    /**
     * This is set through setOnItemClick; every listener installed in convert forwards to it.
     */
    private ItemClick mClick;

    @Override
    protected void convert(BaseViewHolder helper, KoukaInfo item, int position) {
        CountView countView = helper.getView(R.id.count_view);
        // The row's position is captured when the listener is made, so a tap reports the position
        // from the last bind.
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
        // CountView reports a type and the new count. Only the count is passed on, together with
        // the row position.
        countView.setOnClick(new CountView.OnClick() {
            @Override
            public void onClick(int type, int count) {
                mClick.onChangeNum(position, count);
            }
        });

        // The containers are cleared first, so a reused row keeps no views of its earlier item.
        card_container.removeAllViews();
        if (item.cardList != null) {
            // Each card gets its own item_kouka_select_card view showing cardName and price as
            // given.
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
                // Each technician field starts with an equal share of item.price. Example: price
                // "100" with four technicians gives 25.0 per field. item.price must parse as a
                // float.
                edit_money.setText(String.valueOf(Float.parseFloat(item.price) / item.techList.size()));
                tech_container.addView(view);
            }
        }

        name.setText(item.projectName);
        // Card-type codes map to fixed labels, and "pro" gets the project-card label here. An
        // unknown code or null falls back to the select_card_type prompt.
        if (item.cardType != null) {
            switch (item.cardType) {
                case "pro":
                    cardName.setText("项目卡");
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

    public ProjectKoukaAdapter() {
        super(R.layout.item_kouka_manage);
    }

    public void setOnItemClick(ItemClick click) {
        mClick = click;
    }

    /**
     * Each method receives the row position captured at bind time, and onChangeNum also receives
     * the new count from CountView.
     */
    public interface ItemClick {
        void selectCardType(int posotion);

        void selectTech(int posotion);

        void onChangeNum(int position, int count);
    }
}
