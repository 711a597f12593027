/*
 * Builds the home screen list from several lists given to the constructor. Row 0 is a top banner
 * with a quick-booking button, row 1 is a category grid, and every later row shows one recommended
 * item. getItemViewType maps positions to BANNER, CATE and RECOMMAND, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder branches on the same positions and casts the
 * holder to match, so the three methods must stay in step. The lists are stored as given, not
 * copied, and taps are routed through OnBannerClick, MyItemClick and RecommandClick, each starting
 * an activity from the stored context.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HomeItemBanner2;
import com.lanrador.gsd.ui.activity.AreaActivity;
import com.lanrador.gsd.ui.activity.CateListActivity;
import com.lanrador.gsd.ui.activity.LoginActivity;
import com.lanrador.gsd.ui.activity.ProjectDeatilActivity;
import com.lanrador.gsd.ui.activity.QuickSubscribActivity;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.GlideImageLoader;
import com.lanrador.gsd.utils.ScreenUtil;
import com.lanrador.gsd.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter implements OnBannerListener {
    private List<ComplexBean.DataBean> mBannerList;
    private List<HomeItemBanner2.DataBean.ImgBoothBean> mBanner2List;
    private LayoutInflater inflater;
    /**
     * Only ActivityProductClick reads mActivityList. mRecommand sets the row count and supplies
     * the content of every row after the first two.
     */
    private List<ComplexBean.DataBean> mActivityList,mRecommand;
    private Context mContext;
    /**
     * Rebuilt every time row 1 is bound while the category list is not empty.
     */
    private HomeCateGridAdapter gridAdapter;

    //数据格式
    private static final int BANNER=1000;
    /**
     * Like BANNER above, these ids are returned by getItemViewType and matched in
     * onCreateViewHolder. Each value must stay distinct so the switch picks exactly one holder
     * type.
     */
    private static final int CATE=2000;
    private static final int ACTIVITY=3000;
    private static final int BANNER2=4000;
    private static final int PRODUCT=5000;
    private static final int AD=6000;
    private static final int RECOMMAND=7000;


    /**
     * Category entries for the grid in row 1; MyItemClick reads the tapped entry back from this
     * list by its grid position.
     */
    private List<CateData.DataBean> mCate;

    /**
     * mBannerList, mCate and mRecommand are read with isEmpty or size during binding and counting,
     * so none of them may be null.
     */
    public HomeAdapter(Context context, List<ComplexBean.DataBean> bannerList, List<CateData.DataBean> cate,
                       List<ComplexBean.DataBean> activityList, List<HomeItemBanner2.DataBean.ImgBoothBean> banner2List,
                       List<ComplexBean.DataBean> recommand
    ) {
        inflater=LayoutInflater.from(context);
        mContext=context;
        mBannerList=bannerList;
        mCate=cate;
        mBanner2List=banner2List;
        mActivityList=activityList;
        mRecommand=recommand;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType without a case, but getItemViewType produces only BANNER,
        // CATE and RECOMMAND, and each of these has one.
        RecyclerView.ViewHolder holder=null;
        switch (viewType) {
            case BANNER:
                holder = new BannerViewHolder(inflater.inflate(R.layout.homerecycle_item_top_banner, parent, false));
                break;
            case CATE:
                holder = new CategoryViewHolder(inflater.inflate(R.layout.homerecycle_item_icon_list, parent, false));
                break;
            case ACTIVITY:
                holder = new ActivityViewHolder(inflater.inflate(R.layout.homerecycle_item_activity, parent, false));
                break;
            case BANNER2:
                holder=new BannerViewHolder2(inflater.inflate(R.layout.homerecycle_item_banner2,parent,false));
                break;
            case PRODUCT:
                // PRODUCT reuses the activity layout and its holder.
                holder=new ActivityViewHolder(inflater.inflate(R.layout.homerecycle_item_activity,parent,false));
                break;
            case AD:
                holder=new ADViewHolder(inflater.inflate(R.layout.homerecycle_item_ad,parent,false));
                break;
            case RECOMMAND:
                holder = new RecommandViewHolder(inflater.inflate(R.layout.item_home_hot_recommand,parent,false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            ViewGroup.LayoutParams params = viewHolder.banner.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(mContext);
            // The banner is sized to half the screen width in height; for example, a screen 1080
            // pixels wide gives a banner of 1080 by 540.
            params.height = screenWidth / 2;
            params.width = screenWidth;
            viewHolder.banner.setLayoutParams(params);
            // With an empty banner list, start is never called and the banner shows no images, but
            // the click listener below is still attached.
            if (!mBannerList.isEmpty()) {
                viewHolder.banner.setImages(mBannerList)
                        .setImageLoader(new GlideImageLoader("banner")).start();
            }
            viewHolder.banner.setOnBannerListener(this);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quick booking needs a signed-in user, so a signed-out user is sent to the
                    // login screen instead.
                    if(Utils.notLogin(mContext)){
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }else{
                        mContext.startActivity(new Intent(mContext, QuickSubscribActivity.class));
                    }
                }
            });

        } else if (position == 1) {
            CategoryViewHolder viewHoder = (CategoryViewHolder) holder;
            if (!mCate.isEmpty()) {
                // A new HomeCateGridAdapter is created on each bind of row 1.
                gridAdapter = new HomeCateGridAdapter(mContext, mCate);
                viewHoder.gird.setAdapter(gridAdapter);
            }
            viewHoder.gird.setOnItemClickListener(new MyItemClick());

        } else {
            // Every position from 2 on is a recommendation row: position 2 shows mRecommand index
            // 0, position 3 shows index 1, and so on.
            RecommandViewHolder viewHolder=(RecommandViewHolder) holder;
            if(!mRecommand.isEmpty()) {
                ComplexBean.DataBean item = mRecommand.get(position - 2);
                //展示新用户价格
                if(item.isFirst.equals("0")&&item.orderCount.equals("0")){
                    viewHolder.imag_test.setVisibility(View.VISIBLE);
                    viewHolder.shop_price_img.setVisibility(View.VISIBLE);
                    viewHolder.taste_pric.setVisibility(View.VISIBLE);
                    viewHolder.real_price.setVisibility(View.VISIBLE);
                    viewHolder.real_price.setText(String.format(mContext.getString(R.string.price),Utils.settle(item.price)));
                    viewHolder.taste_pric.setText(String.format(mContext.getString(R.string.price),Utils.settle(item.medicalPrice)));
                }else{
                    viewHolder.imag_test.setVisibility(View.GONE);
                    viewHolder.shop_price_img.setVisibility(View.GONE);
                    viewHolder.real_price.setVisibility(View.GONE);
                    viewHolder.taste_pric.setVisibility(View.VISIBLE);
                    viewHolder.taste_pric.setText(String.format(mContext.getString(R.string.price),Utils.settle(item.price)));
                }
                viewHolder.name.setText(item.name);
                viewHolder.desc.setText(item.intro);
                String num;
                // When defaultReservationCount is present and not empty, it is added to
                // reservationCount with DecimalUtil.add before Utils.settle. Otherwise
                // reservationCount is settled alone.
                if (item.defaultReservationCount != null && !item.defaultReservationCount.isEmpty()) {
                    num = Utils.settle(DecimalUtil.add(item.reservationCount, item.defaultReservationCount));
                } else {
                    num = Utils.settle(item.reservationCount);
                }
                // The listener stores this bind's adapter position and later maps it back to
                // mRecommand by subtracting 2.
                viewHolder.rl_item.setOnClickListener(new RecommandClick(position));
                viewHolder.num.setText(String.format(mContext.getString(R.string.subscribed), num));
                // itemScore must be non-null and parseable as a number, or Float.parseFloat
                // throws.
                viewHolder.star.setStar(Float.parseFloat(item.itemScore));
                Glide.with(mContext)
                        .load(item.pictureUrl)
                        .placeholder(R.drawable.imag_def)
                        .into(viewHolder.cover);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives BANNER, position 1 gives CATE, and position 5 gives
        // RECOMMAND.
        return position==0 ? BANNER : position==1 ? CATE : RECOMMAND;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one row per recommendation. With an empty list, the banner and
        // category rows are still shown.
        return mRecommand.size()+2;
    }

    @Override
    public void OnBannerClick(int position) {
        // position is used directly as an index into mBannerList.
        ComplexBean.DataBean bean = mBannerList.get(position);
        // itemCode picks the action. "1" goes to quick booking, or to login when signed out, and
        // "3" opens ProjectDeatilActivity. "2", "4", "5" and any other code do nothing.
        switch (bean.itemCode) {
            case "1":
                if(Utils.notLogin(mContext)){
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    Intent subscrib = new Intent(mContext, QuickSubscribActivity.class);
                    mContext.startActivity(subscrib);
                }
                break;
            case "2":
                break;
            case "3":
                Intent intent = new Intent(mContext, ProjectDeatilActivity.class);
                // The value sent under the itemId key is taken from bean.itemName.
                intent.putExtra("itemId", bean.itemName);
                mContext.startActivity(intent);
                break;
            case "4":
                break;
            case "5":
                break;
        }
    }


    /**
     * Holder for row 0; btn is the layout that onBindViewHolder wires to quick booking.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private RelativeLayout btn;

        public BannerViewHolder(View itemView) {
            super(itemView);
            btn=itemView.findViewById(R.id.rl_btn);
            banner = itemView.findViewById(R.id.banner);
        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private GridView gird;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            gird = itemView.findViewById(R.id.grid);

        }
    }

    /**
     * Holder created for the ACTIVITY and PRODUCT view types, exposing a title, a nested
     * RecyclerView and the row layout.
     */
    private class ActivityViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private RecyclerView recy;
        private LinearLayout ll_item;
        public ActivityViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            recy=itemView.findViewById(R.id.recy);
            ll_item=itemView.findViewById(R.id.ll_item);
        }
    }
    /**
     * Holder for BANNER2 rows, wrapping a ViewPager.
     */
    private class BannerViewHolder2 extends RecyclerView.ViewHolder {
        private ViewPager viewPager;

        public BannerViewHolder2(View itemView) {
            super(itemView);
            viewPager=itemView.findViewById(R.id.viewpager);
        }
    }
    /**
     * Holder for AD rows, wrapping a single image.
     */
    private class ADViewHolder extends RecyclerView.ViewHolder {
        private ImageView imag;
        public ADViewHolder(View itemView) {
            super(itemView);
            imag=itemView.findViewById(R.id.imag);
        }
    }

    /**
     * Opens AreaActivity with the itemId of the tapped entry. Both the "activity" and "product"
     * types read that id from mActivityList at the tapped position, and any other type string does
     * nothing.
     */
    private class ActivityProductClick implements BaseQuickAdapter.OnItemClickListener{
        private String mType;
        public ActivityProductClick(String type){
            mType=type;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent=new Intent(mContext, AreaActivity.class);
            String itemId;
            switch (mType){
                case "activity":
                    itemId=mActivityList.get(position).itemId;
                    intent.putExtra("itemId",itemId);
                    mContext.startActivity(intent);
                    break;
                case "product":
                    itemId=mActivityList.get(position).itemId;
                    intent.putExtra("itemId",itemId);
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    private class MyItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(mContext,CateListActivity.class);
            // The category entry is passed as a Parcelable, so CateData.DataBean must implement
            // Parcelable or the cast throws ClassCastException.
            intent.putExtra("data",(Parcelable) mCate.get(position));
            mContext.startActivity(intent);
        }
    }


    /**
     * Views for one recommendation row: cover image, name, description, booking count, two price
     * labels with two badge images, and a star rating.
     */
    private class RecommandViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView cover,imag_test,shop_price_img;
        TextView name,desc,num,taste_pric,real_price;
        RatingBar star;

        public RecommandViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.imag);
            rl_item=itemView.findViewById(R.id.rl_item);
            imag_test=itemView.findViewById(R.id.imag_test);
            shop_price_img=itemView.findViewById(R.id.shop_price_img);
            taste_pric=itemView.findViewById(R.id.taste_pric);
            real_price=itemView.findViewById(R.id.real_price);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
            num = itemView.findViewById(R.id.num);
            star = itemView.findViewById(R.id.ratingbar);
        }
    }

    /**
     * Stores the adapter position from bind time. onClick subtracts 2 to find the matching
     * mRecommand entry and opens its project detail; for example, a tap on row 4 opens the itemId
     * of mRecommand.get(2).
     */
    private class RecommandClick implements View.OnClickListener{

        private int mPosition;

        public RecommandClick(int pos){
            mPosition=pos;

        }
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(mContext, ProjectDeatilActivity.class);
            String itemId=mRecommand.get(mPosition-2).itemId;
            intent.putExtra("itemId",itemId);
            mContext.startActivity(intent);
        }
    }


}
