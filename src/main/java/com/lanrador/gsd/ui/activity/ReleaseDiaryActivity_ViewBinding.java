/*
 * Connects ReleaseDiaryActivity's annotated fields to views found under a given root. Taps on the
 * rl_select and rl_item views are routed to the activity's click method through debouncing
 * listeners. The one-argument constructor uses the window's decor view as the root. unbind clears
 * the fields and listeners and may run only once.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.GridImageView;

public class ReleaseDiaryActivity_ViewBinding implements Unbinder {
  private ReleaseDiaryActivity target;

  private View rlProjectClickView;

  private View rlItemClickView;

  @UiThread
  public ReleaseDiaryActivity_ViewBinding(ReleaseDiaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseDiaryActivity_ViewBinding(final ReleaseDiaryActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field name if the view is missing or has another
    // type.
    target.grid_imag = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'grid_imag'", GridImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'name'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'etComment'", EditText.class);
    target.project_consum_info = Utils.findRequiredViewAsType(source, R.id.project_consum_info, "field 'project_consum_info'", TextView.class);
    // rl_select is both the rlProject field and a click source, so it is looked up once, cast for
    // the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_select, "field 'rlProject' and method 'click'");
    target.rlProject = Utils.castView(view, R.id.rl_select, "field 'rlProject'", RelativeLayout.class);
    rlProjectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item, "method 'click'");
    rlItemClickView = view;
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
    ReleaseDiaryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_imag = null;
    target.name = null;
    target.etComment = null;
    target.project_consum_info = null;
    target.rlProject = null;

    rlProjectClickView.setOnClickListener(null);
    rlProjectClickView = null;
    rlItemClickView.setOnClickListener(null);
    rlItemClickView = null;
  }
}
