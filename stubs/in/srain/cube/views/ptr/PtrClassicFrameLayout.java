/*
 * Stand-in for the load-more fork of ultra-ptr's PtrClassicFrameLayout (in.srain.cube.views.ptr);
 * see PtrFrameLayout. The framework gives it its own header, so it adds nothing here.
 */
package in.srain.cube.views.ptr;

import android.content.Context;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }
}
