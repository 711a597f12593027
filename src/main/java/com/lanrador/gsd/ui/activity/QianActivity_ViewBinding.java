/*
 * Connects QianActivity's layout to its fields. Each view is looked up by id and cast to its field
 * type, and taps on rl_info and btn_ok are routed to target.click. The two clickable views are
 * kept so unbind can detach their listeners and null every field. A second unbind throws.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.calendar.DatePicker;

public class QianActivity_ViewBinding implements Unbinder {
  private QianActivity target;

  private View rlInfoClickView;

  private View btnOkClickView;

  @UiThread
  public QianActivity_ViewBinding(QianActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QianActivity_ViewBinding(final QianActivity target, View source) {
    this.target = target;

    View view;
    target.myDatepicker = Utils.findRequiredViewAsType(source, R.id.date, "field 'myDatepicker'", DatePicker.class);
    target.qianIcon = Utils.findRequiredViewAsType(source, R.id.qian_icon, "field 'qianIcon'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // rl_info is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.rl_info, "field 'rl_info' and method 'click'");
    target.rl_info = Utils.castView(view, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
    rlInfoClickView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on rl_info calls
    // click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.qian_num = Utils.findRequiredViewAsType(source, R.id.qian_num, "field 'qian_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'click'");
    btnOkClickView = view;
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
    QianActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDatepicker = null;
    target.qianIcon = null;
    target.ll_bottom = null;
    target.rl_info = null;
    target.qian_num = null;

    // The listeners are removed so the views no longer reference the activity.
    rlInfoClickView.setOnClickListener(null);
    rlInfoClickView = null;
    btnOkClickView.setOnClickListener(null);
    btnOkClickView = null;
  }
}
