/*
 * Lets the user pick products and their counts from a paged list that can be narrowed by a
 * two-level category popup or by search text, and returns the picks to the caller. Each count
 * change from the list adapter adds, rewrites or removes a "name*count" tag, and the id list and
 * pickedItems change with it. On OK the tags, ids and picked items are turned into comma-joined
 * strings and a JSON array for the result intent. showViewProduct, updateProductCate and
 * notMoreData are the public entry points for loaded data. initListener needs the list adapter
 * from initData and the tag adapter from initTagView to exist already.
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

import com.alibaba.fastjson.JSONArray;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectProLeftAdapter;
import com.lanrador.gsd.adapter.SelectProRightAdapter;
import com.lanrador.gsd.adapter.SelectProductAdapter;
import com.lanrador.gsd.adapter.SelectProductLeftAdapter;
import com.lanrador.gsd.adapter.SelectProductRightAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ButtonCardVO;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ProductFirstCateBean;
import com.lanrador.gsd.presenter.impl.SelectProductImpl;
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

/**
 * Implements PopupWindow.OnDismissListener so that however the category popup closes, the dimming
 * cover under it is hidden again.
 */
public class SelectProductActivity extends BaseWhiteBarActivity implements
        PopupWindow.OnDismissListener {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.cover)
    View cover;
    private List<String> cValues;
    private SelectProLeftAdapter pprojAdapter;
    private SelectProRightAdapter cAdapter;
    private String sid;
    private SelectProductLeftAdapter productAdapter;
    private SelectProductRightAdapter cProductAdapter;
    private PopupWindow popupWindow;
    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;
    @BindView(R.id.select)
    TextView select;
    /**
     * taglist and ids are kept in step: the tag at index i belongs to the id at index i.
     * getNameStr, getIds, getPrices and getProjectJson all rely on this shared order.
     */
    private List<String> taglist = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    /**
     * Each picked item by id, so the result still finds it after a search or category change has
     * replaced itemData.
     */
    private Map<String, ComplexBean.DataBean> pickedItems = new HashMap<>();
    private TagAdapter tagAdapter;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.edit)
    EditText searchEdit;
    /**
     * prices and selectProName are filled on OK just before getProjectJson, which splits both by
     * index.
     */
    private String prices;
    private String selectProName;
    private View popView;
    private SelectProductAdapter adapter;
    private List<ComplexBean.DataBean> itemData = new ArrayList<>();
    /**
     * Comes from the "type" extra; the value "single" keeps at most one picked item at a time.
     */
    private String function;
    /**
     * Position in itemData of the item changed most recently, or -1 before the first change;
     * single mode clears that item on the next change.
     */
    private int preSelect=-1;
    private RecyclerView prv, crv;
    private SelectProductImpl presenter;
    private TextView name;
    /**
     * First-level categories, each carrying its own list of second-level categories; popup click
     * positions index into this list.
     */
    private List<ProductFirstCateBean.DataBean> mproductCate = new ArrayList<>();
    /**
     * Index of the highlighted first-level row, or -1 until one is tapped; the second-level click
     * handler reads it.
     */
    private int leftSelect=-1;

    @Override
    public int initLayoutId() {
        return R.layout.activity_select_project;
    }

    @Override
    public void initView() {
        super.initView();
        initTagView();
    }

    @Override
    public void initData() {
        super.initData();
        sid = getIntent().getStringExtra("sid");
        function = getIntent().getStringExtra("type");
        // initFilterView creates productAdapter, which updateProductCate fills, so it has to run
        // before the category request below.
        initFilterView();
        adapter = new SelectProductAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        // The header's name view shows the current category label, set by the popup's "all" row
        // and by second-level picks.
        View headView = View.inflate(mContext, R.layout.select_pro_head_item, null);
        name = (TextView) headView.findViewById(R.id.name);
        adapter.addHeaderView(headView);
        presenter = new SelectProductImpl(this);
        presenter.getProductCate();
        // pageIndex and typeId are field initializers, so the first request is page 1 with no
        // search text and no category.
        presenter.getProductAllCate(pageIndex,"",typeId);
        setTitleBarTitle(R.drawable.back, getString(R.string.select_product), "");
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnclick(new SelectProductAdapter.OnClick() {
            // type 0 means the count went up; any other value means it went down. selectCount is
            // the item's new count.
            @Override
            public void onResult(int type, int selectCount, int position) {
                // The tag is found by the item's id at the same position in ids. When none
                // matches, index stays -1 and no tag is touched.
                int index = -1;
                ComplexBean.DataBean bean = itemData.get(position);
                if (type == 0) {
                    // An item that is already picked and still has a count only gets its tag
                    // rewritten in place. The tag keeps its index, so it stays aligned with ids.
                    // Example: "Tea*1" becomes "Tea*2".
                    if (bean.select && selectCount != 0) {
                        for (int i = 0; i < taglist.size(); i++) {
                            if (ids.get(i).equals(bean.itemId)) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            taglist.remove(index);
                            taglist.add(index, bean.name + "*" + selectCount);
                        }
                    } else {
                        // In single mode the earlier tag and id are dropped first, so only the new
                        // pick remains.
                        if (function != null && function.equals("single")) {
                            taglist.clear();
                            ids.clear();
                        }
                        taglist.add(bean.name + "*" + selectCount);
                        ids.add(bean.itemId);
                        pickedItems.put(bean.itemId, bean);
                    }
                } else {//删除
                    // The count fell but is still above zero, so the tag text is rewritten as in
                    // the increase case.
                    if (bean.select && selectCount != 0) {
                        for (int i = 0; i < taglist.size(); i++) {
                            if (ids.get(i).equals(bean.itemId)) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            taglist.remove(index);
                            taglist.add(index, bean.name + "*" + selectCount);
                        }
                    } else {
                        // The count reached zero, so the tag and its id are removed. pickedItems
                        // keeps its entry, but every reader looks items up through ids, so the
                        // entry is no longer read.
                        for (int k = 0; k < taglist.size(); k++) {
                            if (ids.get(k).equals(bean.itemId)) {
                                index = k;
                            }
                        }
                        if (index != -1) {
                            taglist.remove(index);
                        }
                        // List.remove(Object) removes the first id equal to itemId.
                        ids.remove(bean.itemId);
                    }
                }
                //单项选中的需要置空
                if (function != null && function.equals("single") && preSelect !=-1) {
                  itemData.get(preSelect).select_num = "0";
                  itemData.get(preSelect).select = false;
                }
                bean.select_num = selectCount + "";
                // The item counts as selected only when its new count is above zero.
                bean.select = Integer.parseInt(bean.select_num) > 0;
                rl_top.setVisibility(taglist.isEmpty() ? View.GONE : View.VISIBLE);
                tagAdapter.notifyDataChanged();
                adapter.notifyDataSetChanged();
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

            // Each edit restarts at page 1 and searches with an empty category id, so a typed
            // search ignores the chosen category.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                pageIndex = 1;
                presenter.getProductAllCate(pageIndex,text,"");
            }
        });
        // Hides the keyboard on any touch of the list. Returning false leaves the touch to the
        // list, so scrolling and clicks still work.
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(mContext);
                return false;
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enables loading more after notMoreData has marked the end of the list.
                refresh.setNoMoreData(false);
                pageIndex = 1;
                String text = searchEdit.getText().toString();
                // The category filter only applies while the search box is empty, matching the
                // search watcher.
                presenter.getProductAllCate(pageIndex,text,text.isEmpty() ? typeId : "");
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, so after page 1 the next load asks
                // for page 2.
                pageIndex++;
                String text = searchEdit.getText().toString();
                presenter.getProductAllCate(pageIndex,text,text.isEmpty() ? typeId : "");
            }
        });

    }

    /**
     * 1-based page number; every new query, category change or pull-to-refresh sets it back to 1.
     */
    private int pageIndex=1;
    /**
     * Id of the chosen second-level category, or "" for all categories.
     */
    private String typeId="";

    /**
     * Builds one removable tag view per taglist entry. Tapping a tag's right drawable removes that
     * tag, its id and the matching selection on the current page.
     */
    private void initTagView() {
        tagAdapter = new TagAdapter<String>(taglist) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                DrawableTextView tv = (DrawableTextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tag_layout, flow_layout, false);
                tv.setText(s);
                tv.setDrawableRightClick(new DrawableTextView.DrawableRightClickListener() {
                    @Override
                    public void onDrawableRightClickListener(View view) {
                        String text = taglist.get(position);
                        // tags are "name*count"; match on the name part
                        String tagName = text.contains("*") ? text.substring(0, text.lastIndexOf("*")) : text;
                        // The id is taken from the same index as the first tag with this text,
                        // which relies on taglist and ids being aligned.
                        String tagId = ids.get(taglist.indexOf(text));
                        // Only items on the current page can be unselected here. They are matched
                        // by name, and the loop stops at the first match.
                        for (int i = 0; i < itemData.size(); i++) {
                            ComplexBean.DataBean bean = itemData.get(i);
                            if (bean.name.equals(tagName)) {
                                bean.select = false;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        ids.remove(tagId);
                        taglist.remove(text);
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

    /**
     * Builds the category popup once: first-level categories on the left, and a second-level list
     * on the right that stays hidden until a left row is tapped.
     */
    public void initFilterView() {
         popView = LayoutInflater.from(mContext).inflate(R.layout.select_cate_pop_layout, null);
         prv = (RecyclerView) popView.findViewById(R.id.left_recy);
         crv = (RecyclerView) popView.findViewById(R.id.recy_right);
        crv.setVisibility(View.GONE);
        //产品品类
        productAdapter = new SelectProductLeftAdapter();
        View headview = View.inflate(mContext, R.layout.select_cate_left_item_all_layout, null);
        productAdapter.addHeaderView(headview);
        // The "all" header row clears the category, reloads page 1 with no search text and,
        // through reset, drops every pick.
        headview.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText(getString(R.string.all_cate));
                typeId="";
                pageIndex=1;
                presenter.getProductAllCate(pageIndex,"",typeId);
                reset();
                hidePop();
            }
        });
        prv.setAdapter(productAdapter);
        prv.setLayoutManager(new LinearLayoutManager(this));
        //产品品类
        cProductAdapter = new SelectProductRightAdapter();
        crv.setAdapter(cProductAdapter);
        crv.setLayoutManager(new LinearLayoutManager(this));
        // Marks the tapped row, unmarks the previous one, shows the right list and fills it with
        // that row's second-level categories.
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mproductCate.get(position).isSelect =true;
                if(leftSelect !=-1){
                    mproductCate.get(leftSelect).isSelect =false;
                }
                crv.setVisibility(View.VISIBLE);
                leftSelect = position;
                productAdapter.notifyDataSetChanged();
                cProductAdapter.setNewData(mproductCate.get(position).productTypeTwoLevel);
            }
        });
        cProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // leftSelect has been set by this point, because the right list only becomes
                // visible after a left row is tapped.
                ProductFirstCateBean.DataBean.ProductTypeTwoLevelBean productTypeTwoLevelBean = mproductCate.get(leftSelect).productTypeTwoLevel.get(position);
                // Example label: first level "Drinks" and second level "Tea" give "Drinks-Tea".
                // Unlike the "all" row, this keeps the current picks.
                String label = mproductCate.get(leftSelect).typeName +"-"+productTypeTwoLevelBean.typeName;
                name.setText(label);
                typeId = productTypeTwoLevelBean.typeId;
                pageIndex = 1;
                presenter.getProductAllCate(pageIndex,"",typeId);
                hidePop();
            }
        });
    }

    /**
     * Copies the categories into mproductCate and hands that list to the left adapter, so click
     * positions index mproductCate.
     */
    public void updateProductCate(List<ProductFirstCateBean.DataBean> dataBeans){
        mproductCate.clear();
        mproductCate.addAll(dataBeans);
        productAdapter.setNewData(mproductCate);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @OnClick({R.id.ok,R.id.clear_cache, R.id.select,R.id.cover})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                Intent intent = new Intent();
                // prices and selectProName go into fields here because getProjectJson reads them
                // afterwards.
                prices = getPrices();
                selectProName = getNameStr();
                // An empty name string means there are no tags. In that case a toast is shown and
                // no result is set.
                if(selectProName.isEmpty()){
                    ToastUtils.showShort(mContext,getString(R.string.select_project_tip));
                    return;
                }
                // "str" holds the joined tags, "ids" the joined ids, "pricestr" the prices with a
                // trailing comma, and "projson" the JSON card list.
                intent.putExtra("str", selectProName);
                intent.putExtra("ids", getIds());
                intent.putExtra("pricestr", prices);
                intent.putExtra("projson",getProjectJson());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.clear_cache:
                reset();
                break;
            case R.id.select:
                showPopwindow();
                break;
            case R.id.cover:
                hidePop();
                break;
        }
    }

    /**
     * Builds one card for each picked id. The price is the i-th entry of prices with its trailing
     * comma dropped, and the count is the text after '*' in the i-th tag. Example: "10,0," becomes
     * "10,0" and index 0 gives "10", while tag "Tea*2" gives "2". An id with no picked item is
     * skipped, but i still advances, so later cards still read their own index.
     */
    private String getProjectJson() {
        List<ButtonCardVO> beans = new ArrayList<>();
        for (int i=0;i<ids.size();i++){
            String id = ids.get(i);
            ButtonCardVO cardVO = new ButtonCardVO();
            ComplexBean.DataBean bean = pickedItems.get(id);
            if (bean != null) {
                cardVO.itemId = bean.itemId;
                cardVO.produceName = bean.itemName;
                cardVO.price = prices.substring(0,prices.length()-1).split(",")[i];
                cardVO.number =selectProName.split(",")[i].split("\\*")[1];
                beans.add(cardVO);
            }
        }
        return JSONArray.toJSONString(beans);
    }

    /**
     * The cover is hidden here only if the popup was showing; onDismiss hides it as well.
     */
    public void hidePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * Returns each selected item's price followed by a comma, using "0" when the price is null.
     * Example: 10 and null give "10,0,". Prices come from the picked items, so an item no longer
     * in itemData keeps its price.
     */
    private String getPrices() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            ComplexBean.DataBean bean = pickedItems.get(id);
            String price = "0";
            if(bean != null && bean.productPrice != null)
                price = bean.productPrice;
            sb.append(price+",");
        }
        return  sb.toString();
    }

    /**
     * Joins ids with commas and no trailing comma, unlike getPrices. Example: ids a and b give
     * "a,b"; no ids give "".
     */
    private String getIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                sb.append(ids.get(i));
            } else
                sb.append(ids.get(i) + ",");
        }
        return sb.toString();
    }

    /**
     * Joins the tags the same way. Example: "Tea*2,Milk*1".
     */
    private String getNameStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < taglist.size(); i++) {
            if (i == taglist.size() - 1) {
                sb.append(taglist.get(i));
            } else
                sb.append(taglist.get(i) + ",");
        }
        return sb.toString();
    }

    /**
     * Clears all tags and ids and unselects every item on the current page, setting each count to
     * "0".
     */
    private void reset() {
        taglist.clear();
        ids.clear();
        tagAdapter.notifyDataChanged();
        rl_top.setVisibility(View.GONE);
        for (int i = 0; i < itemData.size(); i++) {
            ComplexBean.DataBean bean = itemData.get(i);
            bean.select = false;
            bean.select_num = "0";
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The popup is built once and reused. Its wrapper layout fills the popup, which is
     * content-wide and 350dp tall. Focus, outside touch and a background are set so that touching
     * outside can close it, and tapping the wrapper closes it too. The cover is shown first, and
     * the popup drops below the select view, 30px down.
     */
    private void showPopwindow() {
        cover.setVisibility(View.VISIBLE);
        if (popupWindow == null) {
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if(popView != null )
            popView.setLayoutParams(params);
            layout.addView(popView);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(mContext, 350));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
            popupWindow.setOnDismissListener(this);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAsDropDown(select, 0, 30);
    }

    @Override
    public void onDismiss() {
        cover.setVisibility(View.GONE);
    }

    /**
     * Replaces itemData with the given list and passes that list to the list adapter.
     */
    public void showView(List<ComplexBean.DataBean> list) {
        itemData.clear();
        itemData.addAll(list);
        adapter.setNewData(list);
    }

    /**
     * Ends whichever load-more or refresh animation is running before the new page is shown.
     */
    public void showViewProduct(List<ComplexBean.DataBean> data) {
        if(refresh.isLoading()){
            refresh.finishLoadMore();
        }
        if(refresh.isRefreshing()){
            refresh.finishRefresh();
        }
        // Each page replaces itemData rather than adding to it. Lookups in itemData therefore
        // only see this page's items.
        itemData.clear();
        itemData.addAll(data);
        adapter.setNewData(data);
    }

    /**
     * Marks the end of the list so load-more stops; pull-to-refresh turns it back on.
     */
    public void notMoreData(){
        refresh.finishLoadMoreWithNoMoreData();
    }
}
