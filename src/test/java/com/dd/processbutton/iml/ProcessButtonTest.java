/*
 * Renders two ProcessButton subclasses at progress 50 into a 200x40 bitmap and checks which part
 * the blue progress drawable covers. Submit is expected to fill from the left, blue at x=5 but not
 * at x=195. Generate is expected to fill from the top, blue at y=2 but not at y=38.
 */
package com.dd.processbutton.iml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dd.processbutton.ProcessButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw write real pixels, which getPixel then reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessButtonTest {

    /**
     * Fixed exact measure specs and layout bounds make the probe coordinates refer to known spots
     * on the button.
     */
    private static Bitmap drawAtHalf(ProcessButton button) {
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(Color.BLUE);
        button.setProgressDrawable(fill);
        // The probes sit near the far edges, away from wherever the fill boundary falls.
        button.setProgress(50);
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 40);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test public void buttonsFillTheirProgressPart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap submit = drawAtHalf(new SubmitProcessButton(activity));
        assertEquals(Color.BLUE, submit.getPixel(5, 20));
        assertNotEquals(Color.BLUE, submit.getPixel(195, 20));
        Bitmap generate = drawAtHalf(new GenerateProcessButton(activity));
        assertEquals(Color.BLUE, generate.getPixel(100, 2));
        assertNotEquals(Color.BLUE, generate.getPixel(100, 38));
    }
}
