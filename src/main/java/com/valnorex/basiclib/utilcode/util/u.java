package com.valnorex.basiclib.utilcode.util;

/** Obfuscated name of {@link RegexUtils}. */
public class u extends RegexUtils {

    public static boolean i(String input) {
        return isUrl(input);
    }
}
