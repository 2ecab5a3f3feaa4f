/*
 * After a successful trial start, stores the returned user info in AppPrefs and then lets the base
 * ModelHttpCallback handle the response.
 */
package com.zalnedex.angelvpn.code.main;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.valnorex.basiclib.mvp.AbsMvpModel.ModelHttpCallback;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.UserEnitity;

class TryUseCallback extends ModelHttpCallback {
    TryUseCallback(MainModel model, String namespace, Class resultType) {
        model.super(namespace, resultType);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        // The cast relies on the result type being UserEnitity, as MainModel.startTryUse passes;
        // any other data type throws ClassCastException here.
        AppPrefs.saveUserInfo((UserEnitity) data.getData());
        super.onSuccess(data);
    }
}
