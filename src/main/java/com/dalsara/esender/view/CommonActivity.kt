/*
 * Base screen that inflates a shared layout with a title bar and places each subclass's content
 * view inside its frame container. init runs in a fixed order: attach the view from initView, set
 * the status bar on API 23 and up, then call initTitle, initListener and viewCreated, so
 * subclasses can use the title bar and their own view. Title-bar taps go through onClick to
 * optional listeners, and the back button calls finish when no back listener is set. A second path
 * drives a fragment stack in which frgaments and frgamentTitles are parallel lists indexed by
 * back-stack depth, so the title follows the top fragment.
 */
package com.dalsara.esender.view

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalsara.esender.R
import com.dalsara.esender.base.BaseActivity
import com.dalsara.esender.base.BaseFragment
import com.dalsara.esender.utils.AndroidBug5497Workaround
import com.caltavel.core.utils.UiUtil

import org.jetbrains.anko.textColor

/**
 * 该类中包含一个layout_container，继承该类的Activity将该layout_container作为根Layout，意味着继承该类的Activity中不再有根Layout，仅在layout_container中添加所需要显示的View
 *
 */

abstract class CommonActivity : BaseActivity(), View.OnClickListener {

    /**
     * Both lists must be filled in matching order before addFragment is called; index n holds the
     * fragment and title shown at back-stack depth n.
     */
    var frgaments = ArrayList<BaseFragment>()
    var frgamentTitles = ArrayList<String>()
    private var mOnBackPressedListener: OnBackPressedListener? = null
    private var mOnRightNameClickListener: OnRightNameClickListener? = null
    private var mOnRightIcClickListener: OnRightIcClickListener? = null
    private var mOnRightIc2ClickListener: OnRightIc2ClickListener? = null

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.container_list)
        // The workaround receives the window's content view only after setContentView has inflated
        // container_list into it.
        AndroidBug5497Workaround.assistActivity(findViewById<View>(android.R.id.content))
    }

    protected abstract fun initTitle()

    protected abstract fun initView(): View?

    protected abstract fun viewCreated(rootView: View?)

    override fun init() {
        val rootView = initView()
        // A null view leaves layout_container empty, and viewCreated still receives that null.
        rootView?.let { findViewById<FrameLayout>(R.id.layout_container).addView(it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiUtil.setStatusBar(findViewById<ImageView>(R.id.iv_status), this@CommonActivity)
        }
        // initTitle runs after the content view is attached, so title setters and the subclass
        // view are both usable there.
        initTitle()
        initListener()
        viewCreated(rootView)
    }


    /**
     * Wires all four title-bar views to this activity's onClick; a tap only has an effect once the
     * matching listener or back behaviour applies.
     */
    fun initListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this@CommonActivity)
        findViewById<TextView>(R.id.tv_right_name).setOnClickListener(this@CommonActivity)
        findViewById<ImageView>(R.id.title_right_ic).setOnClickListener(this@CommonActivity)
        findViewById<ImageView>(R.id.title_right_ic2).setOnClickListener(this@CommonActivity)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_back -> check()
            // With no listener set, taps on the right text or on either right icon do nothing.
            R.id.tv_right_name -> if (mOnRightNameClickListener != null) {
                mOnRightNameClickListener!!.onRightNameClick()
            }
            R.id.title_right_ic -> clickRightIc()
            R.id.title_right_ic2 -> clickRightIc2()
        }
    }

    fun clickRightIc() {
        if (mOnRightIcClickListener != null) {
            mOnRightIcClickListener!!.onRightIcClick()
        }
    }

    fun clickRightIc2() {
        if (mOnRightIc2ClickListener != null) {
            mOnRightIc2ClickListener!!.onRightIc2Click()
        }
    }

    /**
     * Shows or hides the back button and the grey divider together; setNoDivider hides only the
     * divider.
     */
    fun setBackVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.ll_back).visibility = visibility
        findViewById<TextView>(R.id.tv_divider_common_title_grey).visibility = visibility
    }

    fun setTitleVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.ll_title_container).visibility = visibility
    }

    /**
     * 设置标题栏右侧图标
     *
     * @param resId 图标id
     */
    fun setTitleRightIc(resId: Int) {
        // Setting an icon also makes it visible, so callers do not need a separate visibility
        // call.
        findViewById<ImageView>(R.id.title_right_ic).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.title_right_ic).setImageResource(resId)
    }

    fun setTitleRightIc2(resId: Int) {
        findViewById<ImageView>(R.id.title_right_ic2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.title_right_ic2).setImageResource(resId)
    }

    fun setTitleRightIcVisible(visibility: Int) {
        findViewById<ImageView>(R.id.title_right_ic).visibility = visibility
    }

    fun setTitleRightIc2Visible(visibility: Int) {
        findViewById<ImageView>(R.id.title_right_ic2).visibility = visibility
    }

    fun setTitleName(name: String) {
        findViewById<TextView>(R.id.tv_title_name).text = name
    }

    fun setTitleName(resId: Int) {
        findViewById<TextView>(R.id.tv_title_name).setText(resId)
    }

    fun setTitleFontColor(fontColor: Int) {
        findViewById<TextView>(R.id.tv_title_name).setTextColor(fontColor)
    }

    fun setTitleRightName(name: String) {
        findViewById<TextView>(R.id.tv_right_name).text = name
    }

    fun setTitleRightNameColor(color: Int) {
        findViewById<TextView>(R.id.tv_right_name).textColor = color
    }

    fun setTitleLeftName(name: String) {
        // Unlike setTitleRightName(String), the left-name setter and the resource-id right-name
        // setter also make their view visible.
        findViewById<TextView>(R.id.tv_left_name).text = name
        findViewById<TextView>(R.id.tv_left_name).visibility = View.VISIBLE
    }

    fun setTitleRightName(resId: Int) {
        findViewById<TextView>(R.id.tv_right_name).setText(resId)
        findViewById<TextView>(R.id.tv_right_name).visibility = View.VISIBLE

    }

    fun setTitleRightNameVisiblity(visibility: Int) {
        findViewById<TextView>(R.id.tv_right_name).visibility = visibility
    }

    fun setTitleBackground(color: Int) {
        findViewById<RelativeLayout>(R.id.title_container).setBackgroundColor(color)
    }

    fun setNoDivider() {
        findViewById<TextView>(R.id.tv_divider_common_title_grey).visibility = View.GONE
    }

    /**
     * The keyboard is closed first; a back listener then replaces finish entirely and decides for
     * itself whether to close the screen.
     */
    private fun check() {
        UiUtil.setCloseKeyboard(this)
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener!!.onBackPressed()
        } else {
            finish()
        }
    }

    interface OnBackPressedListener {
        fun onBackPressed()
    }

    fun setOnBackPressedListener(listener: OnBackPressedListener) {
        mOnBackPressedListener = listener
    }

    fun setOnRightNameClickListener(listener: OnRightNameClickListener) {
        mOnRightNameClickListener = listener
    }

    interface OnRightNameClickListener {
        fun onRightNameClick()
    }

    fun setOnRightIcClickListener(listener: OnRightIcClickListener) {
        mOnRightIcClickListener = listener
    }

    interface OnRightIcClickListener {
        fun onRightIcClick()
    }

    fun setOnRightIc2ClickListener(listener: OnRightIc2ClickListener) {
        mOnRightIc2ClickListener = listener
    }

    interface OnRightIc2ClickListener {
        fun onRightIc2Click()
    }

    /**
     * Example: at depth 0 it shows title 0 and adds fragment 0 with nothing to hide; at depth 1 it
     * hides fragment 0 and adds fragment 1. A list shorter than depth + 1 throws
     * IndexOutOfBoundsException.
     */
    open fun addFragment() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        setTitleName(frgamentTitles[backStackEntryCount])
        val transaction = supportFragmentManager.beginTransaction()
        if (backStackEntryCount > 0) {
            transaction.hide(frgaments[backStackEntryCount - 1])
        }
        transaction.add(R.id.layout_container, frgaments[backStackEntryCount])
        // Recording each add on the back stack lets popBackStack reverse both the add and the
        // hide, so the previous fragment reappears.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    open fun popBackStack() {
        // The current top sits at depth - 1, so the title comes from depth - 2. At depth 3 it
        // shows title 1. This needs a depth of at least 2, which back checks.
        setTitleName(frgamentTitles[supportFragmentManager.backStackEntryCount - 2])
        supportFragmentManager.popBackStack()
    }

    open fun back() {
        // At a depth of 1 or 0 the activity finishes instead of popping, so the container is never
        // left without a fragment.
        if (supportFragmentManager.backStackEntryCount > 1) {
            popBackStack()
        } else {
            finish()
        }
    }

}
