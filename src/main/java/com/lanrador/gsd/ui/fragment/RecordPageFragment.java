/*
 * Shows a vertical RecyclerView backed by a StoreProfitRecyAdapter, and initData also fills list
 * with twenty sample StoreAchieveBean entries.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.StoreProfitRecyAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.bean.StoreAchieveBean;

import java.util.ArrayList;
import java.util.List;

public class RecordPageFragment extends BasePageFragment {

    @BindView(R.id.recy)
    RecyclerView recy;

    private List<StoreAchieveBean> list;

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<>();
        // Names run from 测试0 to 测试19. profit is built by string concatenation, so i = 12 gives
        // "10012", not a sum.
        for (int i = 0; i < 20; i++) {
            StoreAchieveBean bean = new StoreAchieveBean();
            bean.name = "测试" + i;
            bean.profit = "100" + i;
            list.add(bean);
        }
    }

    @Override
    public void fetchData() {
        StoreProfitRecyAdapter adapter = new StoreProfitRecyAdapter();
        // Each fetchData call installs a fresh adapter and layout manager.
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.record_page_fragment, null);
    }


}
