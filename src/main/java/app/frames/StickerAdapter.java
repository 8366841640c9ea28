/*
 * Shows one cell per asset path in items, decoding each image through the context's AssetManager
 * into the sticker_layout cell; EditActivity feeds it the "stickerss/" paths for its sticker
 * strip.
 */
package app.frames;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrotra.peacockphotoeditor.R;

public class StickerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> items;

    public StickerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the path, so callers of getItem get an
        // index.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Passing the parent with attachToRoot false lets the cell's root layout params apply
            // without adding the cell to the parent.
            view = LayoutInflater.from(this.context).inflate(R.layout.sticker_layout, viewGroup, false);
        }
        AssetManager assets = this.context.getAssets();
        ImageView imageView = (ImageView) view.findViewById(R.id.stckid);
        try {
            InputStream in = assets.open(this.items.get(i));
            // The bitmap is decoded on every bind; on an IOException a recycled cell keeps
            // whatever image it showed before.
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
