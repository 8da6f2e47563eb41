/*
 * Callbacks a presenter uses to report registration and code-request results to a screen, besides
 * the loading callbacks inherited from LoadingView.
 */
package com.raltetix.news.changchunrb.memberCenter.view;

import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Register, SMS/voice code, forgotten-password and invite-code results; the String ones are the raw answers.
 */
public interface CodeView extends LoadingView {
    void registComplete(Account account);
    void loadvalidateCode(String result);
    void loadVoiceCode(String result);
    void forgetPwd(String result);
    void registInvitedCode(String result);
}
