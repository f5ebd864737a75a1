/*
 * Lets the user take a photo from the gallery or the camera, decodes the answer into a Bitmap and
 * passes it on through the static Constant.BITMAP_PREVIEW, not through the Intent. The two request
 * codes tell onActivityResult which source answered. A usable bitmap starts the next two screens
 * and finishes this one, so Back never returns here. A cancelled or empty result leaves everything
 * as it was.
 */
package com.velletec.vonvon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.velletec.vonvon.util.CheckSupport;
import com.velletec.vonvon.util.Constant;

import java.io.FileNotFoundException;

/**
 * Picks a photo from the gallery or the camera, then starts the crop screen with the bubble list on
 * top of it; CropActivity's Next shows both on the main screen.
 */
public class ChooseImageActivity extends AppCompatActivity {
    /**
     * Request codes matched in onActivityResult; a result with any other code decodes nothing.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;

    private ImageButton back, gallery, camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image);

        back = (ImageButton) findViewById(R.id.back);
        gallery = (ImageButton) findViewById(R.id.gallery);
        camera = (ImageButton) findViewById(R.id.camera);
        // GONE takes no layout space, so devices without a camera only ever see the gallery
        // button.
        camera.setVisibility(CheckSupport.hasCamera() ? View.VISIBLE : View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output URI set, the camera app returns only a small thumbnail Bitmap in
                // the "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or an OK with no Intent, stores nothing, starts nothing and keeps this screen
        // open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // Gallery results carry a content URI. A missing file, or data that decodeStream cannot
        // read, leaves bitmap null, so nothing starts.
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap != null) {
            // This static slot is what CropActivity reads, and it replaces any earlier photo.
            Constant.BITMAP_PREVIEW = bitmap;
            // The later start sits on top, so ChooseBubbleActivity shows first and CropActivity
            // appears once it closes. Swapping these two lines reverses the screens.
            startActivity(new Intent(this, CropActivity.class));
            startActivity(new Intent(this, ChooseBubbleActivity.class));
            finish();
        }
    }
}
