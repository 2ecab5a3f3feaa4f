/*
 * Handles the reply to the activate request by reading channel_code from the response data. When
 * that code is non-empty, it writes the code to the given file and to AppPrefs, then passes the
 * response on.
 */
package com.zalnedex.angelvpn.code.guide;

import android.text.TextUtils;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.FileIOUtils;

class ActivateCallback extends AbsMvpModel.ModelHttpCallback {

    private final String filePath;

    public ActivateCallback(GuideModel model, String reqTag, Class rspCls, String filePath) {
        model.super(reqTag, rspCls);
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        final String activate = JsonUtils.getString(data.getData(), "channel_code");
        if (!TextUtils.isEmpty(activate)) {
            FileIOUtils.writeFileFromString(filePath, activate);
            AppPrefs.saveActivate(activate);
        }
        // Runs after the save, so whatever super.onSuccess notifies can already read the stored
        // value. An empty or missing code skips the save but is still passed on.
        super.onSuccess(data);
    }
}
