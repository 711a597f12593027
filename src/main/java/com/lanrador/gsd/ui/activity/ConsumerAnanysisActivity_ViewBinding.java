/*
 * Binds the views of ConsumerAnanysisActivity into its fields and wires a debounced click on the
 * date view to the activity's click method, then clears them again in unbind. The constructor
 * looks up each view by id in the given root, and unbind nulls the same fields and detaches the
 * listener.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.TimeFilterIndicator;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

public class ConsumerAnanysisActivity_ViewBinding implements Unbinder {
  private ConsumerAnanysisActivity target;

  private View dateClickView;

  @UiThread
  public ConsumerAnanysisActivity_ViewBinding(ConsumerAnanysisActivity target) {
    // With no explicit root, the activity window's decor view is searched, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumerAnanysisActivity_ViewBinding(final ConsumerAnanysisActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.time_filter, "field 'indicator'", TimeFilterIndicator.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'titleIndicator'", TitleViewpagerIndicator.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    View view;
    // The date view is looked up once and then used both as the typed dateView field and as the
    // click target; it is kept in dateClickView so unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.date, "field 'dateView' and method 'click'");
    target.dateView = Utils.castView(view, R.id.date, "field 'dateView'", TextView.class);
    dateClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.today, "field 'time'", TextView.class);
    target.store_info = Utils.findRequiredViewAsType(source, R.id.store_info, "field 'store_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumerAnanysisActivity target = this.target;
    // Clearing target to null first makes a second unbind call fail here instead of touching
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.titleIndicator = null;
    target.recy = null;
    target.dateView = null;
    target.empty = null;
    target.time = null;
    target.store_info = null;

    // The listener is detached so the anonymous listener stops referencing the activity once
    // bindings are cleared.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
  }
}
