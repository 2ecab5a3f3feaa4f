/*
 * Email and password login screen. The enter button checks both fields, then LoginPresenter shows
 * loading and posts the login. A reply tagged login broadcasts EVENT_UPDATE_USER_INFO and opens
 * MainFragment. The keyboard is shown on the email field when content loads and hidden on back.
 */
package com.zalnedex.angelvpn.code.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.code.main.MainFragment;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.basiclib.utilcode.util.KeyboardUtils;
import com.valnorex.framework.view.activity.base.LAUNCH_MODE;

/**
 * 登录页
 */
public class LoginFragment extends BaseMvpFragment<LoginPresenter> {

    private EditText edtEmail;
    private EditText edtPwd;
    private TextView tvEnter;


    @Override
    protected int getLayoutRes() {
        return R.layout.login_fragment;
    }

    @Override
    public boolean hasTopbar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        super.onSuccess(data);
        // Replies with other tags reach only the base handler.
        if (data.getReqTag().equals("login")) {
            postEvent("EVENT_UPDATE_USER_INFO");
            openFragment(MainFragment.class);
        }
    }

    @Override
    public void loadContent() {
        KeyboardUtils.showSoftInput(edtEmail);
    }


    @Override
    public void initData() {
        // The top bar is shown but its back control is hidden.
        topBar.setBackVisible(View.GONE);
    }

    @Override
    public void initView() {
        edtEmail = findView(R.id.edtEmail);
        tvEnter = findView(R.id.tvEnter);
        edtPwd = findView(R.id.edtPwd);
    }

    @Override
    public void initListener() {
        tvEnter.setOnClickListener(this);
    }

    @Override
    protected LAUNCH_MODE getLaunchMode() {
        return LAUNCH_MODE.SINGLE_TASK;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvEnter) {
            String email = edtEmail.getText().toString();
            // Email is checked before password, so with both empty only the email toast appears.
            // Neither value is trimmed, so a field holding only spaces passes.
            if (TextUtils.isEmpty(email)) {
                ToastUtils.showShort(R.string.enter_the_email);
                return;
            }
            String password = edtPwd.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(R.string.enter_the_password);
                return;
            }
            getPresenter().login(email, password);
        }
    }

    @Override
    protected boolean handleBack() {
        // The keyboard is hidden before the base class handles back.
        hideKeyboard();
        return super.handleBack();
    }
}
