/*
 * Binds NearbyFragment's list, location label and search box by view id, and sends taps on the
 * location label to its click method. The constructor fills the fields, and unbind clears them
 * along with the click listener; unbind may run only once.
 */
package com.lanrador.gsd.ui.fragment;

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

public class NearbyFragment_ViewBinding implements Unbinder {
  private NearbyFragment target;

  private View locationClickView;

  @UiThread
  public NearbyFragment_ViewBinding(final NearbyFragment target, View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    // The failure message names both the field and the click method, because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'click'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", TextView.class);
    locationClickView = view;
    // DebouncingOnClickListener drops a tap that comes too soon after one it has just handled, so
    // quick repeated taps do not open SelectCityActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'searchEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.location = null;
    target.searchEdit = null;

    locationClickView.setOnClickListener(null);
    locationClickView = null;
  }
}
