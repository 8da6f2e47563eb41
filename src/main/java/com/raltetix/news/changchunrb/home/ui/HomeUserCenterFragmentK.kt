/*
 * Draws the tab from the base fragment's accountInfo and keeps it current: initView registers with
 * EventBus, wires the rows and draws once through showAccount, and every subscribed event redraws
 * through that same method. Rows that need an account send a signed-out user to NewLoginActivity,
 * while the score-mall and logout rows hand off to the hosting HomeActivity. The fragment stays
 * registered until onDestroy, so sticky events posted earlier or while it lives all reach it.
 */
package com.raltetix.news.changchunrb.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.base.BaseFragment
import com.raltetix.news.changchunrb.bean.Column
import com.raltetix.news.changchunrb.common.SessionState
import com.raltetix.news.changchunrb.memberCenter.ui.MyCollectActivity
import com.raltetix.news.changchunrb.memberCenter.ui.MyCommentActivity
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The "我的" (个人中心) tab: the stored account with its score, or a login entry; my comments,
 * my collection, the score mall and, for a third-party account, logout.
 */
class HomeUserCenterFragmentK : BaseFragment() {

    var column: Column? = null

    override fun getLayoutId(): Int = R.layout.home_user_center_fragment

    override fun readArguments(arguments: Bundle?) {
        // The safe cast yields null when there are no arguments or no "column" entry.
        column = arguments?.getSerializable("column") as Column?
    }

    override fun initView() {
        // Registering in initView, after rootView exists, means sticky events posted earlier are
        // delivered at once on the main thread and each draws through showAccount.
        EventBus.getDefault().register(this)
        // The host must be HomeActivity or this cast throws; the click lambdas below call the
        // captured activity.
        val home = activity as HomeActivity
        rootView.findViewById<View>(R.id.home_uc_account_lay)!!.setOnClickListener {
            // accountInfo is read at tap time, so a signed-in user's tap on the header does
            // nothing.
            if (accountInfo == null) startActivity(Intent(mContext, NewLoginActivity::class.java))
        }
        rootView.findViewById<View>(R.id.home_uc_my_comment)!!.setOnClickListener {
            // Checked per tap, so a login that happens after initView leads straight to
            // MyCommentActivity without rewiring the listener.
            startActivity(Intent(mContext, if (accountInfo == null) NewLoginActivity::class.java else MyCommentActivity::class.java))
        }
        rootView.findViewById<View>(R.id.home_uc_my_collect)!!.setOnClickListener {
            // Unlike comments, the collection opens without checking the account.
            startActivity(Intent(mContext, MyCollectActivity::class.java))
        }
        rootView.findViewById<View>(R.id.home_uc_score_mall)!!.setOnClickListener { home.getMalllUrlInfo() }
        rootView.findViewById<View>(R.id.home_uc_logout)!!.setOnClickListener { home.logoutThirdAccount() }
        showAccount()
    }

    private fun showAccount() {
        // Events may arrive while there is no rootView; the early return skips drawing until one
        // exists.
        val view = rootView ?: return
        // Read once so every widget below shows the same account.
        val account = accountInfo
        val nickname = view.findViewById<TextView>(R.id.home_uc_nickname)!!
        val score = view.findViewById<TextView>(R.id.home_uc_score)!!
        val head = view.findViewById<ImageView>(R.id.home_uc_head)!!
        if (account != null) {
            nickname.text = account.nickName
            // Concatenation turns the number into text, e.g. a score of 120 shows "120" followed
            // by the unit string.
            score.text = "" + account.scores + getString(R.string.scoreMallUnit)
            score.visibility = View.VISIBLE
            // The default head shows while the avatar loads.
            Glide.with(this).load(account.faceUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(head)
        } else {
            nickname.setText(R.string.login_left_login_name)
            score.visibility = View.GONE
            head.setImageResource(R.drawable.me_icon_head)
        }
        // Logout shows only for a signed-in account that the application flags with isLoginOthers.
        view.findViewById<View>(R.id.home_uc_logout)!!.visibility =
            if (account != null && readerApp.isLoginOthers) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAccount(event: SessionState.AccountEvent) = showAccount()

    /**
     * All handlers ignore their payload and redraw from accountInfo, so the screen is only as
     * fresh as accountInfo is when the event is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLogout(event: SessionState.StringEvent3) = showAccount()

    /* a new score: shown once HomeActivity (priority 0) has stored it in the account */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    fun onScore(event: SessionState.ScoreEvent) = showAccount()

    /* posted when the tab is shown again */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onShownAgain(event: SessionState.BoolEvent6) = showAccount()

    override fun onDestroy() {
        super.onDestroy()
        // Without unregistering, EventBus would keep delivering to this destroyed fragment.
        EventBus.getDefault().unregister(this)
    }
}
