/*
 * Activity base that builds, binds and releases a presenter chosen by its generic type argument.
 */
package com.valnorex.basiclib.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AbsMvpActivity<P extends MvpPresenter> extends AppCompatActivity implements MvpView {

    private PresenterManager<P> presenterHelper;
    private P presenter;

    protected <P extends MvpPresenter> P newPresenter(Class<P> cls){
        return presenterHelper.newPresenter(cls);
    }

    protected P createPresenter(){
       return presenterHelper.createPresenter();
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       presenterHelper = new PresenterManager<P>(this);
       presenter = createPresenter();
       presenterHelper.setPresenter(presenter);
       presenterHelper.attach();
    }

    @Override
    protected void onDestroy() {
        presenterHelper.release();
        super.onDestroy();
    }

}
