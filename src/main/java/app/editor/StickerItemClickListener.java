package app.editor;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.util.Random;

import app.editor.sticker.StickerView;

import lanrotra.peacockphotoeditor.EditActivity;

/**
 * Adds the tapped sticker to mainFrame. StickerAdapter's items are positions, so the path is read
 * from activity.stickerPaths.
 */
public class StickerItemClickListener implements AdapterView.OnItemClickListener {

    public final EditActivity activity;

    public StickerItemClickListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        StickerView sticker = new StickerView(activity, activity.stickerCallback);
        try {
            sticker.setImageBitmap(BitmapFactory.decodeStream(activity.getAssets().open(activity.stickerPaths.get(i))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A positive id in 1..Integer.MAX_VALUE, registered so hideStickerBorders finds it.
        activity.stickerId = new Random().nextInt(Integer.MAX_VALUE) + 1;
        sticker.setId(activity.stickerId);
        activity.stickerIds.add(Integer.valueOf(activity.stickerId));
        sticker.setOnClickListener(new StickerClickListener(activity));
        activity.mainFrame.addView(sticker);
        activity.currentSticker = sticker;
    }
}
