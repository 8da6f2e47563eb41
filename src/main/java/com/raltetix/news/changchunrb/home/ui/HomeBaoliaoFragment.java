/*
 * Builds a centred TextView in code on each onCreateView, with no layout file and no retained
 * state.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 报料栏目。No code of this app gives it content, so it shows the column name it was handed
 * (argument theParentColumnName).
 */
public class HomeBaoliaoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // Without arguments the text is empty. When the arguments lack the key, getString gives
        // null and the TextView shows nothing.
        textView.setText(getArguments() != null ? getArguments().getString("theParentColumnName") : "");
        return textView;
    }
}
