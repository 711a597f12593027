/*
 * Butter Knife binding for CphSelProductFragment: its constructor finds the fragment's
 * RecyclerView by id, and unbind clears that field.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class CphSelProductFragment_ViewBinding implements Unbinder {
  private CphSelProductFragment target;

  @UiThread
  public CphSelProductFragment_ViewBinding(CphSelProductFragment target, View source) {
    this.target = target;

    // Butter Knife throws here if the view with this id is missing or is not a RecyclerView.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CphSelProductFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
  }
}
