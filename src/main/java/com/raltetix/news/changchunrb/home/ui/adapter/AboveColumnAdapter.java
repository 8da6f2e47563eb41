/*
 * Keeps UnderColumnAdapter's cells and adds the hook DragGridView calls with the start and end
 * positions of a drag.
 */
package com.raltetix.news.changchunrb.home.ui.adapter;

import android.content.Context;

import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.view.DragGridView;

import java.util.ArrayList;

/**
 * The chosen columns of the custom-column panel (shown as the unchosen ones are); a drag in the
 * grid reorders the list itself.
 */
public class AboveColumnAdapter extends UnderColumnAdapter implements DragGridView.DragAdapter {

    public AboveColumnAdapter(Context context, ArrayList<NewColumn> columns) {
        super(context, columns);
    }

    @Override
    public void moveItem(int from, int to) {
        // Remove then insert shifts the items between: moving 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        // The list is the one passed in, so its owner sees the new order.
        columns.add(to, columns.remove(from));
        notifyDataSetChanged();
    }
}
