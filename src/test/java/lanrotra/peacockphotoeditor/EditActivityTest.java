/*
 * Robolectric tests drive the edit screen built by Screens.editActivity through clicks, taps,
 * drags and hand-built two-pointer events, then check bitmaps, translations, scales, alphas and
 * which tool panel is visible. Screens.idle follows each strip button before the strip's children
 * are read, since HorizontalListView creates children only in onLayout.
 */
package lanrotra.peacockphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.editor.SharedImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The edit screen, moving the photo, the background and the two alpha bars. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private EditActivity activity;

    @Before
    public void setUp() {
        activity = Screens.editActivity();
    }

    /**
     * Gets the bitmap behind an ImageView so tests can compare it by identity or read its pixels.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Exactly the given panel must be VISIBLE and the other three GONE; a view outside the set
     * expects all four GONE.
     */
    private void assertOnlyShown(View shown) {
        View[] panels = {activity.overlayLayout, activity.brightLayout, activity.backgroundList, activity.stickerList};
        for (View panel : panels) {
            assertEquals(panel == shown ? View.VISIBLE : View.GONE, panel.getVisibility());
        }
    }

    @Test
    public void editScreenShowsThePhotoAndBothStrips() {
        // assertSame requires the very bitmap object MainActivity stored, not an equal one.
        assertSame(SharedImage.selectedBitmap, bitmapOf(activity.mainImage));
        assertSame(activity.mainFrame, activity.mainImage.getParent());
        assertSame(activity.mainFrame, activity.backgroundImage.getParent());
        activity.backgroundButton.performClick();
        Screens.idle();
        activity.stickerButton.performClick();
        Screens.idle();
        // Two children each; stripScrollsAndFollowsItsData counts on backgroundPaths holding two
        // entries before it adds eight.
        assertEquals(2, activity.backgroundList.getChildCount());
        assertEquals(2, activity.stickerList.getChildCount());
        assertNotNull(bitmapOf((ImageView) activity.backgroundList.getChildAt(1).findViewById(R.id.frameid)));
        assertNotNull(bitmapOf((ImageView) activity.stickerList.getChildAt(1).findViewById(R.id.stckid)));
    }

    @Test
    public void dragMovesAndPinchZoomsThePhoto() {
        float x = activity.mainFrame.getWidth() / 2f;
        float y = activity.mainFrame.getHeight() / 2f;
        // The photo must follow the finger's raw delta exactly, 30 and 20 pixels.
        Screens.drag(activity.mainFrame, x, y, x + 30, y + 20);
        assertEquals(30, activity.mainImage.getTranslationX(), 0.01);
        assertEquals(20, activity.mainImage.getTranslationY(), 0.01);

        x += 30;
        y += 20;
        Screens.touch(activity.mainFrame, MotionEvent.ACTION_DOWN, x, y);
        // The action carries pointer index 1 in its pointer-index bits, so this is the second
        // finger coming down.
        pinch(x, y, 20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        // Spacing goes 20 at the second finger's down, then 30, then 40, so ending at twice the
        // start must double the scale.
        pinch(x, y, 30, MotionEvent.ACTION_MOVE);
        pinch(x, y, 40, MotionEvent.ACTION_MOVE);
        assertEquals(2, activity.mainImage.getScaleX(), 0.01);
        // The pinch must leave the earlier drag's translation as it was.
        assertEquals(30, activity.mainImage.getTranslationX(), 0.01);
    }

    /** Two fingers, at (x, y) and spacing further right, on mainFrame. */
    private void pinch(float x, float y, float spacing, int action) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = x + i * spacing;
            coords[i].y = y;
        }
        // After the pointer arrays come meta state 0, button state 0, x and y precision 1, device
        // 0, edge flags 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.mainFrame.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and is not touched again.
        event.recycle();
    }

    @Test
    public void tappedFrameBecomesTheBackground() {
        activity.backgroundButton.performClick();
        Screens.idle();
        assertOnlyShown(activity.backgroundList);
        View second = activity.backgroundList.getChildAt(1);
        Screens.tap(activity.backgroundList, second.getLeft() + 10, second.getTop() + 10);
        // Reads pixel (5, 5) of the background bitmap to tell which frame asset was decoded.
        assertEquals(Color.rgb(60, 90, 200), bitmapOf(activity.backgroundImage).getPixel(5, 5));
    }

    @Test
    public void stripScrollsAndFollowsItsData() {
        for (int i = 0; i < 8; i++) {
            // Inserting at the front pushes the second original entry to index 9; the strip sees
            // the change only through notifyDataSetChanged, which clears its children.
            activity.backgroundPaths.add(0, "frame/frame1.png");
        }
        ((BaseAdapter) activity.backgroundList.getAdapter()).notifyDataSetChanged();
        activity.backgroundButton.performClick();
        Screens.idle();
        assertEquals(10, activity.backgroundList.getChildCount());
        int right = activity.backgroundList.getWidth() - 5;
        int y = activity.backgroundList.getHeight() / 2;
        // The last item, frame2, lies beyond the right edge until the row is dragged to its end.
        assertTrue(activity.backgroundList.getChildAt(9).getLeft() > right);
        // The two drags together pass the row's overflow; positionChildren clamps the offset at
        // its maximum, which brings the last item to the right edge where the tap lands.
        Screens.drag(activity.backgroundList, right, y, right - 200, y);
        Screens.drag(activity.backgroundList, right, y, right - 400, y);
        Screens.tap(activity.backgroundList, right, y);
        assertEquals(Color.rgb(60, 90, 200), bitmapOf(activity.backgroundImage).getPixel(5, 5));
    }

    @Test
    public void galleryPictureBecomesTheBackground() {
        activity.galleryButton.performClick();
        // The button starts a chooser whose EXTRA_INTENT wraps the pick intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // receiveResult hands the pick result to onActivityResult with a content URI as the chosen
        // image.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        assertNotNull(activity.backgroundImage.getDrawable());
    }

    @Test
    public void brightnessBarSetsTheBackgroundAlpha() {
        activity.brightnessButton.performClick();
        assertOnlyShown(activity.brightLayout);
        assertEquals(250, activity.brightnessSeek.getMax());
        // With a maximum of 250, progress 125 is expected to give alpha 125 / 250 = 0.5.
        activity.brightnessSeek.setProgress(125);
        assertEquals(0.5f, activity.backgroundImage.getAlpha(), 0.001);
    }

    @Test
    public void opacityBarSetsThePhotoAlpha() {
        activity.opacityButton.performClick();
        assertOnlyShown(activity.overlayLayout);
        assertEquals(250, activity.opacitySeek.getMax());
        // Progress 50 out of 250 is expected to give alpha 0.2.
        activity.opacitySeek.setProgress(50);
        assertEquals(0.2f, activity.mainImage.getAlpha(), 0.001);
    }
}
