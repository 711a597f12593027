/*
 * Connects SaledCountActivity to its layout: each bound field receives the view with its id,
 * checked against the field's type, and the rows rl_item, rl_item1 and rl_item2 get click
 * listeners that call target.click. Every lookup is required, so the constructor must run after
 * the activity's content is set. unbind undoes this exactly once, nulling the fields and detaching
 * the listeners.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.CustomerIndicator;
import com.lanrador.gsd.wdiget.MyPieChart;

public class SaledCountActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private SaledCountActivity target;

  /**
   * The three row views are kept only so unbind can remove the listener set on each.
   */
  private View rlItemClickView;

  private View rlItem1ClickView;

  private View rlItem2ClickView;

  @UiThread
  public SaledCountActivity_ViewBinding(SaledCountActivity target) {
    // The window's decor view is the root, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaledCountActivity_ViewBinding(final SaledCountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing or the view has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.pie1 = Utils.findRequiredViewAsType(source, R.id.piechart1, "field 'pie1'", MyPieChart.class);
    target.pie2 = Utils.findRequiredViewAsType(source, R.id.piechart2, "field 'pie2'", MyPieChart.class);
    target.pie3 = Utils.findRequiredViewAsType(source, R.id.piechart3, "field 'pie3'", MyPieChart.class);
    target.mSaleOnline = Utils.findRequiredViewAsType(source, R.id.sale_online, "field 'mSaleOnline'", TextView.class);
    target.mSaleSubline = Utils.findRequiredViewAsType(source, R.id.sale_subline, "field 'mSaleSubline'", TextView.class);
    target.mProjectOnline = Utils.findRequiredViewAsType(source, R.id.project_online, "field 'mProjectOnline'", TextView.class);
    target.mProjectSubline = Utils.findRequiredViewAsType(source, R.id.project_subline, "field 'mProjectSubline'", TextView.class);
    target.mProductOnline = Utils.findRequiredViewAsType(source, R.id.product_online, "field 'mProductOnline'", TextView.class);
    target.mProductSubline = Utils.findRequiredViewAsType(source, R.id.product_subline, "field 'mProductSubline'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CustomerIndicator.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_item, "method 'click'");
    rlItemClickView = view;
    // DebouncingOnClickListener ignores further taps until the main thread runs its re-enable
    // step, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item1, "method 'click'");
    rlItem1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item2, "method 'click'");
    rlItem2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaledCountActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails the check above.
    this.target = null;

    target.mViewPager = null;
    target.pie1 = null;
    target.pie2 = null;
    target.pie3 = null;
    target.mSaleOnline = null;
    target.mSaleSubline = null;
    target.mProjectOnline = null;
    target.mProjectSubline = null;
    target.mProductOnline = null;
    target.mProductSubline = null;
    target.indicator = null;
    target.amount = null;

    // The listeners capture target, so removing them stops the row views from holding on to the
    // activity.
    rlItemClickView.setOnClickListener(null);
    rlItemClickView = null;
    rlItem1ClickView.setOnClickListener(null);
    rlItem1ClickView = null;
    rlItem2ClickView.setOnClickListener(null);
    rlItem2ClickView = null;
  }
}
