/*
 * Turns the payment-config response into a list of PayEntity objects and then hands it to the base
 * ModelHttpCallback. The callback is built on the given model with only a namespace and no result
 * type.
 */
package com.zalnedex.angelvpn.code.main;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.AbsMvpModel.ModelHttpCallback;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.PayEntity;

class PaysCallback extends ModelHttpCallback {
    PaysCallback(MainModel model, String namespace) {
        model.super(namespace);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        // The conversion must come before super.onSuccess so that the base handler receives the
        // list.
        data.setData(JsonUtils.getList(data.getData(), PayEntity.class));
        super.onSuccess(data);
    }
}
