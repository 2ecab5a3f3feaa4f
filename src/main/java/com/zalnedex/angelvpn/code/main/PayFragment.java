/*
 * Sells VIP subscriptions. loadContent asks the presenter for the remaining VIP time and the list
 * of plans. Tapping a plan runs startPayment, which asks the server to create an order. If the
 * "createOrder" reply has an order number, either a web pay page opens (paytype "wayang") or
 * Google Play Billing starts: it connects, looks up the plan's subscription SKU and launches the
 * purchase flow. A finished purchase is sent to the server with orderNo for verification. The
 * "verifyPay" reply then triggers acknowledgement, after which the user is saved as VIP and the
 * main page is shown. selectedPay, orderNo and pendingPurchase carry state between these
 * asynchronous steps.
 */
package com.zalnedex.angelvpn.code.main;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.common.widget.dialog.ConfirmDialogBuilder;
import com.zalnedex.angelvpn.support.locale.ContextHelper;
import com.zalnedex.angelvpn.code.common.WebviewFragment;
import com.zalnedex.angelvpn.code.main.adpter.PayAdapter;
import com.zalnedex.angelvpn.code.main.enitity.InviteEntity;
import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.basiclib.utilcode.util.SPUtils;
import com.valnorex.framework.app.PayEntity;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.valnorex.framework.view.widget.richtext.SpannableBuilder;
import com.valnorex.framework.view.widget.span.part.TextPart;

import java.util.ArrayList;
import java.util.List;

public class PayFragment extends BaseMvpFragment<MainPresenter> {

    private RecyclerView payRecyclerView;
    private List<PayEntity> payList;
    private TextView vipTimeText;
    private BillingClient billingClient;
    private PayAdapter payAdapter;
    /**
     * Set by a plan tap. startPayment reads it for the order, and initPage reads it for the SKU
     * query.
     */
    private PayEntity selectedPay;
    /**
     * Set from the createOrder reply and sent with each purchase for verification.
     */
    private String orderNo;
    /**
     * Holds the purchase last reported by the purchase listener; the verifyPay reply acknowledges
     * this one.
     */
    private Purchase pendingPurchase;

    public PayFragment() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pay_fragment;
    }

    /**
     * Called only from onBillingSetupFinished after a successful setup. It queries SUBS details
     * for the one product id of selectedPay.
     */
    private void initPage() {
        if (selectedPay == null) {
            ToastUtils.showShort(R.string.pay_data_empty);
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(selectedPay.getProduct_id());
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogUtils.i("onSkuDetailsResponse", billingResult.getResponseCode(), billingResult.getDebugMessage(), skuDetailsList == null ? 0 : skuDetailsList.size());
                // Response code 0 is OK in Play Billing. The flow is launched with the first
                // detail returned; an empty or null list, or any other code, shows an error toast
                // instead.
                if (billingResult.getResponseCode() == 0) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        launchBillingFlow(skuDetailsList.get(0));
                    } else {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.pay_error) + "," + ResourceUtils.getString(R.string.no_found_payinfo));
                    }
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.pay_error) + "," + billingResult.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void initData() {
        topBar.setBackImg(R.drawable.back_white);
    }

    @Override
    public void initListener() {
        vipTimeText = findView(R.id.tvVipTime);
        payRecyclerView = findView(R.id.rcvData);
    }

    @Override
    public void loadContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        payRecyclerView.setLayoutManager(layoutManager);
        // Both requests go out together, and their replies reach onSuccess by tag in either order.
        getPresenter().getInviteInfo();
        getPresenter().getPays();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    private void startBillingClient() {
        // A new client is built each time a Play order is created. Its purchase listener receives
        // the result of launchBillingFlow.
        billingClient = BillingClient.newBuilder(getContext()).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                LogUtils.i("onPurchasesUpdated", billingResult.getResponseCode(), billingResult.getDebugMessage());
                // Each purchase is stored in pendingPurchase just before its verify request, so
                // the field holds the latest one when the verifyPay replies arrive.
                if (billingResult.getResponseCode() == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        pendingPurchase = purchase;
                        getPresenter().verifyPay(orderNo, pendingPurchase.h(), pendingPurchase.c());
                    }
                } else if (billingResult.getResponseCode() == 1) {
                    ToastUtils.showShort(R.string.User_cancel_pay);
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.pay_error) + "," + billingResult.getDebugMessage());
                }
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection only shows a toast; no reconnect is tried here.
                LogUtils.i("onBillingServiceDisconnected");
                ToastUtils.showShort(ResourceUtils.getString(R.string.pay_error) + "," + ResourceUtils.getString(R.string.cant_connect_gp));
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.i("onBillingSetupFinished", billingResult.getResponseCode(), billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == 0) {
                    initPage();
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.pay_error) + "," + billingResult.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onSuccess(HttpRspBean rsp) {
        super.onSuccess(rsp);
        String tag = rsp.getReqTag();
        // Dispatches on the request tag; any other tag is ignored.
        switch (tag) {
            case "getPays":
                payList = (List<PayEntity>) rsp.getData();
                // Each reply builds and binds a new adapter. A tap on a plan stores it and starts
                // payment.
                payAdapter = new PayAdapter(payList);
                payAdapter.bindToRecyclerView(payRecyclerView);
                payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        selectedPay = (PayEntity) adapter.getItem(position);
                        startPayment();
                    }
                });
                break;

            case "getInviteInfo":
                InviteEntity inviteInfo = (InviteEntity) rsp.getData();
                if (inviteInfo == null) {
                    ToastUtils.showShort(R.string.net_failed);
                } else {
                    long seconds = inviteInfo.getVip_remain_seconds();
                    long day = 0, hour = 0, min = 0;
                    // Seconds are split into whole days, hours and minutes, and leftover seconds
                    // are dropped. Example: 90061 gives day 1, hour (90061−86400)/3600 = 1, and
                    // min (90061−3600−86400)/60 = 1. Zero or negative seconds show 0, 0, 0.
                    if (seconds > 0) {
                        day = seconds / (24 * 60 * 60);
                        hour = (seconds - (day * 24 * 60 * 60)) / (60 * 60);
                        min = (seconds - (hour * 60 * 60) - (day * 24 * 60 * 60)) / 60;
                    }
                    String vipTimeStr = getString(R.string.vip_time, day, hour, min);
                    SpannableBuilder spannableContent = new SpannableBuilder(getString(R.string.vip_time_title));
                    spannableContent.appendSpan(new TextPart("  " + vipTimeStr, Color.parseColor("#3A425E"), 16).build());
                    vipTimeText.setText(spannableContent.build());
                }
                break;

            case "createOrder":
                orderNo = JsonUtils.getString(rsp.getData(), "order_no");
                // An empty order number stops here with a toast, so neither payment path starts.
                if (TextUtils.isEmpty(orderNo)) {
                    ToastUtils.showShort(R.string.create_order_fail);
                    return;
                }
                String paytype = JsonUtils.getString(rsp.getData(), "paytype");
                // Only paytype "wayang" takes the web path, and it also needs a payurl. Any other
                // or missing paytype uses Play Billing.
                if (!TextUtils.isEmpty(paytype) && "wayang".equals(paytype)) {
                    String payurl = JsonUtils.getString(rsp.getData(), "payurl");
                    if (TextUtils.isEmpty(payurl)) {
                        ToastUtils.showShort(R.string.create_order_fail);
                        return;
                    }
                    openPage(WebviewFragment.class, PageBuilder.create().addParam("url", payurl).addParam("isHasTopbar", false));

                } else {
                    startBillingClient();
                }
                break;

            case "startTryUse":
                // Stores the current time in milliseconds under try_start_time, then goes to the
                // main page.
                SPUtils.getInstance().put("try_start_time", System.currentTimeMillis());
                switchPage(MainFragment.class);
                break;

            case "verifyPay":
                // Acknowledges the purchase saved by the purchase listener; if none was saved, an
                // empty-data toast is shown.
                acknowledgePurchase(pendingPurchase);
                break;

            default:
                break;
        }
    }

    private void launchBillingFlow(SkuDetails response) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(response).build();
        // The result of this call comes back through the PurchasesUpdatedListener set in
        // startBillingClient.
        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
    }

    private void acknowledgePurchase(final Purchase purchase) {

        if (purchase == null) {
            ToastUtils.showShort(R.string.purchase_data_emply);
            return;
        }
        // Only a purchase in state 1 (purchased) that is not yet acknowledged goes on. Anything
        // else, including a purchase already acknowledged, gets the verify-failed toast.
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            showLoading();
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        LogUtils.i("onAcknowledgePurchaseResponse", billingResult.getResponseCode(), billingResult.getDebugMessage());
                        // Loading is hidden on every response. On code 0 the local user gets
                        // is_vip 1 and is saved, EVENT_UPDATE_VIP is posted, and the main page
                        // opens.
                        hideLoading();
                        if (billingResult.getResponseCode() == 0) {
                            UserEnitity user = AppPrefs.getUser();
                            user.setIs_vip(1);
                            AppPrefs.saveUserInfo(user);
                            postEvent("EVENT_UPDATE_VIP");
                            switchPage(MainFragment.class);
                        } else {
                            ToastUtils.showShort(ResourceUtils.getString(R.string.pay_error) + "," + billingResult.getDebugMessage());
                        }
                    }
                });
            }

        } else {
            ToastUtils.showShort(R.string.verify_purchase_fail);
        }
    }

    private void restorePurchases() {
        // Uses billingClient directly, so a client must already exist. Each cached SUBS purchase
        // goes through acknowledgePurchase; a null list returns at once.
        Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (queryAlreadyPurchasesResult.getPurchasesList() == null) {
            return;
        }
        List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
        for (Purchase purchase : alreadyPurchases) {
            acknowledgePurchase(purchase);
        }
    }

    private void startPayment() {
        // Users the locale helper places in mainland China get a notice dialog and no order.
        // Everyone else creates an order for the chosen plan's product id.
        if (ContextHelper.isInMainlandChina()) {
            new ConfirmDialogBuilder(getContext()).setTitle("Note").setContent("For policy reasons,please do not use the service in mainland China\n\n出於政策原因，請不要在中國大陸使用該服務").setCancelable(true).setConfirmText("OK").build().show();
        } else {
            getPresenter().createOrder(selectedPay.getProduct_id());
        }
    }

}
