/*
 * Lists font asset paths and renders each row's TextView in the typeface loaded from its path, so
 * every row previews its own font.
 */
package app.textstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrotra.peacockphotoeditor.R;

public class FontListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> items;

    public FontListAdapter(ArrayList<String> items, Context context) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled rows skip inflation and only get their typeface replaced.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.font_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tvFontListItem);
        // A new Typeface is built from the asset on every bind, recycled rows included; the row's
        // text is left as the layout defines it.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), items.get(i));
        textView.setTypeface(tf);
        return view;
    }
}
