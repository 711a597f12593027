/*
 * Lists stores so the caller can pick one, filtered by typed text and by the itemId passed in, and
 * returns the chosen store's name and shop id. Every search goes through getStoreList, which
 * cancels any request still running, queries the service on an io thread with the coordinates held
 * in NearbyImpl, and handles the reply on the main thread. list holds the stores of the last
 * successful reply and backs item clicks; mDisposable is the running request and is also cancelled
 * in onDestroy.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.NearbyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.NearbyBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.impl.NearbyImpl;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectStoreActivity extends BaseWhiteBarActivity {

    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.edit)
    EditText searchEdit;
    @BindView(R.id.recy)
    RecyclerView recy;


    private NearbyAdapter mAdapter;
    private List<NearbyBean.DataBean> list = new ArrayList<>();
    private String itemId;
    /**
     * The request in flight, kept so a new search or onDestroy can cancel it.
     */
    private Disposable mDisposable;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_nearby;
    }


    @Override
    public void initData() {
        super.initData();

        mAdapter = new NearbyAdapter();
        recy.setAdapter(mAdapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        // Read before the first request because every query sends it.
        itemId = getIntent().getStringExtra("itemId");
        getStoreList("");
    }

    @Override
    public void initView() {
        // Hides the location label and shows the cancel button.
        super.initView();
        location.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list, which is what the adapter shows after onComplete.
                NearbyBean.DataBean dataBean = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", dataBean.name);
                intent.putExtra("sid", dataBean.shopId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the text, starts a new search.
                getStoreList(s.toString());
            }
        });
    }

    private void getStoreList(String name) {

        // A cancelled request delivers no more callbacks, so an older, slower reply can't replace
        // newer results; the new request's own callbacks hide the loading view.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        showLoading();

        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The first argument is always empty; the location is sent as "longitude,latitude".
        service.getNearby("", name, NearbyImpl.mLontitude + "," + NearbyImpl.mLatitude, itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NearbyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(NearbyBean value) {
                        // Code "100" counts as success and replaces list; any other code shows the
                        // server message and leaves list as it was.
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data);
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    // On failure the list and adapter keep their old contents.
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, getString(R.string.net_error));
                    }

                    // The adapter is refreshed only here, after the reply has been fully handled.
                    @Override
                    public void onComplete() {
                        hideLoading();
                        mAdapter.setNewData(list);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels a running request so no callback touches this activity once it is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }


}
