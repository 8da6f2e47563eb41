/*
 * Sends the identity code and the name to the server as a GET query and passes the raw reply
 * string to the view. onStart shows loading; success and failure each hide loading and then call
 * verifyResult or showError.
 */
package com.raltetix.news.changchunrb.memberCenter.presenter

import com.raltetix.news.changchunrb.core.network.upload.HttpClient
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.memberCenter.view.UserInfoVerifyView
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter
import java.net.URLEncoder

/**
 * 会员身份核验逻辑处理类
 */
class UserInfoVerifyPresenter(userInfoVerifyView: UserInfoVerifyView) : BasePresenter {

    private var view: UserInfoVerifyView? = userInfoVerifyView

    override fun destroy() {

    }

    /**
     * 请求服务端校验身份验证码和姓名，结果交给 view 处理
     */
    fun verifyUserInfo(verifyPwd: String, verifyName: String) {

        val url = buildVerifyUrl(verifyPwd, verifyName)
        HttpClient.getInstance().get(url, object : RequestCallback<String> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(obj: String?) {
                // The cast throws if the callback delivers null instead of a string.
                handleSuccess(obj as String)
            }

            override fun onFailure(obj: String?) {
                handleError(obj as String)
            }

            fun handleSuccess(response: String) {
                view?.hideLoading()
                view?.verifyResult(response)
            }

            fun handleError(errorMessage: String) {
                view?.hideLoading()
                view?.showError(errorMessage)
            }
        })
    }

    fun buildVerifyUrl(verifyPwd: String, verifyName: String): String {

        val baseUrl = "https://h5.news-platform.example/api/"
        // Removing "api/" and then adding "api/verifyBaseUserInfo" yields the host root plus that
        // path. Both values are URL-encoded as UTF-8, so a name such as "a b" is sent as "a+b" and
        // Chinese characters become percent-escaped bytes.
        return baseUrl.replace("api/", "") + "api/verifyBaseUserInfo" + "?name=" + URLEncoder.encode(verifyName, "UTF-8") + "&pwd=" + URLEncoder.encode(verifyPwd, "UTF-8")
    }
}
