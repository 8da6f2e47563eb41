package com.raltetix.news.changchunrb.common;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * praiseResult receives the raw result text. Loading-state callbacks come from LoadingView.
 */
public interface PraiseCallback extends LoadingView {
    void praiseResult(String result);
}
