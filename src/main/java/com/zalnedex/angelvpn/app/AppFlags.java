/*
 * Holds one process-wide mutable flag, which stays false until some code sets it.
 */
package com.zalnedex.angelvpn.app;

public class AppFlags {

    /**
     * 是否已初始化
     */
    public static boolean	initialized    = false;

}
