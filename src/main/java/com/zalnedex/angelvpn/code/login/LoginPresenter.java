/*
 * Shows the view's loading state, then asks LoginModel to post the login.
 */
package com.zalnedex.angelvpn.code.login;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.mvp.MvpView;

public class LoginPresenter extends MvpPresenter<LoginModel, MvpView> implements LoginActions {

    @Override
    public void login(String account, String password) {
        getView().showLoading();
        getModel().login(account, password);
    }

}
