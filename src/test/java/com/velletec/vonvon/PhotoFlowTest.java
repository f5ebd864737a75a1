/*
 * Follows a photo from MainActivity's camere button through ChooseImageActivity, the bubble list
 * and the crop screen, then back to the main screen. Robolectric only records started activities,
 * so each screen is built by hand from the Intent its predecessor started, and results are
 * injected with receiveResult. Constant's statics outlive activities, so they are reset before
 * every test to keep tests independent.
 */
package com.velletec.vonvon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletec.vonvon.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The main screen's camere button, a photo, a bubble, a crop, and back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {
    private MainActivity main;
    private ChooseImageActivity chooser;
    private Intent pick;

    @Before
    public void openChooseImage() {
        Constant.BITMAP_PREVIEW = null;
        // Starting from bubble_right_one makes the choice of bubble_right_four below a real
        // change.
        Constant.ID_BUBBLE = R.drawable.bubble_right_one;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.camere).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseImageActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded Intent, as the system would build it. The gallery tap must then
        // send ACTION_PICK, and that Intent is kept for injecting results.
        chooser = Robolectric.buildActivity(ChooseImageActivity.class, intent).setup().get();
        chooser.findViewById(R.id.gallery).performClick();
        pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void galleryPhotoGoesThroughTheBubbleListAndTheCropToTheMainScreen() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 60×40 PNG is served for the content URI, so the activity's stream decode yields a
        // bitmap of exactly that size.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(chooser.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(60, Constant.BITMAP_PREVIEW.getWidth());
        assertEquals(40, Constant.BITMAP_PREVIEW.getHeight());
        // the most recent first: the bubble list starts on top of the crop
        Intent bubbles = shadowOf(chooser).getNextStartedActivity();
        // Read second, so this is the earlier start: the crop screen that sits under the bubble
        // list.
        Intent crop = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(ChooseBubbleActivity.class.getName(), bubbles.getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        ChooseBubbleActivity bubbleList = Robolectric.buildActivity(ChooseBubbleActivity.class, bubbles).setup().get();
        RecyclerView list = bubbleList.findViewById(R.id.listbubble);
        // Five bubbles are offered. Row 3, the fourth one, is bubble_right_four, and tapping it
        // updates both Constant.ID_BUBBLE and the list's preview at once.
        assertEquals(5, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(R.drawable.bubble_right_four, Constant.ID_BUBBLE);
        ImageView bubblePreview = bubbleList.findViewById(R.id.bubble_preview);
        assertEquals(R.drawable.bubble_right_four, shadowOf(bubblePreview.getDrawable()).getCreatedFromResId());
        // Next on the bubble list just closes it, which uncovers the crop screen underneath.
        bubbleList.findViewById(R.id.next).performClick();
        assertTrue(bubbleList.isFinishing());

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // With no drag, the crop frame covers the whole 60×40 image. Next's broadcast reaches
        // MainActivity only once the looper idles.
        cropper.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView photo = main.findViewById(R.id.image_preview);
        // assertSame: the main screen must show the very bitmap object left in BITMAP_PREVIEW.
        assertSame(Constant.BITMAP_PREVIEW, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove).getVisibility());
        ImageView bubble = main.findViewById(R.id.image_bubble);
        assertEquals(R.drawable.bubble_right_four, shadowOf(bubble.getDrawable()).getCreatedFromResId());
        // The chosen bubble's text colour must come through to the main screen's text as black.
        assertEquals(main.getResources().getColor(R.color.black), ((TextView) main.findViewById(R.id.bubble_preview)).getCurrentTextColor());
    }

    @Test
    public void cancelledPickChangesNothing() {
        // Neither a cancel nor an OK without data may store a bitmap, start a screen or close the
        // chooser.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, null);
        assertNull(Constant.BITMAP_PREVIEW);
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void cameraShotBecomesThePreviewWhereTheDeviceHasACamera() {
        // Robolectric reports no cameras by default, so the button starts hidden. Registering one
        // camera and rebuilding the activity makes it visible.
        assertEquals(View.GONE, chooser.findViewById(R.id.camera).getVisibility());
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        chooser = Robolectric.buildActivity(ChooseImageActivity.class).setup().get();
        View camera = chooser.findViewById(R.id.camera);
        assertEquals(View.VISIBLE, camera.getVisibility());
        camera.performClick();
        Intent shot = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // The camera result carries its thumbnail in the "data" extra, and that same object must
        // become the preview.
        shadowOf(chooser).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, Constant.BITMAP_PREVIEW);
        assertTrue(chooser.isFinishing());
    }
}
