/*
 * Shows one subscription column and pages its articles into a list. initData fills the header and
 * starts a refresh. loadDetail sends the paging state (pageNum, lastFileID, rowNumber) through
 * SubDetailPresenter, and getSubDetail appends each answer's items and advances that state.
 * Pull-to-refresh resets paging, and reaching the bottom asks for the next page only while the
 * last answer had items.
 */
package com.raltetix.news.changchunrb.subscribe.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseActivity
import com.raltetix.news.changchunrb.subscribe.adapter.SubAdapter
import com.raltetix.news.changchunrb.subscribe.presenter.SubDetailPresenter
import com.raltetix.news.changchunrb.subscribe.view.SubDetailView
import com.raltetix.news.changchunrb.widget.ListViewOfNews
import org.json.JSONObject

/**
 * One subscription: its logo and name, then its articles (SubAdapter), paged by lastFileID and
 * rowNumber. Extras: cid, news_title, columnFullName, logourl.
 */
class SubDetailActivityK : BaseActivity(), SubDetailView {

    var cid: String = ""
    var newsTitle: String = ""
    var columnFullName: String = ""
    var logoUrl: String = ""
    /**
     * pageNum counts the answers that brought items since the last refresh. lastFileID is the
     * fileID of the last item shown, and "0" means the next answer starts a new list.
     */
    var pageNum = 0
    var lastFileID = "0"
    /**
     * Cleared when an answer has no items, which stops bottom loads until the next refresh.
     */
    var hasMore = true
    /**
     * Each item is one article as flat string pairs taken from the answer's JSON object.
     */
    var dataList: ArrayList<HashMap<String, String>> = ArrayList()
    var adapter: SubAdapter? = null
    var subDetailPresenter: SubDetailPresenter? = null

    override fun readExtras(extras: Bundle?) {
        cid = extras?.getString("cid") ?: ""
        newsTitle = extras?.getString("news_title") ?: ""
        columnFullName = extras?.getString("columnFullName") ?: ""
        logoUrl = extras?.getString("logourl") ?: ""
    }

    override fun getLayoutId(): Int = R.layout.activity_sub_detail

    override fun getTitleText(): String = newsTitle

    override fun initData() {
        findViewById<TextView>(R.id.sub_detail_name_tv)!!.text = newsTitle
        Glide.with(this).load(logoUrl).placeholder(R.drawable.ic_topic_discuss_image11).into(findViewById<ImageView>(R.id.sub_detail_logo_iv)!!)
        adapter = SubAdapter(this, dataList, 0, columnFullName, ArrayList())
        val lv = findViewById<ListViewOfNews>(R.id.sub_detail_lv)!!
        lv.setAdapter(adapter)
        lv.setOnRefreshListener(object : ListViewOfNews.OnRefreshListener {
            override fun onRefresh() {
                loadDetail(true)
            }
        })
        lv.setOnGetBottomListener(object : ListViewOfNews.OnGetBottomListener {
            override fun onGetBottom() {
                if (hasMore) loadDetail(false)
            }
        })
        loadDetail(true)
    }

    fun loadDetail(refresh: Boolean) {
        if (refresh) {
            pageNum = 0
            lastFileID = "0"
        }
        if (subDetailPresenter == null) subDetailPresenter = SubDetailPresenter(this)
        // A guest sends an empty uid.
        val uid = if (accountInfo != null) accountInfo!!.uid.toString() else ""
        // rowNumber is the number of rows already shown: 20 after a first page of 20 items, and 0
        // on refresh.
        val rowNumber = if (refresh) 0 else dataList.size
        subDetailPresenter?.loadSubDetail(cid, uid, pageNum.toString(), lastFileID, rowNumber.toString(), "")
    }

    override fun getSubDetail(str: String) {
        findViewById<ListViewOfNews>(R.id.sub_detail_lv)!!.onRefreshComplete()
        // Error text that is not JSON gives null, which leaves the list as it was; only the empty
        // hint below is updated.
        val json = try { JSONObject(str) } catch (e: Exception) { null }
        if (json != null && json.optBoolean("success")) {
            // Only the first answer after a refresh replaces the list; later answers append to it.
            if (lastFileID == "0") dataList.clear()
            val list = json.optJSONArray("list")
            val count = list?.length() ?: 0
            for (i in 0 until count) {
                val item = list!!.getJSONObject(i)
                val map = HashMap<String, String>()
                // Every value becomes a string through optString, and nested objects become their
                // JSON text.
                for (key in item.keys()) map[key] = item.optString(key)
                dataList.add(map)
            }
            hasMore = count > 0
            if (count > 0) {
                // Example: after a first page of 20 items, pageNum is 1 and lastFileID is item
                // 19's fileID, and both are sent with the next bottom load.
                pageNum++
                lastFileID = dataList[dataList.size - 1]["fileID"] ?: "0"
            }
            adapter?.notifyDataSetChanged()
        }
        findViewById<View>(R.id.sub_detail_empty_tv)!!.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showNetError() {
    }

    override fun showError(errorMsg: String?) {
    }
}
