/*
 * Lists the main screen's server operations: node lists, payments, invitations, the free trial and
 * connection reporting. Both MainModel, which sends the requests, and MainPresenter, which
 * forwards calls to it, implement this interface.
 */
package com.zalnedex.angelvpn.code.main;

public interface MainContract {
    void getNodesByTag(String tag);

    void updateNodeDelay(String ids);

    void verifyPay(String out_biz_no, String receipt, String sign_data);

    void connect();

    void getPays();

    void shareInvite();

    void createOrder(String product_code);

    void getSimpleNodes(String tag);

    void getNodes();

    void startTryUse();

    void getInviteInfo();

    void connectSuccess(long timeCost,String ip,String ping);

    void openInvitePage();

    void setInviterUid(String inviter_uid);
}
