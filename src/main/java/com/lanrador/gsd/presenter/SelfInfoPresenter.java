/*
 * Two photo actions, select and tack, that take no arguments.
 */
package com.lanrador.gsd.presenter;

public interface SelfInfoPresenter {
    void selectPhoto();
    void tackPhoto();
}
