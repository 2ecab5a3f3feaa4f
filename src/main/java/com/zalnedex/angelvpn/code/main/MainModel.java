/*
 * Sends each main-screen operation as a POST built with HttpHelper, giving a relative path and
 * optional form parameters, then runs it with a callback that carries a namespace string. The
 * node-list, payment-config, trial, pay-verification and inviter results go through
 * ModelHttpCallback subclasses bound to this model, which reshape or store the data before passing
 * it on. createOrder and getInviteInfo use the base ModelHttpCallback directly. The other five
 * calls use anonymous CLSHttp callbacks with empty bodies, so their responses and errors are
 * dropped here.
 */
package com.zalnedex.angelvpn.code.main;

import com.zalnedex.angelvpn.code.main.enitity.InviteEntity;
import com.valnorex.basiclib.mvp.AbsMvpModel;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.helper.http.HttpHelper;

public class MainModel extends AbsMvpModel implements MainContract{

    @Override
    public void getNodesByTag(String tag) {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/node_list")
                .param("tag", tag)
                .build();
        // The tagged, simple and full node lists all pass the namespace "getNodes"; each callback
        // turns the response into a list of NodeEnitity.
        cw.execute(new TaggedNodeListCallback(this, "getNodes", String.class));
    }

    @Override
    public void updateNodeDelay(String ids) {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/update_delay_time")
                .param("ids", ids)
                .build();
        // Both handlers are empty, so success and failure look the same to callers.
        cw.execute(new CLSHttp.HttpCallback("updateNodeDelay", String.class) {

            @Override
            public void onError(HttpRspBean data) {

            }

            @Override
            public void onSuccess(HttpRspBean data) {

            }
        });
    }

    @Override
    public void verifyPay(String out_biz_no, String receipt, String sign_data) {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/pay/verify")
                .param("order_no", out_biz_no)
                .param("receipt", receipt)
                .param("sign_data", sign_data)
                .build();
        // On success, VerifyPayCallback stores the returned UserEnitity in AppPrefs.
        cw.execute(new VerifyPayCallback(this, "verifyPay", UserEnitity.class));
    }

    @Override
    public void connect() {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/connect")
                .build();
        // Uses the same empty-handler pattern as updateNodeDelay; nothing here reacts to the
        // outcome.
        cw.execute(new CLSHttp.HttpCallback("connect", String.class) {

            @Override
            public void onError(HttpRspBean data) {

            }

            @Override
            public void onSuccess(HttpRspBean data) {

            }
        });
    }

    @Override
    public void getPays() {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/pay/config")
                .build();
        // No result type is given; PaysCallback converts the data to a list of PayEntity itself.
        cw.execute(new PaysCallback(this, "getPays"));
    }

    @Override
    public void shareInvite() {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/iv/share")
                .build();
        cw.execute(new CLSHttp.HttpCallback("toInvite", String.class) {

            @Override
            public void onError(HttpRspBean data) {

            }

            @Override
            public void onSuccess(HttpRspBean data) {

            }
        });
    }

    @Override
    public void createOrder(String product_code) {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/pay/create")
                .param("product_id", product_code)
                .build();
        // Uses the base callback with only a namespace, so the data is passed on here without
        // conversion.
        cw.execute(new ModelHttpCallback("createOrder"));
    }

    @Override
    public void getSimpleNodes(String tag) {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/node_list_simple")
                .param("tag", tag)
                .build();
        cw.execute(new SimpleNodeListCallback(this, "getNodes", String.class));
    }

    @Override
    public void getNodes() {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/node_list")
                .build();
        cw.execute(new NodeListCallback(this, "getNodes", String.class));
    }

    @Override
    public void startTryUse() {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/start_free_use")
                .build();
        // TryUseCallback saves the UserEnitity returned by the server.
        cw.execute(new TryUseCallback(this, "startTryUse", UserEnitity.class));
    }

    @Override
    public void getInviteInfo() {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/iv/info")
                .build();
        // The result is declared as InviteEntity, the only response type given to a base callback
        // here.
        cw.execute(new ModelHttpCallback("getInviteInfo", InviteEntity.class));
    }

    @Override
    public void connectSuccess(long time_cost,String server_ip,String server_ping) {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/connect_success")
                .param("time_cost", time_cost)
                .param("server_ip", server_ip)
                .param("server_ping", server_ping)
                .build();
        // Both handlers are empty; the report is sent and its outcome is ignored here.
        cw.execute(new CLSHttp.HttpCallback("connectSud", String.class) {
            @Override
            public void onError(HttpRspBean data) {

            }

            @Override
            public void onSuccess(HttpRspBean data) {

            }
        });
    }

    @Override
    public void openInvitePage() {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/connect")
                .build();
        cw.execute(new CLSHttp.HttpCallback("openInvitePage", String.class) {
            @Override
            public void onError(HttpRspBean data) {

            }

            @Override
            public void onSuccess(HttpRspBean data) {

            }
        });
    }

    @Override
    public void setInviterUid(String inviter_uid) {
        HttpHelper.PostConfigWrapper cw = HttpHelper.post()
                .requestConfig()
                .url("/accounts/set_inviter_uid")
                .param("inviter_uid", inviter_uid)
                .build();
        // SetInviterUidCallback adds nothing to the base success handling.
        cw.execute(new SetInviterUidCallback(this, "setInviterUid", String.class));
    }
}
