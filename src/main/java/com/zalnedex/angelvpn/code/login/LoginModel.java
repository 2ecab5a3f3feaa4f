/*
 * Sends the password login as a POST to /accounts/password_login with username and password
 * params. It hands the same values to LoginCallback under tag login so the callback can store them
 * on success.
 */
package com.zalnedex.angelvpn.code.login;

import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.helper.http.HttpHelper;

public class LoginModel extends AbsMvpModel implements LoginActions {

    @Override
    public void login(String account, String password) {
        HttpHelper.post()
                .requestConfig()
                .path("/accounts/password_login")
                .param("username", account)
                .param("password", password)
                .build()
                .execute(new LoginCallback(this, "login", UserEnitity.class, account, password));

    }

}
