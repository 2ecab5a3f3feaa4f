/*
 * Clears stored user data on both a successful and a failed logout reply, before handing the reply
 * to the base handler.
 */
package com.zalnedex.angelvpn.code.common.account;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;

class LogoutCallback extends AbsMvpModel.ModelHttpCallback {

    final AccountModel model;

    LogoutCallback(AccountModel model, String reqTag, Class rspCls) {
        model.super(reqTag, rspCls);
        this.model = model;
    }

    @Override
    public void onSuccess(HttpRspBean bean) {
        // cleared once answered: the request carried the session's cookie, and clearing cancels requests
        AppPrefs.clearUserData();
        super.onSuccess(bean);
    }

    @Override
    public void onError(HttpRspBean bean) {
        // Clearing on failure too means local user data is gone whatever the server answers.
        AppPrefs.clearUserData();
        super.onError(bean);
    }
}
