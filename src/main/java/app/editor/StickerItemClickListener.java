/*
 * Decodes the sticker asset at the tapped strip position and hands the bitmap to
 * EditActivity.addSticker.
 */
package app.editor;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;

import lanrotra.peacockphotoeditor.EditActivity;

/**
 * Adds the tapped sticker to mainFrame through EditActivity.addSticker. StickerAdapter's items are
 * positions, so the path is read from activity.stickerPaths.
 */
public class StickerItemClickListener implements AdapterView.OnItemClickListener {

    public final EditActivity activity;

    public StickerItemClickListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            InputStream in = activity.getAssets().open(activity.stickerPaths.get(i));
            // decodeStream returns null for an asset it cannot decode, and that null goes to
            // addSticker as it is.
            activity.addSticker(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            // A missing asset throws at open, so no sticker is added and the trace is only
            // printed.
            e.printStackTrace();
        }
    }
}
