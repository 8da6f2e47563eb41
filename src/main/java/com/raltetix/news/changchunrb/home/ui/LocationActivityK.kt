/*
 * Loads the sub-column tree of cid through SubColumnsPresenter, flattens the visible 新闻, 新闻icon
 * and 生活 columns of every visible group into areas, and shows them as a single-choice list with
 * selectID checked. The list adapter follows areas index for index, which is how a tapped position
 * maps back to a column. The loading, network and error callbacks do nothing, so a failed load
 * just leaves the list empty.
 */
package com.raltetix.news.changchunrb.home.ui

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseActivity
import com.raltetix.news.changchunrb.common.SessionState
import com.raltetix.news.changchunrb.home.column.SubColumnsPresenter
import com.raltetix.news.changchunrb.home.view.SubColumnsView
import com.raltetix.news.changchunrb.welcome.beans.ColumnClassifyResponse
import org.greenrobot.eventbus.EventBus

/**
 * Area picker of the local column (extras cid, clickFrom, selectID): lists the news sub-columns
 * of cid with selectID checked. A tap stores the choice as "selectBottomID" and posts the sticky
 * FiveStringEvent(cid, chosen id, clickFrom, name, "") that the local column's list reloads on, and
 * IntStringEvent(cid, name) that titles the home screen with the chosen area.
 */
class LocationActivityK : BaseActivity(), SubColumnsView {
    private var cid: String? = null
    private var clickFrom: String? = null
    private var selectID = 0
    private val areas = ArrayList<ColumnClassifyResponse.ColumnBean>()
    private var listView: ListView? = null

    override fun getLayoutId(): Int = R.layout.news_location_activity

    override fun readIntentExtras(extras: Bundle?) {
        cid = extras?.getString("cid")
        clickFrom = extras?.getString("clickFrom")
        // A missing extra or Bundle gives 0.
        selectID = extras?.getInt("selectID") ?: 0
    }

    override fun getActivityTitle(): String = getString(R.string.location_bar_text)

    override fun initView() {
        listView = findViewById<ListView>(R.id.news_location_list)
        // Single-choice mode is what lets setItemChecked mark exactly one row.
        listView!!.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val area = areas[position]
            mCache.put("selectBottomID", "" + area.columnID)
            EventBus.getDefault().postSticky(SessionState.FiveStringEvent(cid, "" + area.columnID, clickFrom, area.columnName, ""))
            // cid must be a numeric string here, or toInt throws.
            EventBus.getDefault().post(SessionState.IntStringEvent(cid!!.toInt(), area.columnName))
            finish()
        }
    }

    override fun initData() {
        // A missing cid is requested as an empty string.
        SubColumnsPresenter(this).loadSubColumns(cid ?: "")
    }

    override fun showSubColumns(datalistString: String?) {
        // Data that does not parse leaves the list untouched.
        val response = ColumnClassifyResponse.objectFromData(datalistString) ?: return
        response.columns?.filter { it.isHide == 0 }?.forEach { group ->
            group.columns?.filter { it.isHide == 0 && (it.columnStyle == "新闻" || it.columnStyle == "新闻icon" || it.columnStyle == "生活") }
                ?.let { areas.addAll(it) }
        }
        // Only the names go to the adapter; the beans stay in areas for the tap handler.
        listView!!.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, areas.map { it.columnName })
        // indexOfFirst gives -1 when selectID matches no area, e.g. 0 from a missing extra, and
        // then no row is checked.
        val selected = areas.indexOfFirst { it.columnID == selectID }
        if (selected >= 0) listView!!.setItemChecked(selected, true)
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showNetError() {}

    override fun showError(errorMsg: String?) {}
}
