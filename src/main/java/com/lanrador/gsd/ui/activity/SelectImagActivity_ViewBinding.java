/*
 * Binds SelectImagActivity's grid field to the view with id grid and clears it again on unbind.
 * The one-argument constructor searches from the window's decor view, and a missing or mistyped
 * view makes findRequiredViewAsType fail.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class SelectImagActivity_ViewBinding implements Unbinder {
  private SelectImagActivity target;

  @UiThread
  public SelectImagActivity_ViewBinding(SelectImagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectImagActivity_ViewBinding(SelectImagActivity target, View source) {
    this.target = target;

    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImagActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
  }
}
