/*
 * Loads performance records once when the view is built and shows them in a RecyclerView, with an
 * image shown instead when there are none. Each response replaces the list on code "100". It also
 * passes the sum of the offline and online amounts to the host ManageActivity. The list reaches
 * the adapter and the empty image is updated only when the stream completes.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ManageIndexProfitAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.ui.activity.ManageActivity;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.DecimalUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ManagerIndexAchieveFragment extends BaseFragment {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.empty)
    ImageView empty;

    private ManageIndexProfitAdapter adapter;
    private ManageActivity activity;
    private int pageIndex = 1;
    /**
     * Rows from the last successful response, handed to the adapter in onComplete.
     */
    private List<BookConsumeBean.DataBean.PerformanceListBean> list = new ArrayList<>();

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_manage_profit,null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The host must be ManageActivity, because onNext calls its setProfitAmount.
        activity = (ManageActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new ManageIndexProfitAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The fetch starts as soon as the views are bound; there is no refresh or paging, so this
        // is the only call to getDataList.
        getDataList();
    }

    private void getDataList() {
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        // The arguments are passed as they stand, with DateUtils.getCurrentTime() as the date
        // value.
        req.getAllAchieve("", "0", DateUtils.getCurrentTime(), "", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if (value.code.equals("100")) {
                            // Clearing before adding makes each response replace the rows rather
                            // than extend them.
                            list.clear();
                            list.addAll(value.data.performanceList);
                        }
                        // Adds the offline and online amounts with DecimalUtil into a string. This
                        // runs outside the "100" check, so it uses whatever data the response
                        // carries, when it carries any.
                        if (value.data != null) {
                            String amount = DecimalUtil.add(value.data.offlineAmount, value.data.onlineAmount);
                            activity.setProfitAmount(amount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // An ImageView in the layout marks the empty state here, not an adapter
                        // empty view.
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setNewData(list);
                    }
                });
    }
}
