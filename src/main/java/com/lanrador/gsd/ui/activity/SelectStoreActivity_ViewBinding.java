/*
 * Connects SelectStoreActivity's @BindView fields to the views under a given root and sends taps
 * on the cancel view to its click method. unbind nulls those fields and removes the listener, and
 * it may be called only once.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class SelectStoreActivity_ViewBinding implements Unbinder {
  private SelectStoreActivity target;

  private View cancelClickView;

  @UiThread
  public SelectStoreActivity_ViewBinding(SelectStoreActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStoreActivity_ViewBinding(final SelectStoreActivity target, View source) {
    this.target = target;

    View view;
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    // The required-view lookups fail if the layout lacks that id, so the layout and these ids must
    // stay in step.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'click'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelClickView = view;
    // The debouncing listener ignores a second tap that comes in quick succession, so click runs
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'searchEdit'", EditText.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStoreActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location = null;
    target.cancel = null;
    target.searchEdit = null;
    target.recy = null;

    // Removes the listener so the cancel view no longer holds a reference to the activity.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
