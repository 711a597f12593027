/*
 * Lists point records from the file named test.txt. initData reads it with Utils.getJson, parses
 * it with Gson into TestBean and passes testBean.data to PointRecordAdapter on an
 * ExpandableListView. Every group is expanded after the adapter is set, and the group click
 * listener consumes taps, so groups stay open. The red right title text leads to showFilter
 * through rightTitleClick.
 */
package com.lanrador.gsd.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.PointRecordAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.TestBean;
import com.lanrador.gsd.utils.Utils;

public class PointRecordActivity extends BaseWhiteBarActivity {

    @BindView(R.id.listview)
    ExpandableListView listview;

    @Override
    public int initLayoutId() {
        return R.layout.activity_point_record;
    }

    @Override
    public void initData() {
        super.initData();
        String json = Utils.getJson(mContext, "test.txt");
        TestBean testBean = new Gson().fromJson(json, TestBean.class);
        PointRecordAdapter adapter = new PointRecordAdapter(mContext,testBean.data);
        listview.setAdapter(adapter);
        // Expansion has to follow setAdapter, since getGroupCount and the groups come from the
        // adapter.
        for(int i = 0; i < adapter.getGroupCount(); i++){
            listview.expandGroup(i);
        }
        //监听onGroup点击事件，返回true表示消费了事件，false则相反。
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //我们不需要对父项做点击处理，返回true意味父项不可以点击
                return true;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The right title text is the filter entry, colored red; tapping it reaches
        // rightTitleClick.
        setTitleBarTitle(R.drawable.back,getString(R.string.point_record),getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.red));
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        showFilter();
    }

    //展示筛选弹窗
    private void showFilter() {

    }
}
