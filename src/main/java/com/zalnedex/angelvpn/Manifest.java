/*
 * Holds the app-scoped permission name string as a nested constant.
 */
package com.zalnedex.angelvpn;

public final class Manifest { 
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zalnedex.angelvpn.permission.C2D_MESSAGE";
  }
}
