/*
 * Implements the contract by forwarding each call to AccountModel with the same arguments. Only
 * sendSmsCode, fetchUrl, logout and getCityList show the view's loading indicator first, and they
 * need an attached view for that. The other requests run with no visible progress.
 */
package com.zalnedex.angelvpn.code.common.account;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.mvp.MvpView;

public class AccountPresenter extends MvpPresenter<AccountModel, MvpView> implements AccountContract {


    @Override
    public void sendHeartbeat(String city, String longitude, String latitude) {
        // Background requests such as heartbeat and location updates do not touch the view, so
        // they do not need one attached.
        getModel().sendHeartbeat(city, longitude, latitude);
    }

    @Override
    public void updateLocation(String city, String longitude, String latitude) {
        getModel().updateLocation(city, longitude, latitude);
    }

    @Override
    public void sendSmsCode(String phone, String action) {
        getView().showLoading();
        getModel().sendSmsCode(phone, action);
    }

    @Override
    public void getUserInfo() {
        getModel().getUserInfo();
    }

    @Override
    public void fetchUrl(String url) {
        getView().showLoading();
        getModel().fetchUrl(url);
    }

    @Override
    public void getCityByIp() {
        getModel().getCityByIp();
    }

    @Override
    public void login() {
        getModel().login();
    }

    @Override
    public void getAppUpdate() {
        getModel().getAppUpdate();
    }

    @Override
    public void logout() {
        getView().showLoading();
        getModel().logout();
    }

    @Override
    public void getCityList() {
        getView().showLoading();
        getModel().getCityList();
    }

}
