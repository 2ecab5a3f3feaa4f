package com.valnorex.basiclib.mvp;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MvpBaseTest {
    public static class SampleModel extends AbsMvpModel<SamplePresenter> {
        ModelHttpCallback callback() { return new ModelHttpCallback("sample"); }
    }

    public static class SamplePresenter extends MvpPresenter<SampleModel, MvpView> {
        boolean destroyed;
        @Override protected void onDestroy() { destroyed = true; }
    }

    public static class SampleActivity extends AbsMvpActivity<SamplePresenter> {
        final List<String> calls = new ArrayList<>();
        @Override public void initView() {}
        @Override public void onSuccess(HttpRspBean bean) { calls.add("success " + bean.getMsg()); }
        @Override public void onError(HttpRspBean bean) { calls.add("error " + bean.getMsg()); }
        @Override public void showLoading() {}
        @Override public void hideLoading() { calls.add("hide"); }
    }

    @Test public void activityCreatesPresenterAndModelAndReleasesThem() {
        ActivityController<SampleActivity> controller = Robolectric.buildActivity(SampleActivity.class).create();
        SampleActivity activity = controller.get();
        SamplePresenter presenter = activity.getPresenter();
        assertNotNull(presenter);
        assertNotNull(presenter.getModel());
        assertSame(activity, presenter.getView());

        presenter.getModel().callback().onSuccess(new HttpRspBean(0, "done", null));
        presenter.getModel().callback().onError(new HttpRspBean(401, "failed", null));
        assertEquals(List.of("hide", "success done", "hide", "error failed"), activity.calls);

        controller.destroy();
        assertTrue(presenter.destroyed);
        assertNull(presenter.getView());
    }
}
