/*
 * Lets the user pick one or more projects from a paged, searchable, category-filtered list and
 * hands the choice back to the caller as the activity result. Chosen names and ids are kept in two
 * lists, taglist and ids, that share the same order; they drive both the tag strip at the top and
 * the ticks on the rows, and prices records each loaded row's price by id. The current filters
 * (typeId, searchName) and pageIndex go to SelectProjectImpl, which answers through showView,
 * notMoreData and hideLoading. A popup with first- and second-level category lists sets typeId and
 * reloads from page 1. On OK the names, ids and prices are joined into comma strings and returned.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectProLeftAdapter;
import com.lanrador.gsd.adapter.SelectProRightAdapter;
import com.lanrador.gsd.adapter.SelectProjectAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SubscribeProjectDetailBean;
import com.lanrador.gsd.presenter.impl.SelectProjectImpl;
import com.lanrador.gsd.utils.ScreenUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.DrawableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProjectActivity extends BaseWhiteBarActivity implements PopupWindow.OnDismissListener {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.select)
    TextView select;
    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.edit)
    EditText searchEdit;
    @BindView(R.id.cover)
    View cover;

    private android.widget.PopupWindow popupWindow;


    private TagAdapter tagAdapter;
    /**
     * Names of the chosen projects in the order they were chosen; index i here belongs to ids at
     * index i.
     */
    private List<String> taglist = new ArrayList<>();
    /// 类型数据
    private List<CateData.DataBean> mCate = new ArrayList<>();
    /// 列表数据
    private List<ComplexBean.DataBean> itemData = new ArrayList<>();


    /// 列表选择类型 多选 or 单选
    private String type;
    /// 店铺id
    private String sid;
    /// 扩展ui
    private View popView;
    /// 左右扩展列表
    private RecyclerView prv, crv;
    private TextView name;

    /// 一级分类适配器
    private SelectProLeftAdapter pprojAdapter;
    /// 二级分类适配器
    private SelectProRightAdapter cAdapter;
    /// 列表数据适配器
    private SelectProjectAdapter itemAdapter;
    /// 上次选择的位置
    private int preSelect = -1;
    /// 上次选择的一级分类
    private int preCate = -1;

    private SelectProjectImpl presenter;
    //当前页
    private int pageIndex = 1;
    //类型ID
    private String typeId = "";
    //搜索字段
    private String searchName = "";

    /**
     * Item ids of the chosen projects, kept in the same order as taglist.
     */
    private List<String> ids = new ArrayList<>();
    /// 已加载项目的价格, 按项目id
    private Map<String, String> prices = new HashMap<>();
    /**
     * Earlier choice passed in as the "data" extra, or null when the caller sent none.
     */
    private ArrayList<SubscribeProjectDetailBean.DataBean.OrderInfoListBean> selectedlist;

    @Override
    public int initLayoutId() {
        return R.layout.activity_select_project;
    }

    /**
     * Builds the category popup content and the tag strip before any data arrives.
     */
    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.select_project), "");
        initFilterView();
        initTagView();
    }

    /**
     * Reads "type" (single or multiple selection) and "sid" (shop) from the intent, restores any
     * earlier choice, then requests the categories and page 1 with no type and no search text.
     */
    @Override
    public void initData() {
        super.initData();
        showHistorySelect();
        type = getIntent().getStringExtra("type");
        sid = getIntent().getStringExtra("sid");
        itemAdapter = new SelectProjectAdapter("project");
        recy.setAdapter(itemAdapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        // The header holds the name label, which later shows the chosen category, such as
        // "Face-Care".
        View selectProHead = View.inflate(mContext, R.layout.select_pro_head_item, null);
        name = selectProHead.findViewById(R.id.name);
        itemAdapter.addHeaderView(selectProHead);
        presenter = new SelectProjectImpl(this);
        presenter.getCate();
        presenter.getProjectList(pageIndex, sid, typeId, searchName);

    }

    /**
     * With a "data" extra, replaces taglist and ids with its names and ids and shows the strip;
     * without one, both lists stay empty. Rows loaded later get ticked because showView checks
     * ids.
     */
    private void showHistorySelect() {
        selectedlist = getIntent().getParcelableArrayListExtra("data");
        if (selectedlist != null) {
            rl_top.setVisibility(View.VISIBLE);
            taglist.clear();
            ids.clear();
            for (SubscribeProjectDetailBean.DataBean.OrderInfoListBean bean : selectedlist) {
                taglist.add(bean.itemName);
                ids.add(bean.itemId);
            }
        }

    }

    /**
     * Uses itemAdapter, so it relies on initData having created it.
     */
    @Override
    public void initListener() {
        super.initListener();
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's old state decides whether the item is added or removed in multiple
                // mode.
                boolean select = itemData.get(position).select;
                itemData.get(position).select = !select;
                // Single mode keeps at most one choice: the row in preSelect is unticked and both
                // lists are replaced by this item, so tapping row 2 and then row 5 leaves only row
                // 5 chosen.
                if (type != null && type.equals("single")) {
                    if (preSelect != -1) {
                        itemData.get(preSelect).select = false;
                    }
                    taglist.clear();
                    ids.clear();
                    taglist.add(itemData.get(position).name);
                    ids.add(itemData.get(position).itemId);
                } else {
                    // Multiple mode adds the item when it was unticked and removes its name and id
                    // by value when it was ticked.
                    if (!select) {
                        taglist.add(itemData.get(position).name);
                        ids.add(itemData.get(position).itemId);
                    } else {
                        taglist.remove(itemData.get(position).name);
                        ids.remove(itemData.get(position).itemId);
                    }
                }
                // The strip is hidden once nothing is chosen.
                rl_top.setVisibility(taglist.isEmpty() ? View.GONE : View.VISIBLE);
                tagAdapter.notifyDataChanged();
                adapter.notifyDataSetChanged();
                // Remembers the last tapped row so single mode can untick it on the next tap.
                preSelect = position;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, including clearing the text, restarts from page 1 with the new search
            // text and clears the no-more-data flag so load-more works again.
            @Override
            public void afterTextChanged(Editable s) {
                searchName = s.toString();
                refresh.setNoMoreData(false);
                pageIndex = 1;
                presenter.getProjectList(pageIndex, sid, typeId, searchName);
            }
        });

        // Returns false so the list still scrolls and takes clicks after the keyboard is hidden.
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(mContext);
                return false;
            }
        });
        // Pull-to-refresh reloads page 1 with the current type and search text.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh.setNoMoreData(false);
                pageIndex = 1;
                presenter.getProjectList(pageIndex, sid, typeId, searchName);
            }
        });
        // Asks for the next page with the same filters.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                presenter.getProjectList(pageIndex, sid, typeId, searchName);
            }
        });

    }

    /**
     * Each tag shows one chosen name with a right-hand icon. Tapping the icon unticks the first
     * loaded row with that name, removes the name by value and the id by the tag's index, which
     * only matches because taglist and ids share their order.
     */
    private void initTagView() {
        tagAdapter = new TagAdapter<String>(taglist) {
            @Override
            public View getView(FlowLayout parent, final int position, String s) {
                DrawableTextView tv = (DrawableTextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tag_layout, flow_layout, false);
                tv.setText(s);
                tv.setDrawableRightClick(new DrawableTextView.DrawableRightClickListener() {
                    @Override
                    public void onDrawableRightClickListener(View view) {
                        String unselect = taglist.get(position);
                        /// 将已经取消的项目 设置为未选中
                        for (int i = 0; i < itemData.size(); i++) {
                            ComplexBean.DataBean dataBean = itemData.get(i);
                            if (dataBean.name.equals(unselect)) {
                                dataBean.select = false;
                                itemAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        taglist.remove(unselect);
                        ids.remove(position);
                        if (taglist.isEmpty())
                            rl_top.setVisibility(View.GONE);
                        tagAdapter.notifyDataChanged();
                    }
                });
                return tv;
            }
        };

        flow_layout.setAdapter(tagAdapter);
    }


    /**
     * Builds the popup content once: a first-level list with an "all" header, and a second-level
     * list hidden until a first level is picked.
     */
    public void initFilterView() {

        popView = LayoutInflater.from(mContext).inflate(R.layout.select_cate_pop_layout, null);
        prv = popView.findViewById(R.id.left_recy);
        crv = popView.findViewById(R.id.recy_right);
        crv.setVisibility(View.GONE);
        pprojAdapter = new SelectProLeftAdapter();
        View allCate = View.inflate(mContext, R.layout.select_cate_left_item_all_layout, null);
        pprojAdapter.addHeaderView(allCate);
        // The "all" header clears typeId and reloads page 1 with no category.
        allCate.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText(getString(R.string.all_cate));
                typeId = "";
                refresh.setNoMoreData(false);
                pageIndex = 1;
                presenter.getProjectList(pageIndex, sid, typeId, searchName);
                hidePop();
            }
        });
        prv.setAdapter(pprojAdapter);
        prv.setLayoutManager(new LinearLayoutManager(this));

        cAdapter = new SelectProRightAdapter();
        crv.setAdapter(cAdapter);
        crv.setLayoutManager(new LinearLayoutManager(this));
        pprojAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the clicked first level and unmarks the one in preCate, then fills the
                // right list with its second-level entries.
                mCate.get(position).isSelect = true;
                if (preCate != -1)
                    mCate.get(preCate).isSelect = false;
                crv.setVisibility(View.VISIBLE);
                preCate = position;
                pprojAdapter.notifyDataSetChanged();
                cAdapter.setNewData(mCate.get(position).itemTypeTwoLevel);
            }
        });
        cAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // preCate holds the first-level index chosen on the left. The label joins both
                // names with "-", e.g. "Face" and "Care" give "Face-Care".
                CateData.DataBean.ItemTypeTwoLevelBean itemTypeTwoLevelBean = mCate.get(preCate).itemTypeTwoLevel.get(position);
                String label = mCate.get(preCate).typeName + "-" + itemTypeTwoLevelBean.typeName;
                name.setText(label);
                typeId = itemTypeTwoLevelBean.typeId;
                refresh.setNoMoreData(false);
                pageIndex = 1;
                // Passes the same id just stored in typeId, so later refreshes and pages keep this
                // filter.
                presenter.getProjectList(pageIndex, sid, itemTypeTwoLevelBean.typeId, searchName);
                hidePop();
            }
        });

    }

    /**
     * Replaces mCate with the new categories so its indexes match the rows of the left list, which
     * both click listeners index into.
     */
    public void updateFilterView(List<CateData.DataBean> cate) {
        mCate.clear();
        mCate.addAll(cate);
        pprojAdapter.setNewData(cate);
    }


    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * OK needs at least one chosen name; otherwise it shows a toast and stays open. Results go out
     * as "str", "ids" and "prices".
     */
    @OnClick({R.id.select, R.id.clear_cache, R.id.ok, R.id.cover})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.clear_cache:
                reset();
                break;
            case R.id.select:
                showPopwindow();
                break;
            case R.id.ok:
                String str = getNameStr();
                if (str.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.select_project_tip));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("str", str);
                intent.putExtra("ids", getIds());
                intent.putExtra("prices", getPriceStr());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.cover:
                hidePop();
                break;
        }
    }

    /**
     * For each chosen id, appends the price it had when its row was loaded, each followed by a
     * comma; e.g. prices 30 and 50 give "30,50,". Rows no longer loaded still count.
     */
    private String getPriceStr() {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(prices.get(id) + ",");
        }
        return sb.toString();
    }

    /**
     * Acts only while the popup is showing, and hides the dimming cover with it.
     */
    public void hidePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * Joins ids with commas and no trailing comma: "a" and "b" give "a,b"; an empty list gives "".
     */
    private String getIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                sb.append(ids.get(i));
            } else {
                sb.append(ids.get(i) + ",");
            }
        }
        return sb.toString();
    }

    /**
     * Joins the chosen names the same way; the result is empty only when nothing is chosen, which
     * the OK branch checks.
     */
    private String getNameStr() {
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
     * Clears the whole choice and unticks every loaded row.
     */
    private void reset() {
        taglist.clear();
        ids.clear();
        tagAdapter.notifyDataChanged();
        rl_top.setVisibility(View.GONE);

        for (int i = 0; i < itemData.size(); i++) {
            itemData.get(i).select = false;
        }
        itemAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the dimming cover first. The popup is built once, on first use, and reused: popView
     * fills a wrapper layout, and the height is 350 dp turned into pixels.
     */
    private void showPopwindow() {
        cover.setVisibility(View.VISIBLE);
        if (popupWindow == null) {
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            if (popView != null)
                popView.setLayoutParams(params);
            layout.addView(popView);

            popupWindow = new android.widget.PopupWindow(layout,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtil.dip2px(mContext, 350));
            // Focusable and outside-touchable with a background let a tap outside close the popup;
            // onDismiss then hides the cover.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
            popupWindow.setOnDismissListener(this);
            // A tap on the wrapper outside the lists also closes the popup.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        // Drops the popup 30 pixels below the select label.
        popupWindow.showAsDropDown(select, 0, 30);

    }

    /**
     * Runs on every dismissal, including taps outside, so the cover never stays visible after the
     * popup closes.
     */
    @Override
    public void onDismiss() {
        cover.setVisibility(View.GONE);
    }


    /**
     * Shows data, every page loaded so far (the presenter appends later pages). Rows whose id is
     * chosen now are ticked, and preSelect moves to such a row, or -1.
     */
    public void showView(List<ComplexBean.DataBean> data) {
        itemData.clear();
        itemData.addAll(data);
        // Starts again from -1 because row positions may have changed with the new data.
        preSelect = -1;
        for (int i = 0; i < itemData.size(); i++) {
            ComplexBean.DataBean allBean = itemData.get(i);
            allBean.select = ids.contains(allBean.itemId);
            if (allBean.select)
                preSelect = i;
            // Stores each loaded row's price by its id, for getPriceStr.
            prices.put(allBean.itemId, allBean.price);
        }

        itemAdapter.setNewData(itemData);
    }

    /**
     * Stops whichever indicator is running, the refresh one or the load-more one, before the base
     * class hides its own loading view.
     */
    @Override
    public void hideLoading() {
        if (refresh.isRefreshing()){
            refresh.finishRefresh();
        }
        if (refresh.isLoading()){
            refresh.finishLoadMore();
        }
        super.hideLoading();
    }

    /**
     * Stops load-more until the list is loaded again from page 1.
     */
    public void notMoreData() {
        refresh.finishLoadMoreWithNoMoreData();
    }
}
