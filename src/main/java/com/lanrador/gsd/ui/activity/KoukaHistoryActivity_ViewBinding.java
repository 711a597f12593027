/*
 * Fills KoukaHistoryActivity's indicator and viewpager fields by looking up their ids in a view
 * tree, and clears them again on unbind. The one-argument constructor searches the activity's
 * decor view.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.ChangeIndicator;
import com.lanrador.gsd.wdiget.CustomViewPager;

public class KoukaHistoryActivity_ViewBinding implements Unbinder {
  private KoukaHistoryActivity target;

  @UiThread
  public KoukaHistoryActivity_ViewBinding(KoukaHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KoukaHistoryActivity_ViewBinding(KoukaHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class, so a
    // mismatched layout fails here at binding time.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ChangeIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KoukaHistoryActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewpager = null;
  }
}
