/*
 * Robolectric tests of the MVP base classes. They check that a host activity or fragment gets a
 * presenter wired to a model and to the host as its view. They check that the presenter survives
 * the fragment's view being torn down and rebuilt. They also check that destroying the host calls
 * the presenter's onDestroy and clears its view. The sample classes are minimal subclasses, and
 * some of them record calls.
 */
package com.valnorex.basiclib.mvp;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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
        /**
         * Exposes a ModelHttpCallback so the test can drive the success and error paths directly.
         */
        ModelHttpCallback callback() { return new ModelHttpCallback("sample"); }
    }

    public static class SamplePresenter extends MvpPresenter<SampleModel, MvpView> {
        boolean destroyed;
        @Override protected void onDestroy() { destroyed = true; }
    }

    public static class SampleActivity extends AbsMvpActivity<SamplePresenter> {
        /**
         * Records view callbacks in order, so the test can check that hideLoading comes first.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void initView() {}
        @Override public void onSuccess(HttpRspBean bean) { calls.add("success " + bean.getMsg()); }
        @Override public void onError(HttpRspBean bean) { calls.add("error " + bean.getMsg()); }
        @Override public void showLoading() {}
        @Override public void hideLoading() { calls.add("hide"); }
    }

    public static class SampleFragment extends AbsMvpFragment<SamplePresenter> {
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new View(inflater.getContext()); }
        @Override public void initView() {}
        @Override public void onSuccess(HttpRspBean bean) {}
        @Override public void onError(HttpRspBean bean) {}
        @Override public void showLoading() {}
        @Override public void hideLoading() {}
    }

    @Test public void fragmentKeepsItsPresenterWhileItsViewIsRebuiltAndReleasesItAtDestroy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        SampleFragment fragment = new SampleFragment();
        // commitNow runs each transaction at once, so the checks that follow see the new state.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        SamplePresenter presenter = fragment.getPresenter();
        // Detaching destroys the fragment's view but not the fragment; after reattaching, the same
        // presenter must still point at the fragment.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        assertSame(fragment, presenter.getView());
        assertFalse(presenter.destroyed);

        // Removing destroys the fragment, which must call onDestroy and clear the presenter's
        // view.
        fm.beginTransaction().remove(fragment).commitNow();
        assertTrue(presenter.destroyed);
        assertNull(presenter.getView());
    }

    @Test public void activityCreatesPresenterAndModelAndReleasesThem() {
        // Only create() runs, so the presenter and model must already exist after onCreate, before
        // start or resume.
        ActivityController<SampleActivity> controller = Robolectric.buildActivity(SampleActivity.class).create();
        SampleActivity activity = controller.get();
        SamplePresenter presenter = activity.getPresenter();
        assertNotNull(presenter);
        assertNotNull(presenter.getModel());
        assertSame(activity, presenter.getView());

        // The message given as the second argument comes back through getMsg. The expected list
        // shows hide before each result, for both success and error.
        presenter.getModel().callback().onSuccess(new HttpRspBean(0, "done", null));
        presenter.getModel().callback().onError(new HttpRspBean(401, "failed", null));
        assertEquals(List.of("hide", "success done", "hide", "error failed"), activity.calls);

        // Destroying the activity must release the presenter the same way the fragment does.
        controller.destroy();
        assertTrue(presenter.destroyed);
        assertNull(presenter.getView());
    }
}
