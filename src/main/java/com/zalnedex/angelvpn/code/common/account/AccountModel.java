/*
 * Sends each account request through HttpHelper's builder chain. Each request posts to an API
 * path, except fetchUrl, which does a GET on a full URL. Each reply is handled by a
 * ModelHttpCallback tagged with a request name and an optional response class. Login, user info,
 * city and logout use subclasses that update stored state first. Tags do not always match method
 * names: sendHeartbeat uses "startHeartbeat", login uses "loginAPP" and getCityList uses
 * "getCitys".
 */
package com.zalnedex.angelvpn.code.common.account;

import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.common.enitity.AppUpdateEnitity;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.helper.http.HttpHelper;

import java.util.List;

public class AccountModel extends AbsMvpModel implements AccountContract {


    @Override
    public void sendHeartbeat(String city, String longitude, String latitude) {

        // Position strings are sent exactly as given, with no check for empty or null values.
        HttpHelper.post().
                requestConfig().
                api("/common/heartbeat").
                addParam("city", city).
                addParam("longitude", longitude).
                addParam("latitude", latitude).
                build().
                execute(new ModelHttpCallback("startHeartbeat"));

    }

    @Override
    public void updateLocation(String city, String longitude, String latitude) {

        HttpHelper.post().
                requestConfig().
                api("/accounts/update_position").
                addParam("city", city).
                addParam("longitude", longitude).
                addParam("latitude", latitude).
                build().
                execute(new ModelHttpCallback("updateLocation"));
    }

    @Override
    public void sendSmsCode(String phone, String action) {
        HttpHelper.post().
                requestConfig().
                api("/accounts/send_sms_code").
                addParam("action", action).
                addParam("phone", phone).
                build().
                execute(new ModelHttpCallback("getSmsCode"));
    }

    @Override
    public void getUserInfo() {

        HttpHelper.post().
                requestConfig().
                api("/accounts/userinfo").
                build().
                execute(new UserInfoCallback(this, "updateUserInfo", UserEnitity.class));
    }

    @Override
    public void fetchUrl(String url) {

        // Uses url() rather than api(), so the argument is requested as given instead of being put
        // on an API path.
        HttpHelper.get().
                requestConfig().
                url(url).
                build().
                execute(new ModelHttpCallback("get"));
    }

    @Override
    public void getCityByIp() {
        // CityCallback reduces the reply to just the city string before it reaches the base
        // callback.
        HttpHelper.post().
                requestConfig().
                api("/common/city").
                build().
                execute(new CityCallback(this, "getCityByIp", String.class));
    }

    @Override
    public void login() {
        // Adds no parameters of its own; LoginCallback stores the returned user and cookie.
        HttpHelper.post().
                requestConfig().
                api("/accounts/login").
                build().
                execute(new LoginCallback(this, "loginAPP", UserEnitity.class));
    }

    @Override
    public void getAppUpdate() {
        HttpHelper.post().
                requestConfig().
                api("/app_update").
                build().
                execute(new ModelHttpCallback("getAppUpdate", AppUpdateEnitity.class));
    }


    @Override
    public void getCityList() {
        HttpHelper.post().
                requestConfig().
                api("/city_list").
                build().
                execute(new ModelHttpCallback("getCitys", List.class));
    }

    @Override
    public void logout() {

        // LogoutCallback clears stored user data whether the request succeeds or fails.
        HttpHelper.post().requestConfig().
                api("/accounts/logout").
                build().
                execute(new LogoutCallback(this, "logout", String.class));

    }
}
