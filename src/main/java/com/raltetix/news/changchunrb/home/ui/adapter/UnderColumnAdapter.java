/*
 * Turns a list of NewColumn into grid cells that show each name, reading the list it was given on
 * every call, so changes to that list show after notifyDataSetChanged.
 */
package com.raltetix.news.changchunrb.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.bean.NewColumn;

import java.util.ArrayList;

/**
 * The columns not chosen yet, under the chosen ones in the custom-column panel.
 */
public class UnderColumnAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference, not copied; the subclass and the list's owner change it in place.
     */
    protected ArrayList<NewColumn> columns;

    public UnderColumnAdapter(Context context, ArrayList<NewColumn> columns) {
        this.context = context;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public NewColumn getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The column ID doubles as the item ID, e.g. columnID 37 gives 37.
        return columns.get(position).columnID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled cell is offered; a recycled cell just gets its name
            // replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_column_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.home_column_item_name)).setText(columns.get(position).columnName);
        return convertView;
    }
}
