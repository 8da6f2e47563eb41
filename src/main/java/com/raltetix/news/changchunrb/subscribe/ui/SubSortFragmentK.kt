/*
 * Shows the subscription columns of one category, taken from a `MoreSubscribeBean` passed in the
 * arguments rather than loaded from the network. `readArguments` stores the bean and the category
 * id. `initView` then copies the matching category's columns into row maps for `SubColumnAdapter`,
 * or shows the empty-state message when there are none. The loading, error and refresh hooks do
 * nothing.
 */
package com.raltetix.news.changchunrb.subscribe.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseFragment
import com.raltetix.news.changchunrb.subscribe.adapter.SubColumnAdapter
import com.raltetix.news.changchunrb.subscribe.bean.MoreSubscribeBean
import com.raltetix.news.changchunrb.widget.ListViewOfNews
import com.raltetix.news.changchunrb.widget.TypefaceTextView

class SubSortFragmentK : BaseFragment() {

    private var moreBean: MoreSubscribeBean? = MoreSubscribeBean()
    private var dataList: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
    private var cid: String = ""

    private var title: String = ""
    private var adapter: SubColumnAdapter? = null
    /**
     * Category to display; `getInt` gives 0 when `col_id` is absent.
     */
    private var colId: Int = 0


    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    override fun showError(msg: String?) = Unit

    override fun showNetError() = Unit

    override fun onInitData() = Unit

    override fun onBindViews() = Unit

    override fun onRefreshData() = Unit

    override fun getLayoutId(): Int = R.layout.fragment_sub_more


    override fun initView() {
        // The shared layout's title bar and search bar are hidden here.
        view!!.findViewById<View>(R.id.sub_more_title_lay)!!.visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.sub_more_search_par_lay)!!.visibility = View.GONE
        // Horizontal padding of 10 pixels, since `setPadding` takes pixels.
        view!!.findViewById<ListViewOfNews>(R.id.sub_more_lv)!!.setPadding(10, 0, 10, 0)
        if (moreBean != null) {
            for (moreColBean in moreBean!!.sortSubCols) {
                // Each match clears `dataList` first, so if several categories share the id, the
                // last one's columns remain.
                if (moreColBean.sortSubColum.columnID == colId) {
                    dataList.clear()
                    for (subColBean in moreColBean.subCols) {
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["id"] = "" + subColBean.columnID
                        map["url"] = "" + subColBean.imgUrl
                        map["name"] = "" + subColBean.columnName
                        map["context"] = "" + subColBean.description
                        // Stored as "true" or "false", the same encoding the recommend screen
                        // uses.
                        map["state"] = subColBean.isIsSubscribed.toString() + "" //是否已订阅
                        dataList.add(map)
                    }
                }
            }
        }

        adapter = SubColumnAdapter(dataList, mActivity, mActivity)
        view!!.findViewById<ListViewOfNews>(R.id.sub_more_lv)!!.setAdapter(adapter)

        // The error layout is reused as the empty state when the category has no columns or no
        // category matched.
        if (dataList.size != 0) {
            view!!.findViewById<LinearLayout>(R.id.layout_error)!!.visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layout_error)!!.visibility = View.VISIBLE
            view!!.findViewById<TypefaceTextView>(R.id.view_error_tv)!!.setText(resources.getString(R.string.sub_no_data))

        }
    }

    override fun readArguments(arguments: Bundle?) {
        // The arguments must carry "submorebean", "cid" and "col_id". The non-null cast throws if
        // the bean is missing, and `!!` throws if "cid" is missing.
        moreBean = arguments?.getSerializable("submorebean") as MoreSubscribeBean
        cid = arguments?.getString("cid")!!
        colId = arguments?.getInt("col_id")!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
