/*
 * Binds the customer analysis screen: both charts and the date label are looked up by id. The date
 * label also gets a click listener that forwards to the activity's click method, and unbind clears
 * the fields and removes that listener.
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
import com.lanrador.gsd.wdiget.HistogramChartView;

public class CustomerDataAnanysisActivity_ViewBinding implements Unbinder {
  private CustomerDataAnanysisActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View dateView;

  @UiThread
  public CustomerDataAnanysisActivity_ViewBinding(
      CustomerDataAnanysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDataAnanysisActivity_ViewBinding(final CustomerDataAnanysisActivity target,
      View source) {
    this.target = target;

    View view;
    target.histogram = Utils.findRequiredViewAsType(source, R.id.histogram, "field 'histogram'", HistogramChartView.class);
    target.histogram2 = Utils.findRequiredViewAsType(source, R.id.histogram2, "field 'histogram2'", HistogramChartView.class);
    // One lookup serves both the tvDate field and the click handler, so the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.date, "field 'tvDate' and method 'click'");
    target.tvDate = Utils.castView(view, R.id.date, "field 'tvDate'", TextView.class);
    dateView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one that was already handled,
    // so a quick double tap opens only one picker.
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
    CustomerDataAnanysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.histogram = null;
      target.histogram2 = null;
      target.tvDate = null;

    dateView.setOnClickListener(null);
    dateView = null;
  }
}
