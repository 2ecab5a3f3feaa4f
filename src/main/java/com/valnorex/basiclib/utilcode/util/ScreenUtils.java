package com.valnorex.basiclib.utilcode.util;

/** Readable name of {@link y}. */
public class ScreenUtils extends y {

    public static int getScreenWidth() {
        return e();
    }
}
