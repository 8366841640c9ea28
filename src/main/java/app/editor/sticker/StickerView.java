/*
 * All geometry lives in one Matrix from bitmap pixels to view pixels: setImageBitmap and the first
 * sizing centre the bitmap, drags post translations, and the corner handle posts a scale and a
 * rotation about the bitmap's centre. Hit tests either map a touch back through the inverse matrix
 * or compare it with the mapped corners. mode, chosen on the down event, decides what the moves
 * and the up do, and moved separates a tap from a drag by the system touch slop.
 */
package app.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import lanrotra.peacockphotoeditor.R;

/**
 * A sticker on the edit frame. It fills its parent and draws its bitmap through matrix; while its
 * control items show, it also draws a border, a delete control at the bitmap's top left corner and
 * a resize and rotate handle at its bottom right one. A drag on the bitmap moves it, and a tap on
 * it that is no drag reaches the OnClickListener. Touches outside the bitmap and the controls pass
 * on to the views beneath.
 */
public class StickerView extends View {
    /**
     * Values of mode; each gesture's down event picks one, and up or cancel resets it to NONE.
     */
    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int RESIZE = 2;
    public static final int DELETE = 3;
    public final StickerOptions.Callback callback;
    /**
     * Every draw, hit test and gesture reads this matrix or posts onto it.
     */
    public final Matrix matrix = new Matrix();
    public final Bitmap deleteIcon;
    public final Bitmap handleIcon;
    public final Paint borderPaint = new Paint();
    /**
     * Pixels a finger must travel from the down point before the gesture counts as moved.
     */
    public final int touchSlop;
    public Bitmap bitmap;
    public boolean controlItemsHidden;
    public int mode = NONE;
    /**
     * Once set it stays true for the rest of the gesture, so a drag that comes back to its start
     * still deletes or clicks nothing.
     */
    public boolean moved;
    /**
     * The down point feeds the slop test; the last point gives each move's delta.
     */
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;

    public StickerView(Context context, StickerOptions.Callback callback) {
        super(context);
        this.callback = callback;
        // The icons are decoded once per view, and their widths also set the touch radius in near.
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        handleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_handle);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows bitmap in the middle of the view; null shows nothing. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placeInMiddle();
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    private void placeInMiddle() {
        if (bitmap != null) {
            // setTranslate also drops any earlier scale and rotation. Example: a 100 by 50 bitmap
            // in a 500 by 300 view is placed at (200, 125).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size recentres, since the size is 0 by 0 before layout; later size
        // changes keep where the user moved the sticker.
        if (oldw == 0 && oldh == 0) {
            placeInMiddle();
        }
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Pairs are x, y, so indices 0 and 1 give the top left corner (delete) and 4 and 5 the
        // bottom right one (handle).
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (controlItemsHidden) {
            return;
        }
        float[] c = corners();
        // Each pass joins one corner to the next, and % 8 wraps the last back to the first, so the
        // outline closes and follows any rotation.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        // Each icon is centred on its corner, so half of it lies outside the bitmap.
        canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
        canvas.drawBitmap(handleIcon, c[4] - handleIcon.getWidth() / 2f, c[5] - handleIcon.getHeight() / 2f, null);
    }

    private static boolean near(float x, float y, float controlX, float controlY, Bitmap icon) {
        // The hit radius is the icon's full width, twice its drawn half-width: a 40 pixel wide
        // icon takes touches up to 40 pixels from its corner.
        return Math.hypot(x - controlX, y - controlY) <= icon.getWidth();
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The bounds are half-open: a 100 pixel wide bitmap takes mapped x from 0 up to, but not
        // including, 100.
        return point[0] >= 0 && point[0] < bitmap.getWidth() && point[1] >= 0 && point[1] < bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    // Returning false on down lets the touch reach the views beneath, and this
                    // view then gets no more events of that gesture.
                    return false;
                }
                float[] c = corners();
                // The controls are tested before the bitmap body, and delete before the handle, so
                // a corner touch always wins; hidden controls take no touches.
                if (!controlItemsHidden && near(x, y, c[0], c[1], deleteIcon)) {
                    mode = DELETE;
                } else if (!controlItemsHidden && near(x, y, c[4], c[5], handleIcon)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // hypot measures straight-line distance, so a diagonal slide counts as fully as a
                // straight one.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The handle turns and scales the bitmap about its centre.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    // The change in angle about the centre from the last point to this one; a
                    // finger moving from straight right of the centre to straight below adds 90
                    // degrees, because y grows downward.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    // Both steps are posted about the centre, which they leave fixed, so one
                    // computed centre serves both.
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Delete and click each need a still tap; a press that moved past the slop only
                // ends the gesture.
                if (mode == DELETE && !moved) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (mode == DRAG && !moved) {
                    performClick();
                }
                mode = NONE;
                return true;
            // Cancel and any other action end the gesture with no click or delete.
            default:
                mode = NONE;
                return true;
        }
    }
}
