package com.valnorex.basiclib.utilcode.util;

import java.util.UUID;

/** Unique ids. */
public class w {

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
