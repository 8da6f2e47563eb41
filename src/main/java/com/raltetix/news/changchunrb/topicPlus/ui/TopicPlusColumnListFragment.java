package com.raltetix.news.changchunrb.topicPlus.ui;

import com.raltetix.news.changchunrb.base.ColumnNameFragment;

/** Topic column (话题+): shows the column it was handed. */
public class TopicPlusColumnListFragment extends ColumnNameFragment {
}
