/*
 * Callback receiving the raw answer of a profile change.
 */
package com.raltetix.news.changchunrb.memberCenter.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface ModifyInfoView extends LoadingView {
    void modifyInfo(String result);
}
