/*
 * Declares the single login request, by account text and password, shared by LoginPresenter and
 * LoginModel.
 */
package com.zalnedex.angelvpn.code.login;

public interface LoginActions {
    /**
     * 登陆
     */
    void login(String email, String password);

}
