/*
 * Logs, under the ExternalStorage tag, each path the media scanner has finished with and the
 * content URI it assigned.
 */
package app.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import lanrotra.peacockphotoeditor.EditActivity;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public final EditActivity activity;

    public ScanCompletedListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ":");
        // The scanner passes a null uri when a scan fails, and it then logs as null.
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
