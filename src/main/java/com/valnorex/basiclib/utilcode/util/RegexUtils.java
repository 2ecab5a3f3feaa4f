/*
 * Checks URLs against its own scheme pattern and e-mail addresses against Android's
 * Patterns.EMAIL_ADDRESS; null is never valid.
 */
package com.valnorex.basiclib.utilcode.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public class RegexUtils {

    private static final Pattern URL = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://[^\\s]+");

    /** A scheme, "://" and no blanks, e.g. "https://host/path". */
    public static boolean isUrl(String input) {
        return input != null && URL.matcher(input).matches();
    }

    /** An e-mail address. */
    public static boolean isEmail(CharSequence input) {
        return input != null && Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }
}
