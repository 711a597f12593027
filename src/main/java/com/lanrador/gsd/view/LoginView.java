/*
 * Callbacks a login screen implements to show and hide a loading indicator.
 */
package com.lanrador.gsd.view;

public interface LoginView {
    void showLoading();

    void hideLoading();

}
