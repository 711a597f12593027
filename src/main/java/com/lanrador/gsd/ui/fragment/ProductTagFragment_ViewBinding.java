/*
 * Binds the fragment's flow_layout field to the view with id flow_layout in the inflated layout,
 * and nulls it again on unbind.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ProductTagFragment_ViewBinding implements Unbinder {
  private ProductTagFragment target;

  @UiThread
  public ProductTagFragment_ViewBinding(ProductTagFragment target, View source) {
    this.target = target;

    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTagFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flow_layout = null;
  }
}
