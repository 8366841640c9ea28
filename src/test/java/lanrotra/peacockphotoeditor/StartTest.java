/*
 * Checks the launcher's photo pick. pick opens MainActivity, clicks its button and reads the
 * chooser it starts. Each test then feeds a result for that chooser back with receiveResult and
 * looks at what the launcher starts next.
 */
package lanrotra.peacockphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import app.editor.SharedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher picks a photo and opens the edit screen with it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity launcher;
    private Intent chooser;

    private ShadowActivity pick() {
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = (Button) launcher.findViewById(R.id.pick);
        assertEquals("Pick a photo", button.getText().toString());
        button.performClick();
        // getNextStartedActivity takes the chooser off the queue here, so the tests' later calls
        // see only what the result itself starts.
        chooser = shadowOf(launcher).getNextStartedActivity();
        // The chooser wraps the actual content request in its EXTRA_INTENT extra, so the action
        // and MIME type are read from there.
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        return shadowOf(launcher);
    }

    @Test
    public void pickedImageOpensTheEditScreen() {
        ShadowActivity shadow = pick();
        // Cleared first, so the non-null check below proves that handling the result loaded a
        // bitmap.
        SharedImage.selectedBitmap = null;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertNotNull(SharedImage.selectedBitmap);
        assertEquals(EditActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickStaysOnTheLauncher() {
        ShadowActivity shadow = pick();
        // A cancelled pick carries no data intent, and nothing may be started after it.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
