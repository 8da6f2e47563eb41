package com.raltetix.news.changchunrb.common;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * priaseResult receives the raw result text. Loading-state callbacks come from LoadingView.
 */
public interface PraiseCallback extends LoadingView {
    void priaseResult(String result);
}
