/*
 * Reads SharedImage.savedImagePath both to show the file and to share it, so that path must be set
 * before this screen starts.
 */
package lanrotra.peacockphotoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import app.editor.SharedImage;

import java.io.File;

/**
 * Shows the image that EditActivity saved last and shares that file through the system chooser.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.saved_img)).setImageBitmap(BitmapFactory.decodeFile(SharedImage.savedImagePath));
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The file URI of the saved path goes as EXTRA_STREAM with the JPEG type, so the receiving
        // app reads the file itself.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SharedImage.savedImagePath)));
        startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
