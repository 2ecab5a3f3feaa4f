package com.valnorex.framework.glide.transform;

import android.content.Context;

/**
 * The name the image loaders use for CropCircleTransformation.
 */
public class CircleTransform extends CropCircleTransformation {
    public CircleTransform(Context context) {
        super(context);
    }
}
