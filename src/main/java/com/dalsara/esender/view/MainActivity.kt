package com.dalsara.esender.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dalsara.esender.R
import com.dalsara.esender.base.BaseActivity
import com.dalsara.esender.base.RootApp
import com.dalsara.esender.event.EventMsg
import com.dalsara.esender.model.bean.PushMsgBean
import com.dalsara.esender.utils.SharedPreUtil
import com.dalsara.esender.utils.UiUtil
import com.dalsara.esender.utils.UserInfoUtil
import com.dalsara.esender.view.dialing.DialingFragment
import com.dalsara.esender.view.dialing.DialingVPFragment
import com.dalsara.esender.view.message.ChatMsgFragment
import com.dalsara.esender.view.message.RecentMsgFragment
import com.dalsara.esender.view.message.RecentMsgVPFragment
import com.dalsara.esender.view.home.HomeFragment
import com.dalsara.esender.view.mine.MineFragment
import com.dalsara.esender.view.serve.ServeFragment
import com.dalsara.esender.widget.ShareDialog
import com.syrodex.zulinbang.model.SpCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: a bar of tabs, each showing its fragment. It takes the number to dial
 * ("INTENT_FLAG_MSG_PHONE") and the opened push ("INTENTSHOWCHATFRAGM") from its intent, and the
 * events that only it receives.
 */
class MainActivity : BaseActivity() {

    /** The tabs in bar order, by title: home first, then calls, messages, service and mine. */
    val mHomeFragment = HomeFragment()
    private val dialingTab = DialingVPFragment()
    private val msgsTab = RecentMsgVPFragment()
    private val mineTab = MineFragment()
    private val tabs = linkedMapOf<Int, Fragment>(
        R.string.start_tab_home to mHomeFragment,
        R.string.start_tab_calls to dialingTab,
        R.string.start_tab_msgs to msgsTab,
        R.string.start_tab_service to ServeFragment(),
        R.string.start_tab_mine to mineTab
    )
    /** The mine tab's share sheet, which its targets hand their taps to. */
    val mShareDialog: ShareDialog? get() = mineTab.getShareInstance()
    /** The dial pad of the calls tab, which holds the record lists. */
    val mDialingFragment: DialingFragment? get() = dialingTab.mDialingFragment
    /** The first page of the messages tab, the one its search box filters. */
    val mRecentMsgFragment: RecentMsgFragment?
        get() = msgsTab.mRecentMsgFragment
    private val tabViews = HashMap<Int, TextView>()
    private var current: Fragment? = null
    private var loggedIn = false

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
    }

    override fun init() {
        val bar = findViewById<LinearLayout>(R.id.ll_main_tabs)
        for (title in tabs.keys) {
            val tab = TextView(this)
            tabViews[title] = tab
            tab.setText(title)
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, 24, 0, 24)
            tab.setOnClickListener { showTab(title) }
            bar.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        showTab(tabs.keys.first())
        loggedIn = UserInfoUtil.getUserInfo() != null
        RootApp.getInstance().registerSip()
        if (SpCache.getTutorail()) {
            showSettingHint()
        }
        readIntent(intent)
        EventBus.getDefault().getStickyEvent(EventMsg::class.java)?.let { onEvent(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readIntent(intent)
    }

    /** Logging in or out elsewhere rebuilds the tabs in the new state. */
    override fun onResume() {
        super.onResume()
        if (loggedIn != (UserInfoUtil.getUserInfo() != null)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun readIntent(intent: Intent) {
        if (intent.getStringExtra("INTENTSHOWCHATFRAGM") != null) {
            showTab(R.string.start_tab_msgs)
            ChatMsgFragment.showPushed(this, intent.getStringExtra("cn.jpush.android.EXTRA"))
        }
        if (intent.getStringExtra("INTENT_FLAG_MSG_PHONE") != null) {
            showTab(R.string.start_tab_calls) // its dial pad takes the number from here
        }
    }

    /** Shows the tab of this title, when the bar has one. */
    fun showTab(title: Int) {
        val fragment = tabs[title] ?: return
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_main_container, fragment)
        transaction.commitNow()
        current = fragment
        for ((key, tab) in tabViews) {
            tab.setTextColor(ContextCompat.getColor(this, if (key == title) R.color.colorAccent else R.color.start_tab_normal))
        }
    }

    private fun showSettingHint() {
        if (!SharedPreUtil.getBoolean(this, "SP_FLAG_NONOTICE_SETTING_MAIN_DIALOG", false)) {
            UiUtil.showSettingDialog(getString(R.string.dialog_splash_setting_content), this,
                DialogPositiveListener(this), true, "SP_FLAG_NONOTICE_SETTING_MAIN_DIALOG")
        }
    }

    /** Also given the last sticky event when the screen opens (a push opened before it existed). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMsg) {
        when (msg.what) {
            20029 -> showSettingHint() // the tutorial is over
            20030 -> showTab(tabs.keys.first()) // a web page asked for the home page
            2007 -> showTab(R.string.start_tab_msgs) // an opened push: the messages
            20011 -> RootApp.getInstance().registerSip() // a push came in: register again
            20123 -> openPush(msg.obj as PushMsgBean)
            else -> return
        }
        EventBus.getDefault().removeStickyEvent(msg)
    }

    /** An opened push that links a page: 0 in the app, 1 in the browser. */
    private fun openPush(push: PushMsgBean) {
        when (push.linkType) {
            0 -> toWeb(push.jumpUrl)
            1 -> goBrowser(push.jumpUrl)
        }
    }
}
