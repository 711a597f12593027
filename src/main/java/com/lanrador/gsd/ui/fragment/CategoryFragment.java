/*
 * Shows two linked panes: a list of top-level categories on the left and a three-column grid on
 * the right with the second-level entries of the selected category. When the static HomeImpl.cate
 * already holds data it is reused; otherwise the presenter is asked to load it, and showCateGrid
 * takes a loaded list. Both paths run through processData, which maps each top-level index to its
 * second-level entries and attaches the adapters. preSelect records the selected left index, and
 * the isSelect flags in HomeImpl.cate are kept in step with it when the selection changes. A grid
 * tap opens CateListActivity with the selected category and the tapped position.
 */
package com.lanrador.gsd.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CateLeftRecyAdapter;
import com.lanrador.gsd.adapter.CateRightRecyAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.presenter.impl.CategoryFragmentImpl;
import com.lanrador.gsd.presenter.impl.HomeImpl;
import com.lanrador.gsd.ui.activity.CateListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends BasePageFragment{
    private static final String TAG = "CategoryFragment";
    @BindView(R.id.left_recy)
    RecyclerView left_recy;
    private CateLeftRecyAdapter mLeft;
    @BindView(R.id.recy_right)
    RecyclerView recy_right;
    private CateRightRecyAdapter mRight;
    private CategoryFragmentImpl presenter;
    /**
     * Maps a top-level index to a copy of that category's second-level entries. The left click
     * handler looks them up by position.
     */
    private HashMap<Integer,List<CateData.DataBean.ItemTypeTwoLevelBean>> rightList=new HashMap<>();
    /**
     * Index of the selected left item. It starts at 0, and grid taps use it to pick which category
     * to send.
     */
    private int preSelect=0;
    /**
     * Height of the left list. 0 means it has not been measured yet, so the first left click reads
     * it.
     */
    private int recycleViewCanShowHeight;

    @Override
    protected View initLayout() {
        return View.inflate(mContext,R.layout.fragment_category,null);
    }

    @Override
    public void fetchData() {
        if (HomeImpl.cate!=null&&HomeImpl.cate.size()>0){
            // Marks the remembered selection on the cached list before it is shown again.
            HomeImpl.cate.get(preSelect).isSelect=true;
            processData(HomeImpl.cate);
        }else {
            presenter.getCateGrid();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        presenter=new CategoryFragmentImpl(this);
        mLeft=new CateLeftRecyAdapter(R.layout.item_cate_left_recy);
        mRight=new CateRightRecyAdapter(R.layout.item_cate_right_grid);
    }

    private void processData(List<CateData.DataBean>listALL) {
        // Cleared so that a rebuild from a shorter list keeps no entries for indexes that no
        // longer exist.
        rightList.clear();
        for (int i = 0; i < listALL.size(); i++) {
            CateData.DataBean dataBean=listALL.get(i);
            List<CateData.DataBean.ItemTypeTwoLevelBean>right=new ArrayList<>();
            // Each category's itemTypeTwoLevel must be non-null, since its size is read directly.
            for (int j = 0; j < dataBean.itemTypeTwoLevel.size(); j++) {
                right.add(dataBean.itemTypeTwoLevel.get(j));
            }
            rightList.put(i,right);
        }
        left_recy.setAdapter(mLeft);
        left_recy.setLayoutManager(new LinearLayoutManager(mContext));
        // The left list is fed from HomeImpl.cate, while rightList is built from the listALL
        // argument.
        mLeft.setNewData(HomeImpl.cate);

        recy_right.setAdapter(mRight);
        recy_right.setLayoutManager(new GridLayoutManager(mContext,3));
        // The grid starts with the entries of index 0.
        mRight.setNewData(rightList.get(0));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRight.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext, CateListActivity.class);
                intent.putExtra("data",HomeImpl.cate.get(preSelect));
                // The tapped grid position is sent under "page", next to the whole selected
                // top-level category.
                intent.putExtra("page",position);
                startActivity(intent);
            }
        });
        mLeft.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (recycleViewCanShowHeight == 0) {  //计算RecyclerView可以显示的高度
                    recycleViewCanShowHeight = left_recy.getHeight();
                }
                if (recycleViewCanShowHeight > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { //将点击的item移动到中间
                    // Scrolls so the tapped item's centre lands at the middle of the list. With a
                    // list 800 high, an item whose top is at 600 and a pivotY of 50, the scroll is
                    // 600 - 400 + 50 = 250. That moves the centre at 650 to 400.
                    left_recy.smoothScrollBy(0, (int) (view.getY() - (recycleViewCanShowHeight / 2) + view.getPivotY()));
                }
                // Tapping the item that is already selected only scrolls. A new selection sets the
                // new flag, clears the old one, then redraws the left list and swaps the grid
                // data.
                if (preSelect!=position){
                    if(HomeImpl.cate!=null&&HomeImpl.cate.size()>0){
                        HomeImpl.cate.get(position).isSelect=true;
                        HomeImpl.cate.get(preSelect).isSelect=false;
                        preSelect=position;
                    }
                    mLeft.notifyDataSetChanged();
                    mRight.setNewData(rightList.get(position));
                }
            }
        });
    }

    /**
     * Expects a non-empty list with an entry at preSelect.
     */
    public void showCateGrid(List<CateData.DataBean> listALL) {
        listALL.get(preSelect).isSelect=true;
        processData(listALL);
    }
}
