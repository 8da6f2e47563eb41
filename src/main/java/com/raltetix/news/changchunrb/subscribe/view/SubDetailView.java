/*
 * SubDetailActivityK implements this, parsing with JSONObject and advancing its lastFileID paging.
 */
package com.raltetix.news.changchunrb.subscribe.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Gets the raw getSubDetail answer, or the error text.
 */
public interface SubDetailView extends LoadingView {
    void getSubDetail(String str);
}
