/*
 * Shows the discovery screen as a tab bar over a pager with one FoundPageFragment per diary
 * category and a first tab that is not filtered by category. Categories come from JSON cached
 * under "found_cate_json"; when that cache is empty the presenter is asked instead and no tabs are
 * built here. The selected page index is kept so onTabSelect can reload just the page in view. The
 * add-diary button is shown only to users with authority and still asks for login before opening
 * the diary editor.
 */
package com.lanrador.gsd.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.base.BaseViewPageAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.presenter.impl.FoundFragmentPresenterImpl;
import com.lanrador.gsd.ui.activity.ReleaseDiaryActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BasePageFragment {

    @BindView(R.id.add_diary)
    ImageView add_diary;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private FoundFragmentPresenterImpl presenter;
    private FoundPageFragment mFragment;
    private List<Fragment> fragmentList = new ArrayList<>();
    public List<String> title = new ArrayList<>();
    private int currentPage;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_found, null);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new FoundFragmentPresenterImpl(this);
    }

    @OnClick({R.id.add_diary})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.add_diary:
                // Users who are not logged in get a toast and the editor is not opened.
                if (Utils.notLogin(mContext)) {
                    ToastUtils.showShort(mContext, getString(R.string.login_tip));
                    return;
                }
                Intent intent = new Intent(mContext, ReleaseDiaryActivity.class);
                // The "found" extra tells the editor which screen it was opened from.
                intent.putExtra("type", "found");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept for onTabSelect, which reloads only this page.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void fetchData() {
        String foundString = SpUtil.getString(mContext, "found_cate_json");
        if (foundString.isEmpty()) {
            presenter.getTabCategory();
        } else {
            ComplexBean mBean = new Gson().fromJson(foundString, ComplexBean.class);
            // Only response code "100" builds tabs; any other code leaves the pager as it was.
            if (mBean.code.equals("100")) {
                title.clear();
                for (int i = 0; i < mBean.data.size(); i++) {
                    title.add(mBean.data.get(i).itemName);
                }
                // The "全部" title goes in front so titles line up with fragments: categories A and
                // B give titles [全部, A, B] and fragments for "", A's code and B's code.
                title.add(0, "全部");
                initTab(mBean.data);
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so a change in authority shows up when the user comes back.
        if (Utils.hasAuthority(mContext)) {
            add_diary.setVisibility(View.VISIBLE);
            //添加日记
        } else {
            add_diary.setVisibility(View.GONE);
        }
    }

    //生成tab
    public void initTab(List<ComplexBean.DataBean> collectData) {
        // Cleared first so that calling initTab again does not stack extra pages.
        fragmentList.clear();
        // One more page than categories: index 0 is the unfiltered page and index i uses category
        // i - 1.
        for (int i = 0; i < collectData.size() + 1; i++) {
            if (i == 0) {
                mFragment = FoundPageFragment.newInstance("");
            } else {
                mFragment = FoundPageFragment.newInstance(collectData.get(i - 1).itemCode);
            }
            fragmentList.add(mFragment);
        }
        BaseViewPageAdapter adapter = new BaseViewPageAdapter(getChildFragmentManager(), fragmentList, title);
        // The tab bar is linked before the adapter is set and takes its tabs from the adapter once
        // it is attached.
        tablayout.setupWithViewPager(viewpager);
        viewpager.setAdapter(adapter);
        //设置当前页面缓存数
        viewpager.setOffscreenPageLimit(title.size());
    }


    //定位到发现页面，切换刷新数据
    public void onTabSelect() {
        // Before tabs exist the list is empty and nothing is reloaded; currentPage starts at 0,
        // the first tab.
        if (!fragmentList.isEmpty()) {
            ((FoundPageFragment) fragmentList.get(currentPage)).fetchData();
        }
    }
}
