/*
 * Runs the main VPN screen. A connect press starts either a Shadowsocks proxy or an OpenVPN config
 * import, and state callbacks from both backends lead to onConnected and onDisconnected, which
 * redraw the screen. The node comes from a background ping pass. When the pass ends it posts
 * message 1 to the main-thread handler, which picks a random node (deduplicated by IP and matched
 * by VIP or free tag) and resumes a connect that was waiting for it. After a Shadowsocks connect,
 * a server call and a check five seconds later decide whether to retry over OpenVPN. Non-VIP users
 * go through a trial gate and a countdown on handler message 2, which disconnects when the time
 * runs out.
 */
package com.zalnedex.angelvpn.code.main;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppHelper;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.common.widget.dialog.ConfirmDialogBuilder;
import com.zalnedex.angelvpn.support.locale.ContextHelper;
import com.zalnedex.angelvpn.code.ApiProvider;
import com.zalnedex.angelvpn.code.common.WebviewFragment;
import com.zalnedex.angelvpn.code.common.enitity.AppUpdateEnitity;
import com.zalnedex.angelvpn.code.login.LoginGuideFragment;
import com.zalnedex.angelvpn.componet.widget.WaveCircleView;
import com.github.shadowsocks.ServiceBoundContext;
import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.job.SSRSubUpdateJob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.helper.ViewUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.basiclib.utilcode.util.SPUtils;
import com.valnorex.framework.app.NodeEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.data.cache.CacheFacade;
import com.valnorex.framework.dialog.TipDialog;
import com.valnorex.framework.helper.http.HttpHelper;
import com.valnorex.framework.view.activity.base.LAUNCH_MODE;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.valnorex.framework.view.widget.richtext.SpannableBuilder;
import com.valnorex.framework.view.widget.span.part.TextPart;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives OpenVPN status through VpnStatus. The listeners are registered in loadContent and
 * removed in onDestroyView, so updateState only fires while the view exists.
 */
public class MainFragment extends BaseMvpFragment<MainPresenter> implements VpnStatus.ByteCountListener, VpnStatus.StateListener {
    private static final int REQUEST_VPN_PERMISSION = 1;
    private TextView changeNodeText;
    private ImageView inviteImage;
    private RTextView connectButton;
    private WaveCircleView waveCircleView;
    private AdView adView;
    public Profile currentProfile;
    private TextView nodeStyleText;
    private RelativeLayout vipLayout;
    /**
     * Records which press a non-VIP trial check has parked: 1 for the connect button, 2 for a node
     * picked in ChangeNodeFragment, 0 for none. resumePendingAction runs it and then clears it.
     */
    private int pendingAction = 0;
    private RRelativeLayout topLayout;
    private NodeEnitity selectedNode;
    private ImportConfigTask importTask;
    private ArrayList<NodeEnitity> nodeList;
    /**
     * Set true once handler message 1 gets past the ping-results check, even when no node
     * qualified. connectVpn uses it to tell "still pinging" (wait) apart from "nothing usable"
     * (error toast).
     */
    private boolean bestNodeFound = false;
    /**
     * Set by connectVpn. onConnected subtracts it from the current time and reports the result as
     * time_cost to /connect_success.
     */
    private long connectStartTime;
    private TextView freeTimeText;
    private Thread pingThread;
    private NodeEnitity bestNode;
    private IOpenVPNServiceInternal vpnService;
    /**
     * Recorded by debounceConnectButton. When it is true, selectProfileForNode starts the proxy at
     * once.
     */
    private boolean clickDebounced;
    /**
     * Chooses the backend in connectVpn: false runs Shadowsocks, true imports an OpenVPN config.
     * Each user-started connect resets it to false, and only the delayed connection check sets it
     * to true.
     */
    private boolean useOpenVpn = false;
    private RelativeLayout photoLayout;
    private ServiceBoundContext serviceContext;
    private ImageView photoImage;
    private RelativeLayout guideLayout;
    /**
     * Becomes true when the ServiceBoundContext built in initData reports that its service is
     * connected. Until then connectVpn refuses to run.
     */
    private boolean serviceReady = false;
    /**
     * 用于监听
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is posted after each ping pass and once at load. It rebuilds the candidate
            // list from the configured nodes: VIP users keep vip-tagged nodes, others keep
            // free-tagged ones. A node whose IP is already in the list is skipped, so duplicate
            // IPs count once.
            if (msg.what == 1) {
                // Without ping results nothing is chosen and bestNodeFound stays false, so a
                // parked connect keeps waiting for the next pass.
                if (AppHelper.pingResults == null) {
                    LogUtils.i("ProUtils.mapPing is null");
                    return;
                }
                bestNode = null;
                List<NodeEnitity> tempRegions = new ArrayList<>();
                Set<String> seenIps = new HashSet<>();
                for (NodeEnitity nodeEnitity : UserSession.getConfig().getNode_list()) {
                    if (AppHelper.isVip() && "vip".equals(nodeEnitity.getTag())) {
                        if (!seenIps.contains(nodeEnitity.getIp())) {
                            tempRegions.add(nodeEnitity);
                            seenIps.add(nodeEnitity.getIp());
                        }
                    } else if ((!AppHelper.isVip() && "free".equals(nodeEnitity.getTag())) && !seenIps.contains(nodeEnitity.getIp())) {
                        tempRegions.add(nodeEnitity);
                        seenIps.add(nodeEnitity.getIp());
                    }
                }
                // The pick is uniform. With 5 candidates and Math.random() at 0.73, 0.73 × 5 =
                // 3.65, which truncates to index 3. Because random is below 1, the index never
                // reaches the size. With no candidates the index is 0 and is not used.
                double random = Math.random();
                // X - Y +1:表示产生元X到Y位数。所以要规定得到0到X位数，就可以d*X
                int number = (int) (random * (tempRegions.size() - 1 + 1));

                bestNode = tempRegions.isEmpty() ? null : tempRegions.get(number);
                bestNodeFound = true;
                if (bestNode == null) {
                    LogUtils.i("vpn ip best is null");
                    // A connect press made while pinging gets the no-config error from connectVpn.
                    if (waitingForNodes) {
                        waitingForNodes = false;
                        connectVpn();
                    }
                    return;
                }
                // A node the user picked, or one restored from last_connect_node, takes priority.
                // The random pick then stays only in bestNode.
                if (selectedNode != null) {
                    return;
                }
                LogUtils.i("vpn ip best radom == " + number + " Region==" + bestNode.getRegion() + " time == " + AppHelper.pingResults.get(bestNode));
                // Turns the pick into an Auto selectedNode. If a connect press was parked in
                // waitingForNodes, it runs now.
                buildAutoNode();
                if (waitingForNodes) {
                    waitingForNodes = false;
                    connectVpn();
                }
            } else if (msg.what == 2) {
                try {
                    int time = (int) freeTimeText.getTag() - 60;
                    if (time > 0) {
                        updateFreeTimeText(time);
                        freeTimeText.setTag(time);
                        handler.sendEmptyMessageDelayed(2, time < 60 ? (time * 1000) : 60 * 1000);
                    } else {
                        cancelFreeTimer();
                        disconnectVpn();
                    }
                } catch (Exception e) {
                    // The cast fails when scheduleFreeTimer never set the tag; the exception is
                    // only printed.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * 0 before any result, 1 after a banner loaded, -1 after a failed load. onConnected calls
     * loadBannerAd again only when this is -1.
     */
    private int adState = 0;
    /**
     * Binding to OpenVPNService in loadContent fills vpnService, which stopOpenVpn uses to stop a
     * running tunnel. It is null before the binding completes and after the service drops.
     */
    private ServiceConnection vpnServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            vpnService = null;
        }

    };
    /**
     * waitingForNodes marks a connect press made before any node could be chosen; handler message
     * 1 clears it and calls connectVpn. connectRequested is true only from a connectVpn call until
     * the next onConnected, so only that connected event reports to the server and schedules the
     * connection check.
     */
    boolean waitingForNodes = false;
    boolean connecting = false;
    boolean connectRequested = false;
    boolean connected = false;
    /**
     * Written by the /connect_success callback and read by the delayed check in
     * scheduleConnectionTest. The check falls back to OpenVPN unless both are true.
     */
    private boolean connectTestDone = false;
    private boolean connectTestPassed = false;
    /**
     * Shadowsocks callbacks arrive on a binder thread, so each is reposted to the main-thread
     * handler before it touches views. Only states 2 and 4 change the screen, through onConnected
     * and onDisconnected; states 1 and 3 are ignored.
     */
    private IShadowsocksServiceCallback.Stub serviceCallback = new IShadowsocksServiceCallback.Stub() {
        @Override
        public void stateChanged(final int state, String profileName, final String msg) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    switch (state) {
                        case 1:
                            break;
                        case 2:
                            onConnected();
                            break;
                        case 3:
                            break;
                        case 4:
                            onDisconnected();
                            break;
                    }
                }
            });

        }

        @Override

        public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) {
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.main_fragment;
    }

    private void attachServiceCallback() {
        serviceContext.attachService(serviceCallback);
    }

    private void resetConnectButton() {
        debounceConnectButton(false);
    }

    /**
     * Gate for non-VIP users before connectVpn. An active free trial resumes the parked press at
     * once. A user who has neither used nor used up the trial starts it on the server and also
     * resumes at once, without waiting for the startTryUse reply. Anyone else sees the expiry
     * dialog, and the press stays in pendingAction.
     */
    private void startConnectFlow() {
        if (AppHelper.isFreeUsing()) {
            resumePendingAction();
        } else if (!AppHelper.isVip() && AppPrefs.getUser().getFree_used() == 0
                && AppPrefs.getUser().getFree_expired() == 0) {
            loadingEnabled = false;
            getPresenter().startTryUse();
            resumePendingAction();
        } else {
            showFreeExpiryDialog();
        }
    }

    /**
     * The single button leads to PayFragment.
     */
    private void showFreeExpiryDialog() {
        new ConfirmDialogBuilder(getContext())
                .setTitle(ResourceUtils.getString(R.string.free_expiry))
                .setContent(ResourceUtils.getString(R.string.free_trial))
                .setSingleButton(true)
                .setCallback(new TipDialog.Callback() {
                    @Override
                    public void onConfirm(View view, TipDialog dialog) {
                        super.onConfirm(view, dialog);
                        startPage(PayFragment.class);
                    }
                })
                .setConfirmText(ResourceUtils.getString(R.string.upgrade_vip))
                .build()
                .show();
    }

    /**
     * Builds a new NodeEnitity from bestNode instead of retagging bestNode itself, so the
     * configured list entry keeps its own tag and region. onConnected checks the Auto tag set here
     * so the node is not saved as the last one. Does nothing while bestNode is null.
     */
    private void buildAutoNode() {
        if (bestNode == null) {
            return;
        }
        selectedNode = new NodeEnitity();
        selectedNode.setId(bestNode.getId());
        selectedNode.setIp(bestNode.getIp());
        selectedNode.setOvpn(bestNode.getOvpn());
        selectedNode.setTag("Auto");
        selectedNode.setRegion(ResourceUtils.getString(R.string.auto));
        selectedNode.setName(bestNode.getName());
        selectedNode.setFovpn(bestNode.getFovpn());
        selectedNode.setPass(bestNode.getPass());
        selectedNode.setSs_pass(bestNode.getSs_pass());
        selectedNode.setSs_method(bestNode.getSs_method());
        selectedNode.setSs_port(bestNode.getSs_port());
    }

    /**
     * Only runs for users without VIP (no user, or is_vip other than 1) and only when the config
     * carries a bottom ad unit id. Debug builds, as reported by ApiProvider, use a fixed unit id
     * instead. The banner is added to rlMain at the bottom center, and its listener records the
     * outcome in adState.
     */
    private void loadBannerAd() {
        if (AppPrefs.getUser() == null || AppPrefs.getUser().getIs_vip() != 1) {
            if (UserSession.getConfig() == null || TextUtils.isEmpty(UserSession.getConfig().getBottom_ad_id())) {
                return;
            }
            MobileAds.initialize(getActivity());
            // Initialize the Mobile Ads SDK.
            String adid;
            if (ApiProvider.getInstance().isDebug()) {
                adid = "ca-app-pub-3940256099942544/6300978111";
            } else {
                adid = UserSession.getConfig().getBottom_ad_id();
            }
            adView = new AdView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            adView.setLayoutParams(params);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adid);
            ((ViewGroup) findView(R.id.rlMain)).addView(adView);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogUtils.d("onAdFailedToLoad", errorCode);
                    adState = -1;
                }

                @Override
                public void onAdLoaded() {
                    LogUtils.d("onAdLoaded");
                    adState = 1;
                }
            });

            // Start loading the ad.
            adView.loadAd(adRequest);
        }

    }

    /**
     * OpenVPN path. It clears the cache directories and removes every stored OpenVPN profile so
     * the import starts from nothing, then ImportConfigTask fetches the config from getUrl. On
     * success the profile stored under the device model name is launched. On any error, thrown or
     * reported, connecting is cleared and the loading dialog hides.
     */
    private void loadVpnProfileTask() {
        try {
            CacheCleaner.clearCacheDirs(getContext());
            ProfileManager.getInstance(getContext()).removeAllProfiles(getContext());
            importTask = new ImportConfigTask(getContext(), new ImportConfigTask.ImportCallback() {
                @Override
                public void onError(String err) {
                    ToastUtils.showShort(getString(R.string.config_error_found));
                    connecting = false;
                    hideLoading();
                }

                @Override
                public void onSuccess() {
                    VpnProfile firstProfile = ProfileManager.getInstance(getContext()).getProfileByName(Build.MODEL);
                    launchVpn(firstProfile);
                }

                @Override
                public String getUrl() {
                    if (selectedNode == null) {
                        return "";
                    }
                    // Users without VIP (no user or is_vip below 1) get the fovpn address, VIP
                    // users get ovpn. With no node selected, an empty string is returned.
                    if (AppPrefs.getUser() == null || AppPrefs.getUser().getIs_vip() < 1) {
                        return selectedNode.getFovpn();
                    } else {
                        return selectedNode.getOvpn();
                    }
                }
            });
            importTask.execute();
        } catch (Exception e) {
            ToastUtils.showShort(getString(R.string.config_error_found));
            hideLoading();
            connected = false;
            connecting = false;

        }
    }

    /**
     * Runs the connect that a non-VIP press parked. Value 2 (node change) hides the loading dialog
     * first; value 1 connects directly. The action is cleared afterwards in every case.
     */
    private void resumePendingAction() {
        if (pendingAction == 2) {
            hideLoading();
            connectVpn();
        } else if (pendingAction == 1) {
            connectVpn();
        }
        pendingAction = 0;
    }

    /**
     * Writes the selected node into the Shadowsocks profile, then starts the proxy. NAT mode needs
     * no VPN consent. Otherwise VpnService.prepare returns an intent only when consent is still
     * missing; then consent is requested and onActivityResult continues. When prepare returns
     * null, the same continuation is posted with RESULT_OK, so both routes end in
     * startProxyService.
     */
    private void startVpnService() {
        selectProfileForNode(selectedNode);
        if (ShadowsocksApplication.app.isNatEnabled()) {
            startProxyService();
        } else {
            Intent intent = VpnService.prepare(serviceContext);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_VPN_PERMISSION);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onActivityResult(REQUEST_VPN_PERMISSION, Activity.RESULT_OK, null);
                    }
                });
            }
        }
    }

    /**
     * Resolves the active Shadowsocks profile: the current one if any, else the first stored one,
     * else a newly created default. It then makes that profile's id the app's profile id.
     */
    private void ensureCurrentProfile() {
        Profile profile = ShadowsocksApplication.app.currentProfile();
        if (profile != null) {
            currentProfile = profile;
            return;
        }
        Profile firstProfile = ShadowsocksApplication.app.profileManager.getFirstProfile();
        int targetId;
        Profile fallback = null;
        if (firstProfile != null) {
            targetId = firstProfile.id;
        } else {
            fallback = ShadowsocksApplication.app.profileManager.createDefault();
            targetId = fallback.id;
        }
        ShadowsocksApplication.app.profileId(targetId);
        currentProfile = firstProfile != null ? firstProfile : fallback;
    }

    /**
     * Tells the bound background service to run the app's current profile id; an exception is
     * printed and the flow continues. In VPN mode the connect button is then locked for one
     * second.
     */
    private void startProxyService() {
        try {
            serviceContext.bgService.use(ShadowsocksApplication.app.profileId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ShadowsocksApplication.app.isVpnEnabled()) {
            debounceConnectButton(false);
        }
    }

    private void stopProxyService() {
        serviceContext.unregisterCallback();
        if (serviceContext.bgService != null) {
            try {
                serviceContext.bgService.use(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by both backends. It marks the link as up, logs the event and switches the photo,
     * colours and button text to the connected look. For a user-started attempt it also schedules
     * the connection check and reports the elapsed time, node id and backend (ov or ss) to
     * /connect_success; the reply sets the check flags.
     */
    private void onConnected() {
        connecting = false;
        connected = true;
        AppHelper.logEvent("connection_succeeded");
        photoImage.setImageResource(R.drawable.sy_ljie);
        topLayout.getHelper().setBackgroundColorNormalArray(getResources().getIntArray(R.array.main_color_connect));
        connectButton.getHelper().setBackgroundColorNormalArray(getResources().getIntArray(R.array.main_color_connect));
        connectButton.setText(ResourceUtils.getString(R.string.disconnect));
        waveCircleView.startWave();
        hideLoading();
        if (connectRequested) {
            // The check is scheduled before the request goes out because scheduleConnectionTest
            // clears both flags. Clearing them after sending could erase a reply that had already
            // arrived.
            scheduleConnectionTest();
            long timeCost = System.currentTimeMillis() - connectStartTime;
            HttpHelper.post()
                    .requestConfig()
                    .url("/connect_success")
                    .addParam("time_cost", timeCost)
                    .addParam("node_id", selectedNode != null ? (selectedNode.getId() + "") : "")
                    .addParam("conn_type", useOpenVpn ? "ov" : "ss")
                    .build().execute(new CLSHttp.HttpCallback("connectSud", String.class) {
                @Override
                public void onError(HttpRspBean errorMsg) {
                    LogUtils.i("VPN连接测试失败");
                    connectTestDone = true;
                    connectTestPassed = false;
                }

                @Override
                public void onSuccess(HttpRspBean succeedMsg) {
                    LogUtils.i("VPN连接测试成功");
                    connectTestDone = true;
                    connectTestPassed = true;
                }
            });
        }
        connectRequested = false;
        //最后一次连接
        try {
            // Saves a manually chosen node for the next launch. An Auto node removes the saved
            // one, so the next launch picks randomly again. A null selectedNode throws here and
            // the exception is only printed.
            if (!"Auto".equals(selectedNode.getTag())) {
                SPUtils.getInstance().putObject("last_connect_node", selectedNode);
            } else {
                SPUtils.getInstance().remove("last_connect_node");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first connection after login only clears the first-login flag. Later connections
        // retry the banner if its last load failed.
        if (CacheFacade.getCache().getBoolean(UserSession.FIRST_LOGIN_KEY, true)) {
            CacheFacade.getCache().put(UserSession.FIRST_LOGIN_KEY, false);
            return;
        }
        if (adState == -1) {
            loadBannerAd();
        }

    }

    /**
     * Only resets the flags and visuals and stops nothing, which is why disconnectVpn calls it
     * after stopping both backends.
     */
    private void onDisconnected() {
        connected = false;
        connecting = false;
        photoImage.setImageResource(R.drawable.sy_dlian);
        topLayout.getHelper().setBackgroundColorNormalArray(getResources().getIntArray(R.array.main_color_disconnect));
        connectButton.getHelper().setBackgroundColorNormalArray(getResources().getIntArray(R.array.main_color_disconnect));
        connectButton.setText(ResourceUtils.getString(R.string.connect));
        waveCircleView.stopWave();
    }

    /**
     * Main connect entry. With no chosen node it falls back to Auto. If pinging has not finished,
     * it shows loading and parks the request in waitingForNodes for handler message 1. If pinging
     * finished with no candidate, it reports that no config was found.
     */
    private void connectVpn() {
        if (!serviceReady) {
            ToastUtils.showShort(R.string.operation_failed);
            return;
        }
        if (selectedNode != null) {
            nodeStyleText.setText(ResourceUtils.getString(R.string.network_node_pin) + selectedNode.getRegion());
        } else {
            nodeStyleText.setText(ResourceUtils.getString(R.string.network_node_pin) + ResourceUtils.getString(R.string.auto));
            if (bestNode == null) {
                if (!bestNodeFound) {
                    showLoading();
                    waitingForNodes = true;
                } else {
                    hideLoading();
                    ToastUtils.showShort(R.string.no_found_vpn_config);
                }
                return;
            }
            buildAutoNode();
        }
        connected = false;
        connecting = true;
        connectRequested = true;
        connectStartTime = System.currentTimeMillis();
        // Any earlier Shadowsocks or OpenVPN session is torn down before the new one starts, so
        // one backend runs at a time. The loading dialog then shows the connecting message while
        // the chosen backend starts.
        getPresenter().connect();
        disconnectVpn();
        showLoading();
        if (loadingDialog != null) loadingDialog.setMessage(ResourceUtils.getString(R.string.conting));
        if (!useOpenVpn) {
            serviceContext.registerCallback();
            startVpnService();
        } else {
            loadVpnProfileTask();
        }
    }

    /**
     * Drops pending countdown ticks and hides the timer text. Called when the free time runs out
     * and when the user becomes VIP.
     */
    private void cancelFreeTimer() {
        try {
            handler.removeMessages(2);
            freeTimeText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both backends, whichever was in use. Each stop has its own try, so a failure in one
     * does not skip the other. The UI is then reset through onDisconnected.
     */
    private void disconnectVpn() {
        try {
            stopOpenVpn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopProxyService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onDisconnected();
    }

    /**
     * Shadowsocks only. Five seconds after connecting, unless /connect_success has replied with
     * success, a still-connected session is torn down and connectVpn runs again with useOpenVpn
     * true. Because this method returns early for OpenVPN, the fallback happens at most once per
     * press.
     */
    private void scheduleConnectionTest() {
        if (useOpenVpn) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!connectTestDone || !connectTestPassed) {
                    LogUtils.i("VPN连接测试失败222");
                    // If the link has already dropped, no fallback is tried.
                    if (!connected) {
                        return;
                    }
                    disconnectVpn();
                    // 开启ov进行连接
                    useOpenVpn = true;
                    connectVpn();
                }
            }
        }, 5 * 1000);
        LogUtils.i("开始测试VPN是否连接成功");
        connectTestDone = false;
        connectTestPassed = false;
    }

    /**
     * Marks the stored connected OpenVPN profile as disconnected and, when the service is bound,
     * asks it to stop. Remote failures go to the OpenVPN log.
     */
    public void stopOpenVpn() {
        ProfileManager.setConntectedVpnProfileDisconnected(getContext());
        if (vpnService != null) {
            try {
                vpnService.stopVPN(false);
            } catch (RemoteException e) {
                VpnStatus.logException(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            startProxyService();
        } else {
            hideLoading();
            resetConnectButton();
            LogUtils.d("Failed to start VpnService");
        }
    }

    @Override
    protected LAUNCH_MODE getLaunchMode() {
        return LAUNCH_MODE.SINGLE_TASK;
    }

    /**
     * Connect and node-change presses are refused with a notice when ContextHelper reports
     * mainland China, and users without a stored account are sent to LoginGuideFragment. A connect
     * press while connected disconnects. Otherwise useOpenVpn is reset, VIP users connect at once,
     * and others go through startConnectFlow with pendingAction 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == topBar.getBackId()) {
            startPage(LoginGuideFragment.class);
        } else if (v == vipLayout) {
            startPage(PayFragment.class);
        } else if (v == inviteImage) {
            if (UserSession.getConfig() != null) {
                startPage(WebviewFragment.class, PageBuilder.create().addParam("url", UserSession.getConfig().getInvite_page()));
            }
        } else if (v == guideLayout) {
            guideLayout.setVisibility(View.GONE);
        } else if (v == connectButton || v == photoLayout) {
            if (ContextHelper.isInMainlandChina()) {
                new ConfirmDialogBuilder(getContext())
                        .setTitle("Note")
                        .setContent("For policy reasons,please do not use the service in mainland China\n\n出於政策原因，請不要在中國大陸使用該服務")
                        .setSingleButton(true)
                        .setConfirmText("OK").build().show();
                return;
            }
            if (AppPrefs.getUser() == null) {
                startPage(LoginGuideFragment.class);
                return;
            }
            if (connected) {
                disconnectVpn();
                return;
            }
            useOpenVpn = false;
            if (AppHelper.isVip()) {
                connectVpn();
            } else {
                pendingAction = 1;
                startConnectFlow();
            }
        } else if (v == changeNodeText) {
            if (ContextHelper.isInMainlandChina()) {
                new ConfirmDialogBuilder(getContext())
                        .setTitle("Note")
                        .setContent("For policy reasons,please do not use the service in mainland China\n\n出於政策原因，請不要在中國大陸使用該服務")
                        .setSingleButton(true)
                        .setConfirmText("OK").build().show();
                return;
            }
            if (AppPrefs.getUser() == null) {
                startPage(LoginGuideFragment.class);
                return;
            }
            // ChangeNodeFragment receives the current node and returns the chosen one in the data
            // extra. That node replaces selectedNode and a connect follows, with pendingAction 2
            // for non-VIP users.
            startPage(ChangeNodeFragment.class, PageBuilder.create()
                    .addParam("item", selectedNode)
                    .resultLisenter(new PageBuilder.ResultCallback() {
                        @Override
                        public void onResult(int resultCode, int requestCode, Intent data) {
                            selectedNode = (NodeEnitity) data.getSerializableExtra("data");
                            useOpenVpn = false;
                            if (AppHelper.isVip()) {
                                connectVpn();
                            } else {
                                pendingAction = 2;
                                startConnectFlow();
                            }
                        }
                    }));

        }
    }

    /**
     * Releases resources in this order: the OpenVPN listeners, a running import, the OpenVPN
     * binding, the ping thread, both backends, queued handler work and the Shadowsocks binding;
     * then it notifies the backup manager. All steps share one try, so an exception skips the
     * rest, but super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {
        try {
            VpnStatus.removeStateListener(this);
            VpnStatus.removeByteCountListener(this);
            if (importTask != null && !importTask.isCancelled()) {
                importTask.cancel(true);
            }

            if (vpnServiceConnection != null && getActivity() != null) {
                getActivity().unbindService(vpnServiceConnection);
            }
            if (pingThread != null) {
                pingThread.interrupt();
            }
            disconnectVpn();
            handler.removeCallbacksAndMessages(null);
            serviceContext.detachService();
            new BackupManager(getContext()).dataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void initView() {
        nodeStyleText = findView(R.id.tvNodeStyle);
        connectButton = findView(R.id.tvConnect);
        changeNodeText = findView(R.id.tvChangeNode);
        waveCircleView = findView(R.id.wcvAnima);
        photoLayout = findView(R.id.rlPhoto);
        photoImage = findView(R.id.imvPhoto);
        vipLayout = findView(R.id.rlVip);
        topLayout = findView(R.id.rlTop);
        freeTimeText = findView(R.id.tvFreeTime);
        inviteImage = findView(R.id.imvInvite);
        guideLayout = findView(R.id.rlGuide);
    }

    /**
     * Every clickable view routes to onClick, which tells them apart by reference.
     */
    @Override
    public void onPageEnter() {
        connectButton.setOnClickListener(this);
        changeNodeText.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        inviteImage.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
    }

    /**
     * Wires up the page: event receivers, OpenVPN listeners and binding, push token upload, the
     * subscription default and job, the Shadowsocks callback and the banner. It then restores the
     * last manual node and starts the free countdown. It posts message 1 so that earlier ping
     * results can pick an Auto node at once, and requests the node list, whose reply starts a new
     * ping pass.
     */
    @Override
    public void loadContent() {
        if (UserSession.isLogin()) {
            newAccountPresenter().getUserInfo();
        }
        if (UserSession.isFirstLogin()) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
        // The guide shows at most once, because the first-login flag is cleared right after it is
        // read.
        UserSession.setFirstLogin(false);


        try {
            // Places the photo 150 dp above the top of the wave view's centre bitmap; failures are
            // only printed.
            ViewUtils.setTopMargin(photoLayout, (float) (waveCircleView.getCenterBitmapArea().top - SizeUtils.dp2px(150.0F)));
        } catch (Exception e) {
            e.printStackTrace();
        }


        addEventReceiver("EVENT_UPDATE_USER_INFO", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppPrefs.getUser() == null || AppPrefs.getUser().getIs_vip() != 1) {
                    if (adView != null)
                        adView.setVisibility(View.VISIBLE);
                } else {
                    if (adView != null)
                        adView.setVisibility(View.GONE);
                }
            }
        });
        // A VIP upgrade also stops the free countdown and hides the banner.
        addEventReceiver("EVENT_UPDATE_VIP", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppPrefs.getUser() == null || AppPrefs.getUser().getIs_vip() != 1) {
                    if (adView != null)
                        adView.setVisibility(View.VISIBLE);
                } else {
                    cancelFreeTimer();
                    if (adView != null)
                        adView.setVisibility(View.GONE);
                }
            }
        });
        // On logout the Auto node is rebuilt from the last pick and both backends stop.
        addEventReceiver("EVENT_LOGOUT", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                buildAutoNode();
                disconnectVpn();
            }
        });
        // A broadcast node list starts a new ping pass, whose result again arrives through handler
        // message 1.
        addEventReceiver("EVENT_PING_NODES", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<NodeEnitity> data = (ArrayList<NodeEnitity>) intent.getSerializableExtra("data");
                pingNodes(data);
            }
        });
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        Intent intent = new Intent(getContext(), OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        getActivity().bindService(intent, vpnServiceConnection, Context.BIND_AUTO_CREATE);
        //建立对接fcm
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtils.d("fcm id obtained == " + !TextUtils.isEmpty(token));
        AppHelper.uploadPushToken(token);
        ShadowsocksApplication.app.refreshContainerHolder();
        if (ShadowsocksApplication.app.ssrsubManager.getFirstSSRSub() == null) {
            ShadowsocksApplication.app.ssrsubManager.createDefault();
        }
        SSRSubUpdateJob.schedule();
        attachServiceCallback();

        loadBannerAd();
        // Restores the last manually chosen node and its label; any exception here is only
        // printed.
        try {
            selectedNode = SPUtils.getInstance().getObject("last_connect_node", NodeEnitity.class);
            nodeStyleText.setText(ResourceUtils.getString(R.string.network_node_pin) + selectedNode.getRegion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppPrefs.getUser() != null) {
            scheduleFreeTimer(AppPrefs.getUser().getRemain_free_seconds());
        }
        handler.sendEmptyMessage(1);
        getPresenter().getNodes();
        newAccountPresenter().getAppUpdate();
        setLoadingEnabled(false);
    }

    /**
     * Creates the Shadowsocks binding helper used by attachServiceCallback, connectVpn and
     * stopProxyService. When the remote binder dies it detaches, runs crash recovery and attaches
     * again. A connection sets serviceReady; a disconnection leaves it unchanged.
     */
    @Override
    public void initData() {
        topBar.setBackImg(R.drawable.sy_gduo);
        serviceContext = new ServiceBoundContext(getContext()) {
            @Override
            public void binderDied() {
                detachService();
                ShadowsocksApplication.app.crashRecovery();
                attachService();
            }

            @Override
            protected void onServiceConnected() {
                serviceReady = true;
            }

            @Override
            protected void onServiceDisconnected() {

            }
        };
    }

    /**
     * Only runs for positive seconds and non-VIP users. The first tick comes after the remaining
     * time if that is under a minute, else after 60 s. For example, 45 s gives a single tick after
     * 45 s, which ends the trial. Earlier ticks are removed first, so only one countdown runs.
     */
    private void scheduleFreeTimer(int seconds) {
        if (seconds > 0 && !AppHelper.isVip()) {
            freeTimeText.setVisibility(View.VISIBLE);
            updateFreeTimeText(seconds);
            freeTimeText.setTag(seconds);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, seconds < 60 ? (seconds * 1000) : 60 * 1000);
        }
    }

    /**
     * Records the flag and, if the button is enabled, disables it for one second. A call while the
     * button is already disabled leaves the running timer alone.
     */
    private void debounceConnectButton(boolean state) {
        clickDebounced = state;
        if (connectButton.isEnabled()) {
            connectButton.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectButton.setEnabled(true);
                }
            }, 1000);
        }
    }

    /**
     * Handles presenter replies by tag. A node-list reply shows loading again if a connect is
     * waiting or in progress, then pings the returned regions. startTryUse saves the trial start
     * time and starts the countdown. An update with a nonzero can_update shows the update dialog.
     */
    @Override
    public void onSuccess(HttpRspBean succeedMsg) {
        super.onSuccess(succeedMsg);
        if (succeedMsg.equalsTag("getNodes")) {
            if (waitingForNodes || connecting) {
                showLoading();
            }
            nodeList = (ArrayList<NodeEnitity>) succeedMsg.getData();
            pingNodes(nodeList);
        } else if (succeedMsg.equalsTag("startTryUse")) {
            SPUtils.getInstance().put("try_start_time", System.currentTimeMillis());
            if (AppPrefs.getUser() != null) {
                scheduleFreeTimer(AppPrefs.getUser().getRemain_free_seconds());
            }
        } else if (succeedMsg.equalsTag("getAppUpdate")) {
            AppUpdateEnitity update = (AppUpdateEnitity) succeedMsg.getData();
            if (update != null && update.getCan_update() != 0) {
                showUpdateDialog(update);
            }
        }
    }

    /**
     * If the remembered profile is still the active one, the node is written into it and the
     * current profile is resolved again. Otherwise the active profile is loaded, falling back to
     * the first stored one or a new default through switchProfile. The node is written into it
     * when one exists, and the proxy starts at once if clickDebounced is set.
     */
    private void selectProfileForNode(NodeEnitity node) {
        if (currentProfile != null && ShadowsocksApplication.app.profileId() == currentProfile.id) {
            applyNodeToProfile(node);
            ensureCurrentProfile();
        } else {
            currentProfile = ShadowsocksApplication.app.currentProfile();
            if (currentProfile == null) {
                Profile first = ShadowsocksApplication.app.profileManager.getFirstProfile();
                int profileId = first != null ? first.id : ShadowsocksApplication.app.profileManager.createDefault().id;
                currentProfile = ShadowsocksApplication.app.switchProfile(profileId);
            }
            if (currentProfile != null) {
                applyNodeToProfile(node);
            }
            if (clickDebounced) {
                startProxyService();
            }
        }
    }

    /**
     * can_update 2 makes the dialog non-cancelable and turns cancel into exiting the app; other
     * nonzero values allow dismissal. Confirm opens the update URL in a viewing activity. Nothing
     * is shown when the fragment has no activity.
     */
    private void showUpdateDialog(final AppUpdateEnitity update) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new ConfirmDialogBuilder(activity)
                .setTitle(update.getTitle())
                .setContent(update.getContent())
                .setCancelText(ResourceUtils.getString(R.string.cancel))
                .setConfirmText(ResourceUtils.getString(R.string.update))
                .setCancelable(update.getCan_update() != 2)
                .setCallback(new TipDialog.Callback() {
                    @Override
                    public void onCancel(View view, TipDialog dialog) {
                        super.onCancel(view, dialog);
                        if (update.getCan_update() == 2) {
                            AppUtils.exitApp();
                        }
                    }

                    @Override
                    public void onConfirm(View view, TipDialog dialog) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                    }
                })
                .build()
                .show();
    }

    /**
     * Splits seconds into days, hours and minutes, rounding a partial minute up. Example: 90061 s
     * gives 1 day (86400) and leaves 3661; 1 hour leaves 61; that is 1 minute plus 1 second, which
     * becomes 2 minutes. Zero or negative input shows zeros.
     */
    private void updateFreeTimeText(long second) {
        try {
            LogUtils.i("updateFreeTime", second);
            long day = 0;
            long hour = 0;
            long min = 0;
            if (second > 0) {
                day = second / (24 * 60 * 60);
                long remainSecond = second - day * 24 * 60 * 60;
                hour = remainSecond / (60 * 60);
                remainSecond = remainSecond - hour * 60 * 60;
                min = remainSecond / 60;
                if (remainSecond % 60 > 0) {
                    min = min + 1;
                }
            }
            String vip_str = getString(R.string.vip_time, day, hour, min);
            SpannableBuilder builder = new SpannableBuilder(getString(R.string.free_vip_time));
            builder.appendSpan(new TextPart("\n" + vip_str, Color.WHITE, 14.0F).build());
            freeTimeText.setText(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each entry is a region whose own node list holds the servers. A new pass interrupts the
     * previous thread, pings every server in the background, sorts the shared
     * AppHelper.pingResults and posts message 1 so the choice is made on the main thread. Null or
     * empty input starts nothing.
     */
    private void pingNodes(final List<NodeEnitity> nodes) {
        if (nodes == null || nodes.size() == 0) {
            return;
        }

        if (pingThread != null) {
            pingThread.interrupt();
        }
        pingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (NodeEnitity region : nodes) {
                        for (NodeEnitity node : region.getNode_list()) {
                            AppHelper.pingNode(node);
                        }
                    }
                    AppHelper.pingResults = AppHelper.sortByPing(AppHelper.pingResults);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pingThread.start();
    }

    /**
     * Overwrites the Shadowsocks profile with the node's IP, port, password and method, and names
     * it after the app plus the region. Local port 1080, protocol origin and obfs plain are fixed.
     * The profile is then saved through the profile manager.
     */
    private void applyNodeToProfile(NodeEnitity node) {
        currentProfile.name = AppUtils.getAppName() + "(" + node.getRegion() + ")";
        currentProfile.url_group = AppUtils.getAppName();
        currentProfile.host = node.getIp();
        currentProfile.remotePort = node.getSs_port();
        currentProfile.localPort = 1080;
        currentProfile.password = node.getSs_pass();
        currentProfile.method = node.getSs_method();
        currentProfile.protocol = "origin";
        currentProfile.obfs = "plain";
        ShadowsocksApplication.app.profileManager.updateProfile(currentProfile);
    }

    /**
     * Starts OpenVPN through its LaunchVPN activity, naming the profile by UUID.
     */
    private void launchVpn(VpnProfile profile) {
        Intent intent = new Intent(getContext().getApplicationContext(), LaunchVPN.class);
        intent.putExtra(LaunchVPN.EXTRA_KEY, profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }


    /**
     * The OpenVPN status listener moves its work onto the UI thread before touching views. Only
     * CONNECTED counts as connected; every other state resets the screen to disconnected. A
     * cancelled permission prompt also hides the loading dialog.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.i("activity is null");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state.equals("CONNECTED")) {
                    onConnected();
                } else {
                    if (state.equals("USER_VPN_PERMISSION_CANCELLED")) {
                        hideLoading();
                    }
                    onDisconnected();
                }
            }
        });
    }

    /**
     * Required by the listener interfaces; nothing is done here.
     */
    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public void updateByteCount(long inBytes, long outBytes, long diffIn, long diffOut) {

    }

}
