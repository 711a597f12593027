/*
 * Lists nearby stores, filtered by search text and an optional chosen city, and opens a store's
 * detail screen on tap. The data comes from NearbyImpl: fetchData asks it for the location, it
 * calls updateCity, and that runs the first search. Later searches come from typing or from a city
 * picked in SelectCityActivity. Each search sends the query, cityId and the coordinates held in
 * NearbyImpl's static fields, and the results arrive in showItemView.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.NearbyAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.NearbyBean;
import com.lanrador.gsd.presenter.impl.NearbyImpl;
import com.lanrador.gsd.service.LocationService;
import com.lanrador.gsd.ui.activity.SelectCityActivity;
import com.lanrador.gsd.ui.activity.StoreDetailActivity;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.view.NearbyView;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import java.util.List;

public class NearbyFragment extends BasePageFragment implements NearbyView {
    private NearbyImpl mPresenter;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.edit)
    EditText searchEdit;
    private static final String TAG = "NearbyFragment";

    private NearbyAdapter mAdapter;

    public static final int REQUEST_CODE_PERMISSION_LOCATION = 3000;
    private LocationService locationService;
    // The city picked in SelectCityActivity, "" for none; the search box keeps to it.
    private String cityId = "";


    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_nearby, null);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new NearbyImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new NearbyAdapter();
        recy.setAdapter(mAdapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initListener() {
        super.initListener();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends a request on every edit, including deletions and an emptied box; the
                // coordinates go as "longitude,latitude", so 120.1 and 30.2 become "120.1,30.2".
                mPresenter.getData(s.toString(), cityId, NearbyImpl.mLontitude + "," + NearbyImpl.mLatitude);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, StoreDetailActivity.class);
                // Reads the shop id from the adapter's own data, which is the list last passed to
                // showItemView.
                intent.putExtra("shopId", mAdapter.getData().get(position).shopId);
                startActivity(intent);
            }
        });
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(mContext);
                // Returning false lets the touch carry on to the list, so scrolling and taps still
                // work while the keyboard is hidden.
                return false;
            }
        });
    }


    @Override
    public void fetchData() {
        // Starts the location lookup; the list is first filled when NearbyImpl calls updateCity.
        mPresenter.getLoc();
    }

    @OnClick(R.id.location)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.location:
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                // Request code 2000 is the one checked in onActivityResult.
                startActivityForResult(intent, 2000);
                break;
            default:
                break;
        }
    }

    //接受选择城市返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            // Expects a RESULT_OK result to carry an Intent with "name" and "itemId". The chosen
            // id is kept in cityId, so later typing stays within that city, and this first request
            // uses an empty query whatever the search box holds.
            cityId = data.getStringExtra("itemId");
            location.setText(name);
            mPresenter.getData("", cityId, NearbyImpl.mLontitude + "," + NearbyImpl.mLatitude);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroy on to the presenter through onStop.
        mPresenter.onStop();
    }

    @Override
    public void showItemView(List<NearbyBean.DataBean> list) {
        mAdapter.setNewData(list);
    }

    @Override
    public void updateCity(String city) {
        // The label comes from NearbyImpl.city, not from the city parameter. The search runs with
        // an empty query and an empty city id, while any cityId picked earlier stays in the field
        // for later typing.
        location.setText(NearbyImpl.city);
        mPresenter.getData("", "", NearbyImpl.mLontitude + "," + NearbyImpl.mLatitude);
    }

    public void showTipDialog() {
        // Tells the user that location permission is off and how to turn it on in the system
        // settings; both buttons only close the dialog.
        String content = "您没有开启定位权限，将不能享受更好的服务，请手动前往设置——应用——权限管理开启应用定位权限。";
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext, content, mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
