/*
 * Callback receiving the raw answer of a user-info verification.
 */
package com.raltetix.news.changchunrb.memberCenter.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface UserInfoVerifyView extends LoadingView {
    void verifyResult(String responseString);
}
