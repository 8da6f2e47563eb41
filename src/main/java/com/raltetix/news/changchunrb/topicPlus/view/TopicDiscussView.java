/*
 * View contract for the discussion detail screen: on top of the loading hooks it inherits, it
 * receives the parsed discussion content.
 */
package com.raltetix.news.changchunrb.topicPlus.view;

import com.raltetix.news.changchunrb.topicPlus.bean.TopicDiscussContentResponse;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface TopicDiscussView extends LoadingView {
    void setTopicDiscussContent(TopicDiscussContentResponse content);
}
