/*
 * Shows one category's second-level types as tabs over a ViewPager, with one CatePageFragment per
 * tab and a search box that queries the visible page. initData reads the parcelled category and
 * the start page, builds the tab titles through the presenter and creates the fragments. initView
 * needs those lists, and it wires the adapter and the custom tab views. mFragment tracks the page
 * that was last queried; both a tab click and a text change send a query to the fragment at the
 * current position.
 */
package com.lanrador.gsd.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewPageAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.presenter.impl.CateListActivityImpl;
import com.lanrador.gsd.ui.fragment.CatePageFragment;

import java.util.ArrayList;
import java.util.List;

public class CateListActivity extends BaseWhiteBarActivity {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.edit)
    EditText edit_search;


    private List<String> titleList;
    private List<Fragment> fragmentList;

    private CatePageFragment mFragment;
    private CateData.DataBean mData;
    private int mPage;

    @Override
    public int initLayoutId() {
        return R.layout.activity_cate_list;
    }

    @Override
    public void initData() {
        super.initData();
        // If the "data" extra is missing, mData is null and the next line throws.
        mData = getIntent().getParcelableExtra("data");
        mPage = getIntent().getIntExtra("page", 0);
        CateListActivityImpl presenter = new CateListActivityImpl(this);
        setTitleBarTitle(R.drawable.back, mData.typeName, "");
        // titleList must not be longer than itemTypeTwoLevel, because initTabs reads that list by
        // the same index.
        titleList = presenter.getTitle(mData.itemTypeTwoLevel);
        initTabs();
    }

    private void initTabs() {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {

            CateData.DataBean.ItemTypeTwoLevelBean bean = mData.itemTypeTwoLevel.get(i);
            // Each fragment receives its tab index plus the type id and parent type id of its
            // second-level entry.
            mFragment = CatePageFragment.newInstance(i, bean.typeId, bean.parentTypeId);
            fragmentList.add(mFragment);
        }
    }

    @Override
    public void initView() {
        super.initView();
        BaseViewPageAdapter adapter = new BaseViewPageAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(adapter);
        // Keeps every page alive so none is rebuilt when switching tabs, at the cost of holding
        // all the fragments.
        mViewPager.setOffscreenPageLimit(titleList.size());
        tablayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            //获得每一个tab
            TabLayout.Tab tab = tablayout.getTabAt(i);
            //给每一个tab设置view
            if (tab != null) {
                tab.setCustomView(getCustomView(i));
                if (tab.getCustomView() != null) {
                    // The parent of the custom view is the tab's own view. Tagging it with i lets
                    // the shared listener find the position.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        }
        // mPage comes from the "page" extra, default 0. It must be a valid index, or
        // fragmentList.get throws.
        mViewPager.setCurrentItem(mPage);
        mFragment = (CatePageFragment) fragmentList.get(mPage);
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicking a tab sends that page an empty query, which clears any search filter even
            // though the search box keeps its text.
            int position = (int) v.getTag();
            mPage = position;
            mFragment = (CatePageFragment) fragmentList.get(mPage);
            mFragment.query("");

        }
    };

    private View getCustomView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.indicator_name, null);
        TextView tv = view.findViewById(R.id.name);
        tv.setText(titleList.get(i));
        return view;
    }



    @Override
    public void initListener() {
        super.initListener();
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The target page is read from the ViewPager rather than from mPage, so pages
                // reached by swiping are followed too. Each edit sends the whole current text as a
                // new query.
                mFragment = (CatePageFragment) fragmentList.get(mViewPager.getCurrentItem());
                mFragment.query( text);
            }
        });
    }


    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
