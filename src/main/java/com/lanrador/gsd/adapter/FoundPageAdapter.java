/*
 * Binds each FoundDataBean.DataBean feed entry into an item_found row: author name and avatar,
 * post text, view, favor and comment counts, up to two post images and, for merchant entries, a
 * merchant label and a follow button. Taps on the row, favor, comment and follow views go to the
 * Onclick listener, along with the position captured when the row was bound. Because of that,
 * setOnclick must be called before any of these views can be tapped. Tapping the avatar opens
 * StoreDetailActivity directly when the entry has a shopId.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.FoundDataBean;
import com.lanrador.gsd.ui.activity.StoreDetailActivity;

public class FoundPageAdapter extends BaseQuickAdapter<FoundDataBean.DataBean,BaseViewHolder>{
    /**
     * Receives the row, favor, comment and follow taps. It is set through setOnclick and read
     * inside each click listener, so it stays null until that call.
     */
    private Onclick mClick;
    @Override
    protected void convert(BaseViewHolder helper, final FoundDataBean.DataBean item, final int position) {
        ImageView head=helper.getView(R.id.head_imag);
        TextView name=helper.getView(R.id.name);
        TextView status=helper.getView(R.id.status);
        TextView comment_content=helper.getView(R.id.comment_content);
        TextView glance=helper.getView(R.id.glance);
        TextView favor=helper.getView(R.id.favor);
        TextView comment=helper.getView(R.id.comment);
        TextView foucus_on=helper.getView(R.id.foucus_on);
        ImageView iamg1=helper.getView(R.id.imag);
        ImageView iamg2=helper.getView(R.id.imag2);

        glance.setText(String.format(mContext.getString(R.string.glance_num),item.browseCount));
        // favoriteCount is concatenated into a String before formatting, while the view and
        // comment counts are passed to String.format as they are.
        favor.setText(String.format(mContext.getString(R.string.favor_num),item.favoriteCount+""));
        comment.setText(String.format(mContext.getString(R.string.comment_num),item.commentCount));
        comment_content.setText(item.content);
        name.setText(item.nickname);
        Glide.with(mContext)
                .load(item.headimgUrl)
                .dontAnimate()
                .placeholder(R.drawable.head_def)
                .into(head);
        // item.type must not be null here. A value of "0" hides the merchant label and the follow
        // button, and "1" shows both.
        if(item.type.equals("0")){//用户
            status.setVisibility(View.GONE);
            foucus_on.setVisibility(View.GONE);
        }else if(item.type.equals("1")){//商家
            status.setText(mContext.getString(R.string.merchant));
            status.setVisibility(View.VISIBLE);
            foucus_on.setVisibility(View.VISIBLE);
            // A concernedStatus of 0 means the shop is not followed yet: the button is drawn
            // selected with the focus prompt. Any other value shows the already-followed text,
            // unselected.
            foucus_on.setSelected(item.concernedStatus==0);
            if(item.concernedStatus==0){
                foucus_on.setText(mContext.getString(R.string.focus));
            }else{
                foucus_on.setText(mContext.getString(R.string.had_focus));
            }
        }
        // This is set on every bind from favoriteStatus, so a recycled row never keeps the favor
        // highlight of the entry it showed before.
        favor.setSelected(item.favoriteStatus==1);

        if(item.diaryImageList!=null && !item.diaryImageList.isEmpty()) {
            iamg1.setVisibility(View.VISIBLE);
            // With exactly one image, the second view is hidden and the first uses the wide banner
            // placeholder. With two or more, the first two images are shown, both with the smaller
            // placeholder; for example, a list of three shows indexes 0 and 1.
            if(item.diaryImageList.size()<=1){
                iamg2.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(item.diaryImageList.get(0).imageUrl)
                        .placeholder(R.drawable.banner_def)
                        .into(iamg1);
            }else {
                iamg2.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.diaryImageList.get(0).imageUrl)
                        .placeholder(R.drawable.imag_def)
                        .into(iamg1);
                Glide.with(mContext)
                        .load(item.diaryImageList.get(1).imageUrl)
                        .placeholder(R.drawable.imag_def)
                        .into(iamg2);
            }
        }else {
            // A null or empty image list hides both views, so a recycled row does not keep
            // pictures from its previous entry.
            iamg1.setVisibility(View.GONE);
            iamg2.setVisibility(View.GONE);
        }


        helper.getView(R.id.ll_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value passed to convert for this bind, captured through the
                // final parameter.
                mClick.onItemClick(position);
            }
        });

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps on entries without a shopId are ignored.
                if(item.shopId!=null){
                    Intent intent=new Intent(mContext, StoreDetailActivity.class);
                    intent.putExtra("shopId",item.shopId);
                    mContext.startActivity(intent);
                }
            }
        });

        favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasFavor tells the listener whether the entry was already favored when the row
                // was bound.
                mClick.onFavor(position,item.diaryId,item.favoriteStatus==1);
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onComment();
            }
        });

        foucus_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the concernedStatus from bind time, which is the follow state the button
                // currently shows.
                mClick.focusOn(position,item.shopId,item.concernedStatus);
            }
        });

    }

    public FoundPageAdapter() {
        super(R.layout.item_found);
    }

    public void setOnclick(Onclick click){
        this.mClick=click;
    }

    /**
     * Each method here is invoked from one of the click listeners that convert attaches.
     */
    public interface Onclick{
        void onItemClick(int position);
        void onFavor(int position,String diaryId,boolean hasFavor);
        void onComment();

        void focusOn(int position, String shopId, int concernedStatus);
    }
}
