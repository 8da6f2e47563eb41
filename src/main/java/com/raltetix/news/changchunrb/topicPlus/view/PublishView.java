package com.raltetix.news.changchunrb.topicPlus.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Screen that publishes a topic discussion (DiscussPublisher).
 */
public interface PublishView extends LoadingView {
}
