/*
 * Startup screen that, once the phone permission is granted, sends the activation and config
 * requests through GuidePresenter. Both replies come back to onSuccess by tag, and whichever finds
 * the other's result already stored calls navigateNext. navigateNext sets navigationStarted, may
 * start a login, opens ProtocolFragment or MainFragment inside RootActivity and finishes the
 * guide. firstLoad limits the requests to the first grant, and an EVENT_CLOASE_GUIDE broadcast can
 * also close the page.
 */
package com.zalnedex.angelvpn.code.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppHelper;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseMvpActivity;
import com.zalnedex.angelvpn.code.ApiProvider;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.login.ProtocolFragment;
import com.zalnedex.angelvpn.code.main.MainFragment;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.dialog.PermissionDialogHelper;
import com.valnorex.framework.helper.sysapp.SysAppHelper;
import com.valnorex.framework.helper.sysapp.listener.ActionListener;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.valnorex.framework.view.adapter.VpViewAdapter;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseMvpActivity<GuidePresenter> {

    private ArrayList<View> pageViews;
    private ViewPager viewPager;
    private VpViewAdapter pagerAdapter;

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    @Override
    protected boolean hasTopbar() {
        return false;
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        super.onSuccess(data);
        Log.e("DYL", "onSucceed: " + data.getReqTag() + "  Activate：" + AppPrefs.getActivate() + "  isReqing：" + navigationStarted);
        switch (data.getReqTag()) {
            // Config has just arrived, and moving on also needs a non-empty activation value in
            // AppPrefs. Example: with a cached channel file, activate() answers synchronously
            // before the config request is even sent. The activate branch then finds no config, so
            // this branch does the navigation.
            case "getAppConfig":
                //App配置信息
                if (!TextUtils.isEmpty(AppPrefs.getActivate()) && !navigationStarted) {
                    Log.e("DYL", "getAppConfig跳转");
                    navigateNext();
                }
                break;
            // Proceed only once the config is stored. The navigationStarted flag stops whichever request
            // finishes second from opening the next page again.
            case "activate":
                //激活使用
                if (UserSession.getConfig() != null && !navigationStarted) {
                    Log.e("DYL", "activate跳转");
                    navigateNext();
                }
                break;
        }
    }

    @Override
    public void onFailed(HttpRspBean data) {
        // Only a toast is shown and navigationStarted stays false, so the guide stays open and
        // nothing here resends the request.
        ToastUtils.showShort(data.getMsg());
    }

    @Override
    public void initData() {
        // Lets another page close the guide by broadcasting EVENT_CLOASE_GUIDE.
        listenEvent("EVENT_CLOASE_GUIDE", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        });
        AppHelper.logEvent("start_up");
    }

    /**
     * Set only by navigateNext and never cleared, so at most one next page is opened per activity
     * instance.
     */
    private boolean navigationStarted = false;

    /**
     * Both callers here check navigationStarted before calling. The not-logged-in handler does not stop
     * the flow: a page is still opened below.
     */
    public void navigateNext() {
        navigationStarted = true;
        // The page choice below runs right after this call, reading UserSession as it stands at
        // that moment.
        if (!UserSession.isLogin()) {
            newAccountPresenter().login();
        }
        //如果是第一次登录，打开协议页
        if (UserSession.isFirstLogin()) {
            openFragment(ProtocolFragment.class);
        } else {
            openFragment(MainFragment.class);
        }
        // The guide is done once the next page is open.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (viewPager != null) {
            // Opens MainFragment only when the current index equals the child count minus one and
            // there is more than one child; for example, with three children the index must be 2.
            if (viewPager.getCurrentItem() == viewPager.getChildCount() - 1 && viewPager.getChildCount() > 1) {
                openFragment(MainFragment.class);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper that onResume initialises with this activity, before the base
        // teardown runs.
        SysAppHelper.release();
        super.onDestroy();
    }


    /**
     * Keeps the two startup requests to the first grant, because the permission request repeats on
     * each resume.
     */
    private boolean firstLoad = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The permission request runs on every resume unless the prompt is already on screen, so
        // coming back to the page asks again.
        if (!PermissionDialogHelper.isPromptShowing()) {
            SysAppHelper.init(this).createPhoneRequest()
                    .request(new ActionListener() {
                        @Override
                        public void onStart(String permission) {
                            //授权成功
                            ApiProvider.getInstance().init();
                            if (firstLoad) {
                                //获取激活数据
                                getPresenter().activate();
                                //获取App配置信息
                                getPresenter().loadAppConfig();
                            }
                            // Cleared after the first grant whether or not the requests succeed.
                            firstLoad = false;
                        }

                        @Override
                        public void onStop(String permission) {
                            //授权失败
                            final String msg = ResourceUtils.getString(R.string.need_storage_permissions);
                            // A denial shows a prompt whose cancel button closes the guide;
                            // otherwise the request is made again on the next resume.
                            PermissionDialogHelper.showPermissionPromptWithCancel(GuideActivity.this, msg,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                        }
                    });
        }

    }

    @Override
    protected View createContentView() {
        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }


    private void openRootPage(Class targetCls, Bundle args) {
        // The target page is not opened directly. Its PageBuilder goes into args under
        // PAGE_BUILDER, that bundle is nested under ARGS, and RootActivity is opened with it, both
        // without animation.
        args.putSerializable("PAGE_BUILDER", PageBuilder.create().targetCls(targetCls).isAnima(false));
        Bundle rootArg = new Bundle();
        rootArg.putBundle("ARGS", args);
        openPage(RootActivity.class, PageBuilder.create().bundleArg(rootArg).isAnima(false));
    }

    private void openFragment(Class targetCls) {
        // Always starts from an empty Bundle, so no extra arguments reach the target page.
        openRootPage(targetCls, new Bundle());
    }

}
