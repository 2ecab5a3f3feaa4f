/*
 * Activity base on AbsActivity that gives each screen the same top bar styling, a localized
 * loading message, status-bar icon tone and error toasts. initTopBar and the loading and response
 * hooks override AbsActivity methods. Successful responses do nothing here, while every error ends
 * in a short toast of its message.
 */
package com.zalnedex.angelvpn.base;

import android.graphics.Color;
import android.view.View;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.code.common.account.AccountPresenter;
import com.githang.statusbar.StatusBarCompat;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.utilcode.util.BarUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.view.activity.base.AbsActivity;

public abstract class BaseMvpActivity<P extends MvpPresenter> extends AbsActivity<P> {

    /**
     * Creates an AccountPresenter through the base class's newPresenter.
     */
    public AccountPresenter newAccountPresenter() {
        return newPresenter(AccountPresenter.class);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The message is set only when the base class has created a loading dialog.
        if(loadingDialog != null){
            loadingDialog.setMessage(ResourceUtils.getString(R.string.loading));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume: the status bar is set to light, which gives dark icons,
        // unless the subclass reports a dark status bar.
        StatusBarCompat.setLightStatusBar(this.getWindow(), !isDarkStatusBar());
    }

    @Override
    protected void  initTopBar() {
        topBar = findViewById(R.id.rlTopBar);
        // Screens without an rlTopBar view skip the styling, but an immersive one still gets a
        // transparent status bar.
        if (topBar == null){
            if(isImmersive()){
                BarUtils.transparentStatusBar(this);
            }
            return;
        }
        topBar.adjustStatusBar(this, true, isImmersive());
        topBar.setBackImg(R.drawable.dl_fhui);
        topBar.setBackgroundColor(Color.TRANSPARENT);
        topBar.setTitleColor(Color.WHITE);
        topBar.setRightTextColor(Color.WHITE);
        topBar.setTitleSize(17);
        topBar.hideBottomLine();
        // Full-screen screens hide the back button; others show it and send back taps to this
        // activity.
        if (isFullScreen()){
            topBar.setBackVisible(View.GONE);
        }else{
            topBar.setBackVisible(View.VISIBLE);
            topBar.setBackListener(this);
        }

        // Keyboard hiding on outside touch is turned off, and this runs only when a top bar
        // exists.
        setHideKeyboardOnTouch(false);
    }

    @Override
    public void onSuccess(HttpRspBean httpRspBean) {
    }

    @Override
    public void onError(HttpRspBean httpRspBean) {
        // toast
        try{
            // A message containing the fixed Chinese network-failure text is swapped for the
            // localized net_failed string. A null message throws here and is caught, and the toast
            // below still runs.
            if(httpRspBean.getMsg().contains("网络请求失败")){
                httpRspBean.setMsg(ResourceUtils.getString(R.string.net_failed));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        ToastUtils.showShort(httpRspBean.getMsg());
    }
}
