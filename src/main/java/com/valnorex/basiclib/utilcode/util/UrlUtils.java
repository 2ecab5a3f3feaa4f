package com.valnorex.basiclib.utilcode.util;

/** Another name of {@link RegexUtils} for {@code isUrl}. */
public class UrlUtils extends RegexUtils {
}
