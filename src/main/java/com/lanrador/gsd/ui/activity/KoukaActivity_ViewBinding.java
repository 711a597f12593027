/*
 * Butter Knife binding that assigns KoukaActivity's indicator and viewpager fields by id, each
 * cast to its widget type, with the decor view as the default root. unbind clears both fields
 * along with the stored target.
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

public class KoukaActivity_ViewBinding implements Unbinder {
  private KoukaActivity target;

  @UiThread
  public KoukaActivity_ViewBinding(KoukaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KoukaActivity_ViewBinding(KoukaActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ChangeIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KoukaActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewpager = null;
  }
}
