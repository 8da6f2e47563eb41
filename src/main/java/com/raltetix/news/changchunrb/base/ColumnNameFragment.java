package com.raltetix.news.changchunrb.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.changchunrb.bean.Column;

/**
 * A column page that no code of this app gives content: it shows the column it was handed
 * (argument "column"), or nothing when started without arguments.
 */
public class ColumnNameFragment extends Fragment {

    public Column column;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            column = (Column) getArguments().getSerializable("column");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(column != null ? column.getColumnName() : "");
        return textView;
    }
}
