/*
 * Collects an identity code and a name, sends them through UserInfoVerifyPresenter, and acts on
 * the JSON reply. canSubmit blocks repeat submissions while a request is pending. Only showError
 * and verifyResult set it back to true. When the server accepts the details and they have not yet
 * been used for registration, the page opens NewRegisterActivity2 with the returned otherID and
 * closes itself.
 */
package com.raltetix.news.changchunrb.memberCenter.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseActivity
import com.raltetix.news.changchunrb.digital.util.ClickGuard
import com.raltetix.news.changchunrb.memberCenter.presenter.UserInfoVerifyPresenter
import com.raltetix.news.changchunrb.memberCenter.view.UserInfoVerifyView
import com.raltetix.news.changchunrb.util.StringUtils
import com.raltetix.news.changchunrb.util.ToastUtils
import kotlinx.android.synthetic.main.activity_user_info_verify.*
import org.json.JSONObject

/**
 * 会员身份核验页面
 */
class UserInfoVerifyActivity : BaseActivity(), UserInfoVerifyView {


    private var presenter: UserInfoVerifyPresenter? = null
    /**
     * Filled from the "isForgetOrRegist" key; Bundle.getInt yields 0 when that key is absent.
     */
    private var isForgetOrRegister = -1
    /**
     * Forwarded unchanged to the registration screen; defaults to false when the key is absent.
     */
    private var needLoginIntoApp = false
    /**
     * False from the moment a request is sent until the view receives a result or an error.
     */
    private var canSubmit = true

    override fun getActivityTitle(): String {
        return "注册用户身份验证"
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun initParams(params: Bundle?) {
        isForgetOrRegister = params!!.getInt("isForgetOrRegist")
        needLoginIntoApp = params.getBoolean("need_login_into_app", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_verify
    }

    override fun initView() {
        // The click handler calls presenter through ?., so a tap that happens before this line
        // runs sends nothing.
        presenter = UserInfoVerifyPresenter(this)
    }

    override fun initData() {

        btn_user_info_verify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Taps are ignored while a request is still pending.
                if (!canSubmit) {

                } else {
                    if (ClickGuard.isFastClick()) {
                    } else {
                        // The code is checked before the name, so when both fields are empty only
                        // the code warning is shown.
                        if (StringUtils.isEmpty(edit_verify_pwd.text.toString())) {
                            ToastUtils.showShort(mContext, "身份验证码不能为空")
                        } else if (StringUtils.isEmpty(edit_verify_name.text.toString())) {
                            ToastUtils.showShort(mContext, "姓名不能为空")
                        } else {
                            // Cleared before the request starts, so a second tap made before the
                            // reply arrives is ignored.
                            canSubmit = false
                            presenter?.verifyUserInfo(edit_verify_pwd.text.toString(), edit_verify_name.text.toString())
                        }

                    }
                }
            }
        })
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(message: String) {
        // 请求失败后允许再次提交
        canSubmit = true
    }

    override fun verifyResult(responseString: String) {

        // Reset before parsing, so a JSONException below still leaves the button usable.
        canSubmit = true
        // The getBoolean and getString calls throw JSONException if the reply is not JSON or lacks
        // these keys.
        val resultJson = JSONObject(responseString)
        if (resultJson.getBoolean("success")) {
            val otherId = resultJson.getString("otherID")
            val isRegister = resultJson.getBoolean("isRegister")
            // isRegister true means these details were already used, so the user stays on this
            // page.
            if (!isRegister) {
                ToastUtils.showShort(mContext, "验证成功，请开始注册")
                val intent = Intent(
                    mContext, NewRegisterActivity2::class.java
                )
                val data = Bundle()
                // 0 is the "isForgetOrRegist" value passed for the registration flow.
                data.putInt("isForgetOrRegist", 0)
                data.putString("otherID", otherId)
                data.putBoolean("isFromVerify", true)
                data.putBoolean("need_login_into_app", needLoginIntoApp)
                intent.putExtras(data)
                startActivity(intent)
                finish()
            } else {
                ToastUtils.showLong(mContext, "该验证信息已被验证过，请确认后再提交。")
            }
        } else {

            // When "success" is false, the server's "msg" text is shown to the user.
            ToastUtils.showLong(mContext, resultJson.getString("msg"))
        }
    }

    override fun showNetError() {

    }

    fun showException(errorMessage: String) {

    }
}
