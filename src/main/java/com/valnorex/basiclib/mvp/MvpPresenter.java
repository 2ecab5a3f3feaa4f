/*
 * Presenter base that holds its view, builds its model by reflection and relays model results to
 * the view. PresenterManager calls attachView and then init, which creates the model; later it
 * calls detachView and then onDestroy.
 */
package com.valnorex.basiclib.mvp;

import androidx.annotation.UiThread;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MvpPresenter<M extends AbsMvpModel,V extends MvpView> implements PresenterContract<V> {

    private V view;
    private M model;

    /**
     * 根据第一个泛型参数创建Model，并绑定当前Presenter
     */
    private void initModel() {
        // Reads the first type argument of the direct superclass, so it finds the model only when
        // the concrete class itself extends MvpPresenter<SomeModel, ...>. The model needs a
        // no-argument constructor; on failure the trace is printed and the model stays null.
        Type superclass = this.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
            if (actualTypeArguments.length == 0) return;
            Class<M> modelClass = (Class<M>) actualTypeArguments[0];
            try {
                model = modelClass.newInstance();
                model.bindPresenter(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**{@link MvpPresenter}绑定{@link MvpView}*/
    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @UiThread
    public void onSuccess(HttpRspBean bean) {
        // Results that reach a detached presenter are dropped; otherwise the loading state is
        // hidden before the view sees the result.
        if(getView() == null) return;
        getView().hideLoading();
        getView().onSuccess(bean);
    }

    /**请在这里释放Presenter持有的相关资源*/
    protected void onDestroy() {

    }

    /**取消View的绑定，实现为置空
     * 在{@link PresenterManager#release()}时已经调用
     * */
    @Override
    public void detachView() {
        this.view = null;
    }

    /**获取相关的M*/
    public M getModel() {
        return model;
    }

    /**获取绑定的view*/
    protected V getView() {
        return view;
    }

    /**
     * 判断是否有View的绑定关系
     * */
    boolean isViewAttached(){return view != null;}

    /**
     * 在{@link PresenterManager#attach()}时调用
     * */
    protected void init() {
        initModel();
    }

    @UiThread
    public void onError(HttpRspBean bean) {
        if(getView() == null) return;
        getView().hideLoading();
        getView().onError(bean);
    }
}
