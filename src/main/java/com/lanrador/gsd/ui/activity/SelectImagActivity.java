/*
 * Shows recent photos in a grid and lets the user pick up to five minus the count the caller
 * already holds, returning the chosen paths in pick order. selectUrlList holds the chosen paths.
 * posMap maps each chosen grid position to its 1-based pick number for the adapter, which is built
 * with imagList and posMap and refreshed after every change. Photos arrive through onPhotoLoaded.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.PhotoGalleyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.utils.PhotoSelectorHelper;
import com.lanrador.gsd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片
 */
public class SelectImagActivity extends BaseWhiteBarActivity implements PhotoSelectorHelper.OnLoadPhotoListener {


    @BindView(R.id.grid)
    GridView grid;
    private List<String> imagList = new ArrayList<>();
    private PhotoGalleyAdapter mAdapter;
    private ArrayList<String> selectUrlList = new ArrayList<>();
    /**
     * Grid position to pick number, starting at 1; the numbers stay contiguous after removals.
     */
    private Map<Integer, Integer> posMap = new HashMap<>();
    private int preSelectSize;

    @Override
    public int initLayoutId() {
        return R.layout.activity_select_imag;
    }

    @Override
    public void initData() {
        super.initData();
        // Count of images the caller already has, 0 when the extra is absent.
        preSelectSize = getIntent().getIntExtra("size", 0);
    }


    @Override
    public void initView() {
        super.initView();


        setTitleBarTitle(R.drawable.off, getString(R.string.all_pic), getString(R.string.continu));
        setRightTextColor(getResources().getColor(R.color.main_theme_color));
        mAdapter = new PhotoGalleyAdapter(this, imagList, posMap);
        grid.setAdapter(mAdapter);

        new PhotoSelectorHelper(this).getReccentPhotoList(this);
    }

    @Override
    public void onPhotoLoaded(List<String> photos) {
        imagList.clear();
        // Replaces the grid's photos in place; posMap and selectUrlList are left as they are.
        imagList.addAll(photos);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void initListener() {
        super.initListener();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagList.get(position);
                // Taps are ignored entirely while more than five picks are recorded.
                if (posMap.size() > 5) {
                    return;
                }
                if (selectUrlList.contains(path)) {
                    selectUrlList.remove(path);
                    //把移除的图片记录下来 需要计算
                    int delPos = posMap.get(position);

                    //移除之后，position需要减少1
                    posMap.remove(position);

                    // After removing a pick, every later pick moves down by one. Example: picks
                    // {3:1, 7:2, 9:3}, untap 7, delPos is 2, so 9 becomes 2, leaving {3:1, 9:2}.
                    for (Integer gridPos : posMap.keySet()) {
                        int value = posMap.get(gridPos);
                        if (value > delPos) {//如果被选择的 大于删除的，那么就减一
                            posMap.put(gridPos, posMap.get(gridPos) - 1);
                        }
                    }


                } else {
                    // With preSelectSize 2 only three new picks are allowed; the fourth shows the
                    // toast.
                    if (posMap.size() < 5 - preSelectSize) {
                        selectUrlList.add(path);
                        posMap.put(position, selectUrlList.size());
                    } else {
                        ToastUtils.showShort(mContext,"最多选择5张图片");
                    }

                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        Intent intent = new Intent();
        // Paths are returned in pick order under "list".
        intent.putStringArrayListExtra("list", selectUrlList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
