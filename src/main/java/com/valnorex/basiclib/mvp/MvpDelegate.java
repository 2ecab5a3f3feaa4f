/*
 * Gives a non-Activity object the same presenter lifecycle as the base activities, using itself as
 * the bound view.
 */
package com.valnorex.basiclib.mvp;

import android.content.Context;

public abstract class MvpDelegate<V extends MvpView,P extends MvpPresenter> implements MvpView {

    private PresenterManager<P> helper;
    private P presenter;

    /**
     * The context is not used.
     */
    protected void onCreate(Context context) {
        // The manager is created before createPresenter because the default createPresenter
        // delegates to it; call onCreate before any other method.
        helper = new PresenterManager<P>(this);
        presenter = createPresenter();
        helper.setPresenter(presenter);
        helper.attach();
    }

    protected <P extends MvpPresenter> P newPresenter(Class<P> cls){
        return helper.newPresenter(cls);
    }

    protected P createPresenter(){
        return helper.createPresenter();
    }

    public P getPresenter() {
        return presenter;
    }

    public void onDestroy() {
        helper.release();
    }

}
