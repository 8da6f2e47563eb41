/*
 * Loads one page of a column's detail list with a GET request and delivers the raw response to a
 * SubDetailView. loadSubDetail builds the query with buildSubDetailUrl and passes an anonymous
 * RequestCallback. Both its success and failure paths call getSubDetail with the text and then
 * hideLoading. The presenter keeps no paging state, so the caller supplies pageNum, lastFileID and
 * rowNumber on every request.
 */
package com.raltetix.news.changchunrb.subscribe.presenter

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.core.network.upload.HttpClient
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.subscribe.view.SubDetailView
import com.raltetix.news.changchunrb.util.LogUtil
import com.raltetix.news.changchunrb.util.StringUtils
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter

class SubDetailPresenter(private var subDetailView:SubDetailView):BasePresenter {

    override fun detachView() {

    }

    fun getSubDetailView():SubDetailView{
        return subDetailView
    }
    /**
     * Returns at once; the view is updated later from the callback, and onComplete is ignored.
     */
    fun loadSubDetail(cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String){
        HttpClient.getInstance().get(buildSubDetailUrl(cid, uid, pageNum, lastFileID, rowNumber, isShowAr), object : RequestCallback<String> {
            override fun onSuccess(o: String) {
                handleSuccess(o)
            }

            override fun onFailure(o: String) {
                handleFailure(o)
            }

            override fun onComplete() {

            }

            // An empty body makes this return before hideLoading, so this path leaves the view's
            // loading state as it was.
            fun handleSuccess(result : String) {

                if (getSubDetailView() == null || StringUtils.isEmpty(result))
                    return
                LogUtil.debug("======SubDetailPresenterImlK.getSubDetailData==", "" + result)

                // Content is handed over before hideLoading, so the view gets its data while still
                // in its loading state.
                getSubDetailView()?.getSubDetail(result)

                getSubDetailView()?.hideLoading()
            }

            // There is no empty check here, so any failure text, even empty, reaches getSubDetail,
            // and loading is then hidden.
            fun  handleFailure(result : String) {

                if (getSubDetailView() == null)
                    return

                LogUtil.debug("======SubDetailPresenterImlK.getSubDetailData.false==", "" + result)

                getSubDetailView()?.getSubDetail(result)

                getSubDetailView()?.hideLoading()
            }
        })

    }

    /**
     * Both branches put sid, cid, pageNum, lastFileID, rowNumber and isShowAr in the same
     * positions; only a non-empty uid adds &uid= after cid. isShowAr is appended as is. The logged
     * URL always shows the uid form.
     */
    fun buildSubDetailUrl(cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String):String {
        LogUtil.debug("=====getSubColumnsUrl=====", "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getSubDetail?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid + "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "" + isShowAr)
        return if (uid.equals("")) "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getSubDetail?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "" + isShowAr else "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/getSubDetail?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid+ "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "" + isShowAr

    }

}
