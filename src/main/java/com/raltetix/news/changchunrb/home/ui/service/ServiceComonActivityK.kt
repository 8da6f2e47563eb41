/*
 * Shows one column page by putting a single fragment into the service_comon_fl container, chosen
 * by the "style" string from the launch bundle. initParams stores the style, the column name and
 * the whole bundle in fields. getActivityTitle and initData read those fields and nothing else
 * sets them, so both depend on initParams having run first. Only the live-column ("直播") fragment
 * receives the bundle as its arguments.
 */
package com.raltetix.news.changchunrb.home.ui.service

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.askbarPlus.ui.AskBarPlusColumnListFragment
import com.raltetix.news.changchunrb.base.BaseActivity
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsColumnListFragment
import com.raltetix.news.changchunrb.home.ui.political.HomePoliticalFragment
import com.raltetix.news.changchunrb.topicPlus.ui.TopicPlusColumnListFragment

/**
 * 通用栏目页面，按传入的 style 加载对应的 Fragment：
 * 政情、服务、直播、话题+、问答+、服务分类。
 */
class ServiceComonActivityK: BaseActivity() {

    var manager: FragmentManager? = null
    var transaction: FragmentTransaction? = null

    var style: String? = null
    var thisColumnName: String? = null

    var bundle: Bundle? = null

    override fun initParams(params: Bundle?) {
        // The !! throws when the activity is started without extras. The whole bundle is kept, not
        // only the two keys, so that it can be handed on unchanged as fragment arguments.
        params!!.let {
            if(it.containsKey("style")){
                style = it.getString("style")
            }
            if(it.containsKey("columnName")){
                thisColumnName = it.getString("columnName")

            }
            bundle = it
        }
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_comon

    }

    override fun getActivityTitle(): String {
        // Throws a NullPointerException when the launch bundle had no "columnName" key.
        return thisColumnName!!
    }

    override fun initView() {


    }

    override fun initData() {
        manager = supportFragmentManager
        transaction = manager!!.beginTransaction()
        // All six fragments are built on every call, even though at most one of them is attached.
        val newsColumnListFragment = NewsColumnListFragment()
        val serviceFragment = HomeServiceFragment()
        val serviceClassifyFragment = HomeServiceClassifyFragmentK()
        val homePoliticalFragment = HomePoliticalFragment()
        val askBarPlusColumnListFragment = AskBarPlusColumnListFragment()
        val topicPluscolumnListFragment = TopicPlusColumnListFragment()
        // A match needs one of these six exact strings. A null or unknown style adds nothing, so
        // an empty transaction is committed and the container stays blank.
        when(style){
            "直播"->{
                newsColumnListFragment.arguments = bundle
                transaction!!.replace(R.id.service_comon_fl, newsColumnListFragment)

            }
            "政情"->{
                transaction!!.replace(R.id.service_comon_fl, homePoliticalFragment)
            }
            "服务"->{
                transaction!!.replace(R.id.service_comon_fl, serviceFragment)
            }
            "话题+"->{
                transaction!!.replace(R.id.service_comon_fl, topicPluscolumnListFragment)
            }
            "问答+"->{
                transaction!!.replace(R.id.service_comon_fl, askBarPlusColumnListFragment)
            }
            "服务分类"->{
                transaction!!.replace(R.id.service_comon_fl, serviceClassifyFragment)
            }
        }

        // commit() queues the replace to run later rather than at once.
        transaction!!.commit()

    }


}
