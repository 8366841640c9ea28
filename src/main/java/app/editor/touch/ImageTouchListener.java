/*
 * The fields carry one gesture at a time, so one instance tracks one view. ACTION_DOWN records the
 * raw point and clears zooming, ACTION_POINTER_DOWN records the start scale and the on-screen
 * finger spacing, and ACTION_MOVE either adds the raw delta to the translation or sets the scale
 * from the spacing ratio.
 */
package app.editor.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with a one-finger drag and zooms it with a two-finger pinch. Once a
 * second finger has come down, the gesture only zooms until every finger is up.
 */
public class ImageTouchListener implements View.OnTouchListener {
    public float lastX;
    public float lastY;
    public float startSpacing;
    public float startScale;
    public boolean zooming;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay put while the view moves under the finger.
                lastX = motionEvent.getRawX();
                lastY = motionEvent.getRawY();
                // Every new gesture starts as a drag, even right after a pinch.
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pointer coordinates come in the view's scaled space; times the scale they are the
                // screen's.
                startScale = view.getScaleX();
                startSpacing = spacing(motionEvent) * startScale;
                zooming = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    view.setTranslationX(view.getTranslationX() + motionEvent.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + motionEvent.getRawY() - lastY);
                    lastX = motionEvent.getRawX();
                    lastY = motionEvent.getRawY();
                } else if (motionEvent.getPointerCount() > 1 && startSpacing > 0) {
                    // Spacing times the current scale is the on-screen spacing. Example: start at
                    // scale 1, 20 apart, so startSpacing is 20; fingers 40 apart on screen while
                    // scaled 1.5 read 26.67 in view space, giving 1 * 26.67 * 1.5 / 20 = 2.
                    float scale = startScale * spacing(motionEvent) * view.getScaleX() / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent motionEvent) {
        // Only pointers 0 and 1 count; any further finger is ignored.
        return (float) Math.hypot(motionEvent.getX(0) - motionEvent.getX(1), motionEvent.getY(0) - motionEvent.getY(1));
    }
}
