/*
 * Binds the views of an AchieveQueryActivity's layout into its fields and sends taps on the date
 * and "all" views to its click method. The constructor looks up each required view by id under the
 * given source view and assigns it to the target, stopping with an error if a view is missing or
 * has the wrong type. It keeps the two tapped views so that unbind can detach their listeners and
 * clear every bound field. unbind may run once per binding; a second call throws.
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

public class AchieveQueryActivity_ViewBinding implements Unbinder {
  private AchieveQueryActivity target;

  /**
   * Kept only so unbind can remove the date view's click listener.
   */
  private View dateClickView;

  /**
   * Kept only so unbind can remove the "all" view's click listener.
   */
  private View allClickView;

  @UiThread
  public AchieveQueryActivity_ViewBinding(AchieveQueryActivity target) {
    // With no source given, views are looked up under the activity window's decor view, which
    // holds the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchieveQueryActivity_ViewBinding(final AchieveQueryActivity target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.time_filter, "field 'indicator'", TimeFilterIndicator.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'titleIndicator'", TitleViewpagerIndicator.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    // One lookup serves both the field and the click listener, so the view is cast separately
    // below.
    view = Utils.findRequiredView(source, R.id.date, "field 'dateView' and method 'click'");
    target.dateView = Utils.castView(view, R.id.date, "field 'dateView'", TextView.class);
    dateClickView = view;
    // The debouncing listener keeps rapid repeated taps from each reaching click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.all, "field 'all' and method 'click'");
    target.all = Utils.castView(view, R.id.all, "field 'all'", TextView.class);
    allClickView = view;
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
    AchieveQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind call throw.
    this.target = null;

    target.indicator = null;
    target.titleIndicator = null;
    target.recy = null;
    target.dateView = null;
    target.today = null;
    target.empty = null;
    target.all = null;

    // The listeners reference the target, so removing them stops these views from holding on to
    // the activity.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    allClickView.setOnClickListener(null);
    allClickView = null;
  }
}
