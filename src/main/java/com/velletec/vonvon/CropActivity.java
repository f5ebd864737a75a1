/*
 * Shows the shared preview bitmap in a crop view and, once the user confirms, writes the cropped
 * result back into the same static Constant.BITMAP_PREVIEW. Completion is announced with a
 * broadcast of the Constant.GET_IMAGE_COMPLETE action and no activity result is set, so other code
 * learns of the new image by receiving that broadcast and reading the static field. An
 * interstitial ad is requested on creation and shown once it finishes loading. Leaving through
 * back keeps the uncropped bitmap.
 */
package com.velletec.vonvon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.ctrlplusz.anytextview.AnyTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;
import com.velletec.vonvon.util.Constant;

public class CropActivity extends AppCompatActivity {

    private CropImageView cropImageView;
    private AnyTextView next;
    private ImageButton back;
    private InterstitialAd admob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // The ad is shown from onAdLoaded, so it appears whenever loading completes, which may be
        // after the user has begun cropping.
        admob = new InterstitialAd(this);
        admob.setAdUnitId(MainActivity.ADMOB_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob.loadAd(adRequest);
        admob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admob.show();
            }
        });

        cropImageView= (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(Constant.BITMAP_PREVIEW);
        // The upper and lower size bounds both use the preview dimensions from Constant, which
        // ties the crop view's size to them.
        cropImageView.setMaxHeight(Constant.HEIGHT_PREVIEW);
        cropImageView.setMaxWidth(Constant.WIDTH_PREVIEW);
        cropImageView.setMinimumHeight(Constant.HEIGHT_PREVIEW);
        cropImageView.setMinimumWidth(Constant.WIDTH_PREVIEW);

        back=(ImageButton) findViewById(R.id.back);
        next=(AnyTextView) findViewById(R.id.next);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves BITMAP_PREVIEW unchanged and sends no broadcast.
                CropActivity.this.finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is stored before broadcasting so a receiver reading the static sees the
                // cropped image; the original bitmap reference is replaced.
                Constant.BITMAP_PREVIEW=cropImageView.getCroppedBitmap();
                Intent intent = new Intent(Constant.GET_IMAGE_COMPLETE);
                CropActivity.this.sendBroadcast(intent);
                CropActivity.this.finish();
            }
        });

    }
}
