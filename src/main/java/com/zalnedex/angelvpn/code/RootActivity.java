package com.zalnedex.angelvpn.code;

import com.valnorex.framework.view.activity.base.AbsRootActivity;

/**
 * The app's root activity: hosts the fragment pages, starting with the one named by its ARGS and
 * PAGE_BUILDER extras (AbsRootActivity reads them).
 */
public class RootActivity extends AbsRootActivity {
}
