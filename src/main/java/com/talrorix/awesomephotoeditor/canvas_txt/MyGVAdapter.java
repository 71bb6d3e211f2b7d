/*
 * Feeds the font grid. The constructor loads every path's typeface up front through MyFontC,
 * keeping each at its path's index. getView lets ArrayAdapter inflate or reuse the cell, then
 * relabels it with the file name and applies the typeface stored at the same position.
 */
package com.talrorix.awesomephotoeditor.canvas_txt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The font grid's adapter: one cell a font path, showing the font's name in its own typeface.
 */
public class MyGVAdapter extends ArrayAdapter<String> {

    // One typeface a path, at the path's index; MyFontFragment.onDestroy empties it.
    public ArrayList<Typeface> tFList = new ArrayList<>();

    public MyGVAdapter(Context context, int resource, String[] paths) {
        super(context, resource, paths);
        for (String path : paths) {
            tFList.add(MyFontC.getTypeface(context, path));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) super.getView(position, convertView, parent);
        String path = getItem(position);
        // For fontlist/Binz.ttf the label is the part between the last slash and the last dot,
        // Binz; a path with no dot makes lastIndexOf give -1, and substring throws.
        cell.setText(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
        cell.setTypeface(tFList.get(position));
        return cell;
    }
}
