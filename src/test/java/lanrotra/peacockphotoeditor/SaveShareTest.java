/*
 * One test follows the whole path from a sticker tap through saving the frame to ShareActivity's
 * send intent, reading back the written file's type and size. The other blocks the output folder
 * with a plain file and checks that the save reports failure instead of opening the share screen.
 */
package lanrotra.peacockphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import app.editor.SharedImage;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The frame is saved as a JPEG and the saved file is shared. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void saveWritesTheFrameAndShareSendsIt() {
        EditActivity activity = Screens.editActivity();
        activity.stickerButton.performClick();
        Screens.idle();
        // Tapping near the strip's top left hits its first item, which adds a sticker, so
        // currentSticker is set before the save.
        Screens.tap(activity.stickerList, 10, 10);
        activity.saveButton.performClick();

        File file = new File(SharedImage.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Peacock Photo Editor"), file.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, giving mime type and size with no pixels
        // decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(activity.mainFrame.getWidth(), options.outWidth);
        assertEquals(activity.mainFrame.getHeight(), options.outHeight);
        // Saving must hide the sticker controls so the border and icons stay out of the image.
        assertTrue(activity.currentSticker.controlItemsHidden);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());

        // ShareActivity reads the path from SharedImage, not from the intent it is started with.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_img)).getDrawable()).getBitmap();
        assertEquals(options.outWidth, shown.getWidth());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedSaveOpensNoShareScreen() throws IOException {
        EditActivity activity = Screens.editActivity();
        // A plain file where the folder should be keeps the folder from being created, so the save
        // must fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Peacock Photo Editor").createNewFile());
        activity.saveButton.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }
}
