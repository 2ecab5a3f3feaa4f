package com.valnorex.basiclib.utilcode.util;

/** Obfuscated name of {@link ToastUtils}. */
public class e0 extends ToastUtils {

    public static void b(CharSequence text) {
        showShort(text);
    }
}
