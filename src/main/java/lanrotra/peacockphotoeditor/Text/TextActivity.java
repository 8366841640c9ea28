/*
 * Font and texture choices come from asset folders listed at creation, and the lists are indexed
 * by the positions the grid and the font list report. A texture tap swaps the shader on the text
 * view's paint, and a font tap goes to FontClickListener, which receives this activity. Done draws
 * the text view into a new bitmap of its exact size and stores it in the static textBitmap before
 * finishing with RESULT_OK, so the caller reads the field, not the intent.
 */
package lanrotra.peacockphotoeditor.Text;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.textstyle.FontClickListener;
import app.textstyle.FontListAdapter;
import app.textstyle.TextureAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrotra.peacockphotoeditor.R;

/**
 * Text screen: the user types a text, picks its font and texture, and Done renders it into
 * textBitmap for EditActivity, which adds it as a sticker under request code 7.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    /** The text that Done rendered last. */
    public static Bitmap textBitmap;
    public TextView textView;
    public ArrayList<String> fontPaths;
    public ArrayList<String> texturePaths;
    public Dialog fontDialog;

    /** Asset paths of the files in folder, in the order that AssetManager lists them. */
    public final ArrayList<String> assetPaths(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        AssetManager assets = getAssets();
        try {
            String[] names = assets.list(folder);
            if (names != null) {
                for (String name : names) {
                    // AssetManager.list gives bare names, so the folder prefix makes each entry
                    // openable with open.
                    paths.add(folder + "/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text);
        textView = (TextView) findViewById(R.id.text_input);
        fontPaths = assetPaths("fonts");
        texturePaths = assetPaths("textures");
        GridView textureGrid = (GridView) findViewById(R.id.texture_grid);
        textureGrid.setAdapter(new TextureAdapter(texturePaths, this));
        textureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The texture fills the letters through a repeating shader on the text's paint.
                try {
                    InputStream in = getAssets().open(texturePaths.get(i));
                    Bitmap texture = BitmapFactory.decodeStream(in);
                    in.close();
                    // REPEAT tiles the texture in both directions, so a small texture covers long
                    // text; each tap replaces the earlier shader.
                    textView.getPaint().setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    // Changing the paint's shader does not redraw the view by itself.
                    textView.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.font).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.font:
                // Each tap builds a new dialog; fontDialog holds the latest one, which stays
                // reachable through the activity given to FontClickListener.
                fontDialog = new Dialog(this);
                fontDialog.setContentView(R.layout.font_dialog);
                ListView fontList = (ListView) fontDialog.findViewById(R.id.font_list);
                fontList.setAdapter(new FontListAdapter(fontPaths, this));
                fontList.setOnItemClickListener(new FontClickListener(this));
                fontDialog.show();
                return;
            case R.id.done:
                // Blank or whitespace-only text shows a toast and keeps the screen open.
                if (textView.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, R.string.no_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hiding the cursor and dropping focus first keeps the caret out of the rendered
                // bitmap.
                textView.setCursorVisible(false);
                textView.clearFocus();
                // ARGB_8888 keeps the area around the letters transparent. createBitmap rejects a
                // zero width or height, so this needs the view laid out.
                Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
                // draw renders the background, text and shader as on screen, starting at the
                // bitmap's origin.
                textView.draw(new Canvas(bitmap));
                textBitmap = bitmap;
                setResult(RESULT_OK);
                finish();
                return;
            default:
                return;
        }
    }
}
