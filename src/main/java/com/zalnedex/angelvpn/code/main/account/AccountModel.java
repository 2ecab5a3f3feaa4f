/*
 * Sends the account writes to the server as POST requests: change password with old and new
 * values, set email, and set a first password. Each request gets its own callback, built with a
 * tag string and String.class. The tags match the cases AccountFragment.onSuccess switches on.
 */
package com.zalnedex.angelvpn.code.main.account;

import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.helper.http.HttpHelper;

public class AccountModel extends AbsMvpModel implements AccountContract {

    /**
     * ModelHttpCallback is an inner class of AbsMvpModel, so its constructor needs an enclosing
     * instance, and model.super(...) supplies the model passed in. The onError override only hands
     * the reply to the superclass, as in the other two callbacks.
     */
    private class UpdatePasswordCallback extends ModelHttpCallback {

        public UpdatePasswordCallback(AbsMvpModel model, String reqTag, Class<?> responseCls) {
            model.super(reqTag, responseCls);
        }

        @Override
        public void onError(HttpRspBean rspData) {
            super.onError(rspData);
        }
    }

    private class SetEmailCallback extends ModelHttpCallback {

        public SetEmailCallback(AbsMvpModel model, String reqTag, Class<?> responseCls) {
            model.super(reqTag, responseCls);
        }

        @Override
        public void onError(HttpRspBean rspData) {
            super.onError(rspData);
        }
    }

    private class SetPasswordCallback extends ModelHttpCallback {

        public SetPasswordCallback(AbsMvpModel model, String reqTag, Class<?> responseCls) {
            model.super(reqTag, responseCls);
        }

        @Override
        public void onError(HttpRspBean rspData) {
            super.onError(rspData);
        }
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) {
        // The old and new passwords go under the parameter names old_password and new_password.
        HttpHelper.post()
                .requestConfig()
                .url("/accounts/update_password")
                .addParam("old_password", oldPassword)
                .addParam("new_password", newPassword)
                .build().execute(new UpdatePasswordCallback(this, "updatePassword", String.class));
    }

    @Override
    public void setEmail(String email) {
        HttpHelper.post()
                .requestConfig()
                .url("/accounts/set_email")
                .addParam("email", email)
                .build().execute(new SetEmailCallback(this, "setEmail", String.class));
    }

    @Override
    public void setPassword(String password) {
        HttpHelper.post()
                .requestConfig()
                .url("/accounts/set_password")
                .addParam("password", password)
                .build().execute(new SetPasswordCallback(this, "setPassword", String.class));
    }
}
