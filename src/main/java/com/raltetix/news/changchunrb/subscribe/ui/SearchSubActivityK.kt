/*
 * Lets the user search subscription columns inside one category and follow or unfollow them from
 * the results. A search starts from the keyboard's search action or the search icon and goes to
 * SubSearchPresenter, whose reply comes back through searchSubColumnsView. That method parses the
 * reply and refills dataList, the list of string maps that SubColumnAdapter displays. Follow
 * changes arrive as EventBus events naming a column id and whether to add it, and go through
 * SubColFollowPresenter. A successful follow posts BoolEvent(true), which flips that row's state.
 * When the screen closes after any successful follow, it posts BoolEvent2(true).
 */
package com.raltetix.news.changchunrb.subscribe.ui

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.ReaderApplication
import com.raltetix.news.changchunrb.common.SessionState
import com.raltetix.news.changchunrb.digital.callback.RequestCallback
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity
import com.raltetix.news.changchunrb.subscribe.adapter.SubColumnAdapter
import com.raltetix.news.changchunrb.subscribe.view.SubFollowView
import com.raltetix.news.changchunrb.subscribe.view.SubSearchView
import com.raltetix.news.changchunrb.subscribe.bean.FolSubscribeBean
import com.raltetix.news.changchunrb.subscribe.bean.SearchSubscribeBean
import com.raltetix.news.changchunrb.subscribe.presenter.SubColFollowPresenter
import com.raltetix.news.changchunrb.subscribe.presenter.SubSearchPresenter
import com.raltetix.news.changchunrb.widget.ListViewOfNews
import com.raltetix.news.changchunrb.widget.TypefaceEditText
import com.raltetix.news.changchunrb.widget.TypefaceTextView
import com.igexin.sdk.PushManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for both presenters and as the editor listener of the search field. Its
 * EventBus subscriptions start in registerEventBus and end in onDestroy.
 */
class SearchSubActivityK : com.raltetix.news.changchunrb.base.BaseActivity(), TextView.OnEditorActionListener, SubSearchView, SubFollowView
{
    override fun readExtras(extras: android.os.Bundle?){
        // cid is null when no extras were passed. Every search path runs only when cid is neither
        // null nor empty.
        this.cid = if(extras != null) extras.getString("cid") else null
    }

    override fun getLayoutId(): kotlin.Int{
        return R.layout.fragment_sub_more
    }

    override fun getTitleText(): kotlin.String{
        return getResources().getString(R.string.sub_search_title)
    }

    // Holds the account uid as text, or "" when there is no account. It is read again before each
    // search from an event and before each follow request.
    var uid: kotlin.String = ""

    var cid: kotlin.String? = ""

    // Holds the column id from the last follow event. subFreshRecState matches it against each
    // row's "id" value.
    var selectId: kotlin.String = ""

    // Holds the action code sent with the follow request: "1" adds the column and "0" removes it.
    // subRecAddEV sets it from isAdd.
    var type: kotlin.String = "1"

    var isAdd: kotlin.Boolean = false

    // Becomes true once any follow request reports success. onDestroy then posts BoolEvent2(true).
    var isSubFol: kotlin.Boolean = false

    // Allows only one follow request at a time. It is cleared before the request and set back when
    // the request succeeds or fails.
    var clickState: kotlin.Boolean = true

    var softInputManager: com.raltetix.news.changchunrb.util.KeyboardHelper? = null

    // Is handed to the adapter once, in initData. It is cleared and refilled in place, so the
    // adapter keeps seeing the same list. Each map has the keys id, url, name, context and state,
    // and state holds "true" or "false".
    var dataList: java.util.ArrayList<java.util.HashMap<kotlin.String, kotlin.String>> = java.util.ArrayList<java.util.HashMap<kotlin.String, kotlin.String>>()

    var subSearchPresenter: SubSearchPresenter? = null

    var subFollowPresenter: SubColFollowPresenter? = null

    var adapter: com.raltetix.news.changchunrb.subscribe.adapter.SubColumnAdapter? = null

    var subSearchBean: com.raltetix.news.changchunrb.subscribe.bean.SearchSubscribeBean = com.raltetix.news.changchunrb.subscribe.bean.SearchSubscribeBean()

    var subFolBean: com.raltetix.news.changchunrb.subscribe.bean.FolSubscribeBean = com.raltetix.news.changchunrb.subscribe.bean.FolSubscribeBean()

    // The presenters' error and loading callbacks leave the screen unchanged.
    override fun showError(message: kotlin.String?){
    }

    fun showException(message: kotlin.String?){
    }

    override fun showLoading(){
    }

    override fun showNetError(){
    }

    override fun hideLoading(){
    }

    // Has four outcomes. An empty reply shows the error layout with sub_no_data. A failed reply
    // shows the error layout with sub_search_no_data and toasts the server message. A successful
    // reply with columns shows the list. A successful reply with no columns shows the error layout
    // without setting its text, so the text stays whatever it was.
    override fun searchSubColumnsView(str: kotlin.String){
        if (str != "")
        {
            this.subSearchBean = SearchSubscribeBean.objectFromData(str)
            if (subSearchBean != null )
            {
                if (subSearchBean.isSuccess())
                {
                    if (this.dataList != null )
                    {
                        // The old rows are dropped only when the reply reports success. On a
                        // failed reply they stay in the list, but the list is hidden.
                        this.dataList.clear()
                    }
                    if (subSearchBean.getSubCols() != null && subSearchBean.getSubCols().size > 0 )
                    {
                        for (sc in subSearchBean.getSubCols())
                        {
                            val map = java.util.HashMap<kotlin.String, kotlin.String>()
                            // Each value is joined to "" so it is stored as text. For example,
                            // isIsSubscribed() returning true stores "true", the exact text that
                            // subFreshRecState compares against.
                            map.put("id", "" + sc.getColumnID())
                            map.put("url", "" + sc.getImgUrl())
                            map.put("name", "" + sc.getColumnName())
                            map.put("context", "" + sc.getDescription())
                            map.put("state", "" + sc.isIsSubscribed())
                            this.dataList.add(map)
                        }
                        this.adapter?.notifyDataSetChanged()
                        this.findViewById<LinearLayout>(R.id.layout_error)!!.setVisibility(View.GONE)
                        this.findViewById<View>(R.id.sub_more_sort_lay)!!.setVisibility(View.GONE)
                        this.findViewById<ListViewOfNews>(R.id.sub_more_lv)!!.setVisibility(View.VISIBLE)
                    }
                    else
                    {
                        this.findViewById<LinearLayout>(R.id.layout_error)!!.setVisibility(View.VISIBLE)
                        this.findViewById<View>(R.id.sub_more_sort_lay)!!.setVisibility(View.GONE)
                        this.findViewById<ListViewOfNews>(R.id.sub_more_lv)!!.setVisibility(View.GONE)
                        com.raltetix.news.changchunrb.util.ToastUtils.showToast(this, "暂无相关订阅号信息!")
                    }
                }
                else
                {
                    this.findViewById<LinearLayout>(R.id.layout_error)!!.setVisibility(View.VISIBLE)
                    this.findViewById<TypefaceTextView>(R.id.view_error_tv)!!.setText(getResources().getString(R.string.sub_search_no_data))
                    this.findViewById<View>(R.id.sub_more_sort_lay)!!.setVisibility(View.GONE)
                    this.findViewById<ListViewOfNews>(R.id.sub_more_lv)!!.setVisibility(View.GONE)
                    com.raltetix.news.changchunrb.util.ToastUtils.showToast(this, subSearchBean.getMsg())
                }
            } }
        else
        {
            this.findViewById<LinearLayout>(R.id.layout_error)!!.setVisibility(View.VISIBLE)
            this.findViewById<TypefaceTextView>(R.id.view_error_tv)!!.setText(getResources().getString(R.string.sub_no_data))
            this.findViewById<View>(R.id.sub_more_sort_lay)!!.setVisibility(View.GONE)
            this.findViewById<ListViewOfNews>(R.id.sub_more_lv)!!.setVisibility(View.GONE)
            com.raltetix.news.changchunrb.util.ToastUtils.showToast(this, "暂无相关订阅号信息!")
        }
    }

    // Hides the soft keyboard when a helper exists and always returns true.
    override fun handleBack(): kotlin.Boolean{
        if (this.softInputManager != null )
        {
            this.softInputManager?.let {
                it.hide()
            }
        }
        return true
    }

    override fun registerEventBus(){
        EventBus.getDefault().register(this)
    }
    // Unregisters before posting BoolEvent2, so this activity's own subFreshRecBackState does not
    // receive the event.
    override fun onDestroy(){
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (isSubFol)
        {
            EventBus.getDefault().post(SessionState.BoolEvent2(true))
        }
    }

    override fun initData(){
        // Reads the uid once here for searches started from the field or the icon.
        this.uid = if(accountInfo != null) accountInfo!!.uid.toString() + "" else ""
        this.softInputManager = com.raltetix.news.changchunrb.util.KeyboardHelper.create(this.findViewById<TypefaceEditText>(R.id.sub_more_search_tv))
        this.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.setOnEditorActionListener(this)
        // Runs before the click listener below is set, so this click does not hide the error
        // layout.
        this.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.performClick()
        this.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?){
                // Tapping the field hides any error layout shown by the last search.
                this@SearchSubActivityK.findViewById<LinearLayout>(R.id.layout_error)!!.setVisibility(View.GONE)
            }
        })
        this.subSearchPresenter = SubSearchPresenter(this)
        this.adapter = SubColumnAdapter(this.dataList, this, this)
        this.findViewById<ListViewOfNews>(R.id.sub_more_lv)!!.setAdapter(this.adapter)
        this.findViewById<ImageView>(R.id.sub_more_search_iv)!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?){
                if (this@SearchSubActivityK.softInputManager != null )
                {
                    this@SearchSubActivityK.softInputManager?.hide()
                }
                // Searches only when the field has text and cid is set. Otherwise the tap just
                // hides the keyboard.
                if (!this@SearchSubActivityK.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.getText().toString().equals("") && this@SearchSubActivityK.cid != null && !this@SearchSubActivityK.cid.equals(""))
                {
                    this@SearchSubActivityK.subSearchPresenter?.searchColumns(this@SearchSubActivityK.cid!!, this@SearchSubActivityK.uid, this@SearchSubActivityK.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.getText().toString())
                }
            }
        })
    }

    // Is sticky, so a BoolEvent2 already held by the bus is delivered when this activity
    // registers. A true flag reads the uid again and reruns the current search, so the
    // subscription states in the rows match the account.
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecBackState(event : SessionState.BoolEvent2){
        com.raltetix.news.changchunrb.util.LogUtil.d("====subFreshRecBackState====", "====SearchSubActivityK====" + event.flag)
        if (event.flag)
        {
            this.uid = if(accountInfo != null) accountInfo!!.uid.toString() + "" else ""
            // Creates the presenter if this event arrives before initData has set it.
            if (this.subSearchPresenter == null )
            {
                this.subSearchPresenter = SubSearchPresenter(this)
            }
            if (!this@SearchSubActivityK.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.getText().toString().equals("") && this@SearchSubActivityK.cid != null && !this@SearchSubActivityK.cid.equals(""))
            {
                this@SearchSubActivityK.subSearchPresenter?.searchColumns(this@SearchSubActivityK.cid!!, this@SearchSubActivityK.uid, this@SearchSubActivityK.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.getText().toString())
            }
        }
    }

    // Records the column id and the action code from the event. The state is stored even when this
    // screen is not in front.
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subRecAddEV(subRecAddMessEvent : SessionState.BoolStringEvent2){
        this.isAdd = subRecAddMessEvent.flag
        this.selectId = subRecAddMessEvent.message
        com.raltetix.news.changchunrb.util.LogUtil.d("====subRecAddEV====" + subRecAddMessEvent.flag, "========" + subRecAddMessEvent.message)
        // For example, an event with flag true and message "12" gives selectId "12" and type "1".
        if (this.isAdd)
        {
            this.type = "1"
        }
        else
        {
            this.type = "0"
        }
        // Every follow screen stays registered while covered; only the one in front sends the tap.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // When logged in, a new follow presenter is made for each event, and a request is sent
        // only while clickState is true. When not logged in, the login screen opens and a toast
        // asks the user to log in.
        if (this.readApp.isLogins)
        {
            this.subFollowPresenter = SubColFollowPresenter(this)
            if (this.clickState)
            {
                subColFollow()
                // Is cleared right after the request is started. Only the request callbacks set it
                // back.
                this.clickState = false
            }
        }
        else
        {
            val loginOpen = Intent()
            loginOpen.setClass(this, NewLoginActivity::class.java)
            startActivity(loginOpen)
            com.raltetix.news.changchunrb.util.ToastUtils.showToast(mContext, getResources().getString(R.string.please_login))
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecState(event : SessionState.BoolEvent){
        com.raltetix.news.changchunrb.util.LogUtil.d("====subFreshRecState====", "====SearchSubActivityK====" + event.flag)
        if (event.flag)
        {
            for (map in this.dataList)
            {
                if (map.get("id") == this.selectId)
                {
                    if (map.get("state") == "true")
                    {
                        map.put("state", "false")
                    }
                    else
                    {
                        map.put("state", "true")
                    }
                }
            }
            this.adapter?.notifyDataSetChanged()
        }
    }

    // Consumes only IME_ACTION_SEARCH; every other action returns false and is left to the system.
    override fun onEditorAction(v: TextView?, actionId: kotlin.Int, event: android.view.KeyEvent?): kotlin.Boolean{
        var flag: kotlin.Boolean = false
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            // Empties the list before the guard below, so old results disappear even when no
            // search is sent.
            if (this.dataList != null )
            {
                this.dataList.clear()
                this.adapter?.notifyDataSetChanged()
            }
            if (this.softInputManager != null )
            {
                this.softInputManager?.let {
                    it.hide()
                }
            }
            if (!this.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.getText().toString().equals("") && this.cid != null && !this.cid.equals(""))
            {
                this.subSearchPresenter?.searchColumns(this.cid!!, this.uid, this.findViewById<TypefaceEditText>(R.id.sub_more_search_tv)!!.getText().toString())
            }
            flag = true
        }
        return flag
    }

    // Sends uid, selectId, type and the push client id from PushManager to the follow presenter.
    // Nothing is sent when the presenter is null.
    fun subColFollow(){
        this.uid = if(accountInfo != null) accountInfo!!.uid.toString() + "" else ""
        if (this.subFollowPresenter != null )
        {
            this.subFollowPresenter?.let {
                it.subscribeColumn(this.uid, this.selectId, this.type, PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext()), object : RequestCallback<String> {
                    override fun onFailure(result: kotlin.String?){
                        handleFailure(result as kotlin.String)
                    }
                    // Sets clickState back so the next follow event can send a request, then
                    // toasts sub_dy_fail.
                    fun handleFailure(result: kotlin.String){
                        this@SearchSubActivityK.clickState = true
                        com.raltetix.news.changchunrb.util.ToastUtils.showToast(this@SearchSubActivityK, getResources().getString(R.string.sub_dy_fail))
                    }
                    override fun onSuccess(result: kotlin.String?){
                        handleSuccess(result as kotlin.String)
                    }
                    fun handleSuccess(result: kotlin.String?){
                        // clickState is set back on every success, also for a null or empty
                        // result, so the next follow event sends a request.
                        if (result != null && result != "")
                        {
                            this@SearchSubActivityK.subFolBean = FolSubscribeBean.objectFromData(result)
                            if (this@SearchSubActivityK.subFolBean != null && this@SearchSubActivityK.subFolBean != null )
                            {
                                // only the first returned column result is checked
                                for (ci in this@SearchSubActivityK.subFolBean.getCids())
                                {
                                    if (ci.isSuccess())
                                    {
                                        this@SearchSubActivityK.isSubFol = true
                                        // This activity is registered, so its own subFreshRecState
                                        // receives this event and flips the selected row.
                                        EventBus.getDefault().post(SessionState.BoolEvent(true))
                                    }
                                    break
                                }
                            }
                        }
                        this@SearchSubActivityK.clickState = true
                    }
                    override fun onComplete(){
                    }
                })
            }
        }
    }
}
