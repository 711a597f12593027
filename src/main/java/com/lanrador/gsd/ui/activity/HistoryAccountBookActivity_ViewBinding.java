/*
 * Butter Knife binding that fills HistoryAccountBookActivity's view fields from the layout and
 * clears them again in unbind. The constructor finds each view by id and casts it to the field's
 * type. A missing view or a wrong type makes the required lookup throw, and the description string
 * names the failing field. The date view also gets a click listener that forwards to target.click.
 * That view is kept in view7f080146 so unbind can detach the listener.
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
import com.lanrador.gsd.wdiget.TimeFilterIndicator;
import com.lanrador.gsd.wdiget.TitleBar;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

public class HistoryAccountBookActivity_ViewBinding implements Unbinder {
  private HistoryAccountBookActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View view7f080146;

  @UiThread
  public HistoryAccountBookActivity_ViewBinding(HistoryAccountBookActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryAccountBookActivity_ViewBinding(final HistoryAccountBookActivity target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.time_filter, "field 'indicator'", TimeFilterIndicator.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'titleIndicator'", TitleViewpagerIndicator.class);
    // Found as a plain View first, because the same view must both be cast into dateView and get a
    // click listener.
    view = Utils.findRequiredView(source, R.id.date, "field 'dateView' and method 'click'");
    target.dateView = Utils.castView(view, R.id.date, "field 'dateView'", TextView.class);
    view7f080146 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.base_titlebar, "field 'bar'", TitleBar.class);
    target.type_name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'type_name'", TextView.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.pre_sale = Utils.findRequiredViewAsType(source, R.id.pre_sale, "field 'pre_sale'", TextView.class);
    target.consum_info = Utils.findRequiredViewAsType(source, R.id.consum_info, "field 'consum_info'", TextView.class);
    target.ll_tap = Utils.findRequiredViewAsType(source, R.id.ll_tap, "field 'll_tap'", LinearLayout.class);
    target.scale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAccountBookActivity target = this.target;
    // A null target means unbind has already run. A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.indicator = null;
    target.titleIndicator = null;
    target.dateView = null;
    target.today = null;
    target.recy = null;
    target.count = null;
    target.empty = null;
    target.bar = null;
    target.type_name = null;
    target.rl_top = null;
    target.pre_sale = null;
    target.consum_info = null;
    target.ll_tap = null;
    target.scale = null;

    // The listener captures target, so it is detached to keep the view from holding the activity.
    view7f080146.setOnClickListener(null);
    view7f080146 = null;
  }
}
