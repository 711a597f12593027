/*
 * Binds a DiaryDetailActivity's list, send button and comment box to its fields and routes send
 * clicks to its click method, then undoes all of it in unbind. The constructor looks up each view
 * by id under a root view and throws when a required one is absent. unbind nulls the fields and
 * detaches the listener, and may run only once per binding.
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

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  private DiaryDetailActivity target;

  private View sendClickView;

  @UiThread
  public DiaryDetailActivity_ViewBinding(DiaryDetailActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'click'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    // Kept so unbind can still remove the click listener after the target's send field is cleared.
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.send = null;
    target.editComment = null;

    sendClickView.setOnClickListener(null);
    sendClickView = null;
  }
}
