/*
 * Logs in with a phone number and password, both passed as strings.
 */
package com.lanrador.gsd.presenter;

public interface LoginPresenter {
    void accountLogin(String phone,String password);
}
