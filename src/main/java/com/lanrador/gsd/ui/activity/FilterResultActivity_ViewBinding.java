/*
 * Connects FilterResultActivity's view fields to views in its layout and sends back button taps to
 * its click method. unbind undoes all of this. The one-argument constructor searches the activity
 * window's decor view. The two-argument constructor looks up each id in the given root, and
 * ButterKnife's required lookups throw when a view is missing or has the wrong type. unbind clears
 * the fields and detaches the click listener, and can succeed only once per binding.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

public class FilterResultActivity_ViewBinding implements Unbinder {
  private FilterResultActivity target;

  /**
   * The back view is kept so unbind can remove its click listener.
   */
  private View backClickView;

  @UiThread
  public FilterResultActivity_ViewBinding(FilterResultActivity target) {
    // The whole window's decor view is the root, so every bound id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterResultActivity_ViewBinding(FilterResultActivity target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TitleViewpagerIndicator.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.select_time = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'select_time'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.ll_tap = Utils.findRequiredViewAsType(source, R.id.ll_tap, "field 'll_tap'", LinearLayout.class);
    target.pre_sale = Utils.findRequiredViewAsType(source, R.id.pre_sale, "field 'pre_sale'", TextView.class);
    target.consum_info = Utils.findRequiredViewAsType(source, R.id.consum_info, "field 'consum_info'", TextView.class);
    target.scale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scale'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backClickView = view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // handled, so a quick double tap calls click once.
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
    FilterResultActivity target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.indicator = null;
    target.recy = null;
    target.empty = null;
    target.tvTitle = null;
    target.select_time = null;
    target.count = null;
    target.rl_top = null;
    target.ll_tap = null;
    target.pre_sale = null;
    target.consum_info = null;
    target.scale = null;
    target.status = null;

    // Detaching the listener stops the view from keeping a reference to the activity through the
    // anonymous listener.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
