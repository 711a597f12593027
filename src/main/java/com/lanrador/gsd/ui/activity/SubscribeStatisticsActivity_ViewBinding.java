/*
 * Looks up each view that SubscribeStatisticsActivity uses by its id, under either the window's
 * decor view or a given root, and stores it in the activity's fields. It wires the date view so
 * that debounced clicks reach the activity's click method. unbind reverses this: it sets each
 * field to null, removes the date listener, and refuses a second call.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubscribeStatisticsActivity_ViewBinding implements Unbinder {
  private SubscribeStatisticsActivity target;

  /**
   * The date view is kept here so unbind can detach its listener after the target's field is
   * cleared.
   */
  private View dateView;

  @UiThread
  public SubscribeStatisticsActivity_ViewBinding(SubscribeStatisticsActivity target) {
    // Without a given root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeStatisticsActivity_ViewBinding(final SubscribeStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.time_filter, "field 'indicator'", TimeFilterIndicator.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'titleIndicator'", TitleViewpagerIndicator.class);
    // The date view is looked up once, cast for the field, and also used to take the click
    // listener.
    view = Utils.findRequiredView(source, R.id.date, "field 'dateView' and method 'click'");
    target.dateView = Utils.castView(view, R.id.date, "field 'dateView'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeStatisticsActivity target = this.target;
    // target is null after the first unbind, so a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.titleIndicator = null;
    target.dateView = null;
    target.today = null;
    target.recy = null;
    target.refresh = null;
    target.count = null;
    target.empty = null;

    // The listener is removed so the view no longer refers to the released activity.
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
