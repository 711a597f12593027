/*
 * Shows one store's details and recommended items in a single list, lets the user follow the
 * store, and hands driving directions off to an installed map app. initData reads the shop id from
 * the launching intent, and the presenter then calls back showHeadInfo and showRecommand, which
 * fill lists the adapter reads directly. Tapping the location row in the adapter saves the
 * coordinate, address and city, then opens a bottom dialog. Choosing a map there builds an intent
 * whose origin is NearbyImpl's static latitude and longitude. A successful follow re-requests the
 * store detail, so the header shows the new state.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.StoreDetailRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.StoreDetailBean;
import com.lanrador.gsd.presenter.impl.DiaryControlPresenterImpl;
import com.lanrador.gsd.presenter.impl.NearbyImpl;
import com.lanrador.gsd.presenter.impl.StoreDetailImpl;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.view.StoreDetailView;
import com.lanrador.gsd.wdiget.BottomDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends BaseWhiteBarActivity implements
        StoreDetailView, BottomDialog.OnBottomMenuItemClickListener {

    @BindView(R.id.recy)
    RecyclerView recy;
    private StoreDetailRecyAdapter mAdapter;
    /**
     * Both lists are handed to the adapter by reference, so they are only changed in place and
     * then followed by notifyDataSetChanged.
     */
    private List<ComplexBean.DataBean> dataList = new ArrayList<>();
    private List<StoreDetailBean.DataBean> headList = new ArrayList<>();
    private String mShopId;
    private StoreDetailImpl mPresenter;
    private DiaryControlPresenterImpl diaryControl;
    private BottomDialog bottomDialog;
    private String mCityName;
    private String mAddress;
    /**
     * Split from a "lon,lat" string, so index 0 is longitude and index 1 is latitude: for
     * "116.40,39.90", dlon=116.40 and dlat=39.90.
     */
    private String[] location;

    /**
     * Only a focus success needs a reaction: reloading the detail updates the follow state shown
     * in the header. The other two callbacks are left empty.
     */
    private DiaryControlPresenterImpl.OnRequestSuccessListener
            mListener = new DiaryControlPresenterImpl.OnRequestSuccessListener() {
        @Override
        public void onFocusSuccess() {
            mPresenter.getStoreDetail(mShopId);
        }

        @Override
        public void onFavorSuccess() {

        }

        @Override
        public void onMarkSuccess() {

        }
    };

    @Override
    public int initLayoutId() {
        return R.layout.activity_store_detail;
    }

    @Override
    public void initView() {
        super.initView();

        mAdapter = new StoreDetailRecyAdapter(this, dataList, headList);
        recy.setAdapter(mAdapter);
        recy.setLayoutManager(new LinearLayoutManager(this));

        // A click on any of these three view ids reaches onBottomMenuItemClick, which switches on
        // the id.
        bottomDialog = new BottomDialog(this,
                R.layout.dialog_select_map_bottom_layout,
                new int[]{R.id.gaode, R.id.baidu, R.id.cancel});
        bottomDialog.setOnBottomMenuItemClickListener(this);

        setTitleBarTitle(R.drawable.back, getString(R.string.store_detail), "");
    }

    @Override
    public void initListener() {
        super.initListener();
        // This relies on mAdapter from initView, so initView must run before this method.
        mAdapter.setOnclick(new StoreDetailRecyAdapter.Onclick() {
            @Override
            public void onLocationClick(String coordinate, String address, String cityName) {
                // The dialog callback gets no location arguments, so the values are kept in fields
                // for onBottomMenuItemClick to read later.
                mCityName = cityName;
                mAddress = address;
                location = coordinate.split(",");
                bottomDialog.show();
            }

            @Override
            public void onFocusClick(boolean shopStatus) {
                // The current status is passed through, and the presenter decides whether to
                // follow or unfollow.
                diaryControl.doFocus(shopStatus, mShopId);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        diaryControl = new DiaryControlPresenterImpl(mContext, mListener);
        mShopId = getIntent().getStringExtra("shopId");
        mPresenter = new StoreDetailImpl(this);
        // Both requests are keyed by the same shop id, and each returns through its own view
        // callback.
        mPresenter.getStoreDetail(mShopId);
        mPresenter.getClassic(mShopId);
    }

    @Override
    public void showHeadInfo(StoreDetailBean headInfo) {
        // The header always holds exactly one entry. Clearing first lets a reload after following
        // replace it instead of adding a second header.
        headList.clear();
        headList.add(headInfo.data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRecommand(List<ComplexBean.DataBean> complexBean) {
        // This appends without clearing, so a second getClassic call would duplicate the items.
        // Only initData requests them.
        dataList.addAll(complexBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBottomMenuItemClick(BottomDialog dialog, View view) {
        switch (view.getId()) {
            case R.id.baidu:
                // The installed-package check comes before the intent is built, so a missing app
                // shows a toast instead of a failed launch.
                if (Utils.isAvilible(mContext, "com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    try {
                        // This parses an intent URI into an explicit Baidu Map intent. The
                        // destination is the address text rather than coordinates, and the city is
                        // sent as the region.
                        intent = Intent.getIntent("intent://map/direction?" +
                                "origin=latlng:" + NearbyImpl.mLatitude + "," + NearbyImpl.mLontitude + "|name:起点&" +
                                "destination=" + mAddress + "&mode=driving" +
                                "&region=" + mCityName + "&" +
                                "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.gaode:
                if (Utils.isAvilible(mContext, "com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Only the address is URI-encoded. The coordinates are numeric strings
                    // inserted as they are, with the destination taken from the split location
                    // fields.
                    String url = "androidamap://route?sourceApplication=amap&" +
                            "slat=" + NearbyImpl.mLatitude +
                            "&slon=" + NearbyImpl.mLontitude +
                            "&dlat=" + location[1] +
                            "&dlon=" + location[0] +
                            "&dname=" + Uri.encode(mAddress) +
                            "&dev=0&t=1";
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
