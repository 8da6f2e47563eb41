/*
 * Sends a signed POST that subscribes to or follows a column and reports the outcome to a
 * RequestCallback supplied by the caller. subscribeColumn combines three pieces: the endpoint from
 * buildSubColFollowUrl, the parameter map from buildSubColFollowParams, and a SubColFollowCallback
 * that wraps the listener. No view is stored, so results go only to that listener.
 */
package com.raltetix.news.changchunrb.subscribe.presenter

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.core.network.upload.HttpClient
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.home.column.SignUtil
import com.raltetix.news.changchunrb.subscribe.view.SubFollowView
import com.raltetix.news.changchunrb.util.LogUtil
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter

import java.util.HashMap

class SubColFollowPresenter(subFollowView:SubFollowView):BasePresenter {

    private val signKey=""

    override fun detachView() {

    }
    /**
     * Returns at once; the listener hears the result later through the wrapper, whose onComplete
     * does nothing.
     */
    fun subscribeColumn(uid: String, cid: String, type: String, deviceID: String, callBackListener: RequestCallback<String>) {

        HttpClient.getInstance().post(buildSubColFollowUrl(),
                buildSubColFollowParams(uid, cid, type, deviceID),
                SubColFollowCallback(callBackListener))

    }
    /**
     * Takes no arguments because all request data travels in the POST body; the URL ends with a
     * bare question mark.
     */
    fun buildSubColFollowUrl(): String {
        LogUtil.debug("=====subColFollowUrl=====", "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/subColFollow?")
        return "https://h5.readerapi.example/api/".replace("api/","")+"subscribe/subColFollow?"

    }
    fun buildSubColFollowParams(uid: String, cid: String, type: String, deviceID: String):HashMap<String,String> {
        val subColFollowMap = HashMap<String, String>()

        // The signed text joins post_sid, uid, cid, deviceID and type in exactly this order, so
        // changing the order or any part gives a different sign.
        val sign = SignUtil.sign(signKey, ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + uid + cid + deviceID + type)
        subColFollowMap.put("", ReaderApplication.getInstace().getResources().getString(R.string.post_sid))
        subColFollowMap.put("", cid)
        subColFollowMap.put("uid", uid)
        subColFollowMap.put("type", type)
        subColFollowMap.put("deviceID", deviceID)
        subColFollowMap.put("sign", sign)
        LogUtil.info("=====subColFollowMap=====", "subColFollowMap:" + subColFollowMap.toString())
        return subColFollowMap

    }

    /**
     * Relays HttpClient's result through crossed helper names: onSuccess goes through
     * handleFailure to the listener's onSuccess, and onFailure goes through handleSuccess to its
     * onFailure. The listener therefore sees the same outcome that HttpClient reported, and a log
     * line is written on the way.
     */
    internal class SubColFollowCallback(private val callBackListener: RequestCallback<String>) : RequestCallback<String> {
        override fun onSuccess(o: String) {
            handleFailure(o)
        }

        override fun onFailure(o: String) {
            handleSuccess(o)
        }

        override fun onComplete() {

        }

        fun  handleSuccess(result: String) {
            LogUtil.debug("==subColFollow.success.result==", result)

            callBackListener?.onFailure(result)
        }

        fun handleFailure(result : String) {
            LogUtil.debug("==subColFollow.fail.result==", result)
            callBackListener?.onSuccess(result)
        }
    }

}
