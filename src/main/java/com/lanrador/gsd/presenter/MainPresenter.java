/*
 * Contract with one argument-free action, down, for the main screen.
 */
package com.lanrador.gsd.presenter;

public interface MainPresenter {
    void down();
}
