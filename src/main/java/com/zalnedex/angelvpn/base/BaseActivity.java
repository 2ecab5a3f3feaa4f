/*
 * Activity base that fixes the presenter type to plain MvpPresenter.
 */
package com.zalnedex.angelvpn.base;

import com.valnorex.basiclib.mvp.MvpPresenter;

public abstract class BaseActivity extends BaseMvpActivity<MvpPresenter> {

}
