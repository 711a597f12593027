/*
 * Wires ConsumeActivity's view fields to views looked up by id under a root view, and routes taps
 * on the date and store views to its click method. unbind undoes both, and can run once per
 * binding.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.TimeFilterIndicator;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

public class ConsumeActivity_ViewBinding implements Unbinder {
  private ConsumeActivity target;

  private View dateClickView;
  private View allClickView;

  @UiThread
  public ConsumeActivity_ViewBinding(ConsumeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumeActivity_ViewBinding(final ConsumeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.timeIndicator = Utils.findRequiredViewAsType(source, R.id.time_filter, "field 'timeIndicator'", TimeFilterIndicator.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'titleIndicator'", TitleViewpagerIndicator.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    // Looked up once and used both as the dateView field and as the click source.
    view = Utils.findRequiredView(source, R.id.date, "field 'dateView' and method 'click'");
    target.dateView = Utils.castView(view, R.id.date, "field 'dateView'", TextView.class);
    dateClickView = view;
    // Butter Knife's debouncing listener drops a tap that arrives right after another handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all, "field 'all' and method 'click'");
    target.all = Utils.castView(view, R.id.all, "field 'all'", TextView.class);
    allClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumeActivity target = this.target;
    // A second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeIndicator = null;
    target.titleIndicator = null;
    target.recy = null;
    target.today = null;
    target.dateView = null;
    target.all = null;
    target.ll_head = null;
    target.empty = null;

    // Listeners are removed so the views no longer hold the activity through the click callbacks.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    allClickView.setOnClickListener(null);
    allClickView = null;
  }
}
