/*
 * Tests the text screen as the edit screen uses it. setUp clicks the edit screen's text button,
 * takes the intent it starts and builds TextActivity from that intent. Each test then hands
 * TextActivity's result code and intent back to the edit screen with receiveResult, as the
 * platform would when TextActivity finishes.
 */
package lanrotra.peacockphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import app.editor.sticker.StickerView;

import lanrotra.peacockphotoeditor.Text.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A typed, textured text in a picked font comes back to the edit screen as a sticker. */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private EditActivity editActivity;
    private Intent request;
    private TextActivity activity;

    @Before
    public void setUp() {
        editActivity = Screens.editActivity();
        editActivity.textButton.performClick();
        request = shadowOf(editActivity).getNextStartedActivity();
        activity = Robolectric.buildActivity(TextActivity.class, request).setup().get();
    }

    private static void pick(AdapterView<?> list, int position) {
        // Uses the adapter's own view for the row and passes the position as both the position and
        // the id, as a real tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void doneAddsTheTextAsASticker() {
        activity.textView.setText("Hello");
        activity.findViewById(R.id.font).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        pick((ListView) dialog.findViewById(R.id.font_list), 1);
        assertFalse(dialog.isShowing());
        // Font item 1 must close the dialog and change the text's typeface from the default.
        assertNotSame(Typeface.DEFAULT, activity.textView.getTypeface());
        pick((GridView) activity.findViewById(R.id.texture_grid), 1);
        // Texture item 1 paints the text through a bitmap shader.
        assertTrue(activity.textView.getPaint().getShader() instanceof BitmapShader);

        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
        Bitmap text = TextActivity.textBitmap;
        boolean textured = false;
        // The middle row of the rendered bitmap must hold at least one pixel of this exact colour,
        // which shows the texture reached the output bitmap and not just the view.
        for (int x = 0; x < text.getWidth(); x++) {
            textured |= text.getPixel(x, text.getHeight() / 2) == Color.rgb(230, 200, 30);
        }
        assertTrue(textured);

        shadowOf(editActivity).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // Index 3 is the first child after the edit screen's own three, so this is the new
        // sticker. It must hold the very bitmap that the text screen put in textBitmap, and it
        // must be the selected sticker.
        StickerView sticker = (StickerView) editActivity.mainFrame.getChildAt(3);
        assertSame(text, sticker.bitmap);
        assertSame(sticker, editActivity.currentSticker);
    }

    @Test
    public void backingOutAddsNoSticker() {
        int children = editActivity.mainFrame.getChildCount();
        // Whatever result backing out leaves, handing it to the edit screen must add no child.
        activity.onBackPressed();
        shadowOf(editActivity).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(children, editActivity.mainFrame.getChildCount());
    }

    @Test
    public void doneWithoutTextStays() {
        // Text of only spaces counts as no text, so done stays on the screen and shows the no_text
        // message.
        activity.textView.setText("  ");
        activity.findViewById(R.id.done).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_text), ShadowToast.getTextOfLatestToast());
    }
}
