package com.raltetix.news.changchunrb.topicPlus.ui;

import com.raltetix.news.changchunrb.base.ColumnNameFragment;

/** Topic detail column (话题详情): shows the column it was handed. */
public class TopicPlusColumnDetailFragment extends ColumnNameFragment {
}
