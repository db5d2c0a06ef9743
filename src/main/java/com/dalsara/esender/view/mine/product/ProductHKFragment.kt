/*
 * Shows the signed-in user's product entries in a RecyclerView wrapped in a SmartRefreshLayout,
 * keeping only entries whose businessType is "90". Data arrives either from an EventBus message
 * (what 20015) or from getUserDatasNew, which the refresh listener calls. Both paths replace
 * mUserAccount, then filtDatas rebuilds mUserAccountHK in place. The adapter holds that same list,
 * so notifyDataSetChanged shows the new rows. Outcomes are reported to the loading framework
 * through mOnTaskListener as EMPTY, SUCCESS or ERROR.
 */
package com.dalsara.esender.view.mine.product

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrodex.zulinbang.model.Constant
import com.dalsara.esender.R
import com.dalsara.esender.adapter.MyProductListNewAdapter
import com.dalsara.esender.base.LoadDataFragment
import com.dalsara.esender.base.RootApp
import com.dalsara.esender.event.EventMsg
import com.dalsara.esender.model.bean.ProductBean
import com.dalsara.esender.model.net.NetParameter
import com.dalsara.esender.utils.UserInfoUtil
import com.dalsara.esender.view.onClick
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.caltavel.core.model.net.NetResult
import com.caltavel.core.model.net.NetWork
import com.caltavel.core.utils.JsonUtils
import com.caltavel.core.utils.LogUtil
import com.caltavel.core.utils.UiUtil
import com.caltavel.core.widget.LoadDataView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 产品页
 */
class ProductHKFragment: LoadDataFragment() {
    /**
     * Last unfiltered list received from the server or an event; null until the first load
     * completes.
     */
    var mUserAccount:List<ProductBean.UserNbrsBean>? = null
    /**
     * Filtered subset bound to the adapter; it is cleared and refilled, never reassigned, so the
     * adapter keeps seeing the same instance.
     */
    val mUserAccountHK: MutableList<ProductBean.UserNbrsBean> = ArrayList()
    private var mAdapter  : MyProductListNewAdapter? = null
    /**
     * setTaskView must run before event, because event installs listeners on views that
     * setTaskView has already configured.
     */
    override fun onSuccessViewCreated(view: View) {
        super.onSuccessViewCreated(view)
        setTaskView(mUserAccountHK)
        event()
    }

    override fun onInitSuccessView(): View {
        return UiUtil.inflateView(this.context, R.layout.fragment_product, null)
    }

    /**
     * Fetches nothing; it only redraws rows if both data and adapter already exist, and keeps
     * pull-to-refresh disabled.
     */
    override fun doInBackground() {
        if(mUserAccount != null && mAdapter != null){
            mAdapter?.notifyDataSetChanged()
        }
        if(requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)?.setEnableRefresh(false)
        }
    }

    fun getUserDatas(){
        // Unlike getUserDatasNew, onNext ignores the response body and decides EMPTY or SUCCESS
        // from the mUserAccount already held, so that field must have been set earlier.
        NetWork.parseData(RootApp.getInstance().api.getUserNbrs(UserInfoUtil.getUserInfo().wechatId, "wechat", "", "3.0.28.71", Constant.getChannelName(context!!)),object : NetResult {
            override fun onError(code: Int, e: String, requestId: Int) {
                // The callback can arrive after the view is destroyed, and requireView would then
                // throw, so it returns early.
                if (view == null) return
                if(requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).finishRefresh()
                }
                mOnTaskListener?.result(LoadDataView.Result.ERROR)
            }
            override fun onNext(str: String, requestId: Int) {
                if (view == null) return
                if(requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).finishRefresh()
                }
                if(mAdapter != null){
                    mAdapter?.notifyDataSetChanged()
                }
                if(mUserAccount!!.size < 1){
                    mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                }else{
                    mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                }
            }

        },null,0)
    }

    /**
     * Builds the login form body; loginID depends on loginType. For example, loginType "1" with an
     * empty custPWD sends the wechatId as loginID and an empty password, while type "3" sends
     * userName.
     */
    private fun getParam(): okhttp3.RequestBody {

        var passWord = ""
        var loginID = ""
        if (UserInfoUtil.getUserInfo() != null) {
            if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo()?.custPWD)) {
                passWord = UserInfoUtil.getUserInfo()?.custPWD?:""
                loginID = UserInfoUtil.getUserInfo()?.userName?:""
            }
            // 登录方式决定登录ID
            if (UserInfoUtil.getUserInfo()?.loginType == "3") {
                loginID = UserInfoUtil.getUserInfo()?.userName?:""
            } else if (UserInfoUtil.getUserInfo()?.loginType == "1") {
                loginID = UserInfoUtil.getUserInfo()?.wechatId?:""
            }
        }

        val netParameter = NetParameter()
        netParameter.addParam("loginID", loginID)
        netParameter.addParam("loginPWD", passWord)
        netParameter.addParam("loginType", UserInfoUtil.getUserInfo()!!.loginType)
        netParameter.addParam("version", "3.0.28.71")
        netParameter.addParam("teamType", "2")
        netParameter.addParam("teamBrand", android.os.Build.BRAND?:"");
        netParameter.addParam("teamModel", android.os.Build.MODEL?:"");
        netParameter.addParam("agentId", Constant.getChannelName(context!!))

        return netParameter.getBody(netParameter.collect())
    }

    fun getUserDatasNew(){
        // Sends the form from getParam together with the stored apiToken.
        NetWork.parseData(RootApp.getInstance().api.getUserNbrsNew(getParam(), UserInfoUtil.getUserInfo().apiToken),object : NetResult {
            override fun onError(code: Int, e: String, requestId: Int) {
                if (view == null) return
                if(requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).finishRefresh()
                }
                mOnTaskListener?.result(LoadDataView.Result.ERROR)
            }
            override fun onNext(str: String, requestId: Int) {
                if (view == null) return
                if(requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).finishRefresh()
                }
                // Parsing replaces the whole list before filtering, so stale entries from an
                // earlier load do not survive.
                val data = JsonUtils.parseObjectJSON(str, ProductBean::class.java)
                mUserAccount = data!!.userNbrs
                filtDatas(mUserAccount!!)
                if(mAdapter != null){
                    mAdapter?.notifyDataSetChanged()
                }
                // The EMPTY/SUCCESS choice here uses the unfiltered list size.
                if(mUserAccount!!.size < 1){
                    mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                }else{
                    mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                }
            }

        },null,0)
    }

    /**
     * Keeps matching entries in their original order; for businessType values "90", "10", "90" it
     * leaves two entries.
     */
    private fun filtDatas(mUserAccount: List<ProductBean.UserNbrsBean>){
        mUserAccountHK.clear()
        for (item in mUserAccount){
            if (item.businessType.equals("90")){
                mUserAccountHK.add(item)
            }
        }
    }

    /**
     * The adapter is built on mUserAccountHK, so later filtDatas calls only need a
     * notifyDataSetChanged.
     */
    fun setTaskView(mUserAccount: List<ProductBean.UserNbrsBean>) {
        //为RecyclerView指定布局管理器
        requireView()?.findViewById<RecyclerView>(R.id.rv_product)!!.layoutManager = LinearLayoutManager(context)
        //通过适配器将布局和数据绑定起来
        mAdapter = MyProductListNewAdapter(context!!, mUserAccountHK)
        requireView()?.findViewById<RecyclerView>(R.id.rv_product)!!.adapter = mAdapter

        // The header is set first so that the cast to MaterialHeader on the next statement holds.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).setRefreshHeader(MaterialHeader(context))
        (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).refreshHeader as MaterialHeader)
                .setColorSchemeColors(
                        UiUtil.getColor(R.color.colorAccent),
                        UiUtil.getColor(R.color.colorAccentLightNotEnabled))

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).setEnableHeaderTranslationContent(false)
        // Refresh starts disabled; doInBackground and onEvent also keep it off.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).setEnableRefresh(false)
    }

    private fun event() {
        // A pull re-requests the data through the login-parameter endpoint.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).setOnRefreshListener {
            getUserDatasNew()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_pay_hf).onClick(toWeb())
        requireView().findViewById<LinearLayout>(R.id.ll_pay_czq).onClick(toWeb2())
    }

    /**
     * Returns a lambda for onClick that opens the fixed page through toWeb(String).
     */
    private fun toWeb(): () -> Unit {
        return {
            toWeb("https://app.example/#/upcomingExpenseReport")
        }
    }
    /**
     * Shows a "not open yet, stay tuned" toast instead of navigating anywhere.
     */
    private fun toWeb2(): () -> Unit {
        return {
            UiUtil.toast("暂未开放，敬请期待！")
        }
    }

    private fun toList(taskType: Int,operateType: String):()->(Unit)?{
        return{
        }
    }

    /**
     * Shares a bundled image with a text line to WeChat through Umeng's ShareAction, tied to the
     * hosting activity.
     */
    private fun showShare(){
        LogUtil.dd("分享图片")
        var image = UMImage(this@ProductHKFragment.context,R.drawable.icon_wx_code_share)
        ShareAction(activity)
            .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
            .withText("分享到微信关注示例应用公众号")
            .withMedia(image)
            .share()
    }

    /**
     * Delivered on the main thread, so list and view updates here need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMsg) {
        // Only this message code is handled; any other code is ignored.
        if(msg.what == 20015){
            mUserAccount = msg.obj as MutableList<ProductBean.UserNbrsBean>
            filtDatas(mUserAccount!!)
            // Unlike the network callbacks, this path decides EMPTY from the filtered list.
            if(mUserAccountHK.size < 1){
                mOnTaskListener?.result(LoadDataView.Result.EMPTY)
            }else{
                mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
            }
            if(requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null){
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)?.setEnableRefresh(false)
            }

        }
    }

}
