package com.zalnedex.angelvpn.code.common.account;

import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;

class LogoutCallback extends AbsMvpModel.ModelHttpCallback {

    final AccountModel model;

    LogoutCallback(AccountModel model, String model1, Class clazz) {
        model.super(model1, clazz);
        this.model = model;
    }

    @Override
    public void onSuccess(HttpRspBean bean) {
        super.onSuccess(bean);
    }
}
