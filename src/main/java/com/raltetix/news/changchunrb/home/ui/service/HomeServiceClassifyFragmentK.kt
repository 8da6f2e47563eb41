/*
 * Builds a two-level column tree through ColumnRequestPresenter: the first fetch of thisAttID
 * lists the classes, showColumns then fetches each visible class, and each later answer fills that
 * class's children. Every answer redraws the whole content layout from tree, so classes show first
 * as bare titles and get their grids as their answers come in. Gson converts between the bean
 * types by a JSON round trip.
 */
package com.raltetix.news.changchunrb.home.ui.service

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseFragment
import com.raltetix.news.changchunrb.bean.Column
import com.raltetix.news.changchunrb.bean.NewColumn
import com.raltetix.news.changchunrb.home.column.ColumnRequestPresenter
import com.raltetix.news.changchunrb.home.view.ColumnClassifyView
import com.raltetix.news.changchunrb.home.view.ColumnView
import com.raltetix.news.changchunrb.welcome.beans.ColumnClassifyResponse
import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse
import com.raltetix.news.changchunrb.widget.ViewPagerGridView

/**
 * 服务分类栏目页：本栏目的子栏目为分类，每个分类下列出它的子栏目宫格（点开即进入该栏目）。
 * 栏目 ID 来自参数 thisAttID；没有参数时（ServiceComonActivityK）取页面的 column。
 */
class HomeServiceClassifyFragmentK : BaseFragment(), ColumnView, ColumnClassifyView {

    private var thisAttID = 0
    private var presenter: ColumnRequestPresenter? = null
    private var content: LinearLayout? = null
    /**
     * Fills up across answers; its class list is rebuilt whenever a top-level answer comes in.
     */
    private val tree = ColumnClassifyResponse()
    private val gson = Gson()

    override fun getLayoutId(): Int {
        return R.layout.page_service_classify
    }

    override fun readArguments(arguments: Bundle?) {
        val hostColumn = activity?.intent?.getSerializableExtra("column") as? Column
        // arguments must not be null; the host activity's "column" extra is only the default for a
        // missing thisAttID, and 0 when that is missing too.
        thisAttID = arguments!!.getInt("thisAttID", hostColumn?.columnId ?: 0)
    }

    override fun initView() {
        content = rootView!!.findViewById(R.id.page_classify_content)
    }

    override fun onInitData() {
        presenter = ColumnRequestPresenter(this)
        presenter!!.fetchColumns(thisAttID)
    }

    /** The first answer lists the classes (then each class is fetched); later answers fill one class each. */
    override fun showColumns(columnsResponse: ColumnsResponse?) {
        val parent = columnsResponse?.column
        val children = columnsResponse?.columns ?: ArrayList<NewColumn>()
        // A null parent or one equal to thisAttID counts as the top-level answer: with thisAttID
        // 10, parent 10 rebuilds the classes while parent 14 fills class 14.
        if (parent == null || parent.columnID == thisAttID) {
            // The JSON round trip copies the fields whose names match into the other bean type.
            tree.column = gson.fromJson(gson.toJson(parent), ColumnClassifyResponse.ColumnBean::class.java)
            tree.columns = children.map { gson.fromJson(gson.toJson(it), ColumnClassifyResponse.ColumnsBean::class.java) }
            // Hidden classes are not fetched, so they never get children.
            children.filter { it.isHide == 0 }.forEach { presenter?.fetchColumns(it.columnID) }
        } else {
            // An answer for a class that is not in tree changes nothing.
            tree.columns?.find { it.columnID == parent.columnID }?.columns =
                children.map { gson.fromJson(gson.toJson(it), ColumnClassifyResponse.ColumnBean::class.java) }
        }
        showColumnClassify(tree)
    }

    override fun showColumnClassify(columnClassifyResponse: ColumnClassifyResponse?) {
        val layout = content ?: return
        layout.removeAllViews()
        // 12 dp in pixels, e.g. 36 at density 3.
        val pad = (12 * resources.displayMetrics.density).toInt()
        columnClassifyResponse?.columns?.filter { it.isHide == 0 }?.forEach { classColumn ->
            val title = TextView(mActivity)
            title.text = classColumn.columnName
            // Half the padding below the title.
            title.setPadding(pad, pad, pad, pad / 2)
            layout.addView(title)
            val items = ArrayList<NewColumn>()
            classColumn.columns?.filter { it.isHide == 0 }?.forEach { items.add(gson.fromJson(gson.toJson(it), NewColumn::class.java)) }
            // A class with no visible children gets only its title.
            if (items.isNotEmpty()) {
                // Passes 4, the same default HomeServiceFragment uses for showCols.
                layout.addView(ViewPagerGridView(mActivity, items, 4))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending fetches when the fragment is destroyed.
        presenter?.cancelRequests()
    }
}
