/*
 * Serves a screen that shows recommended subscription columns alongside the user's own
 * subscriptions. Each list is loaded by its own GET request and delivered as raw text to its own
 * view: loadRecSubColumns feeds MySubscribeView.getRecSubColumns, and loadMySubscribe feeds
 * MySubView.getMySubscribe. The two requests share no state and can be issued in either order. In
 * both, HttpClient's onSuccess is routed to the helper named handleFailure and onFailure to
 * handleSuccess, so an empty body is skipped only when the request failed.
 */
package com.raltetix.news.changchunrb.subscribe.presenter

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.core.network.upload.HttpClient
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.subscribe.view.MySubView
import com.raltetix.news.changchunrb.subscribe.view.MySubscribeView
import com.raltetix.news.changchunrb.util.LogUtil
import com.raltetix.news.changchunrb.util.StringUtils
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter

/**
 * Holds one view per request type; detachView clears neither.
 */
class SubListPresenter(private var recSubColView:MySubscribeView,private var mySubView:MySubView):BasePresenter {

    override fun detachView() {

    }

    fun getMySubView():MySubView{
        return mySubView
    }

    fun getRecSubColView():MySubscribeView{
        return recSubColView
    }

    /**
     * Returns at once; the result reaches getRecSubColumns later, and onComplete is ignored.
     */
    fun loadRecSubColumns(cid: String, uid: String){

        HttpClient.getInstance().get(buildRecSubColumnsUrl(cid, uid), object : RequestCallback<String> {
            override fun onSuccess(o: String) {
                handleFailure(o)
            }

            override fun onFailure(o: String) {
                handleSuccess(o)
            }

            override fun onComplete() {

            }

            // Reached from onFailure: empty failure text is dropped, and any other text goes to
            // the view.
            fun handleSuccess(result : String) {

                if (getRecSubColView() == null || StringUtils.isEmpty(result))
                    return
                LogUtil.debug("======SubListPresenterImlK.getRecSubColumnsData==", "" + result)

                getRecSubColView()?.getRecSubColumns(result)
            }

            // Reached from onSuccess: the body goes to the view without an empty check, so an
            // empty success still calls getRecSubColumns.
            fun handleFailure(result : String) {

                if (getRecSubColView() == null)
                    return

                LogUtil.debug("======SubListPresenterImlK.getRecSubColumn.false==", "" + result)

                getRecSubColView()?.getRecSubColumns(result)
            }
        })

    }
    /**
     * Uses the same crossed routing as loadRecSubColumns, but targets MySubView.
     */
    fun loadMySubscribe(uid: String, pageNum: String, isShowAr: String){

        HttpClient.getInstance().get(buildMySubscribeUrl(uid, pageNum, isShowAr), object : RequestCallback<String> {
            override fun onSuccess(o: String) {
                handleFailure(o)
            }

            override fun onFailure(o: String) {
                handleSuccess(o)
            }

            override fun onComplete() {

            }

            // Reached from onFailure: empty failure text is dropped, and any other text goes to
            // getMySubscribe.
            fun handleSuccess(result : String) {

                if (getMySubView() == null || StringUtils.isEmpty(result))
                    return
                LogUtil.debug("======SubListPresenterImlK.getMySubscribeData==", "" + result)

                getMySubView()?.getMySubscribe(result)
            }

            // Reached from onSuccess: the body is delivered even when empty.
            fun  handleFailure(result : String) {

                if (getMySubView() == null)
                    return

                LogUtil.debug("======SubListPresenterImlK.getMySubscribe.false==", "" + result)

                getMySubView()?.getMySubscribe(result)
            }
        })

    }

    /**
     * Builds the same query as MySubPresenter.buildMySubscribeUrl: the uid is left out when empty,
     * isShowAr is appended as is, and the log always shows the uid form.
     */
    fun buildMySubscribeUrl(uid: String, pageNum: String, isShowAr: String):String {
        LogUtil.debug("=====getMySubscribeUrl=====", "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getMySubscribe?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "&uid=" + uid + "&pageNum=" + pageNum + "" + isShowAr)
        return if (uid.equals("")) "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getMySubscribe?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "&pageNum=" + pageNum + "" + isShowAr else "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getMySubscribe?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "&uid=" + uid + "&pageNum=" + pageNum + "" + isShowAr

    }
    /**
     * Both branches share the sid and cid prefix; only a non-empty uid adds &uid= and its value.
     * The logged URL always includes &uid=.
     */
    fun buildRecSubColumnsUrl(cid: String, uid: String):String {
        LogUtil.debug("=====getRecSubColumnsUrl=====", "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getRecSubColumns?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid)
        return if (uid.equals("")) "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getRecSubColumns?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid else "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getRecSubColumns?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid

    }
}
