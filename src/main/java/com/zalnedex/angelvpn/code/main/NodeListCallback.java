/*
 * Converts a node-list response into a list of NodeEnitity before the base ModelHttpCallback
 * handles it. model.super makes the given MainModel the enclosing instance of the inner callback
 * class.
 */
package com.zalnedex.angelvpn.code.main;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.AbsMvpModel.ModelHttpCallback;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.NodeEnitity;

class NodeListCallback extends ModelHttpCallback {
    NodeListCallback(MainModel model, String namespace, Class resultType) {
        model.super(namespace, resultType);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        // The data is replaced in place, so the base handler sees the list and not the original
        // payload.
        data.setData(JsonUtils.getList(data.getData(), NodeEnitity.class));
        super.onSuccess(data);
    }
}
