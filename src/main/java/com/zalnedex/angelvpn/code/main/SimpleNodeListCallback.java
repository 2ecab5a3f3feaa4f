/*
 * Handles the simple node-list response by turning its data into NodeEnitity objects. It then
 * defers to the ModelHttpCallback bound to the given model.
 */
package com.zalnedex.angelvpn.code.main;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.AbsMvpModel.ModelHttpCallback;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.NodeEnitity;

class SimpleNodeListCallback extends ModelHttpCallback {
    SimpleNodeListCallback(MainModel model, String namespace, Class resultType) {
        model.super(namespace, resultType);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        // Replaces the payload before the base handler runs, so the namespace "getNodes" always
        // delivers a list.
        data.setData(JsonUtils.getList(data.getData(), NodeEnitity.class));
        super.onSuccess(data);
    }
}
