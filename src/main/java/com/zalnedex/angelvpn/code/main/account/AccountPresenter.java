/*
 * Each account action shows the view's loading state and then passes the same arguments to
 * AccountModel, which sends the request.
 */
package com.zalnedex.angelvpn.code.main.account;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.mvp.MvpView;

public class AccountPresenter extends MvpPresenter<AccountModel, MvpView> implements AccountContract {
    @Override
    public void updatePassword(String oldPassword, String newPassword) {
        getView().showLoading();
        getModel().updatePassword(oldPassword, newPassword);
    }

    @Override
    public void setEmail(String email) {
        getView().showLoading();
        getModel().setEmail(email);
    }

    @Override
    public void setPassword(String password) {
        getView().showLoading();
        getModel().setPassword(password);
    }
}
