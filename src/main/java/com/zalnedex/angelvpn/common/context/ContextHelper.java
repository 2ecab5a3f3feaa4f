package com.zalnedex.angelvpn.common.context;

/** The app's one ContextHelper under this package name. */
public class ContextHelper extends com.zalnedex.angelvpn.support.locale.ContextHelper {
}
