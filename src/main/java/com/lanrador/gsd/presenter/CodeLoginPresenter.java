/*
 * Requests a code for a phone, then logs in using that code.
 */
package com.lanrador.gsd.presenter;

public interface CodeLoginPresenter {
    void getCode(String phone);
    void codeLogin(String phone,String verifyCode);
}
