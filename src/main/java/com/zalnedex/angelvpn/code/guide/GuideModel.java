/*
 * Model behind the guide that sends the activate and config requests. For activation it first
 * checks a cached channel file, so a stored value answers without a network call.
 */
package com.zalnedex.angelvpn.code.guide;

import android.text.TextUtils;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.ApiProvider;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.FileIOUtils;
import com.valnorex.framework.app.ConfigEnitity;
import com.valnorex.framework.helper.http.HttpHelper;

public class GuideModel extends AbsMvpModel implements GuideActions {

    @Override
    public void activate() {
        //激活，上报渠道信息
        String appName = AppUtils.getPackageName();
        // Takes the suffix after the last dot of the package name; for example, a.b.demo gives
        // demo. With no dot, lastIndexOf returns -1 and the whole name is used.
        String apkChannel = appName.substring(appName.lastIndexOf(".") + 1);
        String activateFilePath = ApiProvider.getInstance().getCacheDir() + "/qy_system_activate_" + apkChannel;
        String activate = FileIOUtils.readFile2String(activateFilePath);
        LogUtils.d("渠道文件名 == activateFilePath == " + activateFilePath + " activate == " + activate);
        // A cached value is saved to AppPrefs and answered at once with a bean tagged activate
        // through the same onSuccess a network reply uses. GuideActivity therefore handles it in
        // its activate branch.
        if (!TextUtils.isEmpty(activate)) {
            AppPrefs.saveActivate(activate);
            HttpRspBean bean = HttpRspBean.getSudBean("");
            bean.setReqTag("activate");
            onSuccess(bean);
            return;
        }
        HttpHelper.post()
                .requestConfig()
                .path("/activate")
                .build()
                .execute(new ActivateCallback(this, "activate", String.class, activateFilePath));
    }

    @Override
    public void loadAppConfig() {
        HttpHelper.post()
                .requestConfig()
                .path("/config")
                .build()
                .execute(new ConfigCallback(this, "getAppConfig", ConfigEnitity.class));
    }

}
