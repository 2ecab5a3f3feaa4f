package com.valnorex.basiclib.utilcode.util;

/** Another name of {@link ToastUtils}. */
public class ToastHelper extends ToastUtils {

    public static void show(String text) {
        showShort(text);
    }
}
