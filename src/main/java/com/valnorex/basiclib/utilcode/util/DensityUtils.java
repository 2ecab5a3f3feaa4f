package com.valnorex.basiclib.utilcode.util;

/** Another name of {@link SizeUtils}. */
public class DensityUtils extends SizeUtils {
}
