/*
 * Applies the tapped font to TextActivity's textView and then closes its font dialog.
 */
package app.textstyle;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import lanrotra.peacockphotoeditor.Text.TextActivity;

public class FontClickListener implements AdapterView.OnItemClickListener {

    public final TextActivity activity;

    public FontClickListener(TextActivity textActivity) {
        activity = textActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes activity.fontPaths, so that list must keep the same order as the
        // dialog's adapter items.
        activity.textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.fontPaths.get(i)));
        activity.fontDialog.dismiss();
    }
}
