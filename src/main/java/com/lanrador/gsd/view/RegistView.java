/*
 * Callbacks a registration screen implements to show and hide a loading indicator.
 */
package com.lanrador.gsd.view;

public interface RegistView {
    void showLoading();

    void hideLoading();
}
