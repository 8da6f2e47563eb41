package com.raltetix.news.changchunrb.askbarPlus.ui;

import com.raltetix.news.changchunrb.base.ColumnNameFragment;

/** Ask-bar column (问答+): shows the column it was handed. */
public class AskBarPlusColumnListFragment extends ColumnNameFragment {
}
