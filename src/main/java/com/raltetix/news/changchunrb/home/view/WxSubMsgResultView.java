/*
 * Receives one string result through sendWxSubMsgResult; it does not extend LoadingView.
 */
package com.raltetix.news.changchunrb.home.view;

public interface WxSubMsgResultView{

    void sendWxSubMsgResult(String result);

}
