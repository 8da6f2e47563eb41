/*
 * Sends the subscription keyword search and forwards the raw answer to SubSearchView.
 * searchColumns builds the address with buildSearchUrl and routes both callback outcomes to the
 * one view method.
 */
package com.raltetix.news.changchunrb.subscribe.presenter

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.core.network.upload.HttpClient
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.subscribe.view.SubSearchView
import com.raltetix.news.changchunrb.util.StringUtils
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter
import java.net.URLEncoder

class SubSearchPresenter(private var subSearchView: SubSearchView) : BasePresenter {

    override fun detachView() {
    }

    fun searchColumns(cid: String, uid: String, keyword: String) {
        HttpClient.getInstance().get(buildSearchUrl(cid, uid, keyword), object : RequestCallback<String> {
            override fun onSuccess(o: String?) {
                // A null body is passed on as the empty string.
                subSearchView.searchSubColumnsView(o ?: "")
            }

            override fun onFailure(o: String?) {
                // Empty or null error text is dropped, so the view gets no call at all.
                if (!StringUtils.isEmpty(o))
                    subSearchView.searchSubColumnsView(o!!)
            }
        })
    }

    fun buildSearchUrl(cid: String, uid: String, keyword: String): String {
        // Removing "api/" leaves the host root. For example, cid 5, an empty uid and keyword "a b"
        // give .../subscribe/searchSubColumns?sid=<post_sid>&cid=5&keyword=a+b. Only the keyword
        // is UTF-8 form-encoded; cid and uid go in as they are.
        return "https://h5.readerapi.example/api/".replace("api/", "") + "subscribe/searchSubColumns?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "&cid=" + cid + (if (uid == "") "" else "&uid=" + uid) + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
    }
}
