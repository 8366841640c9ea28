/*
 * Sets the edit screen's background from the tapped strip item: the position indexes
 * activity.backgroundPaths, and that asset is decoded into activity.backgroundImage.
 */
package app.editor;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;

import lanrotra.peacockphotoeditor.EditActivity;

public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {

    public final EditActivity activity;

    public BackgroundItemClickListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // A missing asset throws at open, so the background stays as it was and the trace is
            // only printed.
            InputStream in = activity.getAssets().open(activity.backgroundPaths.get(i));
            activity.backgroundImage.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
