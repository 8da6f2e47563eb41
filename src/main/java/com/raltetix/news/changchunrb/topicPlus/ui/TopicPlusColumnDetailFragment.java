package com.raltetix.news.changchunrb.topicPlus.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.changchunrb.bean.Column;

/**
 * Topic detail column (话题详情). No code of this app gives it content, so it shows the column it was
 * handed (argument "column").
 */
public class TopicPlusColumnDetailFragment extends Fragment {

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
