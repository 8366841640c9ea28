/*
 * Grid of texture thumbnails: each cell decodes the image at its asset path with the context's
 * AssetManager into the cvTextureItem view, the same way FrameAdapter does but with the
 * texture_item layout.
 */
package app.textstyle;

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

public class TextureAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> items;

    public TextureAdapter(ArrayList<String> items, Context context) {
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
        // Unlike FrameAdapter, row ids equal positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled cells reuse their inflated layout; only the bitmap changes.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.texture_item, null);
        }
        AssetManager assets = context.getAssets();
        ImageView iv = (ImageView) view.findViewById(R.id.cvTextureItem);
        try {
            // Each bind reopens and decodes the asset; if opening fails the exception is only
            // printed and a recycled cell keeps its old image.
            InputStream in = assets.open(items.get(i));
            // A null result from decodeStream clears the image.
            Bitmap myBitmap = BitmapFactory.decodeStream(in);
            in.close();
            iv.setImageBitmap(myBitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
