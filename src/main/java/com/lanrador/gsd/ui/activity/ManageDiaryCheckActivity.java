/*
 * Shows a paged, filterable list of diary entries for review, with one tab for entries waiting for
 * review and one for entries already reviewed. Each tab switch, pull-to-refresh, load-more, filter
 * intent or successful pass or delete goes through getDataList, which fetches a page into the
 * shared list and hands it to the adapter. Entries can be passed one at a time, passed in bulk
 * after selection, or deleted from a swipe menu, and each of these first asks for confirmation in
 * showTipDialog. The shared fields status, pageIndex and the five filter strings decide what each
 * request asks for.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.WaitCheckAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.FoundDataBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.ScreenUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ManageDiaryCheckActivity extends BaseWhiteBarActivity {
    @BindView(R.id.status_imag)
    ImageView status_imag;
    /**
     * Toggled by the select-all control and copied onto every loaded entry's isSelect flag; it is
     * cleared again by resetStatus.
     */
    private boolean selectAll;
    @BindView(R.id.recy)
    SwipeMenuRecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    private WaitCheckAdapter adapter;
    /**
     * 0 selects the waiting tab and 1 the reviewed tab; it is sent with each list request and also
     * picks the adapter type.
     */
    private int status = 0;
    /**
     * 1-based page number; page 1 replaces the list and higher pages append to it.
     */
    private int pageIndex = 1;
    /**
     * Incremented per list request so that only the newest request's response is applied to the
     * list.
     */
    private int listRequestSeq;
    /**
     * Holds every loaded page in order; row positions from the adapter and swipe menu index
     * straight into it.
     */
    private List<FoundDataBean.DataBean> list = new ArrayList<>();
    /**
     * Filter values sent with each list request; resetStatus sets them to empty strings.
     */
    private String nick, account, content, stime, etime;

    @Override
    public int initLayoutId() {
        return R.layout.activity_manage_diary_check;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra gives null for any extra the intent lacks, and that null is then sent as
        // the filter value.
        nick = intent.getStringExtra("nick");
        account = intent.getStringExtra("account");
        content = intent.getStringExtra("content");
        stime = intent.getStringExtra("stime");
        etime = intent.getStringExtra("etime");
        // The tab in status is kept, so the new filters apply to the current tab from page 1.
        pageIndex = 1;
        getDataList();
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new WaitCheckAdapter();
        // The swipe menu creator and its click listener are fields, already set by the time
        // initView runs.
        recy.setSwipeMenuCreator(swipeMenuCreator);
        recy.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        getDataList();
    }

    @OnClick({R.id.wait_check, R.id.back, R.id.checked, R.id.select_all, R.id.pass, R.id.filter})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.wait_check:
                // Tapping the tab that is already active does nothing, so the list and filters are
                // not reset.
                if (status != 0) {
                    status = 0;
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.INVISIBLE);
                    resetStatus();
                }
                break;
            case R.id.back:
                finishActivity();
                break;
            case R.id.checked:
                if (status != 1) {
                    status = 1;
                    line1.setVisibility(View.INVISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    resetStatus();
                }
                break;
            case R.id.select_all:
                if (selectAll) {
                    selectAll = false;
                } else {
                    selectAll = true;
                }
                status_imag.setSelected(selectAll);
                // Only entries loaded so far are marked, so a later load-more brings in unselected
                // entries.
                for (FoundDataBean.DataBean bean : list) {
                    bean.isSelect = selectAll;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.filter:
                startActivity(new Intent(mContext, FilterDiaryActivity.class));
                break;
            case R.id.pass:
                String diarys = getIds();
                // getIds returns an empty string when nothing is selected, so the pass dialog is
                // shown only for a non-empty selection.
                if (diarys.isEmpty()) {
                    ToastUtils.showShort(mContext, "请选择要审核通过的日志");
                } else
                    showTipDialog(100, diarys);
                break;
        }
    }

    /**
     * Switching tabs drops the filters and selection and reloads the first page of the new tab.
     */
    private void resetStatus() {
        pageIndex = 1;
        selectAll = false;
        status_imag.setSelected(selectAll);
        nick = "";
        account = "";
        content = "";
        stime = "";
        etime = "";
        getDataList();
    }

    /**
     * Joins the diaryId of each selected entry with commas, for example ids 12 and 34 give
     * "12,34". The trailing comma is trimmed, and no selection gives an empty string.
     */
    private String getIds() {
        StringBuilder sb = new StringBuilder();
        for (FoundDataBean.DataBean bean : list) {
            if (bean.isSelect) {
                sb.append(bean.diaryId + ",");
            }
        }
        String pre = sb.toString();
        return pre.isEmpty() ? "" : pre.substring(0, pre.length() - 1);
    }

    /**
     * type 100 is a bulk pass, 200 a single pass from a row, and 300 a delete from the swipe menu.
     * Any other type shows an empty message and its confirm button does nothing besides closing.
     */
    private void showTipDialog(final int type, final String diaryId) {
        String msg = "";
        switch (type) {
            case 100:
            case 200:
                msg = getString(R.string.diary_check_tip);
                break;
            case 300:
                msg = "确定要删除该日志吗？";
                break;
        }
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext, msg, mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                switch (type) {
                    case 100:
                    case 200:
                        // Bulk and single passes share one request, with diaryId holding either
                        // one id or a comma-joined list.
                        passThrough(diaryId);
                        break;
                    case 300:
                        deleteDiary(diaryId);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CheckDiaryDetailActivity.class);
                // The detail screen gets the entry ids and the current tab, and is started with
                // request code 1000 so that onActivityResult can reload after it returns.
                intent.putExtra("id", list.get(position).diaryId);
                intent.putExtra("cate_id", list.get(position).categoryId);
                intent.putExtra("status", status);
                startActivityForResult(intent, 1000);
            }
        });
        adapter.setOnclick(new WaitCheckAdapter.OnClick() {
            @Override
            public void onPass(String id) {
                showTipDialog(200, id);
            }

            @Override
            public void onItemSelect(int position) {
                // Flips only this row's flag and leaves selectAll and the select-all icon
                // unchanged.
                list.get(position).isSelect = !list.get(position).isSelect;
                adapter.notifyItemChanged(position);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number moves forward before the request; getDataList steps it back if
                // that page fails.
                pageIndex++;
                getDataList();
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                getDataList();
            }
        });
    }

    /**
     * Sends the pass request and, on code "100", reloads page 1 so that passed entries leave the
     * waiting list. Any other code shows the server message instead.
     */
    private void passThrough(String id) {
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.passCheck(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonBeanResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonBeanResult value) {
                // The reload calls showLoading again before onComplete hides the loader opened
                // here.
                if (value.code.equals("100")) {
                    pageIndex = 1;
                    getDataList();
                } else {
                    ToastUtils.showShort(mContext, value.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showShort(mContext, "审核失败，请重试");
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    /**
     * Requests 15 entries of page pageIndex for the current tab and filters. A success on page 1
     * replaces the list, while a success on later pages appends to it.
     */
    private void getDataList() {
        // Taking the sequence number before the request lets the callbacks detect a newer request
        // started meanwhile.
        final int seq = ++listRequestSeq;
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.manageDiaryList(status, pageIndex, 15, nick, stime, etime, account, content).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FoundDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FoundDataBean value) {
                // A response from an older request is dropped, so a slow earlier page cannot
                // overwrite or append to a newer result.
                if (seq != listRequestSeq) {
                    return;
                }
                if (value.code.equals("100")) {
                    // On a failed load-more, pageIndex is stepped back, so the next load-more asks
                    // for the same page again.
                    if (pageIndex == 1) {
                        list.clear();
                    }
                    list.addAll(value.data);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // A failure from an older request leaves pageIndex alone, because the newer
                // request owns it now.
                if (seq == listRequestSeq && pageIndex > 1) {
                    pageIndex--;
                }
            }

            // Runs for stale responses as well, then pushes the list as it is now to the adapter
            // along with the type for the current tab.
            @Override
            public void onComplete() {
                hideLoading();
                if (status == 1) {
                    adapter.setType("pass");
                } else {
                    adapter.setType("check");
                }
                adapter.setNewData(list);
            }
        });
    }

    /**
     * Adds one orange delete item on the right side of every row, 200 pixels wide and 325 dp tall
     * converted to pixels.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.orange))
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(200)
                    .setHeight(ScreenUtil.dip2px(mContext, 325.0F));
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the dialog is shown, and the row position is read directly
            // as an index into list.
            menuBridge.closeMenu();
            showTipDialog(300, list.get(menuBridge.getPosition()).diaryId);
        }
    };

    /**
     * Deletes through the customer service rather than the manager service. On code "100" it
     * reloads page 1, and any other code is ignored without a message.
     */
    private void deleteDiary(String id) {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.delDiary(id).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonBeanResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonBeanResult value) {
                if (value.code.equals("100")) {
                    pageIndex = 1;
                    getDataList();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showShort(mContext, "删除失败，请重试");
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when the detail screen started from a row tap returns RESULT_OK.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            pageIndex = 1;
            getDataList();
        }
    }

    /**
     * Each request ends with hideLoading, so this also stops whichever refresh animation started
     * it, checking load-more first and pull-to-refresh second.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refresh.isLoading()) {
            refresh.finishLoadMore();
        } else if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
    }
}
