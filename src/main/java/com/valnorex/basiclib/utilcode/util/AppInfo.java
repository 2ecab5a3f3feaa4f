package com.valnorex.basiclib.utilcode.util;

/** Another name of {@link AppUtils} (package name, version name and code). */
public class AppInfo extends AppUtils {
}
