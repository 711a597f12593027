/*
 * Registration by phone: request a code, then register with phone and code.
 */
package com.lanrador.gsd.presenter;

public interface RegisterPresenter {
    void getCode(String phone);
    void regist(String phone,String code);

}
