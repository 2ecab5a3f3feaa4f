/*
 * Refreshes the saved user and the "cookie" extra from a user-info reply, then passes the reply
 * on. Unlike LoginCallback, it does not change the session's login flag.
 */
package com.zalnedex.angelvpn.code.common.account;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.UserEnitity;

class UserInfoCallback extends AbsMvpModel.ModelHttpCallback {

    final AccountModel model;

    UserInfoCallback(AccountModel model, String reqTag, Class rspCls) {
        model.super(reqTag, rspCls);
        this.model = model;
    }

    @Override
    public void onSuccess(HttpRspBean bean) {
        // The cast relies on the UserEnitity class this callback was built with in getUserInfo.
        UserEnitity userEnitity = (UserEnitity) bean.getData();
        AppPrefs.saveUserInfo(userEnitity);
        AppPrefs.saveCookie(bean.getExtraByKey("cookie"));
        super.onSuccess(bean);
    }
}
