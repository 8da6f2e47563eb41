package com.raltetix.news.changchunrb.subscribe.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Screen that follows/unfollows subscription columns (SubColFollowPresenter).
 */
public interface SubFollowView extends LoadingView {
}
