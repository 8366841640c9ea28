/*
 * Puts the picked photo into SharedImage.selectedBitmap before starting EditActivity, so the edit
 * screen finds it there and not in the intent. The pick goes through a chooser around
 * ACTION_GET_CONTENT for any image type, and its answer comes back to onActivityResult under
 * galleryRequestCode.
 */
package lanrotra.peacockphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.editor.SharedImage;

import java.io.IOException;

/**
 * Launcher screen: its one button picks the photo to edit, which EditActivity then opens with.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matches the pick's answer to its request; results under any other code are ignored here.
     */
    public int galleryRequestCode = 1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), galleryRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick leaves the user here.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            try {
                // getBitmap decodes the whole image at full size from the content URI.
                SharedImage.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                startActivity(new Intent(this, EditActivity.class));
            } catch (IOException e) {
                // If the image cannot be read, the trace is printed and the user stays here with
                // no edit screen.
                e.printStackTrace();
            }
        }
    }
}
