/*
 * Passes every MainContract call straight to the MainModel from getModel(). Six calls first show
 * the view's loading indicator: payment verification, payment config, order creation, the simple
 * node list, trial start and invite info. The other eight send the request without it, and nothing
 * here hides the indicator again.
 */
package com.zalnedex.angelvpn.code.main;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.mvp.MvpView;

public class MainPresenter extends MvpPresenter<MainModel, MvpView> implements MainContract {
    @Override
    public void getNodesByTag(String tag) {
        getModel().getNodesByTag(tag);
    }

    @Override
    public void updateNodeDelay(String ids) {
        getModel().updateNodeDelay(ids);
    }

    @Override
    public void verifyPay(String out_biz_no, String receipt, String sign_data) {
        // Loading is shown before the request starts, so it is already visible if the request
        // fails at once.
        getView().showLoading();
        getModel().verifyPay(out_biz_no, receipt, sign_data);
    }

    @Override
    public void connect() {
        getModel().connect();
    }

    @Override
    public void getPays() {
        getView().showLoading();
        getModel().getPays();
    }

    @Override
    public void shareInvite() {
        getModel().shareInvite();
    }

    @Override
    public void createOrder(String product_code) {
        getView().showLoading();
        getModel().createOrder(product_code);
    }

    @Override
    public void getSimpleNodes(String tag) {
        getView().showLoading();
        // Unlike getNodes and getNodesByTag, this node request shows loading first.
        getModel().getSimpleNodes(tag);
    }

    @Override
    public void getNodes() {
        // Refreshes the full node list without showing a loading indicator.
        getModel().getNodes();
    }

    @Override
    public void startTryUse() {
        getView().showLoading();
        getModel().startTryUse();
    }

    @Override
    public void getInviteInfo() {
        getView().showLoading();
        getModel().getInviteInfo();
    }

    @Override
    public void connectSuccess(long time_cost,String server_ip,String server_ping) {
        // Forwards the connection timing, server address and ping unchanged.
        getModel().connectSuccess(time_cost,server_ip,server_ping);
    }

    @Override
    public void openInvitePage() {
        getModel().openInvitePage();
    }

    @Override
    public void setInviterUid(String inviter_uid) {
        getModel().setInviterUid(inviter_uid);
    }
}
