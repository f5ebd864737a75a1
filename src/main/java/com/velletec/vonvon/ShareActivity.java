/*
 * Shows whatever bitmap was left in the static Constant.SHARE_BITMAP; no image travels in the
 * starting Intent. On Share it writes the bitmap into the system media store and hands the
 * resulting content URI to other apps through the system chooser. With the static null, the image
 * stays empty and Share does nothing.
 */
package com.velletec.vonvon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ctrlplusz.anytextview.AnyTextView;
import com.velletec.vonvon.util.Constant;

/**
 * Shows the picture that MainActivity rendered into Constant.SHARE_BITMAP and sends it to another
 * app.
 */
public class ShareActivity extends AppCompatActivity {
    private ImageView image_share;
    private ImageButton back;
    private AnyTextView share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        image_share = (ImageView) findViewById(R.id.image_share);
        back = (ImageButton) findViewById(R.id.back);
        share = (AnyTextView) findViewById(R.id.share);
        if (Constant.SHARE_BITMAP != null) {
            image_share.setImageBitmap(Constant.SHARE_BITMAP);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.SHARE_BITMAP == null) {
                    return;
                }
                // insertImage adds a new gallery entry titled and described with the app name, and
                // returns its content URI as a string, or null on failure. Every tap adds another
                // copy.
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), Constant.SHARE_BITMAP,
                        getString(R.string.app_name), getString(R.string.app_name));
                // A failed insert ends silently, with no chooser and no message.
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // A wildcard image type lets any app that accepts images appear in the
                    // chooser.
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                }
            }
        });
    }
}
