/*
 * Checks the share path end to end. MainActivity's share button renders the preview view into
 * Constant.SHARE_BITMAP at that view's size and starts ShareActivity. ShareActivity shows the same
 * bitmap object, and its Share button wraps an ACTION_SEND of a content URI in a system chooser.
 */
package com.velletec.vonvon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.velletec.vonvon.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Test
    public void shareSendsTheRenderedPreviewToAnotherApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.share).performClick();
        // Width and height must equal the preview view's own, so the rendered bitmap is a 1:1 copy
        // of the view.
        assertEquals(main.findViewById(R.id.preview).getWidth(), Constant.SHARE_BITMAP.getWidth());
        assertEquals(main.findViewById(R.id.preview).getHeight(), Constant.SHARE_BITMAP.getHeight());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        ImageView image = share.findViewById(R.id.image_share);
        assertSame(Constant.SHARE_BITMAP, ((BitmapDrawable) image.getDrawable()).getBitmap());
        share.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser Intent carries the actual send Intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A content scheme shows the bitmap went through the media store insert, not a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
