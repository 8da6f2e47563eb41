/*
 * Callback that delivers the account returned after a password reset.
 */
package com.raltetix.news.changchunrb.memberCenter.view;

import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface ForgetPwdView extends LoadingView {
    void forgetComplete(Account account);
}
