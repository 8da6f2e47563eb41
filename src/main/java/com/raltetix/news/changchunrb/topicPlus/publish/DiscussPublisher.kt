/*
 * Sends a new discussion post for a topic as an HTTP POST and passes the server's reply to a
 * callback supplied by the caller. publish builds the endpoint address and a signed parameter map,
 * then hands both, with an InsertDiscussCallback wrapper, to the shared HttpClient. The wrapper
 * logs the response text and forwards success or failure unchanged. The presenter holds an
 * optional view that detachView clears, and publish itself never touches that view.
 */
package com.raltetix.news.changchunrb.topicPlus.publish

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.core.network.upload.HttpClient
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.home.column.SignUtil
import com.raltetix.news.changchunrb.topicPlus.view.PublishView
import com.raltetix.news.changchunrb.util.LogUtil
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter
import org.json.JSONArray
import org.json.JSONObject

class DiscussPublisher(private var view: PublishView? = null) : BasePresenter {

    private val signKey = ""
    override fun onDestroy() {}

    fun publish(
        topicID: String, //话题ID
        uid: String,//用户ID
        content: String,//发布的内容
        publishstatus: String,//话题发布状态
        discussImagesList: ArrayList<String>,//图片地址
        callBackListener: RequestCallback<String>
    ) {
        // The outcome reaches callBackListener only through InsertDiscussCallback, which logs it
        // first.
        HttpClient.get().post(
            getTopicPublishUrl(),
            buildPublishParams(topicID, uid, content, publishstatus, discussImagesList),
            InsertDiscussCallback(callBackListener)
        )
    }

    fun getTopicPublishUrl(): String {
        val apiurl = "https://h5.news-platform.example/api/"
        // Drops the "api/" segment so the endpoint sits at the host root; for example, a base
        // ending in "/api/" becomes one ending in "/", and the returned address ends in
        // "topicApi/insertDiscuss".
        val topic_prefix = apiurl.replace("api/", "")
        LogUtil.info("=====getTopicPublishUrl=====", topic_prefix + "topicApi/insertDiscuss")
        return topic_prefix + "topicApi/insertDiscuss"
    }

    fun buildPublishParams(
        topicid: String,
        uid: String,
        content: String,
        publishstatus: String,
        discussImagesList: ArrayList<String>
    ): HashMap<String, String> {
        val map = HashMap<String, String>()
        // 签名：sid + 用户ID + 话题ID + 内容
        val sign: String = SignUtil.sign(
            signKey,
            ReaderApplication.getInstace().resources.getString(R.string.post_sid) + uid + topicid + content
        )
        map[""] = ReaderApplication.getInstace().resources.getString(R.string.post_sid)
        map["topicID"] = topicid //话题ID
        map["uid"] = uid//用户ID
        map["content"] = content  //要发布的内容
        map["publishStatus"] = publishstatus //话题发布状态
        map["sign"] = sign
        // Each image URL becomes {"url": ...} inside a "pics" array, and the whole object is sent
        // as one JSON string; an empty list gives an empty string instead.
        if (discussImagesList.size > 0) {
            /**图集*/
            val jsonArray = JSONArray()
            val jsonObject = JSONObject()
            for (imageUrl in discussImagesList) {
                val picJson = JSONObject()
                picJson.put("url", imageUrl)
                jsonArray.put(picJson)
            }
            jsonObject.put("pics", jsonArray)
            map[""] = jsonObject.toString()
        } else {
            map[""] = ""
        }
        LogUtil.debug("=====getTopicPublishMap=====", "getTopicPublishMap:$map")
        return map
    }

    override fun detachView() {
        // Dropping the reference lets the view be released; calling this again does nothing.
        if (null != view) view = null
    }

    /**
     * Wraps the caller's callback so every response text is logged before being forwarded
     * unchanged; onStart is not forwarded.
     */
    class InsertDiscussCallback(private val callBackListener: RequestCallback<String>) :
        RequestCallback<String> {
        override fun onStart() {}
        override fun onFailure(content: String) {
            handleFailure(content)
        }

        override fun onSuccess(content: String) {
            handleSuccess(content)
        }

        fun handleSuccess(content: String) {
            LogUtil.info("==insertDiscuss.success.result==", content)
            callBackListener.onSuccess(content)
        }

        fun handleFailure(content: String) {
            LogUtil.info("==insertDiscuss.fail.result==", content)
            callBackListener.onFailure(content)
        }

    }
}
