/*
 * Shows one page chosen by an int extra. initView asks initFragment for the fragment matching that
 * extra, adds it to the layout's container in a single transaction, and returns the inflated view.
 * initFragment also sets the title through CommonActivity's title helpers, and for a few types it
 * keeps the instance in a public field. The companion object holds the extra key and the type
 * codes that callers put into the launching intent. Back handling is split: the Fragmentation back
 * hook is left empty, the hardware back key finishes the activity, and the back row forwards to
 * onClick.
 */
package com.dalsara.esender.view

import android.app.Instrumentation
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.dalsara.esender.R
import com.dalsara.esender.base.BaseFragment
import com.dalsara.esender.view.dialing.RecordDetailNewFragment
import com.dalsara.esender.view.dialing.contact.ContactFragment
import com.dalsara.esender.view.message.ChatMsgFragment
import com.dalsara.esender.view.message.CreatMsgFragment
import com.dalsara.esender.view.home.CustomerFragment
import com.dalsara.esender.view.mine.AboutFragment
import com.dalsara.esender.view.mine.BindFragment
import com.dalsara.esender.view.mine.ContactMeFragment
import com.dalsara.esender.view.mine.NotifySetFragment
import com.dalsara.esender.view.mine.PayRecodeFragment
import com.dalsara.esender.view.mine.RingSetFragment
import com.dalsara.esender.view.mine.SetDndFragment
import com.dalsara.esender.view.mine.SettingFragment
import com.dalsara.esender.view.mine.UpdateLog
import com.dalsara.esender.view.mine.UserInfoNewFragment
import com.dalsara.esender.view.mine.product.ProductFragment
import com.dalsara.esender.view.mine.product.ProductVPFragment
import com.dalsara.esender.view.register.ForgetPwdFragment
import com.dalsara.esender.view.register.LoginFragment
import com.dalsara.esender.view.register.ModifyPwdFragment
import com.dalsara.esender.view.register.PayFragment
import com.dalsara.esender.view.register.RegAFragment
import com.dalsara.esender.view.register.RegVerFragment
import com.dalsara.esender.view.register.RegisterDoneFragment
import com.dalsara.esender.view.register.RegisterFragment
import com.dalsara.esender.view.register.SelectPhoneFragment
import com.caltavel.core.utils.UiUtil
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator

class CommonPage : CommonActivity() {
    /**
     * These fields keep the fragment built for the matching type so other code can reach the live
     * page. Each one stays null when the activity was launched with a different type.
     */
    var mChatFragment: ChatMsgFragment? = null
    var mCreatMsgFragment: CreatMsgFragment? = null
    var mContactFragment: ContactFragment? = null
    var mProductFragment: ProductFragment? = null
    var mUserInfoFragment: UserInfoNewFragment? = null
    var mAboutFragment: AboutFragment? = null
    var mSelectPhoneFragment: SelectPhoneFragment? = null
    var mRegisterFragment: RegisterFragment? = null
    var mRingSetFragment:RingSetFragment?=null

    override fun initView(): View {
        // The cast throws ClassCastException if the root of container_common is not a FrameLayout.
        val view = UiUtil.inflateView(this, R.layout.container_common, null) as FrameLayout
        val transaction = supportFragmentManager.beginTransaction()
        // initFragment returns null for a type code with no branch, so the !! throws
        // NullPointerException here. For example, an extra of 25 crashes the activity while its
        // view is being built.
        transaction.add(R.id.fl_common_container, initFragment()!!)
        transaction.commit()

        return view
    }
    private fun initFragment():Fragment?{
        // A missing extra defaults to 0, which equals FRAGMENT_TYPE_RECORD_DETAIL, so an intent
        // without the extra opens the record detail page.
        val type = intent.getIntExtra(FRAGMENT_TYPE, 0)
        // Declared as BaseFragment rather than Fragment so that branches can call Fragmentation
        // methods such as setFragmentAnimator before the fragment is returned.
        var fragment:BaseFragment? = null;
        //如果是通话详情的跳转
        if (type== FRAGMENT_TYPE_RECORD_DETAIL) {
            fragment = RecordDetailNewFragment()
            // Only this branch and the settings branch call setTitleLeftName. The other branches
            // call setTitleName, passing either a resource id or a string they have already
            // resolved.
            setTitleLeftName(UiUtil.getString(R.string.title_record_detail))
        }else if(type==FRAGMENT_TYPE_Settig){
            fragment = SettingFragment()
            setTitleLeftName(UiUtil.getString(R.string.setting_title))
        }else if(type==FRAGMENT_UPDATELOG){
            fragment = UpdateLog()
            setTitleName(R.string.function_introduce_title)
        }else if(type==FRAGMENT_ABOUT){
            mAboutFragment = AboutFragment()
            fragment = mAboutFragment
            setTitleName(R.string.setting_about_app)
        }else if(type== FRAGMENT_MY_PRODUCT){
            fragment = ProductVPFragment()
            setTitleName(getString(R.string.mine_product_title))
        }else if(type== FRAGMENT_MINE_INFO){
            mUserInfoFragment = UserInfoNewFragment()
            fragment = mUserInfoFragment
            setTitleName(getString(R.string.mine_info_title))
        }else if(type== FRAGMENT_SETTTING_DND){
            fragment = SetDndFragment()
            setTitleName(R.string.setting_wr_mode_title)
        }else if(type== FRAGMENT_REGISTER_SELECT_PHONE){
            mSelectPhoneFragment = SelectPhoneFragment()
            fragment = mSelectPhoneFragment
            setTitleName(getString(R.string.register_selcet_phone_title))
        }else if(type== FRAGMENT_REGISTER){
            mRegisterFragment = RegisterFragment()
            fragment = mRegisterFragment
            setTitleName(getString(R.string.open_num))
        }else if(type== FRAGMENT_PAY){
            fragment = PayFragment()
            setTitleName(getString(R.string.account_pay_title))
        }else if(type== FRAGMENT_PWD_RESET){
            fragment = ModifyPwdFragment()
            setTitleName(getString(R.string.modify_pwd))
        }else if(type== FRAGMENT_PWD_FORGET){
            fragment = ForgetPwdFragment()
            setTitleName(getString(R.string.reset_pwd))
        }else if(type== FRAGMENT_BIND_ACC){
            fragment = BindFragment()
            setTitleName(getString(R.string.setting_bind_acc))
        }else if(type==FRAGMENT_TYPE_CHATMSG){
            // This branch makes no title call at all.
            mChatFragment = ChatMsgFragment()
            fragment = mChatFragment
        }else if(type==FRAGMENT_CREATE_MSG){
            mCreatMsgFragment = CreatMsgFragment()
            fragment = mCreatMsgFragment
            // The animator is set before initView adds the fragment. The !! is needed only because
            // fragment is declared nullable, and fragment was assigned on the line above.
            fragment!!.setFragmentAnimator(DefaultHorizontalAnimator())
            setTitleName(R.string.creat_msg_title)
            // The create-message page is the only type that sets a right-side title text.
            setTitleRightName(R.string.creat_msg_cancel)
        }else if(type== FRAGMENT_CONTACT){
            mContactFragment = ContactFragment()
            fragment = mContactFragment
            setTitleName(R.string.contact_title)
        }else if(type== FRAGMENT_REGISTER_EMAIL){
            fragment = RegAFragment()
            setTitleName(getString(R.string.register))
        }else if(type== FRAGMENT_REGISTER_VERIFICATION){
            fragment = RegVerFragment()
            setTitleName(getString(R.string.register))
        }else if(type== FRAGMENT_REGISTER_ACCOUNT){
            fragment = RegisterDoneFragment()
            setTitleName(getString(R.string.register))
        }else if(type== FRAGMENT_NOTIF_SET){
            fragment = NotifySetFragment()
            setTitleName(getString(R.string.mine_notify))
        }else if(type== FRAGMENT_CONTACT_ME){
            fragment = ContactMeFragment()
            setTitleName(getString(R.string.mine_contact))
        }else if(type== FRAGMENT_PAY_RECODE){
            fragment = PayRecodeFragment()
            setTitleName(getString(R.string.mine_pay_recode))
        }else if(type== FRAGMENT_CUSTOMER){
            fragment = CustomerFragment()
            setTitleName(getString(R.string.customer_server))
        }else if(type== FRAGMENT_RINGSET){
            fragment = RingSetFragment()
            setTitleName(getString(R.string.ring_set))
        }else if(type== FRAGMENT_LOGIN){
            fragment = LoginFragment()
            setTitleName(getString(R.string.start_login_title))
        }
        // This is null when no branch matched the type, which the !! in initView turns into a
        // crash.
        return fragment;
    }
    override fun viewCreated(view: View?) {
        // The back row closes the whole activity, like the hardware back key, unless the page
        // registered a back listener (CommonActivity's handling).
        var llBack = findViewById<LinearLayout>(R.id.ll_back)
        // Passes the clicked view to the onClick inherited from CommonActivity.
        llBack.setOnClickListener {
            onClick(it)
        }
    }

    /**
     * Kept empty because each branch of initFragment sets its own title.
     */
    override fun initTitle() {
    }

    /**
     * With an empty body, any back press routed through Fragmentation's back dispatch does nothing
     * here. The back key is handled in onKeyDown instead.
     */
    override fun onBackPressedSupport() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // finish() only schedules the activity to close. The key event still reaches
        // super.onKeyDown, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    //模拟点击键盘事件
    public fun actionKey(keyCode: Int) {
        // Instrumentation's synchronous key injection waits for the event to be handled and
        // refuses to run on the main thread, so the call runs on a new thread. A failure is only
        // printed, and the caller gets no result either way.
        Thread {
            try {
                // A fresh Instrumentation instance is created on every call, and nothing is kept
                // between calls.
                val inst = Instrumentation()
                inst.sendKeyDownUpSync(keyCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * These values travel as the FRAGMENT_TYPE int extra, so each must stay unique and must match
     * a branch in initFragment.
     */
    companion object {
        /**
         * This is the key for the int extra. For example, putExtra(FRAGMENT_TYPE, FRAGMENT_ABOUT)
         * stores 5 under "type", and initFragment then opens AboutFragment with the
         * setting_about_app title.
         */
        val FRAGMENT_TYPE: String = "type"
        val FRAGMENT_TYPE_RECORD_DETAIL = 0;
        val FRAGMENT_TYPE_Settig = 1;
        val FRAGMENT_TYPE_CHATMSG = 2;
        val FRAGMENT_UPDATELOG = 3;
        val FRAGMENT_CREATE_MSG = 4;
        val FRAGMENT_ABOUT = 5;
        val FRAGMENT_CONTACT = 6;
        val FRAGMENT_MY_PRODUCT = 7;
        val FRAGMENT_MINE_INFO = 8;
        val FRAGMENT_SETTTING_DND = 9;//免打扰
        val FRAGMENT_REGISTER_SELECT_PHONE = 10;
        val FRAGMENT_REGISTER = 11;
        val FRAGMENT_PAY=12;
        val FRAGMENT_PWD_RESET=13;//修改密码
        val FRAGMENT_PWD_FORGET=14;//忘记密码
        val FRAGMENT_BIND_ACC=15;
        val FRAGMENT_REGISTER_EMAIL=16;
        val FRAGMENT_REGISTER_VERIFICATION=17;
        val FRAGMENT_REGISTER_ACCOUNT=18;
        val FRAGMENT_NOTIF_SET=19;
        val FRAGMENT_CONTACT_ME=20;
        val FRAGMENT_PAY_RECODE=21;
        val FRAGMENT_CUSTOMER=22;
        /**
         * The codes run from 0 to 24 with no gaps. They are plain val properties, not const, so
         * Java callers reach them through getters on the companion object.
         */
        val FRAGMENT_RINGSET=23
        val FRAGMENT_LOGIN=24
    }
}
