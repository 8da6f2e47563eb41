/*
 * Supplies StickyHeaderDecoration with a group id per adapter position, and creates and binds the
 * header view shown for a group.
 */
package com.raltetix.news.changchunrb.widget.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter side of StickyHeaderDecoration: rows with the same header id share one header.
 */
public interface StickyHeaderCallbacks<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH createHeaderViewHolder(ViewGroup parent);

    void bindHeader(VH holder, int position);
}
