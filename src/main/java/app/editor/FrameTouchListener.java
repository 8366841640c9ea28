/*
 * Deselects every sticker when the bare edit frame is touched, through
 * EditActivity.hideStickerBordersOf.
 */
package app.editor;

import android.view.MotionEvent;
import android.view.View;

import lanrotra.peacockphotoeditor.EditActivity;

/**
 * Gets the touches on mainFrame that no sticker or photo takes, and hides every sticker's controls.
 */
public class FrameTouchListener implements View.OnTouchListener {

    public final EditActivity activity;

    public FrameTouchListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        EditActivity.hideStickerBordersOf(activity);
        // Returning true on the down event makes this view claim the rest of the gesture.
        return true;
    }
}
