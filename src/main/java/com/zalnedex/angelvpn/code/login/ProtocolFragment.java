/*
 * Agreement page, opened by GuideActivity when UserSession.isFirstLogin() is true. It loads the
 * agreement URL from the stored config into a transparent WebView, and its enter button opens
 * MainFragment.
 */
package com.zalnedex.angelvpn.code.login;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.code.main.MainFragment;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.view.activity.base.LAUNCH_MODE;

/**
 * 协议页面
 */
public class ProtocolFragment extends BaseMvpFragment<LoginPresenter> {

    private WebView webProtocol;
    private TextView edtEnter;

    @Override
    protected int getLayoutRes() {
        return R.layout.protocol_fragment;
    }

    @Override
    public boolean hasTopbar() {
        return false;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public void loadContent() {
        // With no config stored, the WebView loads nothing, yet the enter button still opens
        // MainFragment.
        if (UserSession.getConfig() != null) {
            webProtocol.loadUrl(UserSession.getConfig().getAgreement());
        }
    }


    @Override
    public void initData() {
        // Transparent, so the layout background shows through the WebView.
        webProtocol.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initView() {
        webProtocol = findView(R.id.webProtocol);
        edtEnter = findView(R.id.edtEnter);
    }

    @Override
    public void initListener() {
        edtEnter.setOnClickListener(this);
    }

    @Override
    protected LAUNCH_MODE getLaunchMode() {
        return LAUNCH_MODE.SINGLE_TASK;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == edtEnter) {
            openFragment(MainFragment.class);
        }
    }


}
