/*
 * Connects CustomerSubscribActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view by id and assigns it to the matching field, then
 * attaches listeners to the three rows that forward to click(View). The three row views are kept
 * so unbind can remove their listeners, and unbind also nulls every bound field on the activity.
 * unbind may run only once, because the first call clears target.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.MyPieChart;

public class CustomerSubscribActivity_ViewBinding implements Unbinder {
  private CustomerSubscribActivity target;

  private View rlItem1ClickView;

  private View rlItem2ClickView;

  private View rlItem3ClickView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  @UiThread
  public CustomerSubscribActivity_ViewBinding(CustomerSubscribActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerSubscribActivity_ViewBinding(final CustomerSubscribActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.pie1 = Utils.findRequiredViewAsType(source, R.id.piechart1, "field 'pie1'", MyPieChart.class);
    target.pie2 = Utils.findRequiredViewAsType(source, R.id.piechart2, "field 'pie2'", MyPieChart.class);
    target.pie3 = Utils.findRequiredViewAsType(source, R.id.piechart3, "field 'pie3'", MyPieChart.class);
    target.mMemberSubscrib = Utils.findRequiredViewAsType(source, R.id.member_subscrib, "field 'mMemberSubscrib'", TextView.class);
    target.mOtherSubscrib = Utils.findRequiredViewAsType(source, R.id.other_subscrib, "field 'mOtherSubscrib'", TextView.class);
    target.mMemberSubscrib1 = Utils.findRequiredViewAsType(source, R.id.member_subscrib1, "field 'mMemberSubscrib1'", TextView.class);
    target.mOtherSubscrib1 = Utils.findRequiredViewAsType(source, R.id.other_subscrib1, "field 'mOtherSubscrib1'", TextView.class);
    target.mMemberSubscrib2 = Utils.findRequiredViewAsType(source, R.id.member_subscrib2, "field 'mMemberSubscrib2'", TextView.class);
    target.mOtherSubscrib2 = Utils.findRequiredViewAsType(source, R.id.other_subscrib2, "field 'mOtherSubscrib2'", TextView.class);
    target.mDayAverage = Utils.findRequiredViewAsType(source, R.id.day_average, "field 'mDayAverage'", TextView.class);
    target.online = Utils.findRequiredViewAsType(source, R.id.online_subscribe, "field 'online'", TextView.class);
    target.subline = Utils.findRequiredViewAsType(source, R.id.subline_subscribe, "field 'subline'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.subscrib_num, "field 'amount'", TextView.class);
    // The row views are stored in fields only so that unbind can later detach their listeners.
    view = Utils.findRequiredView(source, R.id.rl_item1, "method 'click'");
    rlItem1ClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches click once.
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
    view = Utils.findRequiredView(source, R.id.rl_item3, "method 'click'");
    rlItem3ClickView = view;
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
    CustomerSubscribActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pie1 = null;
    target.pie2 = null;
    target.pie3 = null;
    target.mMemberSubscrib = null;
    target.mOtherSubscrib = null;
    target.mMemberSubscrib1 = null;
    target.mOtherSubscrib1 = null;
    target.mMemberSubscrib2 = null;
    target.mOtherSubscrib2 = null;
    target.mDayAverage = null;
    target.online = null;
    target.subline = null;
    target.amount = null;

    // Removing the listeners drops the anonymous objects that hold the activity through the
    // captured target.
    rlItem1ClickView.setOnClickListener(null);
    rlItem1ClickView = null;
    rlItem2ClickView.setOnClickListener(null);
    rlItem2ClickView = null;
    rlItem3ClickView.setOnClickListener(null);
    rlItem3ClickView = null;
  }
}
