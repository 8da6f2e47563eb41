/*
 * View contract that receives a HomeWxResponse model; it does not extend LoadingView.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.home.model.HomeWxResponse;

public interface HomeView {
    void getWxActivityData(HomeWxResponse model);
}
