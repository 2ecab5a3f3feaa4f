/*
 * Helpers for camera and gallery images: a timestamped JPEG file name, a crop intent, a frame
 * grabbed from a video, and EXIF-based rotation. getExifRotation turns an image's orientation tag
 * into a degree count that rotateBitmap then applies. No state is shared, and each method swallows
 * its failures and returns a fallback instead.
 */
package com.valnorex.basiclib.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import com.valnorex.basiclib.utilcode.util.UriUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ImageUtils
{

    public static String createImageFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        // The name is IMG_ followed by the date and the time to the second, plus .jpg, so two
        // calls within the same second give the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
        return sdf.format(date) + ".jpg";
    }    
    
    public static Intent createCropIntent(File imageFile,int width,int height) {
       return createCropIntent(imageFile, 1, width, height);
    }
    /**
     * <p/>
     * 裁剪
     *
     * @param imageFile
     * @param aspectWidth
     * @param outputWidth
     * @param outputHeight
     * @return Intent
     */
    public static Intent createCropIntent(File imageFile,int aspectWidth,int outputWidth,int outputHeight) {
        Uri imgUri = UriUtils.file2Uri(imageFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY both take aspectWidth, so the requested frame ratio is 1:1 whatever
        // value is passed.
        intent.putExtra("aspectX", aspectWidth);
        intent.putExtra("aspectY", aspectWidth);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        return intent;
    }
    /**
     * <p/>
     * 加载视频截图
     *
     * @param url
     * @param width
     * @param height
     * @return Bitmap
     */
    public static Bitmap loadVideoFrame(String url, int width, int height) {
        // Stays null when the source cannot be opened or yields no frame, so callers get null on
        // any failure.
        Bitmap baseBitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            baseBitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {

        } finally {
            // retriever is still null if its constructor threw; the NullPointerException from
            // release is absorbed by the inner catch, like any other release failure.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return baseBitmap;
    }

    /**
     * The RotateCorrection
     */
    public static int getExifRotation(final String imagePath)
    {
        int degrees = 0;
        try
        {
            final ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations map to degrees; flipped, transposed, missing or
            // unreadable orientations leave 0.
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }

        }
        catch (final IOException ie)
        {
            ie.printStackTrace();
        }
        return degrees;
    }

    public static Bitmap rotateBitmap(Bitmap realImage, int rotate)
    {
        Bitmap newImage = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);

        try
        {
            newImage = Bitmap.createBitmap(realImage, 0, 0,
                    realImage.getWidth(), realImage.getHeight(),
                    matrix, true);
        }
        catch (OutOfMemoryError e)
        {

        }

        if (newImage == null)
        {
            // If createBitmap ran out of memory, the unrotated source is returned, so callers
            // always get a bitmap back.
            newImage = realImage;
        }
        else
        {
            // createBitmap can return the source itself, for example when rotate is 0, so the
            // source is recycled only when a distinct bitmap came back; callers must not use
            // realImage after that.
            if (realImage != newImage)
            {
                realImage.recycle();
            }
        }

        return newImage;
    }
}
