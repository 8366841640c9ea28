/*
 * Makes the clicked StickerView the activity's current one: all sticker controls are hidden first,
 * then only this view's are shown again.
 */
package app.editor;

import android.view.View;

import app.editor.sticker.StickerView;

import lanrotra.peacockphotoeditor.EditActivity;

/**
 * Selects the tapped sticker: every other sticker's controls are hidden and this one's shown.
 */
public class StickerClickListener implements View.OnClickListener {

    public final EditActivity activity;

    public StickerClickListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        EditActivity.hideStickerBordersOf(activity);
        // The cast holds only while this listener is set on StickerView instances alone.
        activity.currentSticker = (StickerView) view;
        activity.currentSticker.setControlItemsHidden(false);
    }
}
