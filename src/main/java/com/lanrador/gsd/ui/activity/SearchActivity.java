/*
 * Search screen that switches one RecyclerView between stored search history and live search
 * results. Typing in the search box drives the switch: empty text rebuilds the history list from
 * the local database, and any other text sends a query whose results fill itemData and a new
 * result adapter. The current request's Disposable is kept in searchDisposable so that each new
 * edit, and onDestroy, cancel the request before it. Tapping a result records its name in history
 * and opens the detail screen. History rows can be deleted one at a time, cleared all at once
 * through a confirm dialog, or tapped to refill the search box.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.HomeHotRecyAdapter;
import com.lanrador.gsd.adapter.SearchHistoryAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SearchHistoryBean;
import com.lanrador.gsd.greendao.DatabaseManager;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseWhiteBarActivity implements View.OnClickListener {
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Names read from the history table, reloaded each time searchHistory rebuilds the list.
     */
    private List<String> list;

    /**
     * 历史搜索
     */
    private SearchHistoryAdapter historyAdapter;
    HomeHotRecyAdapter searchResultAdapter;

    private List<ComplexBean.DataBean> itemData = new ArrayList<>();

    /**
     * Set in onSubscribe of the latest query and null until the first query starts.
     */
    private Disposable searchDisposable;

    @Override
    public int initLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        super.initData();
        searchHistory();
    }

    /**
     * Rebuilds the history view from scratch: a fresh adapter with header and footer replaces
     * whatever adapter the list had. It therefore also serves to refresh after deletes and to
     * leave the results view.
     */
    private void searchHistory() {
        list = DatabaseManager.getInstance(mContext).queryAllHistory();
        historyAdapter = new SearchHistoryAdapter();

        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(historyAdapter);
        View headerView = View.inflate(mContext, R.layout.search_recy_head, null);
        historyAdapter.addHeaderView(headerView);
        View footerView = View.inflate(mContext, R.layout.search_recy_footer, null);
        footerView.findViewById(R.id.clear_cache).setOnClickListener(this);
        historyAdapter.addFooterView(footerView);
        historyAdapter.setNewData(list);

        // The footer holds the clear-all button, so it is dropped when there is no history to
        // clear.
        if (list.isEmpty()) {
            historyAdapter.removeAllFooterView();
        }
        historyAdapter.setOndelListener(new SearchHistoryAdapter.Ondelete() {
            @Override
            public void delete(String name) {
                DatabaseManager.getInstance(mContext).deleteOne(name);
                // Reloading builds a new adapter, which is why the delete listener is attached
                // again on each call.
                searchHistory();

            }

            @Override
            public void onItemClick(String item) {
                // Setting the text fires the TextWatcher, so picking a history entry runs a search
                // for it.
                edit_search.setText(item);
            }
        });
    }

    /**
     * 显示结果
     */
    private void setResultView() {

        // A new adapter is built on each completed query and is given itemData itself, the list
        // that onNext refills.
        searchResultAdapter = new HomeHotRecyAdapter();
        searchResultAdapter.setNewData(itemData);

        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks against the stored history, so a name already stored is not inserted again.
                if (!DatabaseManager.getInstance(mContext).queryAllHistory().contains(itemData.get(position).name)) {
                    SearchHistoryBean bean = new SearchHistoryBean(null, itemData.get(position).name);
                    DatabaseManager.getInstance(mContext).insertHistory(bean);
                }
                Intent intent = new Intent(mContext, ProjectDeatilActivity.class);
                // Only the item id is passed to the detail screen.
                intent.putExtra("itemId", itemData.get(position).itemId);
                startActivity(intent);

            }
        });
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
                String queryS = s.toString();
                // Disposing the earlier request stops its callbacks, so an older, slower reply
                // cannot overwrite the view for the newer text.
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }
                if (queryS.isEmpty()) {
                    searchHistory();
                } else {
                    query(queryS);
                }
            }
        });
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(mContext);
                // Returning false leaves the touch unconsumed, so scrolling and item taps still go
                // through after the keyboard is hidden.
                return false;
            }
        });
    }

    public void query(String queryS) {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Only the search text and the stored user id vary. The other arguments are the same for
        // every search.
        service.getCateList("0", queryS, SpUtil.getString(mContext, "user_id"), 1, 10, "1", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            itemData.clear();
                            itemData.addAll(value.data);
                        } else {
                            // On a non-"100" code, itemData is emptied, and onComplete shows
                            // the empty list.
                            itemData.clear();
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    // Errors are dropped, and the view keeps whatever it showed before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The result view is built only on completion, so a failed or cancelled
                        // request never switches away from the current view.
                        setResultView();

                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.cancel, R.id.imag_clear})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.imag_clear:
                // Clearing the text passes through the TextWatcher, which brings the history list
                // back.
                edit_search.setText("");
                break;
        }
    }

    /**
     * Handles the clear-all footer button, whose click searchHistory routes to this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                showTipDialog();
                break;
        }
    }

    private void showTipDialog() {
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext,
                "确认删除全部历史记录？", mContext.getString(R.string.cancel),
                mContext.getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                // Deletes every stored entry, then rebuilds the list, and with no history left the
                // footer is removed again.
                DatabaseManager.getInstance(mContext).deleteAllHistory();
                searchHistory();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
