/*
 * Lists the account and common-data requests that AccountModel sends and AccountPresenter
 * forwards. Every method returns nothing, and results arrive later through HTTP callbacks.
 */
package com.zalnedex.angelvpn.code.common.account;

public interface AccountContract {


    public void sendHeartbeat(String city, String longitude, String latitude);

    public void updateLocation(String city, String longitude, String latitude);

    public void sendSmsCode(String phone, String action);

    public void getUserInfo();

    public void fetchUrl(String url);

    public void getCityByIp();

    public void login();

    public void getAppUpdate();

    public void getCityList();

    public void logout();
}
