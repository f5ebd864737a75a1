/*
 * Robolectric tests of the main editing screen: start from the launcher, storage permission
 * results, the bubble and rotate buttons, dragging and text editing of the bubble, removing the
 * photo, saving a PNG and Back. The helpers build a fresh activity, read which drawable resource
 * the bubble ImageView came from, and drive the tap-to-edit dialog. Only the save test plugs in
 * the custom ImageDecoder shadow.
 */
package com.velletec.vonvon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletec.vonvon.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used as the permissions of faked permission results; each grant array below matches this
     * order by index.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int bubbleImage(MainActivity activity) {
        // This relies on Robolectric's drawable shadow, which records the resource id a drawable
        // was loaded from.
        return shadowOf(((ImageView) activity.findViewById(R.id.image_bubble)).getDrawable()).getCreatedFromResId();
    }

    /** The README's start command: the launcher starts the activity that the manifest names. */
    @Test
    public void startsFromTheLauncher() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Resolves the LAUNCHER entry from the manifest, so this fails if that intent filter moves
        // to another activity.
        Intent launch = pm.getLaunchIntentForPackage("com.velletec.vonvon");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Every control starts visible except remove, which stays hidden until a photo has been
        // loaded.
        for (int id : new int[]{R.id.camere, R.id.bubble, R.id.rotate, R.id.save, R.id.share, R.id.preview}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.remove).getVisibility());
        assertEquals(R.drawable.bubble_right_one, bubbleImage(activity));
        assertTrue(((TextView) activity.findViewById(R.id.bubble_preview)).getText().length() > 0);

        // Start-up must have requested permissions with request code 1. The faked grant that
        // follows must create VonVon/Image on external storage.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VonVon/Image").isDirectory());
    }

    @Test
    public void refusedStorageShowsPermissionDeniedAndSaveFails() {
        // AsyncTask bodies now run synchronously on the calling thread, so the save's background
        // work is done by the time the main looper idles and the toast can be read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = start();
        // One denial out of the two is enough to get the denial toast and no VonVon folder.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VonVon").exists());

        // With no folder, saving must fail and report save_failed rather than crash.
        activity.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bubbleButtonCyclesTheFifteenImagesAndWraps() {
        MainActivity activity = start();
        View button = activity.findViewById(R.id.bubble);
        // The first tap goes from bubble_right_one to bubble_right_two. Thirteen more taps reach
        // the fifteenth image, rau_15, and one more wraps back to the first.
        button.performClick();
        assertEquals(R.drawable.bubble_right_two, bubbleImage(activity));
        for (int i = 1; i < 14; i++) {
            button.performClick();
        }
        assertEquals(R.drawable.rau_15, bubbleImage(activity));
        button.performClick();
        assertEquals(R.drawable.bubble_right_one, bubbleImage(activity));
    }

    @Test
    public void rotateTurnsTheBubbleTenDegreesPerTap() {
        MainActivity activity = start();
        activity.findViewById(R.id.rotate).performClick();
        activity.findViewById(R.id.rotate).performClick();
        // Rotation adds up on bubble_layout at 10 degrees per tap, so two taps give 20.
        assertEquals(20f, activity.findViewById(R.id.bubble_layout).getRotation(), 0f);
    }

    @Test
    public void dragMovesTheBubbleByTheFingersMove() {
        MainActivity activity = start();
        View layout = activity.findViewById(R.id.bubble_layout);
        View text = activity.findViewById(R.id.bubble_preview);
        float x = layout.getX(), y = layout.getY();
        // The touches land on the text but move its parent layout. Going from (50,40) to (80,20)
        // shifts the layout by +30 in X and -20 in Y.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 40, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 20, 0));
        // Advances the main looper clock by 100 ms, so any position update queued by the move is
        // applied before X and Y are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(x + 30, layout.getX(), 0.01f);
        assertEquals(y - 20, layout.getY(), 0.01f);
    }

    /** Taps the bubble text, types into the edit dialog and presses a button. */
    private static void edit(MainActivity activity, String text, int button) {
        View bubbleText = activity.findViewById(R.id.bubble_preview);
        long now = System.currentTimeMillis();
        // DOWN and UP at the same time and place count as a tap, not a drag, and the tap opens the
        // edit dialog.
        bubbleText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubbleText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The dialog's focused view is taken to be its EditText. setText replaces whatever text
        // was typed there.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.getCurrentFocus()).setText(text);
        dialog.getButton(button).performClick();
        // Runs the work queued by the button click, so the bubble is updated before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBubble(MainActivity activity, String text, float size, int lines, float scale) {
        TextView bubbleText = activity.findViewById(R.id.bubble_preview);
        assertEquals(text, bubbleText.getText().toString());
        // getTextSize returns pixels, so these numbers equal sp values only at a density of 1,
        // which is Robolectric's default mdpi.
        assertEquals(size, bubbleText.getTextSize(), 0.01f);
        assertEquals(lines, bubbleText.getMaxLines());
        assertEquals(scale, activity.findViewById(R.id.bubble_layout).getScaleX(), 0.01f);
    }

    @Test
    public void tapOnTheBubbleTextEditsItByItsLength() {
        MainActivity activity = start();
        // Five characters give size 13, two lines and no scaling. Twenty-five characters give size
        // 7, three lines and a 1.4 scale on the layout.
        edit(activity, "hello", DialogInterface.BUTTON_POSITIVE);
        assertBubble(activity, "hello", 13, 2, 1.0f);
        edit(activity, "twenty-five characters!!!", DialogInterface.BUTTON_POSITIVE);
        assertBubble(activity, "twenty-five characters!!!", 7, 3, 1.4f);
        // An empty entry is ignored and Cancel discards the typed text, so the 25-character state
        // survives both.
        edit(activity, "", DialogInterface.BUTTON_POSITIVE);
        assertBubble(activity, "twenty-five characters!!!", 7, 3, 1.4f);
        edit(activity, "changed", DialogInterface.BUTTON_NEGATIVE);
        assertBubble(activity, "twenty-five characters!!!", 7, 3, 1.4f);
    }

    @Test
    public void removeClearsThePhotoAndResetsTheBubble() {
        MainActivity activity = start();
        // The bubble is grown first so the reset shows. Afterwards the scale is back to 1.0 and
        // the size is 14, while the text and its three lines stay.
        edit(activity, "twenty-five characters!!!", DialogInterface.BUTTON_POSITIVE);
        Constant.BITMAP_PREVIEW = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // This is the same broadcast CropActivity sends on Next. MainActivity then shows the
        // static bitmap and makes remove visible.
        activity.sendBroadcast(new Intent(Constant.GET_IMAGE_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView photo = activity.findViewById(R.id.image_preview);
        View remove = activity.findViewById(R.id.remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        assertNull(photo.getDrawable());
        assertEquals(View.INVISIBLE, remove.getVisibility());
        assertBubble(activity, "twenty-five characters!!!", 14, 3, 1.0f);
    }

    /**
     * Robolectric 4.18.1 shadows no SDK 35 nCreate(FileDescriptor, long, ...), which the file decode
     * in MediaStore.Images.Media.insertImage reaches; this decodes the file as a stream.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class ShadowFileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // Wraps the descriptor in a stream with an 8 KB buffer and hands it to the
            // stream-based native decode that the shadow does implement.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    @Test
    @Config(shadows = ShadowFileImageDecoder.class)
    public void saveWritesAPngIntoVonVonImage() {
        // Storage is granted before start, so the activity can write into VonVon/Image with no
        // permission result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = start();
        activity.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] saved = new File(Environment.getExternalStorageDirectory(), "VonVon/Image").list();
        assertEquals(1, saved.length);
        // The file name doubles as the failure message when it does not match vonvon_ followed by
        // 14 digits and .png.
        assertTrue(saved[0], saved[0].matches("vonvon_\\d{14}\\.png"));
        // Saving also registers the image with the media store, which shows up as the first insert
        // on the shadowed resolver.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(activity.getString(R.string.save_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPressFinishes() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
