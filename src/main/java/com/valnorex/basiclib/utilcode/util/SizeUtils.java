package com.valnorex.basiclib.utilcode.util;

/** Readable name of {@link b0}. */
public class SizeUtils extends b0 {

    public static int dp2px(float dp) {
        return a(dp);
    }
}
