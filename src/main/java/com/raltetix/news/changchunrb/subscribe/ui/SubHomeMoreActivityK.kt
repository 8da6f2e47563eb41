/*
 * Shows a list of recommended subscription columns for the column id passed in `cid`, and lets the
 * user subscribe to or unsubscribe from them. `SubListPresenter` loads the data, and
 * `getRecSubColumns` turns each returned column into a row map in `dataList`, which
 * `SubColumnAdapter` displays. Follow requests arrive as sticky `BoolStringEvent2` events, which
 * set `selectId` and `type` and then call `subColFollow`, with `clickState` allowing one request
 * at a time. A successful request posts `BoolEvent(true)`, which flips the row's state, and sets
 * `isSubFol`, so that `onDestroy` posts `BoolEvent2` to make other screens reload.
 */
package com.raltetix.news.changchunrb.subscribe.ui

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.base.NewsListBaseActivity
import com.raltetix.news.changchunrb.common.SessionState
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.digital.util.ClickGuard
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity
import com.raltetix.news.changchunrb.subscribe.adapter.SubColumnAdapter
import com.raltetix.news.changchunrb.subscribe.bean.FolSubscribeBean
import com.raltetix.news.changchunrb.subscribe.bean.RecSubscribeBean
import com.raltetix.news.changchunrb.subscribe.presenter.SubColFollowPresenter
import com.raltetix.news.changchunrb.subscribe.presenter.SubListPresenter
import com.raltetix.news.changchunrb.subscribe.view.MySubView
import com.raltetix.news.changchunrb.subscribe.view.MySubscribeView
import com.raltetix.news.changchunrb.subscribe.view.SubFollowView
import com.raltetix.news.changchunrb.util.LogUtil
import com.raltetix.news.changchunrb.util.ToastUtils
import com.igexin.sdk.PushManager
import kotlinx.android.synthetic.main.fragment_sub_recommend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  订阅-- 拉取更多推荐内容页面
 */
class SubHomeMoreActivityK : NewsListBaseActivity(), NewsListBaseActivity.ListLoadListener, MySubView, MySubscribeView, SubFollowView {

    var adapter: SubColumnAdapter? = null
    var subListPresenter: SubListPresenter? = null

    /**
     * Read again from `accountInfo` before every request, because the user may log in or out while
     * this screen is open.
     */
    var uid = ""
    var cid: String = ""
    var selectId: String = ""
    /**
     * Sent with each follow request: "1" when `isAdd` is true, "0" otherwise.
     */
    var type: String = "1"
    var isAdd = false
    var isSubFol = false
    /**
     * Set to false while a follow request is in flight and back to true in both callbacks, so
     * further follow events are dropped rather than queued.
     */
    var clickState = true
    /**
     * Each row maps the keys id, url, name, state and context to strings. The adapter holds this
     * same list, so it is cleared and refilled in place and never reassigned.
     */
    var dataList: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()

    var subFollowPresenter: SubColFollowPresenter? = null

    override fun initView() {
        // Because the handlers are sticky, any sticky event of their types already on the bus is
        // delivered during this call. `onDestroy` unregisters.
        EventBus.getDefault().register(this)

        //设置侧边返回
        setSwipeBackEnable(true)

        sub_recommend_title_lay.visibility = View.VISIBLE
        sub_recommend_lay.visibility = View.GONE
        sub_recommend_lv.visibility = View.VISIBLE
        sub_recommend_bot_lay.visibility = View.GONE
    }

    override fun initData() {
        // Empty string when there is no account; appending "" turns the uid into a String.
        uid = if (accountInfo != null) accountInfo!!.uid.toString() + "" else ""
        subListPresenter = SubListPresenter(this, this)
        // Rows are filled in `getRecSubColumns`, the view callback this activity implements.
        subListPresenter?.loadRecSubColumns(cid, uid)

        adapter = SubColumnAdapter(dataList, this, this)
        sub_recommend_lv.adapter = adapter
        sub_recommend_lv.resetState()
        //查看更多推荐栏目内容
        sub_recommend_tv.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                val intent = Intent()
                intent.putExtra("cid", cid)
                intent.setClass(this, SubMoreActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_sub_recommend

    override fun readArguments(arguments: Bundle?) {
        // If the arguments or the key are absent, `toString()` on null yields the text "null", not
        // an empty string.
        cid = arguments?.getString("cid").toString()
    }


    override fun onMyGetBootom() {
        //空方法
    }

    override fun onMyRefresh() {
        //空方法
    }

    /**
     * 获取推荐订阅
     * @param str String
     */
    override fun getRecSubColumns(str: String) {
        // An empty response is ignored without a toast.
        if (str != "") {
            mRecSubBean = RecSubscribeBean.objectFromData(str)
            if (mRecSubBean.isSuccess) {
                mRecColData.clear()
                mRecColData = mRecSubBean.recSubCols as ArrayList<RecSubscribeBean.RecSubColsBean>
                dataList.clear()
                for (recColBean in mRecColData) {
                    val map: HashMap<String, String> = HashMap<String, String>()
                    // Each value goes through string concatenation, so a null field becomes the
                    // text "null", and `state` becomes "true" or "false", the form
                    // `subFreshRecState` compares against.
                    map["id"] = "" + recColBean.columnID
                    map["url"] = "" + recColBean.imgUrl
                    map["name"] = "" + recColBean.columnName
                    map["state"] = "" + recColBean.isIsSubscribed
                    map["context"] = "" + recColBean.description
                    dataList.add(map)
                }
                // 查看更多
                val footView = LayoutInflater.from(this@SubHomeMoreActivityK).inflate(R.layout.view_sub_footer, null)
                val footerTv = footView.findViewById<TextView>(R.id.sub_footer_tv)
                footerTv!!.setOnClickListener {
                    if (!ClickGuard.isFastClick()) {
                        val intent = Intent()
                        intent.putExtra("cid", cid)
                        intent.setClass(this, SubMoreActivity::class.java)
                        startActivity(intent)
                    }
                }
                if (sub_recommend_lv.footerViewsCount != 1) { // 解决重复添加多次footerview的问题
                    sub_recommend_lv.addFooterView(footView)
                }
                adapter?.notifyDataSetChanged()
            } else {
                // The server's message is shown when `isSuccess` is false.
                ToastUtils.show(this@SubHomeMoreActivityK, "" + mRecSubBean.msg)
            }
        }
    }

    override fun getMySubscribe(str: String) {
        //空方法
    }

    /**
     * 订阅
     */
    var mRecSubBean: RecSubscribeBean = RecSubscribeBean()
    var subFolBean: FolSubscribeBean = FolSubscribeBean()
    var mRecColData: ArrayList<RecSubscribeBean.RecSubColsBean> = ArrayList<RecSubscribeBean.RecSubColsBean>()
    /**
     * Requires `subFollowPresenter` to be set; `subHomeMoreAddEV` creates it just before calling.
     * If it is null, nothing is sent and `clickState` stays false.
     */
    fun subColFollow() {
        uid = if (accountInfo != null) accountInfo!!.uid.toString() + "" else ""
        // The arguments are the current uid, the column chosen in the last event, the add/remove
        // flag and the push client id.
        subFollowPresenter?.subscribeColumn(uid, selectId, type, PushManager.getInstance().getClientid(ReaderApplication.getInstace().applicationContext),
                object : RequestCallback<String> {
                    override fun onSuccess(result: String?) {
                        if (result != null && result != "") {
                            subFolBean = FolSubscribeBean.objectFromData(result)
                            // 只看第一个栏目的订阅结果
                            for (folColBean in subFolBean.cids) {
                                if (folColBean.isSuccess) {
                                    isSubFol = true
                                    // `subFreshRecState` in this and every other registered screen
                                    // receives this event and flips the selected row.
                                    EventBus.getDefault().post(SessionState.BoolEvent(true))
                                    ToastUtils.show(this@SubHomeMoreActivityK, "" + folColBean.msg)
                                }
                                break
                            }
                        }
                        // Reset whatever the parse outcome, so the next follow event can send
                        // again.
                        clickState = true
                    }

                    override fun onFailure(result: String) {
                        clickState = true
                        ToastUtils.show(this@SubHomeMoreActivityK, resources.getString(R.string.sub_dy_fail))
                    }

                    override fun onStart() {
                        //空方法
                    }
                }
        )
    }

    override fun showLoading() {
        //空方法
    }

    override fun hideLoading() {
        //空方法
    }

    override fun showError(msg: String) {
        //空方法
    }

    fun showException(msg: String) {
        //空方法
    }

    override fun showNetError() {
        //空方法
    }

    override fun isHeaderVisible(): Boolean = true

    override fun isFooterVisible(): Boolean = true

    override fun isSwipeEnabled(): Boolean = true

    override fun getTitleText(): String = resources.getString(R.string.subscribe_recommend)

    /**
     * Unregistering before posting keeps this instance's own `subFreshRecBackState` from
     * reloading; only other subscribers receive `BoolEvent2`.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // 订阅成功过的话，销毁时发送刷新推荐订阅的事件
        if (isSubFol) {
            EventBus.getDefault().post(SessionState.BoolEvent2(true))
        }
    }

    /**
     * 只能在主线程执行   点击订阅状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subHomeMoreAddEV(subRecAddMessEvent: SessionState.BoolStringEvent2) {
        // These fields are recorded before the resume check, so a covered screen still knows the
        // latest selection when a later `BoolEvent` toggles rows.
        isAdd = subRecAddMessEvent.flag
        selectId = subRecAddMessEvent.message
        LogUtil.log("====subRecAddEV====" + subRecAddMessEvent.flag, "========" + subRecAddMessEvent.message)
        type = if (isAdd) "1" else "0"
        // Every follow screen stays registered while covered; only the one in front sends the tap.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (readApp.isLogins) {
            // A new presenter is built for every accepted event.
            subFollowPresenter = SubColFollowPresenter(this)
            // While an earlier request is pending, this event is dropped.
            if (clickState) {
                subColFollow()
                clickState = false
            }
        } else {
            // A user who is not logged in is sent to the login screen and no request is made.
            val intent = Intent()
            intent.setClass(this@SubHomeMoreActivityK, NewLoginActivity::class.java)
            startActivity(intent)
            ToastUtils.show(mContext, resources.getString(R.string.please_login))
        }
    }

    /**
     * 只能在主线程执行
     * 刷新订阅状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecState(subRecBoolEvent: SessionState.BoolEvent) {
        LogUtil.log("====subFreshRecState====", "====SubHomeMoreActivityK====" + subRecBoolEvent.flag)
        if (subRecBoolEvent.flag) {
            // Any `BoolEvent(true)` toggles the row or rows whose id equals `selectId`, flipping
            // "false" to "true" and back. The flip does not set the value from `isAdd`, so it
            // relies on rows matching the server.
            for (map in dataList) {
                if (map["id"] == selectId) {
                    map["state"] = if (map["state"] == "true") "false" else "true"
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 刷新推荐订阅界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecBackState(subRecBoolEvent: SessionState.BoolEvent2) {
        LogUtil.log("====subFreshRecBackState====", "====SubHomeMoreActivityK====" + subRecBoolEvent.flag)
        if (subRecBoolEvent.flag) {
            // Reloads with the current uid, creating the presenter if it does not exist yet.
            uid = if (accountInfo != null) accountInfo!!.uid.toString() + "" else ""
            if (subListPresenter == null) {
                subListPresenter = SubListPresenter(this, this)
            }
            subListPresenter?.loadRecSubColumns(cid, uid)
        }
    }
}
