/*
 * Scales the bitmap by scaleRatio and then blurs it with RenderScript's ScriptIntrinsicBlur, so
 * the result has the scaled size. For example, a 400 by 300 bitmap at 0.25 gives a blurred 100 by
 * 75 bitmap.
 */
package com.valnorex.basiclib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    public static Bitmap blur(Context context, Bitmap sourceBitmap, float scaleRatio, float radius) {

        // Both sizes are rounded, so the scaled bitmap can be one pixel off an exact ratio.
        // Passing false turns off bilinear filtering while scaling.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                Math.round(sourceBitmap.getWidth() * scaleRatio),
                Math.round(sourceBitmap.getHeight() * scaleRatio), false);

        //Create output bitmap
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        //Blur
        final RenderScript renderScript = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        final Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        // ScriptIntrinsicBlur accepts a radius greater than 0 and up to 25.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Each call makes its own context, script and allocations, so it frees them here.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outputBitmap;
    }
}
