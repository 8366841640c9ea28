/*
 * Drives the edit screen in Robolectric tests: editActivity seeds the shared bitmap and builds the
 * activity, and touch, tap and drag send MotionEvents. Every step ends with idle, so work posted
 * to the main looper has run before a test checks anything.
 */
package lanrotra.peacockphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.editor.SharedImage;

import org.robolectric.Robolectric;

/** Starts the edit screen as the launcher leaves it, and touches views as a finger does. */
final class Screens {

    static EditActivity editActivity() {
        // Set before setup(), so the activity already finds an image when it is created.
        SharedImage.selectedBitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one touch at (x, y), in view's own coordinates, to view and its children. */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // For a drag from (0, 0) to (40, 30), one move goes to (20, 15) before the last move, so
        // the view sees a path and not a single jump.
        touch(view, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
