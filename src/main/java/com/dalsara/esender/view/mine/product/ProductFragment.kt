/*
 * Loads the signed-in user's list of products or numbers from the server and shows it in a
 * pull-to-refresh RecyclerView. The base LoadDataFragment calls doInBackground, which sends the
 * request built by getParamV through getUserDatasNewV. The reply is parsed into ProductBean, and
 * its userNbrs replace mUserAccount. The list is then pushed into the adapter, reported to
 * mOnTaskListener as EMPTY or SUCCESS, and broadcast on EventBus. onSuccessViewCreated builds the
 * adapter from mUserAccount and wires the refresh and click handlers, so it relies on a load
 * having already set that list.
 */
package com.dalsara.esender.view.mine.product

import android.os.Build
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.caltavel.core.model.net.NetResult
import com.caltavel.core.model.net.NetWork.parseData
import com.caltavel.core.utils.JsonUtils
import com.caltavel.core.utils.LogUtil
import com.caltavel.core.utils.UiUtil
import com.caltavel.core.widget.LoadDataView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class ProductFragment() : LoadDataFragment() {
    /**
     * Null until setTaskView runs; every callback uses ?. on it, so a reply that arrives before
     * then only updates mUserAccount.
     */
    private var mAdapter: MyProductListNewAdapter? = null
   /**
    * Holds the latest list from the server. Each successful reply replaces the whole list, and the
    * same list object goes to the adapter and into the EventBus messages.
    */
   var  mUserAccount: MutableList<ProductBean.UserNbrsBean>? = null

    /**
     * setTaskView asserts mUserAccount with !!, so this throws if no load has stored a list before
     * the success view is created.
     */
    override fun onSuccessViewCreated(view: View) {
        super.onSuccessViewCreated(view)
        setTaskView(mUserAccount)
        event()
    }

    /**
     * Inflated with a null root, so the layout's own root parameters decide its size.
     */
    override fun onInitSuccessView(): View = UiUtil.inflateView(context, R.layout.fragment_product, null)

    /**
     * Only starts the request; the outcome arrives later through the NetResult callbacks, which
     * report to mOnTaskListener.
     */
    override fun doInBackground() {
        getUserDatasNewV()
    }

    /**
     * Queries by WeChat id with a fixed "wechat" type and a hard-coded version string. context!!
     * throws if the fragment is detached when this runs.
     */
    fun getUserDatas() {
        RootApp.getInstance().api.getUserNbrs(UserInfoUtil.getUserInfo().wechatId,"wechat","","3.0.28.71",
                Constant.getChannelName(context!!)
        )
                .parseData(object : NetResult {
                    override fun onNext(str: String, requestId: Int) {
                        // The reply can arrive after the view is destroyed; returning here skips
                        // all UI work, and the listener is not told the result.
                        if (view == null) return
                        // finishRefresh runs on every reply, so the header spinner stops whether
                        // or not the user pulled to refresh.
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                        }
                        // If the reply has no userNbrs, the !! on the next lines throws instead of
                        // showing the empty state.
                        val productList = JsonUtils.parseObjectJSON(str, ProductBean::class.java)
                        mUserAccount=productList.userNbrs
                        mAdapter?.mDatas = mUserAccount!!
                        mAdapter?.notifyDataSetChanged()
                        // A list of zero items reports EMPTY; one or more items reports SUCCESS.
                        if (mUserAccount!!.size < 1) {
                            mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                        } else {
                            mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                        }
                    }

                    // On failure only the spinner stops and ERROR is reported. mUserAccount and
                    // the adapter keep the previous data.
                    override fun onError(code: Int, e: String, requestId: Int) {
                        if (view == null) return
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                        }
                        mOnTaskListener?.result(LoadDataView.Result.ERROR)
                    }
                }, null, 0)
    }

    /**
     * loginID is decided in order. A non-empty custPWD sets userName and the password. Then
     * loginType "3" forces userName and "1" forces wechatId. Example: loginType "1" with custPWD
     * set sends wechatId plus that password; any other type without a password sends empty
     * strings.
     */
    private fun getParam(): RequestBody {
        var loginID = ""
        var loginPWD = ""
        if (UserInfoUtil.getUserInfo() != null) {
            if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().custPWD)) {
                loginPWD = UserInfoUtil.getUserInfo().custPWD
                loginID = UserInfoUtil.getUserInfo().userName
                loginID=  UserInfoUtil.getUserInfo().userName
            }
            if (UserInfoUtil.getUserInfo().loginType.equals("3")) {
                loginID = UserInfoUtil.getUserInfo().userName
            } else if (UserInfoUtil.getUserInfo().loginType.equals("1")) {
                loginID = UserInfoUtil.getUserInfo().wechatId
            }
        }
        val param = NetParameter()
        param.addParam("loginID", loginID)
        param.addParam("loginPWD", loginPWD)
        param.addParam("loginType", UserInfoUtil.getUserInfo().loginType)
        param.addParam("version", "3.0.28.71")
        param.addParam("teamType", "2")
        // Empty strings replace a null brand or model so the parameter is always present.
        param.addParam("teamBrand", Build.BRAND ?: "")
        param.addParam("teamModel", Build.MODEL ?: "")
        param.addParam("agentId",     Constant.getChannelName(context!!))
        // Turns the collected parameters into the request body.
        return param.getBody(param.collect())
    }
/**
 * Builds two parameter sets with the same loginID rule as getParam. paramSign takes the fields
 * added with addParamSgin and then reads apiSign. The body that is returned comes only from the
 * second NetParameter, which also carries apiToken and loginType.
 */
private fun getParamV(): RequestBody {
    var loginID = ""
    var loginPWD = ""

    if (UserInfoUtil.getUserInfo() != null) {
        if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().custPWD)) {
            loginPWD = UserInfoUtil.getUserInfo().custPWD
            loginID = UserInfoUtil.getUserInfo().userName
            loginID=  UserInfoUtil.getUserInfo().userName
        }
        if (UserInfoUtil.getUserInfo().loginType.equals("3")) {
            loginID = UserInfoUtil.getUserInfo().userName
        } else if (UserInfoUtil.getUserInfo().loginType.equals("1")) {
            loginID = UserInfoUtil.getUserInfo().wechatId
        }
    }
    val paramSign = NetParameter()
    // Empties reqParams so the signing set starts with no entries before the fields below are
    // added.
    paramSign.reqParams.clear()
    paramSign.addParamSgin("loginID", loginID)
    paramSign.addParamSgin("loginPWD", loginPWD)
    paramSign.addParamSgin("custId", UserInfoUtil.getUserInfo().custID)
    paramSign.addParamSgin("version", "3.0.28.71")
    // Unlike the body below, brand and model are passed here with no empty-string fallback.
    paramSign.addParamSgin("teamBrand", Build.BRAND)
    paramSign.addParamSgin("teamModel", Build.MODEL)
    paramSign.addParamSgin("teamType", "2")
    paramSign.addParamSgin("lang", com.dalsara.esender.utils.UiUtil.getLanguageType())
    paramSign.addParamSgin("agentId", Constant.getChannelName(context!!))
    paramSign.apiSign
    val param = NetParameter()
    param.addParam("loginID", loginID)
    param.addParam("loginPWD", loginPWD)
    param.addParam("custId", UserInfoUtil.getUserInfo().custID)
    param.addParam("apiToken", UserInfoUtil.getUserInfo().apiToken)
    param.addParam("loginType", UserInfoUtil.getUserInfo().loginType)
    param.addParam("version", "3.0.28.71")
    param.addParam("teamType", "2")
    param.addParam("teamBrand", Build.BRAND ?: "")
    param.addParam("teamModel", Build.MODEL ?: "")
    param.addParam("agentId", Constant.getChannelName(context!!))
    param.addParam("lang",  com.dalsara.esender.utils.UiUtil.getLanguageType())
    return param.getBody(param.collect())
}

    /**
     * Used by both the first load and pull-to-refresh. The token goes as a separate argument
     * besides the body.
     */
    fun getUserDatasNewV() {
        RootApp.getInstance().apiEM.getMyProductInfo(getParamV(),UserInfoUtil.getUserInfo().apiToken)
                .parseData(object : NetResult {
                    override fun onNext(str: String, requestId: Int) {
                        if (view == null) return
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                        }
                        val productList = JsonUtils.parseObjectJSON(str, ProductBean::class.java)
                        mUserAccount=productList.userNbrs
                        mAdapter?.mDatas = mUserAccount!!
                        mAdapter?.notifyDataSetChanged()
                         // Both branches post the same two events, so listeners also hear about an
                         // empty list. EventBus keeps only the latest sticky event per class. A
                         // later sticky EventMsg of any code therefore replaces 20016 for
                         // subscribers that register afterwards.
                         if (mUserAccount!!.size < 1) {
                            mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                             EventBus.getDefault().post(EventMsg(20015, mUserAccount))
                             //发送post的sticky消息
                             EventBus.getDefault().postSticky(EventMsg(20016, mUserAccount))
                        } else {
                            mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                            EventBus.getDefault().post(EventMsg(20015, mUserAccount))
                            //发送post的sticky消息
                            EventBus.getDefault().postSticky(EventMsg(20016, mUserAccount))
                        }
                    }

                    override fun onError(code: Int, e: String, requestId: Int) {
                        if (view == null) return
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                        }
                        mOnTaskListener?.result(LoadDataView.Result.ERROR)
                    }
                }, null, 0)
    }
    /**
     * Sends the getParam body but never parses the reply. On success it only re-notifies the
     * adapter with the list already in mUserAccount, which must be non-null. Events are posted
     * only when that list has items.
     */
    fun getUserDatasNew() {
        RootApp.getInstance().api.getUserNbrsNew(getParam(),UserInfoUtil.getUserInfo().apiToken)
            .parseData(object : NetResult {
                override fun onNext(str: String, requestId: Int) {
                    if (view == null) return
                    if (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                    }
                    mAdapter?.notifyDataSetChanged()
                    if (mUserAccount!!.size < 1) {
                        mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                    } else {
                        mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                        EventBus.getDefault().post(EventMsg(20015, mUserAccount))
                        //发送post的sticky消息
                        EventBus.getDefault().postSticky(EventMsg(20016, mUserAccount))
                    }
                }
                override fun onError(code: Int, e: String, requestId: Int) {
                    if (view == null) return
                    if (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                    }
                    mOnTaskListener?.result(LoadDataView.Result.ERROR)
                }
            }, null, 0)
    }

    /**
     * The parameter shadows the field of the same name. The adapter is created from the argument,
     * asserted non-null with !!.
     */
    fun setTaskView(mUserAccount: MutableList<ProductBean.UserNbrsBean>?) {
        view!!.findViewById<RecyclerView>(R.id.rv_product).layoutManager = LinearLayoutManager(context)
        // The adapter starts with this list; later replies swap it by assigning mDatas.
        mAdapter = MyProductListNewAdapter(context!!, mUserAccount!!)

        view!!.findViewById<RecyclerView>(R.id.rv_product).adapter = mAdapter
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product).setRefreshHeader(MaterialHeader(context))
        (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product).refreshHeader as MaterialHeader)
            .setColorSchemeColors(UiUtil.getColor(R.color.colorAccent), UiUtil.getColor(R.color.colorAccentLightNotEnabled))
        // With translation off, the list stays in place while the header draws over it during a
        // pull.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product).setEnableHeaderTranslationContent(false)
    }

    /**
     * A pull-to-refresh reruns the same signed load as the first screen.
     */
    private fun event() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)
            .setOnRefreshListener(OnRefreshListener { getUserDatasNewV() })
        // toWeb() runs now only to build the lambda; the page opens when the row is clicked.
        view!!.findViewById<LinearLayout>(R.id.ll_pay_hf).onClick(toWeb())
        view!!.findViewById<LinearLayout>(R.id.ll_pay_czq).onClick(toWeb2())

    }
    /**
     * Returns a lambda that calls the inherited toWeb(url) overload with a fixed portal address.
     */
    private fun toWeb(): () -> Unit = {
        toWeb("https://portal.example/#/upcomingExpenseReport")
    }

    /**
     * Shows a toast saying the feature is not open yet, instead of navigating.
     */
    private fun toWeb2(): () -> Unit = {
        UiUtil.toast("暂未开放，敬请期待！")
    }
    private fun toList(taskType: Int, operateType: String): () -> Unit = {
    }

    /**
     * 分享图片到微信
     */
    private fun showShare() {
        LogUtil.dd("分享图片")
        val umImage = UMImage(context, R.drawable.icon_wx_code_share)
        // ShareAction is bound to the host activity and fixed to the WeChat platform, sending the
        // text together with the drawable as an image.
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                .withText("分享到微信关注星辰公众号")//分享内容
                .withMedia(umImage)
                .share()
    }

    /**
     * Only delegates, so back handling is whatever the base fragment does.
     */
    override fun onBackPressedSupport(): Boolean {
        return super.onBackPressedSupport()
    }

}
