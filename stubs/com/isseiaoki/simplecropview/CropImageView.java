package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the SimpleCropView library, which no registry here serves; own code, written from
 * CropActivity's calls. It shows the bitmap fitted in the view (ImageView's default FIT_CENTER) with
 * a crop frame over it, at first around the whole image. A drag inside the frame moves it, a drag
 * from a corner resizes it, and the frame stays inside the image. getCroppedBitmap() returns the
 * bitmap's own pixels under the frame.
 */
public class CropImageView extends ImageView {
    /** How near a corner, in view pixels, a touch grabs it; the frame keeps at least this size. */
    private static final float CORNER = 24f;
    private final Paint paint = new Paint();
    /** The crop frame, in the bitmap's pixels. */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    /** What the finger holds: the whole frame, or the two edges of a corner. */
    private boolean moving, left, top, right, bottom;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    /**
     * SimpleCropView's layout attributes, such as crop mode and frame or handle colours, are not
     * read here; the frame is always a white stroke.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            frame.set(0, 0, bm.getWidth(), bm.getHeight());
        }
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int x = Math.round(frame.left), y = Math.round(frame.top);
        return Bitmap.createBitmap(bitmap, x, y, Math.round(frame.right) - x, Math.round(frame.bottom) - y);
    }

    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            float s = scale(), x = offsetX(), y = offsetY();
            // Only the outline is drawn, where SimpleCropView also dims the area outside the frame
            // and draws corner handles.
            canvas.drawRect(x + frame.left * s, y + frame.top * s, x + frame.right * s, y + frame.bottom * s, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        float s = scale(), min = CORNER / s;
        float x = (event.getX() - offsetX()) / s, y = (event.getY() - offsetY()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                left = Math.abs(x - frame.left) < min;
                right = !left && Math.abs(x - frame.right) < min;
                top = Math.abs(y - frame.top) < min;
                bottom = !top && Math.abs(y - frame.bottom) < min;
                if (!(left || right) || !(top || bottom)) {
                    left = right = top = bottom = false;
                }
                moving = !left && !right && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (moving) {
                    frame.offset(Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right)),
                            Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom)));
                }
                if (left) {
                    frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - min));
                }
                if (right) {
                    frame.right = Math.min(bitmap.getWidth(), Math.max(frame.right + dx, frame.left + min));
                }
                if (top) {
                    frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - min));
                }
                if (bottom) {
                    frame.bottom = Math.min(bitmap.getHeight(), Math.max(frame.bottom + dy, frame.top + min));
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
