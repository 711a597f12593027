/*
 * Butter Knife binding for InvalidCouponActivity. The constructor finds the required recy
 * RecyclerView, with the window's decor view as the default root. unbind nulls that field, and a
 * second unbind throws IllegalStateException.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class InvalidCouponActivity_ViewBinding implements Unbinder {
  private InvalidCouponActivity target;

  @UiThread
  public InvalidCouponActivity_ViewBinding(InvalidCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvalidCouponActivity_ViewBinding(InvalidCouponActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvalidCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check.
    this.target = null;

    target.recy = null;
  }
}
