/*
 * Forwards both guide actions straight to GuideModel, adding no loading state or checks of its
 * own.
 */
package com.zalnedex.angelvpn.code.guide;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.mvp.MvpView;

public class GuidePresenter extends MvpPresenter<GuideModel, MvpView> implements GuideActions {

    @Override
    public void activate() {
        getModel().activate();
    }

    @Override
    public void loadAppConfig() {
        getModel().loadAppConfig();
    }

}
