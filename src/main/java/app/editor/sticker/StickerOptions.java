/*
 * Holds the empty Callback type that the StickerView constructor takes.
 */
package app.editor.sticker;

/**
 * Options of a StickerView; its Callback is what the view's owner hands to it.
 */
public class StickerOptions {

    public interface Callback {
    }
}
