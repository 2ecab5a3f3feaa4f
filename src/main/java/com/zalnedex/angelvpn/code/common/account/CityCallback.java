/*
 * Reads the "city" field from the reply data. When that field is non-empty, it keeps the city in
 * memory under KEY_USER_CUR_CITY. It then replaces the data with the bare string before passing it
 * to the base handler.
 */
package com.zalnedex.angelvpn.code.common.account;

import android.text.TextUtils;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.framework.app.UserSession;

class CityCallback extends AbsMvpModel.ModelHttpCallback {

    final AccountModel model;

    CityCallback(AccountModel model, String reqTag, Class rspCls) {
        model.super(reqTag, rspCls);
        this.model = model;
    }

    @Override
    public void onSuccess(HttpRspBean bean) {

        String city = JsonUtils.getString(bean.getData(), "city");
        // An empty or missing city skips super.onSuccess, so whoever is waiting on "getCityByIp"
        // hears nothing.
        if (!TextUtils.isEmpty(city)) {

            UserSession.putMemoryValue("KEY_USER_CUR_CITY", city);
            bean.setData(city);

            super.onSuccess(bean);
        }

    }
}
