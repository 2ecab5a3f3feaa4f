/*
 * Handles a successful password login by marking the session logged in and keeping the account and
 * password given at request time. It also saves the returned UserEnitity and the cookie extra to
 * AppPrefs, then passes the response on.
 */
package com.zalnedex.angelvpn.code.login;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;

class LoginCallback extends AbsMvpModel.ModelHttpCallback {

    private final String account;
    private final String password;

    public LoginCallback(LoginModel model, String reqTag, Class rspCls, String account, String password) {
        model.super(reqTag, rspCls);
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        UserEnitity user = (UserEnitity) data.getData();
        UserSession.setLogin(true);
        UserSession.setAccount(account);
        UserSession.setPassword(password);
        AppPrefs.saveUserInfo(user);
        AppPrefs.saveCookie(data.getExtraByKey("cookie"));
        // Passed on last, so whatever super.onSuccess notifies already sees the stored session and
        // cookie.
        super.onSuccess(data);
    }
}
