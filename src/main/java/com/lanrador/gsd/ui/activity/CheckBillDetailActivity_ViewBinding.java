/*
 * Binds CheckBillDetailActivity's six view fields to views found by id under a source view, which
 * defaults to the window's decor view. findRequiredViewAsType throws if a view is missing or of
 * the wrong type, and its message names the field. unbind sets every field to null so the activity
 * lets go of its views. Because the target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.CustomViewPager;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

public class CheckBillDetailActivity_ViewBinding implements Unbinder {
  private CheckBillDetailActivity target;

  @UiThread
  public CheckBillDetailActivity_ViewBinding(CheckBillDetailActivity target) {
    // Without an explicit source, lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckBillDetailActivity_ViewBinding(CheckBillDetailActivity target, View source) {
    // The kept target is what unbind later clears and checks for a repeated call.
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TitleViewpagerIndicator.class);
    target.item_profit = Utils.findRequiredViewAsType(source, R.id.item_profit, "field 'item_profit'", TextView.class);
    target.product_profit = Utils.findRequiredViewAsType(source, R.id.product_profit, "field 'product_profit'", TextView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckBillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.item_profit = null;
    target.product_profit = null;
    target.name1 = null;
    target.name = null;
    target.viewpager = null;
  }
}
