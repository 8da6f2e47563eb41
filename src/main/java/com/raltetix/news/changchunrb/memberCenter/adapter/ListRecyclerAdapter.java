/*
 * Keeps a private copy of the items for a RecyclerView adapter and gives subclasses item lookup,
 * count and stable ids.
 */
package com.raltetix.news.changchunrb.memberCenter.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ListRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private ArrayList<T> items;
    public ListRecyclerAdapter() {
        super();
        items = new ArrayList<>();
        setHasStableIds(true);
    }
    public void setItems(Collection<T> items) {
        // A null collection is ignored and leaves the current items in place.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    public T getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids come from hashCode, so equal items get the same id.
        return getItem(position).hashCode();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
}
