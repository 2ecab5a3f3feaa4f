package com.zalnedex.angelvpn.code.main;

import com.valnorex.basiclib.mvp.AbsMvpModel.ModelHttpCallback;
import com.valnorex.basiclib.mvp.HttpRspBean;

/**
 * This only forwards success to the base class; it exists so the model has a named callback for
 * this request.
 */
class SetInviterUidCallback extends ModelHttpCallback {
    SetInviterUidCallback(MainModel model, String namespace, Class resultType) {
        // the callback is bound to the model that issued the request
        model.super(namespace, resultType);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        super.onSuccess(data);
    }
}
