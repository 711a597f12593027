/*
 * Binds ItemTagFragment's flow_layout field to the R.id.flow_layout view in the given root, and
 * clears that field again on unbind.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ItemTagFragment_ViewBinding implements Unbinder {
  private ItemTagFragment target;

  @UiThread
  public ItemTagFragment_ViewBinding(ItemTagFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails with an exception here instead of leaving the field
    // null.
    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemTagFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flow_layout = null;
  }
}
