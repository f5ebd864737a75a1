/*
 * Lets the user put a photo under a speech-bubble overlay with editable text, then save or share
 * the composed picture. The photo and a chosen bubble style arrive from other screens through
 * broadcasts whose data sits in static fields of Constant. The user can drag, rotate and cycle the
 * bubble in this screen. Save and share first render the preview layout into a bitmap. Saving
 * writes a PNG on a background task, while sharing hands the bitmap to ShareActivity through
 * Constant.SHARE_BITMAP. Ad SDK lifecycle calls are forwarded from each activity callback, and
 * interstitials are shown at startup, after a share and after a save.
 */
package com.velletec.vonvon;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.ctrlplusz.anytextview.AnyTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velletec.vonvon.model.Bubble;
import com.velletec.vonvon.util.Constant;
import com.velletec.vonvon.util.Util;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every button and the bubble text route their clicks to onClick below, so a new clickable view
 * needs both a setOnClickListener call in onCreate and a case there.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton camere, remove, bubble, rotate;
    private ImageView image_preview, image_bubble;
    private AnyTextView bubble_preview, save, share, bubble_preview_down;
    private RelativeLayout preview, bubble_layout;
    private Animation animation;
    private boolean isRight = true;
    private ArrayList<Bubble> listBubble = new ArrayList<>();
    /**
     * Offset from the finger's raw screen position to the bubble layout's top-left corner, taken
     * at ACTION_DOWN, so the grab point stays under the finger while dragging; both touch
     * listeners share it.
     */
    private float dX, dY;

    /**
     * Index into listBubble of the bubble image now shown; onClick wraps it back to 0 after the
     * last entry.
     */
    private int posBubble = 0;
    /**
     * Cumulative rotation in degrees, raised by 10 per tap and never reduced, so 370 draws the
     * same as 10.
     */
    private int rotateValue = 0;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Time of the last ACTION_DOWN, shared by both touch listeners to tell a tap from a drag on
     * ACTION_UP.
     */
    private long lastTouchDown;

    /**
     * Presses shorter than this many milliseconds count as taps; longer ones are treated as drags
     * only.
     */
    private static int CLICK_ACTION_THRESHHOLD = 200;
    public static String ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";

    private InterstitialAd shareAdmob, saveAdmob, startAdmob, exitAdmob;
    private int valueInPx;

    /**
     * Single shared instance whose onResume/onPause are forwarded below and whose playAd runs on
     * back press.
     */
    private final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The app is started with the SDK before the lifecycle calls, and then an interstitial is
        // requested at the "Default" location as soon as the screen is created.
        Chartboost.startWithAppId(MainActivity.this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(this);
        Chartboost.onStart(this);
        Chartboost.showInterstitial("Default");

        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");

        shareAdmob = new InterstitialAd(this);
        shareAdmob.setAdUnitId(ADMOB_ID);

        saveAdmob = new InterstitialAd(this);
        saveAdmob.setAdUnitId(ADMOB_ID);

        startAdmob = new InterstitialAd(this);
        startAdmob.setAdUnitId(ADMOB_ID);

        // The listener shows the ad as soon as it finishes loading, so the start ad appears on its
        // own with no user action.
        startAdmob.loadAd(new AdRequest.Builder().build());

        startAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                startAdmob.show();
            }
        });

        // Converts 3 dp to whole pixels for this screen's density; at density 2.0 this gives 6,
        // and the cast drops any fraction.
        valueInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        // Fifteen bubble styles, each with a drawable, a flag and a text colour resource; the
        // order here is the order the bubble button cycles through, and entry 0 is shown at
        // startup.
        listBubble.add(new Bubble(R.drawable.bubble_right_one, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.bubble_right_two, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.bubble_right_three, true, R.color.red));
        listBubble.add(new Bubble(R.drawable.bubble_right_four, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.bubble_right_five, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.bubble_right_six, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.bubble_right_seven, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_8, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_9, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_10, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_11, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_12, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_13, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_14, true, R.color.white));
        listBubble.add(new Bubble(R.drawable.rau_15, true, R.color.white));

        animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bubble);
        camere = (ImageButton) findViewById(R.id.camere);
        preview = (RelativeLayout) findViewById(R.id.preview);
        image_preview = (ImageView) findViewById(R.id.image_preview);
        bubble_preview = (AnyTextView) findViewById(R.id.bubble_preview);
        bubble = (ImageButton) findViewById(R.id.bubble);
        rotate = (ImageButton) findViewById(R.id.rotate);
        image_bubble = (ImageView) findViewById(R.id.image_bubble);
        bubble_layout = (RelativeLayout) findViewById(R.id.bubble_layout);
        bubble_preview_down = (AnyTextView) findViewById(R.id.bubble_preview_down);
        save = (AnyTextView) findViewById(R.id.save);
        share = (AnyTextView) findViewById(R.id.share);
        remove = (ImageButton) findViewById(R.id.remove);

        remove.setOnClickListener(this);
        bubble.setOnClickListener(this);
        camere.setOnClickListener(this);
        bubble_preview.setOnClickListener(this);
        rotate.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);

        // Drag the bubble layout around with the finger
        bubble_preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN records the offset and time, MOVE repositions the layout, and UP checks for
                // a tap. Returning true consumes the gesture so the view's own click detection
                // never runs, which is why a tap must call performClick itself; other actions
                // return false.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchDown = System.currentTimeMillis();
                        // Example: with the layout at x=100 and the finger at rawX=250, dX is
                        // -150; moving the finger to rawX=300 then places the layout at x=150.
                        dX = bubble_layout.getX() - event.getRawX();
                        dY = bubble_layout.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zero-duration animation sets the position at once, and rotation and
                        // scale set elsewhere are kept while dragging.
                        bubble_layout.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A short press is a tap: it clicks the text, which opens the edit dialog.
                        if (System.currentTimeMillis() - lastTouchDown < CLICK_ACTION_THRESHHOLD) {
                            Log.w("App", "You clicked!");
                            v.performClick();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Drags the same layout from the lower text with identical offset logic; a short tap here
        // only logs, because no performClick is made and this view has no click listener.
        bubble_preview_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchDown = System.currentTimeMillis();
                        dX = bubble_layout.getX() - event.getRawX();
                        dY = bubble_layout.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        bubble_layout.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - lastTouchDown < CLICK_ACTION_THRESHHOLD) {
                            Log.w("App", "You clicked!");
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Both receivers listen for the same action, so one broadcast refreshes the photo and the
        // bubble together; onDestroy must unregister both.
        registerReceiver(insertImage, new IntentFilter(Constant.GET_IMAGE_COMPLETE));
        registerReceiver(insertBubble, new IntentFilter(Constant.GET_IMAGE_COMPLETE));

        // Before Android M, storage permission is granted at install time, so the folder is made
        // at once. From M on, both permissions are requested when neither is granted, and the
        // folder is then made in onRequestPermissionsResult; otherwise it is made right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            creartForder("Image");
        } else {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                creartForder("Image");
            }
        }
        // Shows the bubble at posBubble, which is 0 here, so the screen starts on the first style.
        image_bubble.setImageResource(listBubble.get(posBubble).getImage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        vunglePub.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Chartboost.onPause(this);
        vunglePub.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the requestPermissions call in onCreate; the folder is made only
        // when both read and write results are granted.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                creartForder("Image");
            } else {
                Util.showToast(this, "Permission denied");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Receivers registered in onCreate are removed here before the activity is torn down, so
        // no broadcast reaches a destroyed screen.
        unregisterReceiver(insertImage);
        unregisterReceiver(insertBubble);
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    /**
     * Shows the photo left in Constant.BITMAP_PREVIEW by the picking screen and reveals the remove
     * button; a broadcast with no bitmap set changes nothing.
     */
    private BroadcastReceiver insertImage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (image_preview != null && Constant.BITMAP_PREVIEW != null) {
                remove.setVisibility(View.VISIBLE);
                image_preview.setImageBitmap(Constant.BITMAP_PREVIEW);
            }
        }
    };
    private BroadcastReceiver insertBubble = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A bubble id of 0 or less means none was chosen, so the current image and text colour
            // are kept.
            if (image_bubble != null && Constant.ID_BUBBLE > 0) {
                image_bubble.setImageResource(Constant.ID_BUBBLE);
                bubble_preview.setTextColor(getResources().getColor(Constant.SETTING.getTextColor()));
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records the preview's measured size for use outside this screen; it runs on every focus
        // change, so the values are refreshed each time the window gains or loses focus.
        Constant.HEIGHT_PREVIEW = preview.getMeasuredHeight();
        Constant.WIDTH_PREVIEW = preview.getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bubble_preview:
                editBubble();
                break;
            case R.id.camere:
                startActivity(new Intent(MainActivity.this, ChooseImageActivity.class));
                break;
            case R.id.bubble:
                isRight = true;
                // Advances to the next style and wraps: with 15 entries, index 14 goes back to 0.
                if (posBubble < listBubble.size() - 1) {
                    posBubble++;
                    image_bubble.setImageResource(listBubble.get(posBubble).getImage());
                } else if (posBubble == listBubble.size() - 1) {
                    posBubble = 0;
                    image_bubble.setImageResource(listBubble.get(posBubble).getImage());
                }
                break;
            case R.id.rotate:
                rotateValue = rotateValue + 10;
                bubble_layout.setRotation(rotateValue);
                break;
            case R.id.save:
                // The remove button is hidden only while the preview is drawn into the bitmap, so
                // it does not appear in the saved picture; the drawing is synchronous, so the user
                // never sees it vanish.
                remove.setVisibility(View.INVISIBLE);
                Bitmap bitmap = loadBitmapFromView(preview);
                remove.setVisibility(View.VISIBLE);
                new SaveImage(MainActivity.this, bitmap, false).execute();
                break;
            case R.id.share:
                remove.setVisibility(View.INVISIBLE);
                // The share screen gets the rendered bitmap through a static field; no file is
                // written on this path.
                Constant.SHARE_BITMAP = loadBitmapFromView(preview);
                remove.setVisibility(View.VISIBLE);

                Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                startActivity(intent);

                shareAdmob.loadAd(new AdRequest.Builder().build());
                shareAdmob.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        shareAdmob.show();
                    }
                });
                break;
            case R.id.remove:
                // Clears the photo and resets text size and bubble scale, but leaves the text,
                // rotation and position unchanged.
                remove.setVisibility(View.INVISIBLE);
                image_preview.setImageDrawable(null);
                bubble_preview.setTextSize(14.0f);
                bubble_layout.setScaleX(1.0f);
                bubble_layout.setScaleY(1.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Show dialog edit Bubble
     */
    private void editBubble() {
        // Opens a dialog with one text field. On OK, a non-empty text is applied with a font size,
        // line count and bubble scale chosen by its length, and empty input leaves the bubble
        // untouched.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.dialog_title_edit));
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        dialog.setView(input);
        input.requestFocus();

        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (!input.getText().toString().isEmpty()) {

                    // Buckets by length: up to 10 chars gives size 13 at scale 1.0; 11–20 gives 9
                    // at 1.3; 21–30 gives 7 with 3 lines at 1.4; over 30 gives 5 at 1.6. For
                    // example, a 15-character text is drawn at size 9 on 2 lines with the bubble
                    // scaled to 1.3.
                    if (input.getText().toString().length() <= 10) {
                        bubble_preview.setTextSize(13);
                        bubble_preview.setLines(2);
                        bubble_preview.setText(input.getText().toString());
                        bubble_layout.setScaleX(1.0f);
                        bubble_layout.setScaleY(1.0f);
                    } else if (input.getText().toString().length() > 10 && input.getText().toString().length() <= 20) {
                        bubble_preview.setTextSize(9);
                        bubble_preview.setLines(2);
                        bubble_preview.setText(input.getText().toString());
                        bubble_layout.setScaleX(1.3f);
                        bubble_layout.setScaleY(1.3f);
                    } else if (input.getText().toString().length() > 20 && input.getText().toString().length() <= 30) {
                        bubble_preview.setTextSize(7);
                        bubble_preview.setLines(3);
                        bubble_preview.setText(input.getText().toString());
                        bubble_layout.setScaleX(1.4f);
                        bubble_layout.setScaleY(1.4f);
                    } else if (input.getText().toString().length() > 30) {
                        bubble_preview.setTextSize(5);
                        bubble_preview.setLines(3);
                        bubble_preview.setText(input.getText().toString());
                        bubble_layout.setScaleX(1.6f);
                        bubble_layout.setScaleY(1.6f);
                    }
                }
            }
        });

        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });
        // Focus is requested again after show() and the keyboard is forced open, so the user can
        // type at once.
        dialog.show();
        input.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Makes VonVon/<name>/ under the external storage root, with any missing parents; a failed
     * mkdirs is not reported, and the save then fails when it opens the file.
     */
    private void creartForder(String nameForder) { //-> Created Forder on memory
        String path = Environment.getExternalStorageDirectory() + "/VonVon/" + nameForder + "/";
        File checkForder = new File(path);

        if (!checkForder.exists()) {
            checkForder.mkdirs();
        }
    }

    /**
     * Returns a horizontally mirrored copy: a scale of -1 on x only, with filtering on.
     */
    private Bitmap flip(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Needs a laid-out view, since Bitmap.createBitmap rejects a zero width or height. It paints
     * the view's background, or white when there is none, and then the view and its children on
     * top, giving an opaque ARGB_8888 snapshot.
     */
    private Bitmap loadBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return returnedBitmap;
    }

    private void share(String imagePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "eample");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + imagePath));
        Intent openInChooser = new Intent(intent);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, "");
        startActivity(openInChooser);
    }

    /**
     * Writes a bitmap to a timestamped PNG off the UI thread. A non-cancellable progress dialog
     * shows from onPreExecute until onPostExecute. The saved flag, path and file_name are set in
     * doInBackground and read in onPostExecute, and AsyncTask makes these writes visible there.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {
        private Context context;
        private Bitmap bitmap;
        private ProgressDialog dialog;

        private boolean isShare = false;
        private String path;
        private String file_name;
        private boolean saved = false;

        public SaveImage(Context context, Bitmap bitmap, boolean isShare) {
            this.context = context;
            this.bitmap = bitmap;
            this.isShare = isShare;

            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            // The dialog text depends on the mode; this activity's save button passes false.
            if (isShare) {
                dialog.setTitle(getString(R.string.share));
                dialog.setMessage(getString(R.string.share));
            } else {
                dialog.setTitle(getString(R.string.save));
                dialog.setMessage(getString(R.string.saving));
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // A failed save only says so. Otherwise the save-complete toast and the save ad follow
            // in both modes. Sharing additionally passes the written file's path through
            // Constant.SHARE_PATH.
            if (!saved) {
                Util.showToast(MainActivity.this, getString(R.string.save_failed));
                return;
            }
            if (isShare) {
                Constant.SHARE_PATH = path + file_name;
                Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                startActivity(intent);
            }
            Util.showToast(MainActivity.this, getString(R.string.save_complete));

            saveAdmob.loadAd(new AdRequest.Builder().build());
            saveAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    saveAdmob.show();
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The same folder that creartForder("Image") makes; if it is missing, opening the
            // stream throws FileNotFoundException and saved stays false.
            path = Environment.getExternalStorageDirectory().toString() + "/VonVon/Image/";
            OutputStream fOut = null;
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
            // The name has second resolution (day, month, year, hour, minute, second), so two
            // saves within one second get the same name and the second overwrites the first.
            file_name = "vonvon_" + sdf.format(new Date(System.currentTimeMillis())) + ".png";
            File file = new File(path, file_name);

            try {
                fOut = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 is ignored by the encoder.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();

                // Also copies the image into the MediaStore gallery; saved becomes true only after
                // both the file write and this insert finish without an exception.
                MediaStore.Images.Media.insertImage(getContentResolver()
                        , file.getAbsolutePath(), file_name, file_name);
                saved = true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Chartboost.onBackPressed returns true when it used the press itself; only otherwise does
        // the activity finish and the Vungle ad play.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
            vunglePub.playAd();
        }
    }
}
