/*
 * Supplies only a layout and a title string to BaseActivity; it reads no extras and loads no data.
 */
package com.raltetix.news.changchunrb.pay.ui

import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseActivity

/**
 * "My tips": opened after a tip; no tip record reaches the app, so it shows the empty state.
 */
class MyPayCommentActivityK : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.detail_my_pay_comment

    override fun getActivityTitle(): String = getString(R.string.detail_my_pay_title)
}
