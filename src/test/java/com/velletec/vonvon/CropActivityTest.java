/*
 * Drives CropActivity under Robolectric. A 200×100 photo with marked pixels goes in through
 * Constant.BITMAP_PREVIEW, and simulated touches drag the frame's bottom-right corner inward. Next
 * must then leave the cropped bitmap in the same static, send exactly one GET_IMAGE_COMPLETE
 * broadcast and finish the activity.
 */
package com.velletec.vonvon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.velletec.vonvon.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    @Test
    public void draggingACornerInwardCropsThatPartOfTheBitmap() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // These are marker pixels. Red at the top-left must survive the crop, blue sits exactly on
        // the new bottom-right corner, and green falls outside the crop.
        photo.setPixel(0, 0, Color.RED);
        photo.setPixel(179, 89, Color.BLUE);
        photo.setPixel(199, 99, Color.GREEN);
        Constant.BITMAP_PREVIEW = photo;
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();

        View crop = activity.findViewById(R.id.cropImageView);
        // Recomputes the fit-centre scale so touches are given in view pixels. The centred image's
        // bottom-right corner lies at half the view size plus half the scaled image size.
        float scale = Math.min(crop.getWidth() / 200f, crop.getHeight() / 100f);
        float right = (crop.getWidth() + 200 * scale) / 2, bottom = (crop.getHeight() + 100 * scale) / 2;
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, bottom, 0));
        // Moving 20 by 10 bitmap pixels inward shrinks the frame from 200×100 to 180×90, and the
        // assertions below check exactly that.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, right - 20 * scale, bottom - 10 * scale, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, right - 20 * scale, bottom - 10 * scale, 0));
        activity.findViewById(R.id.next).performClick();

        Bitmap cropped = Constant.BITMAP_PREVIEW;
        assertEquals(180, cropped.getWidth());
        assertEquals(90, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(179, 89));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(Constant.GET_IMAGE_COMPLETE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }
}
