/*
 * Binds the seven view fields of ConsumeAmountActivity by resource id and later clears them. Each
 * lookup requires a view of the expected type and names the field in its error message. unbind
 * nulls every field and the stored target, so a second call fails.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class ConsumeAmountActivity_ViewBinding implements Unbinder {
  private ConsumeAmountActivity target;

  @UiThread
  public ConsumeAmountActivity_ViewBinding(ConsumeAmountActivity target) {
    // Uses the activity's window decor view as the lookup root, so the layout must already be
    // inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumeAmountActivity_ViewBinding(ConsumeAmountActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.mConsumAmount = Utils.findRequiredViewAsType(source, R.id.consum_amount, "field 'mConsumAmount'", TextView.class);
    target.mProjectConsumInfo = Utils.findRequiredViewAsType(source, R.id.project_consum_info, "field 'mProjectConsumInfo'", TextView.class);
    target.mNumProject = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNumProject'", TextView.class);
    target.numProduct = Utils.findRequiredViewAsType(source, R.id.num2, "field 'numProduct'", TextView.class);
    target.mProductConsumePrice = Utils.findRequiredViewAsType(source, R.id.product_consume_price, "field 'mProductConsumePrice'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumeAmountActivity target = this.target;
    // The stored target serves as the bound flag: it is cleared just below, so calling unbind
    // twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.mConsumAmount = null;
    target.mProjectConsumInfo = null;
    target.mNumProject = null;
    target.numProduct = null;
    target.mProductConsumePrice = null;
    target.mAmount = null;
  }
}
