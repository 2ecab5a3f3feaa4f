/*
 * Model base that keeps its bound presenter and forwards each HTTP success or error to it,
 * directly or through ModelHttpCallback.
 */
package com.valnorex.basiclib.mvp;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;

public abstract class AbsMvpModel<P extends MvpPresenter> implements ModelContract<P> , HttpResultListener {

    /**
     * Null until bindPresenter runs, so results that arrive before binding cannot be forwarded.
     */
    protected P presenter;

    @Override
    public void bindPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(HttpRspBean bean) {
        presenter.onError(bean);
    }

    @Override
    public void onSuccess(HttpRspBean bean) {
        presenter.onSuccess(bean);
    }

    /**
     * Empty here; subclasses override it to free their own resources.
     */
    @Override
    public void release() {
    }

    public class ModelHttpCallback extends CLSHttp.HttpCallback {

        /**
         * Uses String.class as the response class when none is given.
         */
        public ModelHttpCallback(String tag) {
            super(tag,String.class);
        }

        public ModelHttpCallback(String tag,Class responseClass) {
            super(tag,responseClass);
        }

        @Override
        public void onSuccess(HttpRspBean bean) {
            presenter.onSuccess(bean);
        }

        @Override
        public void onError(HttpRspBean bean) {
            presenter.onError(bean);
        }
    }
}
