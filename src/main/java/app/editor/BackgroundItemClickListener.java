package app.editor;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;

import lanrotra.peacockphotoeditor.EditActivity;

public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {

    public final EditActivity activity;

    public BackgroundItemClickListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            activity.backgroundImage.setImageBitmap(BitmapFactory.decodeStream(activity.getAssets().open(activity.backgroundPaths.get(i))));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
