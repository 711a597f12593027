/*
 * Binds CphSelItemFragment's recy to the view with id recy found in the source view. unbind clears
 * that field and the target, and calling unbind a second time throws IllegalStateException.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class CphSelItemFragment_ViewBinding implements Unbinder {
  private CphSelItemFragment target;

  @UiThread
  public CphSelItemFragment_ViewBinding(CphSelItemFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CphSelItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so the null check above catches a repeated unbind.
    this.target = null;

    target.recy = null;
  }
}
