/*
 * Connects the activity's recy field to the view with id recy inside a root view, and nulls it
 * again on unbind. The one-argument constructor searches the window's decor view. A second unbind
 * throws instead of quietly passing.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class PointZombieMemberActivity_ViewBinding implements Unbinder {
  private PointZombieMemberActivity target;

  @UiThread
  public PointZombieMemberActivity_ViewBinding(PointZombieMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointZombieMemberActivity_ViewBinding(PointZombieMemberActivity target, View source) {
    this.target = target;

    // ButterKnife fails here if source holds no view with id recy, or holds one that is not a
    // RecyclerView.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointZombieMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the field is cleared, so no binding keeps the
    // activity reachable.
    this.target = null;

    target.recy = null;
  }
}
