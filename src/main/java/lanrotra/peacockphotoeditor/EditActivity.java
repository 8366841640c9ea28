/*
 * Runs the photo editing screen: onCreate takes the bitmap left in SharedImage.selectedBitmap,
 * wires each tool button to onClick and fills the background and sticker strips from asset
 * folders. onClick shows one tool panel at a time, launches the gallery picker or TextActivity, or
 * renders mainFrame to a JPEG and opens ShareActivity. onActivityResult puts a picked image into
 * the background or adds TextActivity's static textBitmap as a sticker through addSticker.
 * Stickers are tracked by view id in stickerIds so hideStickerBorders can find them before text
 * editing or saving.
 */
package lanrotra.peacockphotoeditor;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import app.editor.BackgroundItemClickListener;
import app.editor.FrameTouchListener;
import app.editor.ScanCompletedListener;
import app.editor.SharedImage;
import app.editor.StickerClickListener;
import app.editor.StickerItemClickListener;
import app.editor.touch.ImageTouchListener;
import app.editor.sticker.StickerOptions;
import app.editor.sticker.StickerView;

import app.frames.FrameAdapter;
import app.frames.StickerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import lanrotra.peacockphotoeditor.Subfile.HorizontalListView;
import lanrotra.peacockphotoeditor.Text.TextActivity;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    public static Bitmap originalImage;
    /**
     * Static, so the last rendered frame stays reachable without an instance; assigned in the save
     * branch of onClick.
     */
    public static Bitmap savedBitmap;
    /**
     * Copied from SharedImage.selectedBitmap in onCreate and put back into mainImage when request
     * code 6 returns.
     */
    public Bitmap baseBitmap;
    public ImageView mainImage;
    public ImageView backgroundImage;
    public SeekBar brightnessSeek;
    public LinearLayout brightLayout;
    public HorizontalListView backgroundList;
    public ImageView backgroundButton;
    public LinearLayout overlayLayout;
    public SeekBar opacitySeek;
    public ImageView overlayImage;
    public Bitmap overlayBitmap;
    public ImageView opacityButton;
    public ImageView brightnessButton;
    public HorizontalListView stickerList;
    public FrameLayout mainFrame;
    public ImageView stickerButton;
    /**
     * Id of the most recently added sticker; also appended to stickerIds.
     */
    public int stickerId;
    public StickerView currentSticker;
    public ImageView textButton;
    public ImageView galleryButton;
    public ImageView saveButton;
    /**
     * Every id handed out by addSticker, in order; nothing in this class removes entries.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Kept apart from 6 and 7 so onActivityResult can tell the gallery result from the other
     * requests.
     */
    public int galleryRequestCode = 1;
    public ArrayList<String> backgroundPaths;
    public ArrayList<String> stickerPaths;
    /**
     * Passed to each StickerView that addSticker creates; it overrides nothing here.
     */
    public StickerOptions.Callback stickerCallback = new StickerOptions.Callback() {

    };

    /**
     * Looks each registered id up inside mainFrame and hides the controls of those that are
     * StickerViews; ids with no matching view are skipped.
     */
    public final void hideStickerBorders() {
        for (int i = 0; i < this.stickerIds.size(); i++) {
            View view = this.mainFrame.findViewById(this.stickerIds.get(i));
            if (view instanceof StickerView) {
                ((StickerView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Adds bitmap to mainFrame as a new, current sticker with a positive random id, registered in
     * stickerIds.
     */
    public final void addSticker(Bitmap bitmap) {
        this.currentSticker = new StickerView(this,this.stickerCallback);
        this.currentSticker.setImageBitmap(bitmap);
        // nextInt covers the whole int range, so about half the ids come out negative.
        this.stickerId = new Random().nextInt();
        // keep the view id positive
        if (this.stickerId < 0) {
            // Subtracting twice the value negates it: -37 - (-74) = 37.
            this.stickerId -=this.stickerId*2;
        }
        this.currentSticker.setId(this.stickerId);
        this.stickerIds.add(this.stickerId);
        this.currentSticker.setOnClickListener(new StickerClickListener(this));
        // Added last, so the new sticker draws above the frame's earlier children.
        this.mainFrame.addView(this.currentSticker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri data;
        Bitmap bitmap;
        // Independent of the chain below: whatever the result code, code 6 puts baseBitmap back on
        // mainImage.
        if (requestCode == 6) {
            mainImage.setImageBitmap(baseBitmap);
        }
        // Code 7 returns from TextActivity; only Done (RESULT_OK) adds the rendered text, which is
        // read from the static TextActivity.textBitmap.
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                addSticker(TextActivity.textBitmap);
            }
        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            data = intent.getData();

            try {
                // Decodes the picked content through the ContentResolver; an IOException is
                // printed and the background keeps its old image.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
                ((ImageView) findViewById(R.id.img_backg)).setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        SeekBar.OnSeekBarChangeListener seekListener;
        Intent intent;
        // Each case returns right away, so exactly one tool action runs per click.
        switch (view.getId()) {
            case R.id.Brightness:
                // Each tool shows its own panel and hides the others.
                this.overlayLayout.setVisibility(View.GONE);
                this.backgroundList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                this.brightLayout.setVisibility(View.VISIBLE);
                // setProgress runs before the new listener is attached, so the first time the
                // panel opens the alpha only changes once the bar moves.
                this.brightnessSeek.setProgress(100);
                seekListener = new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The bar sets the background image's alpha, not the main image's:
                        // progress 250 gives 1.0, 100 gives 0.4, 0 makes it fully transparent.
                        EditActivity.this.backgroundImage.setAlpha(progress / 250.0f);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                };
                this.brightnessSeek.setOnSeekBarChangeListener(seekListener);


                return;
            case R.id.Imagesticker:
                this.stickerList.setVisibility(View.VISIBLE);
                this.backgroundList.setVisibility(View.GONE);
                this.overlayLayout.setVisibility(View.GONE);
                this.brightLayout.setVisibility(View.GONE);
                return;
            case R.id.Opacity:
                this.overlayLayout.setVisibility(View.VISIBLE);
                this.backgroundList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                this.brightLayout.setVisibility(View.GONE);
                this.opacitySeek.setProgress(100);
                seekListener = new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Same scale as the brightness bar, applied to mainImage: progress 100
                        // gives alpha 0.4.
                        EditActivity.this.mainImage.setAlpha(progress / 250.0f);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                };
                this.opacitySeek.setOnSeekBarChangeListener(seekListener);
                return;
            case R.id.background:
                this.backgroundList.setVisibility(View.VISIBLE);
                this.stickerList.setVisibility(View.GONE);
                this.overlayLayout.setVisibility(View.GONE);
                this.brightLayout.setVisibility(View.GONE);
                return;
            case R.id.gallery:
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's result comes back to onActivityResult under galleryRequestCode.
                startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), galleryRequestCode);
                return;
            case R.id.save:
                // Sticker controls are hidden before the frame is drawn, so they stay out of the
                // saved image.
                hideStickerBorders();
                this.backgroundList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                this.overlayLayout.setVisibility(View.GONE);
                // The bitmap matches mainFrame's current on-screen size in ARGB_8888.
                Bitmap frameBitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
                // Draws the frame with its child views, including every sticker added by
                // addSticker, into the bitmap.
                mainFrame.draw(new Canvas(frameBitmap));
                savedBitmap = frameBitmap;
                Log.v("TAG", "saveImageInCache is called");
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                // The folder lives under the external storage root; mkdirs also creates any
                // missing parent folders.
                File folder = new File(externalStorageDirectory.getAbsolutePath() + "/Peacock Photo Editor");
                folder.mkdirs();
                // The file name is the current time to the second in yyyyMMdd_HHmmss form plus
                // ".jpeg".
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
                File imageFile = new File(folder, fileName);
                imageFile.renameTo(imageFile);
                // Holds the same path as imageFile, as a string in SharedImage for use by other
                // classes.
                SharedImage.savedImagePath = externalStorageDirectory.getAbsolutePath() + "/Peacock Photo Editor/" + fileName;
                Log.d("cache uri=", "file://" + SharedImage.savedImagePath);
                try {
                    // A failure while writing or scanning is logged and shown, and ShareActivity
                    // does not open.
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    try {
                        // JPEG at quality 100; a false return becomes an IOException so it takes
                        // the same failure path as a write error.
                        if (!frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                            throw new IOException("JPEG not written: " + imageFile);
                        }
                        fileOutputStream.flush();
                    } finally {
                        // The stream is closed on both the success and the failure path.
                        fileOutputStream.close();
                    }
                    // The broadcast and scanFile both ask the media scanner to index the new file;
                    // ScanCompletedListener receives the scanFile callback.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                    MediaScannerConnection.scanFile(EditActivity.this, new String[]{SharedImage.savedImagePath}, null, new ScanCompletedListener(this));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only reached once the JPEG has been written without an exception.
                intent = new Intent(EditActivity.this, ShareActivity.class);
                startActivity(intent);
                return;
            case R.id.text:
                hideStickerBorders();
                backgroundList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
                intent = new Intent(this, TextActivity.class);
                // Code 7 is matched in onActivityResult, which adds the rendered text as a sticker
                // when TextActivity returns RESULT_OK.
                startActivityForResult(intent, 7);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit);
        // SharedImage.selectedBitmap must already be set by whatever opened this screen; the same
        // bitmap is shown and kept as baseBitmap.
        baseBitmap = SharedImage.selectedBitmap;
        mainImage = (ImageView) findViewById(R.id.set_img);
        mainImage.setImageBitmap(baseBitmap);
        mainImage.setOnTouchListener(new ImageTouchListener());
        backgroundImage = (ImageView) findViewById(R.id.img_backg);
        overlayImage = (ImageView) findViewById(R.id.overl_img);
        overlayImage = (ImageView) findViewById(R.id.overl_img);
        overlayLayout = (LinearLayout) findViewById(R.id.Overlay);
        brightLayout = (LinearLayout) findViewById(R.id.bright);
        opacitySeek = (SeekBar) findViewById(R.id.seek_img);
        brightnessSeek = (SeekBar) findViewById(R.id.seek_back);
        backgroundImage = (ImageView) findViewById(R.id.img_backg);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        // The frame's touch listener receives this activity so it can reach the editor's state.
        mainFrame.setOnTouchListener(new FrameTouchListener(this));
        stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        galleryButton.setOnClickListener(this);
        backgroundButton = (ImageView) findViewById(R.id.background);
        backgroundButton.setOnClickListener(this);
        stickerButton = (ImageView) findViewById(R.id.Imagesticker);
        stickerButton.setOnClickListener(this);
        brightnessButton = (ImageView) findViewById(R.id.Brightness);
        brightnessButton.setOnClickListener(this);
        opacityButton = (ImageView) findViewById(R.id.Opacity);
        opacityButton.setOnClickListener(this);
        textButton = (ImageView) findViewById(R.id.text);
        textButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        backgroundList = (HorizontalListView) findViewById(R.id.hlv_backg);
        this.backgroundPaths = new ArrayList<>();
        this.backgroundPaths.clear();
        AssetManager assets = getResources().getAssets();
        try {
            // assets.list returns bare names, so each gets the "frame/" prefix that FrameAdapter
            // passes straight to AssetManager.open.
            String[] names = assets.list("frame");
            if (names != null) {
                for (String name : names) {
                    backgroundPaths.add("frame/" + name);
                }
            }
        } catch (IOException e) {
            // On an IOException the list stays empty and the background strip shows no cells.
            e.printStackTrace();
        }
        FrameAdapter frameAdapter = new FrameAdapter(backgroundPaths, this);
        backgroundList.setAdapter(frameAdapter);
        // Taps on the background strip go to BackgroundItemClickListener, which receives this
        // activity.
        backgroundList.setOnItemClickListener(new BackgroundItemClickListener(this));
        this.stickerPaths = new ArrayList<>();
        this.stickerPaths.clear();
        try {
            // Same pattern as the frames, reading the "stickerss" asset folder into
            // "stickerss/"-prefixed paths.
            String[] stickerNames = assets.list("stickerss");
            if (stickerNames != null) {
                for (String name : stickerNames) {
                    stickerPaths.add("stickerss/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerAdapter stickerAdapter = new StickerAdapter(this, this.stickerPaths);
        this.stickerList.setAdapter(stickerAdapter);
        // Taps on the sticker strip go to StickerItemClickListener, which receives this activity.
        this.stickerList.setOnItemClickListener(new StickerItemClickListener(this));
    }

    /**
     * Static entry point that runs hideStickerBorders on the given activity.
     */
    public static void hideStickerBordersOf(EditActivity editActivity) {
        editActivity.hideStickerBorders();
    }
}
