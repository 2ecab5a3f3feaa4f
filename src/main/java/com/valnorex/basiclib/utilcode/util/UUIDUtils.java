/*
 * Gives a random (version 4) UUID in its 36-character hyphenated text form.
 */
package com.valnorex.basiclib.utilcode.util;

import java.util.UUID;

/** Unique ids. */
public class UUIDUtils {

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
