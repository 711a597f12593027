package com.lanrador.gsd.base.baseadapter.baseAnimation;

import android.animation.Animator;
import android.view.View;

/**
 * Gives the animators to play on a view when it is shown; several may run together.
 */
public interface BaseAnimation {
    /**
     * 显示动画
     * @param view          动画作用的view
     * @return              动画集合
     */
    Animator[] getAnimators(View view);
}
