/*
 * Lets the user assign a technician to each project in a list of ProjectBean passed in the "data"
 * extra and shown through ChangeTechnicianAdapter. A row's change action opens
 * SelectTechSingleActivity with the item id and row position, and the returned name and id are
 * written into that row. Confirming is blocked until every row has a technician id. The activity
 * then returns two comma-joined strings, "strs" with the labels and "techids" with the ids, and
 * for account status "1" the user's own "tech_id" stands for every row.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ChangeTechnicianAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ProjectBean;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import java.util.ArrayList;

public class ArrangeTechnicianActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    private ChangeTechnicianAdapter adapter;
    /**
     * Rows come from the caller and are changed in place by onActivityResult; notSelectTech,
     * getTechIds and getStrs call size() on it without a null check, so the "data" extra must be
     * present.
     */
    private ArrayList<ProjectBean> project;

    @Override
    public int initLayoutId() {
        return R.layout.activity_arrange_technician;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.distribute_technician), "");
        adapter = new ChangeTechnicianAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        project = getIntent().getParcelableArrayListExtra("data");
        adapter.setNewData(project);
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnchangeListener(new ChangeTechnicianAdapter.OnChangeListener() {
            @Override
            public void onChange(String itemId, int position) {
                Intent intent = new Intent(mContext, SelectTechSingleActivity.class);
                intent.putExtra("type", "select_tech_with_project");
                intent.putExtra("itemid", itemId);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1000);
            }
        });
    }


    @OnClick({R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                if (notSelectTech()) {
                    ToastUtils.showShort(mContext, "请选择项目技师");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("strs", getStrs());
                intent.putExtra("techids", getTechIds());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Returns true at the first row whose techId is null or empty; an empty list returns false, so
     * confirm is allowed with no rows.
     */
    private boolean notSelectTech() {
        boolean whether = false;
        for (int i = 0; i < project.size(); i++) {
            ProjectBean projectBean = project.get(i);
            if (projectBean.techId == null || projectBean.techId.isEmpty()) {
                whether = true;
                break;
            }
        }
        return whether;
    }

    /**
     * Joins one id per project with commas and no trailing comma. Under account status "1" each
     * entry is the user's own "tech_id", so three rows give "T,T,T" for an id T; otherwise each
     * row's own techId is used.
     */
    private String getTechIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < project.size(); i++) {
            ProjectBean projectBean = project.get(i);
            String status = SpUtil.getString(mContext, "account_status");
            String techId = SpUtil.getString(mContext, "tech_id");
            if (status.equals("1")) {
                if (i == project.size() - 1) {
                    sb.append(techId);
                } else {
                    sb.append(techId + ",");
                }
            } else {
                if (i == project.size() - 1) {
                    sb.append(projectBean.techId);
                } else {
                    sb.append(projectBean.techId + ",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds "itemName(techName)," per row, keeping the comma after the last entry, for example
     * rows A/X and B/Y give "A(X),B(Y),"; under account status "1" the fixed marker "(我)" replaces
     * each technician name.
     */
    private String getStrs() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < project.size(); i++) {
            ProjectBean projectBean = project.get(i);
            if (SpUtil.getString(mContext, "account_status").equals("1")) {
                sb.append(projectBean.itemName + "(我),");
            } else {
                sb.append(projectBean.itemName + "(" + projectBean.techName + "),");
            }
        }
        return sb.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String techid = data.getStringExtra("techid");
            // A result without "position" falls back to row 0.
            int position = data.getIntExtra("position", 0);
            ProjectBean projectBean = project.get(position);
            projectBean.setTechName(name);
            projectBean.setTechId(techid);
            // Redraws the list so the changed row shows its new technician.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
