/*
 * Requests the getSubColumns endpoint for a cid and uid with a GET request and passes the raw
 * response to MoreSubView.getSubColumnsView. loadSubColumns builds the URL with
 * buildSubColumnsUrl. HttpClient's onSuccess is routed to the helper named handleFailure and
 * onFailure to handleSuccess, and both end in the same view call.
 */
package com.raltetix.news.changchunrb.subscribe.presenter

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.core.network.upload.HttpClient
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.subscribe.view.MoreSubView
import com.raltetix.news.changchunrb.util.LogUtil
import com.raltetix.news.changchunrb.util.StringUtils
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter

class SubMorePresenter(private var moreSubView:MoreSubView):BasePresenter {
    override fun detachView() {

    }

    fun getMoreSubView():MoreSubView{
        return moreSubView
    }
    /**
     * Returns at once; onComplete is ignored, so the view learns of a request's end only through
     * getSubColumnsView.
     */
    fun loadSubColumns(cid: String, uid: String){
        HttpClient.getInstance().get(buildSubColumnsUrl(cid, uid), object : RequestCallback<String> {
            override fun onSuccess(o: String) {
                handleFailure(o)
            }

            override fun onFailure(o: String) {
                handleSuccess(o)
            }

            override fun onComplete() {

            }

            // Reached from onFailure: empty failure text is dropped, and any other text is passed
            // on.
            fun  handleSuccess(result : String) {

                if (getMoreSubView() == null || StringUtils.isEmpty(result))
                    return
                LogUtil.debug("======SubMorePresenterImlK.getSubColumnsData==", "" + result)

                getMoreSubView()?.getSubColumnsView(result)
            }

            // Reached from onSuccess: the body goes to the view even when empty.
            fun  handleFailure(result : String) {

                if (getMoreSubView() == null)
                    return

                LogUtil.debug("======SubMorePresenterImlK.getSubColumnsData.false==", "" + result)

                getMoreSubView()?.getSubColumnsView(result)
            }
        })

    }
    /**
     * Only a non-empty uid adds &uid= after the sid and cid text; the logged URL shows the uid
     * form in every case.
     */
    fun buildSubColumnsUrl(cid: String, uid: String):String {
        LogUtil.debug("=====getSubColumnsUrl=====", "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getSubColumns?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid)
        return if (uid.equals("")) "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getSubColumns?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid else "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getSubColumns?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid

    }
}
