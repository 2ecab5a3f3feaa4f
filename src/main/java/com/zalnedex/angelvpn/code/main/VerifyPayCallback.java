/*
 * After payment verification succeeds, saves the returned user info to AppPrefs before the base
 * ModelHttpCallback processes the response.
 */
package com.zalnedex.angelvpn.code.main;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.valnorex.basiclib.mvp.AbsMvpModel.ModelHttpCallback;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.UserEnitity;

class VerifyPayCallback extends ModelHttpCallback {
    VerifyPayCallback(MainModel model, String namespace, Class resultType) {
        model.super(namespace, resultType);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        // The user info is saved before the base handler runs; the cast needs the UserEnitity
        // result type that MainModel.verifyPay passes.
        AppPrefs.saveUserInfo((UserEnitity) data.getData());
        super.onSuccess(data);
    }
}
