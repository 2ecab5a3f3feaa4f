/*
 * Launch modes that AbsPageActivity.startPage applies to fragment pages.
 */
package com.valnorex.framework.view.activity.base;

import java.io.Serializable;

public enum LAUNCH_MODE implements Serializable {
    STANDARD,
    SINGLE_TOP,
    SINGLE_INSTANCE,
    SINGLE_TASK
}
