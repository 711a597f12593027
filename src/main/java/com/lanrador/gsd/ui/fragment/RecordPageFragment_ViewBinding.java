/*
 * Assigns the RecyclerView with id recy from the inflated view to the fragment's recy field, and
 * nulls that field and its own target on unbind.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class RecordPageFragment_ViewBinding implements Unbinder {
  private RecordPageFragment target;

  @UiThread
  public RecordPageFragment_ViewBinding(RecordPageFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPageFragment target = this.target;
    // Calling unbind twice throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
  }
}
