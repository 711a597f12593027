/*
 * Loads the city list from the server into a single-column RecyclerView and, on a tap, returns the
 * chosen city to the caller and closes. getCityList fills the field list as the reply arrives and
 * passes it to the adapter only when the request completes. initListener uses mAdapter, which
 * initData creates, so initData must run first.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectCityAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a city from the server's city list and returns its "name" and, as "itemId",
 * its cityId.
 */
public class SelectCityActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;

    private SelectCityAdapter mAdapter;
    /**
     * Holds the server's cities. It is cleared and refilled on each successful reply, then handed
     * to the adapter in onComplete.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new SelectCityAdapter();
        recy.setAdapter(mAdapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        getCityList();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "选择城市", "");
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row from the adapter's own data, which is the list given to
                // setNewData, so position matches the row shown.
                ComplexBean.DataBean city = mAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("name", city.cityName);
                intent.putExtra("itemId", city.cityId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getCityList() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // Code "100" marks success. Any other code keeps the old list and shows
                        // the server's message, but onComplete still runs and sets that list.
                        if (value.code.equals("100")) {
                            list.clear();
                            // A success reply with null data leaves the list empty, so no cities
                            // are shown.
                            if (value.data != null) {
                                list.addAll(value.data);
                            }
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not run after an error, so the loading indicator is
                        // hidden here and the adapter keeps its previous data.
                        hideLoading();
                        ToastUtils.showShort(mContext, getString(R.string.net_error));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // This is the only place the adapter receives the list.
                        mAdapter.setNewData(list);
                    }
                });
    }
}
