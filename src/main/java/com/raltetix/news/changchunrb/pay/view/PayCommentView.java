/*
 * Receives the tipping users from PayPresenter, which can be null, alongside the LoadingView
 * callbacks.
 */
package com.raltetix.news.changchunrb.pay.view;

import com.raltetix.news.changchunrb.pay.PayCommentBean;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface PayCommentView extends LoadingView {
    void getArticalPayUserListView(PayCommentBean payCommentBean);
}
