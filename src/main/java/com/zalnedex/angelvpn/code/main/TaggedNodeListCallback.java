/*
 * Handles the tag-filtered node list by converting its data to NodeEnitity objects before normal
 * callback handling. The callback is bound to the MainModel given through model.super.
 */
package com.zalnedex.angelvpn.code.main;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.AbsMvpModel.ModelHttpCallback;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.NodeEnitity;

class TaggedNodeListCallback extends ModelHttpCallback {
    TaggedNodeListCallback(MainModel model, String namespace, Class resultType) {
        model.super(namespace, resultType);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        // Parsing happens before super.onSuccess, so the parsed list is what the base handler
        // passes on.
        data.setData(JsonUtils.getList(data.getData(), NodeEnitity.class));
        super.onSuccess(data);
    }
}
