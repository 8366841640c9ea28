/*
 * Supplies one grid cell per asset path in items, each showing the image decoded from that path
 * through the context's AssetManager; EditActivity hands it the "frame/" paths for its background
 * strip.
 */
package app.frames;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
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

public class FrameAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> items;

    public FrameAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled view keeps its inflated layout, so only the image inside it is replaced.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.grid_layout, null);
        }
        AssetManager assets = context.getAssets();
        ImageView iv = (ImageView) view.findViewById(R.id.frameid);
        try {
            // The asset is reopened and fully decoded on every bind, with no caching; if opening
            // fails, the exception is only printed and a recycled cell keeps its previous image.
            InputStream in = assets.open(items.get(i));
            // decodeStream returns null for data it cannot decode, which clears the cell's image.
            Bitmap myBitmap = BitmapFactory.decodeStream(in);
            in.close();
            iv.setImageBitmap(myBitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
