/*
 * Callback for login results, with a flag telling whether the login went through a third party.
 */
package com.raltetix.news.changchunrb.memberCenter.view;

import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface LoginView extends LoadingView {
    /**
     * account is null when the login failed.
     */
    void loginComplete(Account account, boolean isThirdPartyLogin);
}
