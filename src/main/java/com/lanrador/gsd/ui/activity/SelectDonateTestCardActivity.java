/*
 * Lets the user tick any number of gift experience cards from one server list and returns them as
 * a comma-joined name string and a JSON id array. Selection lives in two places that must stay in
 * step: the select flag on each row of list, and taglist, the names shown as removable tags in the
 * flow layout at the top. Row taps, the tag's right-drawable tap and the clear button each update
 * both, refresh the affected adapters and show rl_top only while a tag exists. A load still
 * pending is disposed in onDestroy.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectProjectAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.TestCardDataBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.wdiget.DrawableTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择赠送的体验卡list
 */
public class SelectDonateTestCardActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;

    private SelectProjectAdapter mSelectCouponAdapter;
    /**
     * Scratch list, rebuilt by getJson on every confirm.
     */
    private List<TestCardDataBean> dataList = new ArrayList<>();


    /**
     * Rows from the server; their select flags are the source for the JSON result, while
     * getNameStr reads taglist instead.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    private TagAdapter tagAdapter;

    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;
    /**
     * Names of the selected rows in the order they were ticked, backing tagAdapter; a name appears
     * twice if two ticked rows share it.
     */
    private List<String> taglist = new ArrayList<>();
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    private Dialog dialog;

    /**
     * Held so onDestroy can cancel a load still in flight.
     */
    private Disposable mDisposable;

    @Override
    public int initLayoutId() {
        return R.layout.activity_select_donate_test_card;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "选择赠送体验卡", "");


        // Creates tagAdapter, which the row listener, reset and the tag click handler all notify.
        initTagView();

        mSelectCouponAdapter = new SelectProjectAdapter("test");
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mSelectCouponAdapter);

        getDonateCard();
    }

    @Override
    public void initListener() {
        super.initListener();
        mSelectCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the row and mirrors it in taglist: a tick appends its name, and an untick
                // removes the first tag equal to that name.
                boolean select = list.get(position).select;
                list.get(position).select = !select;
                if (!select) {//添加
                    taglist.add(list.get(position).experiencetName);
                } else {//取消选择的
                    taglist.remove(list.get(position).experiencetName);
                }
                rl_top.setVisibility(taglist.isEmpty() ? View.GONE : View.VISIBLE);
                tagAdapter.notifyDataChanged();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.ok, R.id.clear_cache})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                reset();
                break;
            case R.id.ok:
                Intent intent = new Intent();
                // "value" carries the names in tick order and "params" the ids in list order, so
                // the two orders can differ.
                intent.putExtra("value", getNameStr());
                intent.putExtra("params", getJson());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Rebuilt on each call from the selected cards, in list order. Each selected card adds one
     * entry.
     */
    private String getJson() {
        dataList.clear();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).select) {
                TestCardDataBean bean = new TestCardDataBean(list.get(j).experiencetId);
                dataList.add(bean);

            }
        }
        // fastjson serialises the beans; with nothing selected the result is "[]".
        return JSONArray.toJSONString(dataList);
    }

    private String getNameStr() {
        // Joins the tags with commas and none after the last: ["A","B"] gives "A,B", and an empty
        // list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < taglist.size(); i++) {
            if (i == taglist.size() - 1) {
                sb.append(taglist.get(i));
            } else {
                sb.append(taglist.get(i) + ",");
            }


        }

        return sb.toString();
    }

    /**
     * Clears every selection in both places and hides the tag bar.
     */
    private void reset() {
        taglist.clear();
        tagAdapter.notifyDataChanged();

        rl_top.setVisibility(View.GONE);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).select = false;
        }
        mSelectCouponAdapter.notifyDataSetChanged();
    }

    private void initTagView() {
        tagAdapter = new TagAdapter<String>(taglist) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated as a DrawableTextView whose right drawable removes that tag
                // and unticks its row.
                final DrawableTextView tv = (DrawableTextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tag_layout, flow_layout, false);
                tv.setText(s);

                tv.setDrawableRightClick(new DrawableTextView.DrawableRightClickListener() {
                    @Override
                    public void onDrawableRightClickListener(View view) {
                        // Looks up the tag by its position, unchecks the first selected card with
                        // that name, then removes the tag by name.
                        String unselect = taglist.get(position);
                        for (int i = 0; i < list.size(); i++) {
                            ComplexBean.DataBean dataBean = list.get(i);
                            if (dataBean.select && dataBean.experiencetName.equals(unselect)) {
                                dataBean.select = false;
                                mSelectCouponAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        taglist.remove(unselect);
                        // rl_top is hidden only when the last tag goes.
                        if (taglist.isEmpty()) {
                            rl_top.setVisibility(View.GONE);
                        }

                        tagAdapter.notifyDataChanged();
                    }
                });
                return tv;
            }
        };
        flow_layout.setAdapter(tagAdapter);
    }


    private void getDonateCard() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.selectDonateTestCard(1, 20, SpUtil.getString(mContext, "manager_shop_id"), "undefined").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComplexBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so the request can be disposed in onDestroy.
                mDisposable = d;
            }

            @Override
            public void onNext(ComplexBean value) {
                // Only a "100" reply replaces list; the adapter is given list in onComplete, not
                // here.
                if (value.code.equals("100")) {
                    list.clear();
                    list.addAll(value.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();

            }

            @Override
            public void onComplete() {
                hideLoading();
                mSelectCouponAdapter.setNewData(list);
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            // Disposing stops delivery of a pending response, so its callbacks no longer run after
            // the activity is gone.
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
