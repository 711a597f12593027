/*
 * Shows a consumption ranking whose title and adapter depend on the "type" extra: project, product
 * or mechanic. initData reads the type and builds ten StoreAchieveBean rows locally, without any
 * request. initView then picks the matching adapter, sets a vertical layout manager and passes it
 * that same list.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MerchanicConsumAdapter;
import com.lanrador.gsd.adapter.ProductConsumAdapter;
import com.lanrador.gsd.adapter.ProjectConsumAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.StoreAchieveBean;
import com.lanrador.gsd.data.Constant;

import java.util.ArrayList;
import java.util.List;

public class ProjectConsumListActivity extends BaseWhiteBarActivity {

    private int mType;
    @BindView(R.id.recy)
    RecyclerView recy;
    private List<StoreAchieveBean> list;

    @Override
    public int initLayoutId() {
        return R.layout.activity_project_consum_list;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra gives 0.
        mType = getIntent().getIntExtra("type", 0);
        list = new ArrayList<>();
        // Row i gets name "测试" + i, and its profit is the string "100" followed by i, so i = 3
        // gives "1003", not 103.
        for (int i = 0; i < 10; i++) {
            StoreAchieveBean bean = new StoreAchieveBean();
            bean.name = "测试" + i;
            bean.profit = "100" + i;
            list.add(bean);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Each case installs its own adapter and layout manager. A type other than PROJECT,
        // PRODUCT or MECHANIC leaves recy without either.
        switch (mType) {
            // The cases differ only in title and adapter class; all three get the same list.
            case Constant.PROJECT:
                setTitleBarTitle(R.drawable.back, "项目消耗排名", "");
                ProjectConsumAdapter adp1 = new ProjectConsumAdapter();
                recy.setAdapter(adp1);
                recy.setLayoutManager(new LinearLayoutManager(this));
                adp1.setNewData(list);
                break;
            case Constant.PRODUCT:
                setTitleBarTitle(R.drawable.back, "产品消耗排名", "");
                ProductConsumAdapter adp2 = new ProductConsumAdapter();
                recy.setAdapter(adp2);
                recy.setLayoutManager(new LinearLayoutManager(this));
                adp2.setNewData(list);
                break;
            case Constant.MECHANIC:
                setTitleBarTitle(R.drawable.back, "技师消耗排名", "");
                MerchanicConsumAdapter adp3 = new MerchanicConsumAdapter();
                recy.setAdapter(adp3);
                recy.setLayoutManager(new LinearLayoutManager(this));
                adp3.setNewData(list);
                break;
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
