/*
 * Callback that reports whether the soft keyboard popped up and its height.
 */
package com.lanrador.gsd.statusbar;

/**
 * Function:软键盘监听
 */
public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
