/*
 * Integer status constants; CODE_SUCCESS matches the 0 that HttpRspBean.isSucced accepts.
 */
package com.valnorex.basiclib.mvp;

public class StatusCode {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;
    public static final int CODE_LOADING = 1;
}
