/*
 * Connects a FilterDiaryActivity to its layout. The constructor looks up eight text views and
 * stores them in the activity's fields, then attaches debounced click listeners to four more
 * views. All four listeners forward to the activity's one onClick. Those four views are kept here
 * so unbind can detach their listeners. unbind runs once, after construction, and clears both the
 * activity fields and the kept views.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;

public class FilterDiaryActivity_ViewBinding implements Unbinder {
  private FilterDiaryActivity target;

  /**
   * Held only so unbind can remove the listener; the same holds for the next three fields.
   */
  private View rlItemClickView;

  private View rlSelectClickView;

  private View rlBtnClickView;

  private View btnOkClickView;

  @UiThread
  public FilterDiaryActivity_ViewBinding(FilterDiaryActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set first or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterDiaryActivity_ViewBinding(final FilterDiaryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not the given type; the
    // quoted text names the field in that error.
    target.mEditNick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'mEditNick'", EditText.class);
    target.mEditAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditAccount'", EditText.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    target.mStime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'mStime'", TextView.class);
    target.mEtime = Utils.findRequiredViewAsType(source, R.id.etime, "field 'mEtime'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", TextView.class);
    target.sTime = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'sTime'", TextView.class);
    target.eTime = Utils.findRequiredViewAsType(source, R.id.select_etime, "field 'eTime'", TextView.class);
    // All four listeners call the same onClick, which must tell clicks apart by the passed view,
    // for example by its id.
    view = Utils.findRequiredView(source, R.id.rl_item, "method 'onClick'");
    rlItemClickView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // re-enables clicks after this one, so a fast double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select, "method 'onClick'");
    rlSelectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn, "method 'onClick'");
    rlBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDiaryActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditNick = null;
    target.mEditAccount = null;
    target.mEditContent = null;
    target.mStime = null;
    target.mEtime = null;
    target.rank = null;
    target.sTime = null;
    target.eTime = null;

    // Removing the listeners keeps the views from holding the activity, which each anonymous
    // listener captures.
    rlItemClickView.setOnClickListener(null);
    rlItemClickView = null;
    rlSelectClickView.setOnClickListener(null);
    rlSelectClickView = null;
    rlBtnClickView.setOnClickListener(null);
    rlBtnClickView = null;
    btnOkClickView.setOnClickListener(null);
    btnOkClickView = null;
  }
}
