/*
 * Adapts a list of ImageItem objects to a grid, one cell per item, showing only each item's
 * thumbnail. getView reuses a recycled cell when one is given and inflates the layout passed to
 * the constructor otherwise.
 */
package com.gallavik.wallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.melneren.FansThemesOfDodgeCharger.R;

import java.util.ArrayList;

/**
 * Shows each ImageItem's thumbnail in a cell inflated from the given layout.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {

    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ImageView image = cell.findViewById(R.id.image);
        // The layout must contain a view with id image. Every call rebinds it, because a recycled
        // cell still shows the bitmap of the item it held before.
        image.setImageBitmap(getItem(position).getImage());
        return cell;
    }
}
