/*
 * Butter Knife binding for the age detail screen: the constructor looks up each annotated TextView
 * by id under the given view and assigns it to the activity's field, and unbind clears those
 * fields again.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class CustomerAnanysisAgeDetailActivity_ViewBinding implements Unbinder {
  private CustomerAnanysisAgeDetailActivity target;

  @UiThread
  public CustomerAnanysisAgeDetailActivity_ViewBinding(
      CustomerAnanysisAgeDetailActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view, so the
    // layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerAnanysisAgeDetailActivity_ViewBinding(CustomerAnanysisAgeDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // field name is used in that error message.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCountPrice = Utils.findRequiredViewAsType(source, R.id.count_price, "field 'mCountPrice'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'tvNum'", TextView.class);
    target.mPreSave = Utils.findRequiredViewAsType(source, R.id.pre_save, "field 'mPreSave'", TextView
            .class);
    target.mConsumInfo = Utils.findRequiredViewAsType(source, R.id.consum_info, "field 'mConsumInfo'",
            TextView.class);
    target.mScale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'mScale'", TextView.class);
    target.mOrderAmount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'mOrderAmount'",
            TextView.class);
    target.mConsumAmount = Utils.findRequiredViewAsType(source, R.id.consum_amount, "field 'mConsumAmount'",
            TextView.class);
    target.mScale1 = Utils.findRequiredViewAsType(source, R.id.scale1, "field 'mScale1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerAnanysisAgeDetailActivity target = this.target;
    // A second unbind call finds target null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means this binder no longer holds the activity after unbinding.
    this.target = null;

      target.mName = null;
      target.mCountPrice = null;
      target.mDate = null;
      target.tvNum = null;
      target.mPreSave = null;
      target.mConsumInfo = null;
      target.mScale = null;
      target.mOrderAmount = null;
      target.mConsumAmount = null;
      target.mScale1 = null;
  }
}
