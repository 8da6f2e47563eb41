/*
 * Builds the subscription home list from two requests that run side by side: recommended columns
 * through SubListPresenter, and my subscriptions with their articles through MySubPresenter. Each
 * answer updates its own store (recData, or mySubCols and articles), and then showList rebuilds
 * dataList from all of them, so the answers may arrive in any order. Paging goes by page number,
 * and requestedPage and hasMore keep one load in flight at a time. An EventBus event reloads
 * everything.
 */
package com.raltetix.news.changchunrb.subscribe.ui

import android.os.Bundle
import android.view.View
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseFragment
import com.raltetix.news.changchunrb.bean.Column
import com.raltetix.news.changchunrb.bean.NewColumn
import com.raltetix.news.changchunrb.common.SessionState
import com.raltetix.news.changchunrb.subscribe.adapter.SubAdapter
import com.raltetix.news.changchunrb.subscribe.bean.RecSubscribeBean
import com.raltetix.news.changchunrb.subscribe.presenter.MySubPresenter
import com.raltetix.news.changchunrb.subscribe.presenter.SubListPresenter
import com.raltetix.news.changchunrb.subscribe.view.MySubView
import com.raltetix.news.changchunrb.subscribe.view.MySubscribeView
import com.raltetix.news.changchunrb.widget.ListViewOfNews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The subscription column of the home screen: a grid of my subscriptions, a row of recommended
 * subscriptions (articleType "9") and the articles of my subscriptions, all in one SubAdapter.
 */
class SubListFragmentK : BaseFragment(), MySubView, MySubscribeView {

    var column: Column? = null
    private var pageNum = 0
    /**
     * The page of the request on its way. pageNum takes this value only when a successful answer
     * arrives.
     */
    private var requestedPage = 0
    private var hasMore = true
    /**
     * articles, mySubCols and recData hold parsed answers. dataList is derived from them in
     * showList and is the list SubAdapter shows.
     */
    private var articles: ArrayList<HashMap<String, String>> = ArrayList()
    private var mySubCols: ArrayList<NewColumn> = ArrayList()
    private var recData: ArrayList<HashMap<String, String>> = ArrayList()
    private var dataList: ArrayList<HashMap<String, String>> = ArrayList()
    private var adapter: SubAdapter? = null
    private var mySubPresenter: MySubPresenter? = null
    private var subListPresenter: SubListPresenter? = null

    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    override fun showError(msg: String?) = Unit

    override fun showNetError() = Unit

    override fun onInitData() = Unit

    override fun onBindViews() = Unit

    override fun onRefreshData() = Unit

    override fun getLayoutId(): Int = R.layout.fragment_sub_list

    override fun readArguments(arguments: Bundle?) {
        column = arguments?.getSerializable("column") as Column?
    }

    override fun initView() {
        // Paired with the unregister in onDestroyView, so events reach this fragment only while it
        // has a view.
        EventBus.getDefault().register(this)
        adapter = SubAdapter(mActivity, dataList, 0, column?.columnName ?: "", recData)
        val lv = view!!.findViewById<ListViewOfNews>(R.id.sub_list_lv)!!
        lv.setAdapter(adapter)
        lv.setOnRefreshListener(object : ListViewOfNews.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
        lv.setOnGetBottomListener(object : ListViewOfNews.OnGetBottomListener {
            override fun onGetBottom() {
                // Asks for the page after the last one received; for example, page 2 once pages 0
                // and 1 have arrived.
                if (hasMore) loadMySubscribe(pageNum + 1)
            }
        })
        loadData()
    }

    private fun uid(): String = accountInfo?.uid?.toString() ?: ""

    fun loadData() {
        if (subListPresenter == null) subListPresenter = SubListPresenter(this, this)
        // A missing column sends cid 0, and a guest sends an empty uid.
        subListPresenter?.loadRecSubColumns("" + (column?.columnId ?: 0), uid())
        loadMySubscribe(0)
    }

    private fun loadMySubscribe(page: Int) {
        if (mySubPresenter == null) mySubPresenter = MySubPresenter(this)
        requestedPage = page
        hasMore = false // no next page while this one is on its way: its answer is taken as requestedPage
        mySubPresenter?.loadMySubscribe(uid(), page.toString(), "")
    }

    override fun getRecSubColumns(str: String) {
        val bean = RecSubscribeBean.objectFromData(str)
        // A failed or unparsable answer keeps the previous recommendations on screen.
        if (!bean.isSuccess) return
        recData.clear()
        for (rec in bean.recSubCols) {
            val map = HashMap<String, String>()
            map["columnID"] = "" + rec.columnID
            map["columnName"] = "" + rec.columnName
            map["imgUrl"] = "" + rec.imgUrl
            recData.add(map)
        }
        showList()
    }

    override fun getMySubscribe(str: String) {
        // The refresh spinner stops for every answer, failed ones included.
        view?.findViewById<ListViewOfNews>(R.id.sub_list_lv)?.onRefreshComplete()
        val json = try { JSONObject(str) } catch (e: Exception) { null }
        // On failure, hasMore stays false as loadMySubscribe set it, so bottom loads wait for the
        // next refresh.
        if (json == null || !json.optBoolean("success")) return
        pageNum = requestedPage
        // Page 0 starts over: articles are dropped, and the grid of my subscriptions is taken from
        // this answer only.
        if (pageNum == 0) {
            articles.clear()
            val cols = json.optJSONArray("mySubCols")
            // A new list rather than a cleared one, so the adapter keeps the old grid until
            // showList hands this one over.
            mySubCols = ArrayList()
            for (i in 0 until (cols?.length() ?: 0)) {
                val c = cols!!.getJSONObject(i)
                val nc = NewColumn()
                nc.columnID = c.optInt("columnID")
                nc.columnName = c.optString("columnName")
                nc.imgUrl = c.optString("imgUrl")
                mySubCols.add(nc)
            }
        }
        val list = json.optJSONArray("list")
        val count = list?.length() ?: 0
        for (i in 0 until count) {
            val item = list!!.getJSONObject(i)
            val map = HashMap<String, String>()
            for (key in item.keys()) map[key] = item.optString(key)
            articles.add(map)
        }
        // An empty page ends paging.
        hasMore = count > 0
        showList()
    }

    private fun showList() {
        dataList.clear()
        // Type "9" marks the recommendation row, which goes first and only when recommendations
        // exist. For example, 3 recommendations and 10 articles give 11 rows.
        if (recData.isNotEmpty()) {
            val recRow = HashMap<String, String>()
            recRow["articleType"] = "9"
            recRow["cid"] = "" + (column?.columnId ?: 0)
            dataList.add(recRow)
        }
        dataList.addAll(articles)
        // SubAdapter reads article 0 for the grid row, so the grid is shown only with rows.
        adapter?.subColumns = if (dataList.isEmpty()) ArrayList() else mySubCols
        adapter?.notifyDataSetChanged()
        view?.findViewById<View>(R.id.sub_list_empty_tv)?.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subFreshRecBackState(event: SessionState.BoolEvent2) {
        // Only a true flag reloads; false events are ignored.
        if (event.flag) loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
