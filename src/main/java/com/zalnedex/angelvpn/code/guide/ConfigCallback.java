/*
 * Handles the reply to the config request by storing the response data, cast to ConfigEnitity, in
 * UserSession before passing it on, so later UserSession.getConfig() checks see it.
 */
package com.zalnedex.angelvpn.code.guide;

import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.ConfigEnitity;
import com.valnorex.framework.app.UserSession;

class ConfigCallback extends AbsMvpModel.ModelHttpCallback {

    public ConfigCallback(GuideModel model, String reqTag, Class rspCls) {
        model.super(reqTag, rspCls);
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        UserSession.setConfig((ConfigEnitity) data.getData());
        super.onSuccess(data);
    }
}
