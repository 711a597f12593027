/*
 * Lists the user's orders, filtered by status tabs, with pull-to-refresh and paged load-more
 * through SmartRefreshLayout. A tab choice sets the paymentStatus/orderStatus pair, which is sent
 * with pageNo on every AllOrderPresenterImpl.getData call. The presenter reports back through
 * showView, hideLoading, notMoreData, notData and refreshPage. Adapter callbacks open the detail,
 * pay, comment and re-booking screens, or confirm a cancel or delete before calling the presenter.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.AllOrderAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.OrderBean;
import com.lanrador.gsd.presenter.impl.AllOrderPresenterImpl;
import com.lanrador.gsd.wdiget.CustomNormalDialog;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部订单
 */

public class OrderActivity extends BaseWhiteBarActivity {

  @BindView(R.id.listview)
  ExpandableListView              listview;
  @BindView(R.id.indicator)
  TitleViewpagerIndicator         indicator;
  @BindView(R.id.refresh)
  SmartRefreshLayout              refresh;
  @BindView(R.id.imag)
  ImageView                       empty_imag;

  private AllOrderPresenterImpl mPresenter;
  private AllOrderAdapter       mAdapter;
  private Dialog                dialog;
  /**
   * An empty string means no filter on that field. Every tab except "all" sets only one of the
   * two.
   */
  private String                paymentStatus = "";//支付状态
  private String                orderStatus   = ""; //订单状态
  /**
   * Reset to 1 by refresh, a tab switch and refreshPage. Load-more increments it before
   * requesting.
   */
  private int                   pageNo        = 1;
  private List<String>          title         = new ArrayList<>();

  @Override
  public int initLayoutId() {
    return R.layout.activity_order;
  }

  @Override
  public void initData() {
    super.initData();
    mPresenter = new AllOrderPresenterImpl(this);
  }

  @Override
  public void initView() {
    super.initView();
    setTitleBarTitle(R.drawable.back, getString(R.string.mine_subscribe), "");
    title.clear();
    title.add("全部");
    title.add("待支付");
    title.add("待赴约");
    title.add("已完成");
    title.add("已取消");
    // The tab order must match the cases in onWhichSelect. Tab 0 starts selected, which matches
    // the initial empty filters.
    indicator.setData(title, 0);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every return to this screen, so changes made in detail, pay or comment screens
    // show up. It starts again from page 1.
    refreshPage();
  }

  @Override
  public void initListener() {
    super.initListener();
    refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, with page 1 shown, this requests page 2.
        pageNo++;
        mPresenter.getData(paymentStatus, orderStatus, pageNo);
      }
    });

    refresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts from page 1, so an earlier no-more-data state must be cleared or
        // load-more would stay blocked.
        refresh.setNoMoreData(false);
        pageNo = 1;
        mPresenter.getData(paymentStatus, orderStatus, pageNo);
      }
    });

    indicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
      @Override
      public void onWhichSelect(int which) {
        // For example, tab 1 gives paymentStatus "0" with orderStatus "". Tab 3 gives orderStatus
        // "2" with paymentStatus "".
        switch (which) {
          case 0://全部
            paymentStatus = "";
            orderStatus = "";
            break;
          case 1://待支付
            paymentStatus = "0";
            orderStatus = "";
            break;
          case 2://待赴约
            paymentStatus = "";
            orderStatus = "0";
            break;
          case 3://已完成
            paymentStatus = "";
            orderStatus = "2";
            break;
          case 4://订单取消
            paymentStatus = "";
            orderStatus = "3";
            break;
        }
        refresh.setNoMoreData(false);
        pageNo = 1;
        mPresenter.getData(paymentStatus, orderStatus, pageNo);
      }
    });
  }


  public void showView(final List<OrderBean.DataBean> groups,
                        final Map<String, List<OrderBean.DataBean.OrderInfoListBean>> childs
  ) {

    // The adapter is built once. Later calls only notify it, so new data reaches the list only
    // through the group and child collections it was first built with.
    if (mAdapter == null) {
      mAdapter = new AllOrderAdapter(
          groups,
          childs,
          mContext
      );
      listview.setGroupIndicator(null);
      listview.setAdapter(mAdapter);
    } else {
      mAdapter.notifyDataSetChanged();
    }

    // Every group is expanded after each update. The group click listener below returns true,
    // which consumes the click so groups cannot be collapsed.
    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
      listview.expandGroup(i);
    }

    listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

      @Override
      public boolean onGroupClick(ExpandableListView parent, View v,
                                  int groupPosition, long id) {
        return true;
      }
    });

    // The listener is set again on every showView call, replacing the previous one.
    mAdapter.setOnclick(new AllOrderAdapter.OnClick() {
      @Override
      public void onItemClick(String orderNo) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("orderCode", orderNo);
        startActivity(intent);
      }

      @Override
      public void requestDrawback() {

      }

      @Override
      public void doPay(String orderCode, String itemNames,String paymentAmount,String couponId) {
        Intent intent = new Intent(mContext, PayorderActivity.class);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("itemName", itemNames);
        intent.putExtra("price", paymentAmount);
        intent.putExtra("couponId", couponId);
        startActivity(intent);
      }

      @Override
      public void comment(String orderId,String orderCode) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderCode", orderCode);
        startActivity(intent);
      }

      @Override
      public void commentDetail() {

      }

      @Override
      public void cancelOrder(final String orderId, int type) {
        showCancelTipDialog(orderId, type);
      }

      @Override
      public void delOrder(final String orderId) {
        showDelOrderTip(orderId);
      }

      @Override
      public void reSubscribe(List<OrderBean.DataBean.OrderInfoListBean> orderInfoList, String itemId, String customerName, String customerPhone, String shopId, String sname, String itemNames) {
        Intent intent = new Intent(mContext, QuickSubscribActivity.class);
        intent.putExtra("store_name", sname);
        intent.putExtra("sid", shopId);
        // A two-element array: comma-joined item names at index 0 and comma-joined item ids at
        // index 1.
        intent.putExtra("pro_info", getProInfoArray(orderInfoList));
        intent.putExtra("user_name", customerName);
        intent.putExtra("user_phone", customerPhone);
        startActivity(intent);
      }

    });
  }

  /**
   * Joins the item names and ids with commas, leaving no trailing comma. For example, items (A,1)
   * and (B,2) give {"A,B", "1,2"}, and an empty list gives two empty strings.
   */
  private String[] getProInfoArray(List<OrderBean.DataBean.OrderInfoListBean> orderInfoList) {
    String[] infoArray = new String[2];
    StringBuilder sbname = new StringBuilder();
    StringBuilder sbids = new StringBuilder();
    for (int i = 0; i < orderInfoList.size(); i++) {
      OrderBean.DataBean.OrderInfoListBean bean = orderInfoList.get(i);
      if (i == orderInfoList.size() - 1) {
        sbname.append(bean.itemName);
        sbids.append(bean.itemId);
      } else {
        sbname.append(bean.itemName + ",");
        sbids.append(bean.itemId + ",");
      }
    }
    infoArray[0] = sbname.toString();
    infoArray[1] = sbids.toString();
    return infoArray;
  }


  //删除订单
  private void showDelOrderTip(final String orderId) {
    CustomNormalDialog dialog = new CustomNormalDialog(this, "确认删除订单吗？", getString(R.string.cancel), getString(R.string.ok));
    dialog.inite();
    dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
      @Override
      public void doLeft() {
        dialog.dismiss();
      }

      @Override
      public void doRight() {
        // Deletion is requested only after the right-hand confirm button is pressed. The left
        // button just closes the dialog.
        mPresenter.deleteOrder(orderId);
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  private void showCancelTipDialog(final String orderId, int type) {
    String msg = "";
    // Type 0 asks to revoke and type 1 to cancel, and any other type leaves the message empty.
    // Confirming calls cancelOrder the same way for every type.
    if (type == 0) {
      msg = "确认撤销订单吗?";
    } else if (type == 1) {
      msg = "确认取消订单吗?";
    }
    CustomNormalDialog dialog = new CustomNormalDialog(this, msg, getString(R.string.cancel), getString(R.string.ok));
    dialog.inite();
    dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
      @Override
      public void doLeft() {
        dialog.dismiss();
      }

      @Override
      public void doRight() {
        mPresenter.cancelOrder(orderId);
        dialog.dismiss();
      }
    });
    dialog.show();
  }


  @Override
  public void hideLoading() {
    super.hideLoading();
    // Only the indicator that is actually running is stopped, since this runs after both refresh
    // and load-more requests.
    if (refresh.isRefreshing()) refresh.finishRefresh();
    if (refresh.isLoading()) refresh.finishLoadMore();

  }

  public void notMoreData() {
    // Blocks further load-more until a refresh, tab switch or page reload clears it.
    refresh.finishLoadMoreWithNoMoreData();
  }

  /**
   * Reloads page 1 with the current tab's filters and clears no-more-data. onResume uses this, so
   * the list reloads each time the screen returns.
   */
  public void refreshPage() {
    refresh.setNoMoreData(false);
    pageNo = 1;
    mPresenter.getData(paymentStatus, orderStatus, pageNo);
  }

  public void notData(boolean empty) {
    // The empty-state image is shown or hidden as the flag says. The list itself is left
    // untouched.
    empty_imag.setVisibility(empty ? View.VISIBLE : View.GONE);
  }


}
