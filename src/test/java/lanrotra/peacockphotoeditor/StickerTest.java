/*
 * Tests sticker handling by sending finger gestures to mainFrame and reading each sticker's matrix
 * and flags. setUp opens the sticker strip and takes mainFrame's centre, where addSticker places
 * each new 64 pixel sticker. corner maps a point of the sticker's own square through its matrix
 * into frame coordinates, and the checks compare that with positions traced by hand.
 */
package lanrotra.peacockphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;

import app.editor.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stickers are added from the strip, moved, resized, turned, selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private EditActivity activity;
    private float x;
    private float y;

    @Before
    public void setUp() {
        activity = Screens.editActivity();
        activity.stickerButton.performClick();
        Screens.idle();
        x = activity.mainFrame.getWidth() / 2f;
        y = activity.mainFrame.getHeight() / 2f;
    }

    /** Taps the first sticker of the strip, a 64 pixel square, which lands in mainFrame's middle. */
    private StickerView addSticker() {
        Screens.tap(activity.stickerList, 10, 10);
        // The new sticker is mainFrame's last child, so it is drawn above earlier ones.
        StickerView sticker = (StickerView) activity.mainFrame.getChildAt(activity.mainFrame.getChildCount() - 1);
        assertSame(activity.currentSticker, sticker);
        assertTrue(sticker.getId() > 0);
        assertTrue(activity.stickerIds.contains(sticker.getId()));
        return sticker;
    }

    private static float[] corner(StickerView sticker, float cornerX, float cornerY) {
        float[] point = {cornerX, cornerY};
        sticker.matrix.mapPoints(point);
        return point;
    }

    @Test
    public void stickerIsAddedMovedResizedTurnedAndDeleted() {
        StickerView sticker = addSticker();
        // mainFrame holds three children before the first sticker, so one sticker makes four.
        assertEquals(4, activity.mainFrame.getChildCount());
        assertFalse(sticker.controlItemsHidden);

        Screens.drag(activity.mainFrame, x, y, x + 40, y + 30);
        // The top-left corner starts at (x - 32, y - 32), and moving the sticker by (40, 30) puts
        // it at (x + 8, y - 2).
        assertEquals(x + 8, corner(sticker, 0, 0)[0], 0.01);
        assertEquals(y - 2, corner(sticker, 0, 0)[1], 0.01);

        // The handle at the bottom right corner, dragged twice as far from the centre, then a
        // quarter turn round it.
        float centreX = x + 40;
        float centreY = y + 30;
        Screens.drag(activity.mainFrame, centreX + 32, centreY + 32, centreX + 64, centreY + 64);
        // The handle goes from 32√2 to 64√2 away from the centre, so the scale becomes 2 and the
        // sticker is now 128 pixels square.
        assertEquals(2, sticker.matrix.mapRadius(1), 0.01);
        // From (+64, +64) to (-64, +64), the handle's angle about the centre goes from 45 to 135
        // degrees, a 90 degree clockwise turn on screen. That turn carries the top-left corner
        // from (-64, -64) to (+64, -64).
        Screens.drag(activity.mainFrame, centreX + 64, centreY + 64, centreX - 64, centreY + 64);
        float[] topLeft = corner(sticker, 0, 0);
        assertEquals(centreX + 64, topLeft[0], 0.01);
        assertEquals(centreY - 64, topLeft[1], 0.01);

        // A tap on the turned top-left corner removes the sticker from mainFrame.
        Screens.tap(activity.mainFrame, topLeft[0], topLeft[1]);
        assertNull(sticker.getParent());
        // Its id stays registered; a touch on the frame skips it.
        Screens.tap(activity.mainFrame, 5, 5);
    }

    @Test
    public void tapSelectsOneStickerAndTheFrameHidesAll() {
        StickerView first = addSticker();
        StickerView second = addSticker();
        // Both stickers start at the centre. The drag moves the newer, top one 100 pixels right,
        // which leaves first alone under (x, y).
        Screens.drag(activity.mainFrame, x, y, x + 100, y);
        Screens.tap(activity.mainFrame, x, y);
        assertSame(first, activity.currentSticker);
        assertFalse(first.controlItemsHidden);
        assertTrue(second.controlItemsHidden);

        // A tap near the frame's corner, away from both stickers, hides the controls of every
        // sticker.
        Screens.tap(activity.mainFrame, 5, 5);
        assertTrue(first.controlItemsHidden);
        assertTrue(second.controlItemsHidden);
    }
}
