package com.raltetix.news.changchunrb.home.ui.political;

import com.raltetix.news.changchunrb.base.ColumnNameFragment;

/** Political column (政情): shows the column it was handed. */
public class HomePoliticalFragment extends ColumnNameFragment {
}
