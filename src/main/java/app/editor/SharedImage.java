/*
 * Static fields keep one picked bitmap and one saved path, each replaced by the next write.
 */
package app.editor;

import android.graphics.Bitmap;

/**
 * Hands images between screens: the picked photo to EditActivity and the saved file's path to
 * ShareActivity.
 */
public class SharedImage {
    public static Bitmap selectedBitmap;
    public static String savedImagePath;
}
