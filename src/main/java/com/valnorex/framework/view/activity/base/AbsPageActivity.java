/*
 * Routes page navigation for an app whose pages are either activities or fragments. startPage
 * decides by class: activities start directly, with the builder's animations or this activity's
 * defaults. Fragment pages are forwarded to the class in AbsRootActivity.rootActivityCls, or, when
 * this is a live root activity, added to the first child of the content view after applying the
 * page's launch mode. finishPage, finishFragment and popFragments undo this through the same
 * fragment managers. The top fragment of the support fragment manager serves as the current page
 * throughout. The public inputBlocked flag cuts off key and touch dispatch while set.
 */
package com.valnorex.framework.view.activity.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.utilcode.util.ActivityUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.FragmentUtils;
import com.valnorex.framework.R;

public abstract class AbsPageActivity<P extends MvpPresenter> extends AbsComponeActivity<P> {
    // while set, key and touch events are swallowed
    public boolean inputBlocked = false;

    /**
     * Fallback enter animation for activity and fragment launches whose builder leaves the enter
     * resource at 0 (or below 0, for fragments).
     */
    protected abstract int getEnterAnim();

    /**
     * Fallback exit animation, used the same way; it is also the animation used when finishPage
     * closes an activity by class.
     */
    protected abstract int getExitAnim();

    /**
     * Finishes every activity in the shared stack, not only this one.
     */
    public void finishAllPages() {
        ActivityUtils.finishAllActivities();
    }

    public void finishPage() {
        finishPage((Class) null);
    }

    public void finishPage(PageBuilder.AnimationEndCallback animationEndCallback) {
        finishPage(null, animationEndCallback);
    }

    public void finishPage(Class cls) {
        finishPage(cls, null);
    }

    /**
     * A null class closes the current page by simulating a back press. On AbsRootActivity that
     * press goes through its own back handling. Any exception on that path finishes this whole
     * activity instead.
     */
    public void finishPage(Class cls, PageBuilder.AnimationEndCallback animationEndCallback) {
        if (cls == null) {
            try {
                // the current page runs the callback when its exit animation ends
                if (getCurrentFragment() instanceof AbsFragment) {
                    ((AbsFragment) getCurrentFragment()).setAnimationEndCallback(animationEndCallback);
                }
                onBackPressed();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }
        // Activity classes are finished through the shared activity stack with this page's exit
        // animation, while fragment classes go through finishFragmentByClass, which closes the
        // existing instance.
        if (Activity.class.isAssignableFrom(cls)) {
            ActivityUtils.finishActivity(cls, 0, getExitAnim());
        } else if (Fragment.class.isAssignableFrom(cls)) {
            finishFragmentByClass(cls, animationEndCallback);
        } else {
            // A class that is neither an activity nor a fragment is only logged; nothing is
            // closed.
            LogUtils.d("没有找到要结束的页面 ==> " + cls.getSimpleName());
        }
    }

    public void openPage(@NonNull Class cls, PageBuilder pageBuilder) {
        startPage(cls, pageBuilder);
    }

    public void startPage(@NonNull Class cls) {
        startPage(cls, null);
    }

    /**
     * The outcome depends on the class and the host. Activity classes start right here. For
     * fragment classes, a host that is not a root activity forwards the request, a live root
     * activity handles it in place, and a root activity that is no longer alive relaunches itself
     * through a pending intent. A null builder means defaults: animated, visible, no arguments,
     * and the launch mode taken from the page.
     */
    public void startPage(@NonNull Class cls, PageBuilder pageBuilder) {
        if (pageBuilder == null) {
            pageBuilder = PageBuilder.create();
        }
        // The empty Bundle is local only. The builder keeps its null bundle, so createFragment
        // later passes null arguments, while the launch-mode checks below can still call isEmpty.
        Bundle bundleArg = pageBuilder.getBundleArg();
        if (bundleArg == null) {
            bundleArg = new Bundle();
        }
        if (!Activity.class.isAssignableFrom(cls)) {
            if (!(this instanceof AbsRootActivity)) {
                // fragment pages are hosted by the root activity, so hand the request over to it
                pageBuilder.targetCls(cls);
                // Bundle is Parcelable, not Serializable. The arguments therefore travel as their
                // own entry, and the builder's bundle is nulled before the builder itself is
                // stored as Serializable. Afterwards the caller's builder is left with a null
                // bundle and the target class set.
                Bundle bundle = new Bundle();
                bundle.putBundle("PAGE_BUILDER_ARGS", pageBuilder.getBundleArg());
                pageBuilder.bundleArg(null);
                bundle.putSerializable("PAGE_BUILDER", pageBuilder);
                Bundle extras = new Bundle();
                extras.putBundle("ARGS", bundle);
                Intent intent = new Intent(this, AbsRootActivity.rootActivityCls);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(extras);
                startActivity(intent);
            } else if (ActivityUtils.isActivityAlive(this)) {
                // Runs before the launch-mode checks, so it also happens when SINGLE_TOP goes on
                // to reuse this same top page.
                updateTopFragment(false);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // An existing instance of the class in the support manager, or null when none is
                // present.
                Fragment fragment = FragmentUtils.findFragment(supportFragmentManager, cls);
                // The launch mode comes from the builder first, then from an existing AbsFragment
                // instance, then from a throwaway new instance of an AbsFragment class. If all of
                // these give null, none of the branches below match, and a new page is added just
                // as for STANDARD.
                LAUNCH_MODE launchMode = pageBuilder.getLaunchMode();
                if (launchMode == null && (fragment instanceof AbsFragment)) {
                    launchMode = ((AbsFragment) fragment).getLaunchMode();
                }
                if (launchMode == null && AbsFragment.class.isAssignableFrom(cls)) {
                    Fragment newFragment = FragmentUtils.newInstance(cls);
                    if (newFragment != null) {
                        launchMode = ((AbsFragment) newFragment).getLaunchMode();
                    }
                }
                // SINGLE_TASK with an existing instance merges the new arguments into its argument
                // bundle, with keys already present overwritten. It hands an AbsFragment a new
                // intent holding the same extras and returns to the instance with popTo instead of
                // adding a copy. With no instance, it falls through to create one.
                if (launchMode == LAUNCH_MODE.SINGLE_TASK) {
                    if (fragment != null) {
                        if (!bundleArg.isEmpty()) {
                            if (fragment.getArguments() != null) {
                                fragment.getArguments().putAll(bundleArg);
                            } else {
                                fragment.setArguments(bundleArg);
                            }
                        }
                        if (fragment instanceof AbsFragment) {
                            Intent newIntent = new Intent();
                            if (!bundleArg.isEmpty()) {
                                newIntent.putExtras(bundleArg);
                            }
                            ((AbsFragment) fragment).onIntentReceived(newIntent);
                        }
                        FragmentUtils.popTo(supportFragmentManager, cls, false);
                        return;
                    }
                } else if (launchMode == LAUNCH_MODE.SINGLE_TOP) {
                    Fragment currentFragment = getCurrentFragment();
                    if (fragment != null && currentFragment != null && fragment == currentFragment) {
                        if (!bundleArg.isEmpty()) {
                            if (fragment.getArguments() != null) {
                                fragment.getArguments().putAll(bundleArg);
                            } else {
                                fragment.setArguments(bundleArg);
                            }
                        }
                        if (fragment instanceof AbsFragment) {
                            Intent newIntent = new Intent();
                            if (!bundleArg.isEmpty()) {
                                newIntent.putExtras(bundleArg);
                            }
                            ((AbsFragment) fragment).onIntentReceived(newIntent);
                            return;
                        }
                        return;
                    }
                } else if (launchMode == LAUNCH_MODE.SINGLE_INSTANCE) {
                    // SINGLE_INSTANCE pops every page before adding the new one, which is then the
                    // only page (popped after its enter animation, it went with the rest).
                    FragmentUtils.popAll(supportFragmentManager, true);
                    // The builder's end callback is replaced by a wrapper that forwards to the
                    // original one, or does nothing when there was none.
                    final PageBuilder.AnimationEndCallback animaLisenter = pageBuilder.getAnimaLisenter();
                    pageBuilder.animaLisenter(new PageBuilder.AnimationEndCallback() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (animaLisenter != null) {
                                animaLisenter.onAnimationEnd(animation);
                            }
                        }
                    });
                }
                // The container is the first child of the content view. On AbsRootActivity that
                // child is contentLayout, whose id initContentLayout sets to android.R.id.custom.
                createFragment(cls, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getId(), pageBuilder);
            } else {
                // relaunch this activity through a pending intent carrying the page request
                pageBuilder.targetCls(cls);
                // Uses the same packaging as the forwarding branch, but the intent targets this
                // activity's own class and has no NEW_TASK flag. It is sent as a PendingIntent
                // with request code 0 and no flags, and a failed send is only logged.
                Bundle bundle = new Bundle();
                bundle.putBundle("PAGE_BUILDER_ARGS", pageBuilder.getBundleArg());
                pageBuilder.bundleArg(null);
                bundle.putSerializable("PAGE_BUILDER", pageBuilder);
                Bundle extras = new Bundle();
                extras.putBundle("ARGS", bundle);
                Intent intent = new Intent(this, getClass());
                intent.putExtras(extras);
                try {
                    PendingIntent.getActivity(this, 0, intent, 0).send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When animated, a 0 resource id means unset and falls back to this activity's
            // getEnterAnim or getExitAnim. For example, a builder with only animaEnter set keeps
            // that enter animation and takes getExitAnim() for the exit.
            if (pageBuilder.isAnima()) {
                int enterAnimaResId = pageBuilder.getEnterAnimaResId();
                int exitAnimaResId = pageBuilder.getExitAnimaResId();
                if (enterAnimaResId == 0) {
                    enterAnimaResId = getEnterAnim();
                }
                if (exitAnimaResId == 0) {
                    exitAnimaResId = getExitAnim();
                }
                ActivityUtils.startActivity(bundleArg, cls, enterAnimaResId, exitAnimaResId);
                return;
            }
            // With isAnima(false), the activity starts plainly and overridePendingTransition(0, 0)
            // suppresses the default transition.
            ActivityUtils.startActivity(bundleArg, cls);
            overridePendingTransition(0, 0);
        }
    }

    public void finishFragmentByClass(Class<? extends Fragment> cls) {
        finishFragmentByClass(cls, null);
    }

    public void finishFragmentByClass(Class<? extends Fragment> cls, PageBuilder.AnimationEndCallback animationEndCallback) {
        finishFragmentByClass(null, cls, animationEndCallback);
    }

    /**
     * A null manager means the activity's support manager; AbsPageFragment passes its child
     * manager so that nested fragments can be closed by class. A class with no instance in that
     * manager reaches finishFragment as null and is only logged.
     */
    public void finishFragmentByClass(FragmentManager fragmentManager, Class<? extends Fragment> cls, PageBuilder.AnimationEndCallback animationEndCallback) {
        FragmentManager manager;
        if (fragmentManager == null) {
            manager = getSupportFragmentManager();
        } else {
            manager = fragmentManager;
        }
        finishFragment(FragmentUtils.findFragment(manager, cls), animationEndCallback);
    }

    /**
     * If the fragment's view is the only child of its container, the whole activity finishes.
     * Otherwise the fragment is popped when it is the top of its manager, then removed, and its
     * view is detached. Example: closing the top one of three pages leaves the container with two
     * views; closing the only page runs finish() and removes nothing.
     */
    public void finishFragment(Fragment fragment, PageBuilder.AnimationEndCallback animationEndCallback) {
        // A fragment whose view is not created, or is already destroyed, is only logged.
        if (fragment == null || fragment.getView() == null) {
            LogUtils.d("没有找到要结束的fragment");
            return;
        }
        if (fragment instanceof AbsFragment) {
            ((AbsFragment) fragment).setAnimationEndCallback(animationEndCallback);
        }
        ViewGroup viewGroup = (ViewGroup) fragment.getView().getParent();
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            // The child-count check requires a manager. A fragment whose manager is null skips
            // straight to removal, even when it is the last view.
            if (viewGroup != null && viewGroup.getChildCount() == 1) {
                finish();
                return;
            } else if (FragmentUtils.getTop(fragmentManager) == fragment) {
                FragmentUtils.pop(fragmentManager);
            }
        }
        FragmentUtils.remove(fragment);
        if (viewGroup != null) {
            viewGroup.removeView(fragment.getView());
        }
    }

    public void popFragments() {
        popFragments(null);
    }

    public void popFragments(boolean immediate) {
        popFragments(null, immediate);
    }

    public void popFragments(FragmentManager fragmentManager) {
        popFragments(fragmentManager, false);
    }

    /**
     * immediate is passed to FragmentUtils.popAll. The overloads without the flag pass false here,
     * while AbsPageFragment.popFragments() passes true.
     */
    public void popFragments(FragmentManager fragmentManager, boolean immediate) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentUtils.popAll(fragmentManager, immediate);
    }

    public Fragment createFragment(Class cls, int containerId) {
        return createFragment(cls, containerId, null);
    }

    public Fragment createFragment(Class cls, int containerId, PageBuilder pageBuilder) {
        return createFragment(null, cls, containerId, pageBuilder);
    }

    /**
     * The builder's bundle is given to FragmentUtils.newInstance, and attachFragment sets it again
     * when it is not null.
     */
    public Fragment createFragment(FragmentManager fragmentManager, Class cls, int containerId, PageBuilder pageBuilder) {
        return attachFragment(fragmentManager, FragmentUtils.newInstance(cls, pageBuilder == null ? null : pageBuilder.getBundleArg()), containerId, pageBuilder);
    }

    public Fragment attachFragment(Fragment fragment, int containerId) {
        return attachFragment(fragment, containerId, null);
    }

    public Fragment attachFragment(Fragment fragment, int containerId, PageBuilder pageBuilder) {
        return attachFragment(null, fragment, containerId, pageBuilder);
    }

    /**
     * Expects a non-null fragment. A visible launch wires the builder's result and animation-end
     * callbacks into an AbsFragment and picks animations. Values of 0 or below fall back to
     * getEnterAnim and getExitAnim, and isAnima(false) sends R.anim.frame_emply for both. An
     * invisible launch uses the plain add overload and sets no callbacks. Arguments are replaced
     * only by a non-null bundle, so a builder without parameters leaves the fragment's own
     * arguments in place.
     */
    public Fragment attachFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, PageBuilder pageBuilder) {
        FragmentManager manager;
        int enterAnim;
        int exitAnim;
        if (fragmentManager == null) {
            manager = getSupportFragmentManager();
        } else {
            manager = fragmentManager;
        }
        if (pageBuilder == null) {
            pageBuilder = PageBuilder.create();
        }
        Bundle bundleArg = pageBuilder.getBundleArg();
        if (bundleArg != null) {
            fragment.setArguments(bundleArg);
        }
        if (pageBuilder.isVisible()) {
            if (fragment instanceof AbsFragment) {
                AbsFragment absFragment = (AbsFragment) fragment;
                absFragment.setResultListener(pageBuilder.getResultLisenter());
                absFragment.setAnimationEndCallback(pageBuilder.getAnimaLisenter());
            }
            if (pageBuilder.isAnima()) {
                enterAnim = pageBuilder.getEnterAnimaResId();
                exitAnim = pageBuilder.getExitAnimaResId();
                if (enterAnim <= 0) {
                    enterAnim = getEnterAnim();
                }
                if (exitAnim <= 0) {
                    exitAnim = getExitAnim();
                }
            } else {
                enterAnim = 0;
                exitAnim = 0;
            }
            // Example: a default builder on AbsRootActivity gives its slide-in and slide-out
            // resources. With isAnima(false), both become frame_emply. The two middle animation
            // arguments are 0 in every case.
            FragmentUtils.add(manager, fragment, containerId, true, (enterAnim > 0 ? enterAnim : R.anim.frame_emply), 0, 0, exitAnim <= 0 ? R.anim.frame_emply : exitAnim);
        } else {
            FragmentUtils.add(manager, fragment, containerId, true, true);
        }
        return fragment;
    }

    public void exitApp(boolean withAnima) {
        if (withAnima) {
            ActivityUtils.finishAllActivities();
        } else {
            ActivityUtils.finishAllActivitiesWithoutAnim();
        }
    }

    /**
     * Returns null when there is no intent, as well as when the intent has no extras.
     */
    public Bundle getIntentExtras() {
        if (getIntent() == null) {
            return null;
        }
        return getIntent().getExtras();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returning true marks the event consumed, so no view sees it. canGoBack in
        // AbsRootActivity checks the flag too, so back requests from finishPage, which call
        // onBackPressed without key dispatch, are also ignored.
        if (this.inputBlocked) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.inputBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Any exception gives null.
     */
    public Fragment getCurrentFragment() {
        try {
            return FragmentUtils.getTop(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false when there is no top fragment or it is not an AbsFragment, since the resulting
     * exception is caught.
     */
    public boolean isTopBarHidden() {
        try {
            return ((AbsFragment) FragmentUtils.getTop(getSupportFragmentManager())).isTopBarHidden();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected LAUNCH_MODE getDefaultLaunchMode() {
        return LAUNCH_MODE.STANDARD;
    }

    /**
     * Only an added top fragment is updated. A top fragment that is not an AbsFragment fails the
     * cast, and the error is only logged.
     */
    public void updateTopFragment(boolean visible) {
        Fragment topFragment = FragmentUtils.getTop(getSupportFragmentManager());
        if (topFragment != null && topFragment.isAdded()) {
            try {
                ((AbsFragment) topFragment).updateVisibility(visible, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the fragment is the top page or sits directly inside it. The early false
     * keeps a fragment with no parent from counting as active when there is no top at all, where
     * parent == top would otherwise hold as null == null.
     */
    public boolean isFragmentActive(Fragment fragment) {
        Fragment parentFragment = fragment.getParentFragment();
        Fragment topFragment = FragmentUtils.getTop(getSupportFragmentManager());
        if (parentFragment == null && topFragment == null) {
            return false;
        }
        if (parentFragment == topFragment || fragment == topFragment) {
            return true;
        }
        return false;
    }

    public void finishFragment(Fragment fragment) {
        finishFragment(fragment, null);
    }
}
