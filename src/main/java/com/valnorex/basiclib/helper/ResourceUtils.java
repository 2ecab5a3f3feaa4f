/*
 * Shortcuts that resolve resources and assets through the application context from Utils.getApp(),
 * plus a random color string and a round color drawable.
 */
package com.valnorex.basiclib.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.valnorex.basiclib.utilcode.util.Utils;

import java.io.InputStream;
import java.util.Random;

/**
 * @clasee ResourceUtils
 */
public class ResourceUtils {
  public static float getDimension(int id) {
    return Utils.getApp().getResources().getDimension(id);
  }

  public static Drawable getDrawable(int id) {
    return Utils.getApp().getResources().getDrawable(id);
  }

  public static String getString(int id) {
    return Utils.getApp().getResources().getString(id);
  }

  public static int getColor(int id) {
    return Utils.getApp().getResources().getColor(id);
  }

  public static String readAssetText(String filename) {
    String text = "";
    int size;
    try {
      InputStream is = Utils.getApp().getResources().getAssets().open(filename);
      // The asset is read with a single read call into a buffer sized by available() and decoded
      // as GBK; on any error the empty string is returned.
      size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      text = new String(buffer, "GBK");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return text;
  }

  /** 读取assets资源文件 */
  public static InputStream openAsset(String filename) {
    // Returns null if the asset cannot be opened; the caller owns the returned stream and must
    // close it.
    InputStream is = null;
    try {
      is = Utils.getApp().getResources().getAssets().open(filename);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return is;
  }
  
  public static String randomColorHex(){
    String r,g,b;
    Random random = new Random();
    r = Integer.toHexString(random.nextInt(256)).toUpperCase();
    g = Integer.toHexString(random.nextInt(256)).toUpperCase();
    b = Integer.toHexString(random.nextInt(256)).toUpperCase();
    // Each channel from 0 to 255 is padded to two hex digits, so 10 gives A and then 0A, and the
    // result is # plus six uppercase digits.
    r = r.length() ==1 ? "0" + r : r ;
    g = g.length() ==1 ? "0" + g : g ;
    b = b.length() ==1 ? "0" + b : b ;
    return "#" + r + g + b;
  }
  
  public static Drawable createRoundedDrawable(int argb,int diameter){
    PaintDrawable drawable=new PaintDrawable();
    drawable.setIntrinsicWidth(diameter);
    drawable.setIntrinsicHeight(diameter);
    // diameter/2 is integer division, so diameter 25 gives radius 12; with equal width and height
    // the shape is a circle.
    drawable.setCornerRadius(diameter/2);
    drawable.getPaint().setColor(argb);
    return drawable;
  }
  
}
