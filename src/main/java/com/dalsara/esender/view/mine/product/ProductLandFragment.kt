/*
 * Loads the signed-in user's products, keeps only the entries whose business type is "91", and
 * shows them in a pull-to-refresh list. It also wires two buttons: one opens a web page and one
 * shows a toast. The normal path starts at doInBackground or a pull-down, which call
 * getUserDatasNewV. Its callback parses a ProductBean, refills mUserAccountLand through filtDatas,
 * notifies the adapter and reports EMPTY, SUCCESS or ERROR to mOnTaskListener. The adapter wraps
 * that same list instance, so rows show up whether the data arrives before or after setTaskView
 * builds the adapter.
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

import okhttp3.RequestBody

class ProductLandFragment : LoadDataFragment() {

    /**
     * Stays null until setTaskView runs, which is why every network callback reaches it through a
     * safe call.
     */
    private var mAdapter: MyProductListNewAdapter? = null
    var mUserAccount: List<ProductBean.UserNbrsBean>? = null
    /**
     * Backing list handed to the adapter. It must be cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    var mUserAccountLand: MutableList<ProductBean.UserNbrsBean> = arrayListOf()

    override fun onSuccessViewCreated(view: View) {
        super.onSuccessViewCreated(view)
        // The list is bound before event() installs the refresh listener, so a pull-down always
        // has an adapter to notify.
        setTaskView(mUserAccountLand)
        event()
    }

    override fun onInitSuccessView(): View {
        return UiUtil.inflateView(activity, R.layout.fragment_product, null)
    }

    /**
     * The work here only starts the request; the outcome is reported later from the NetResult
     * callbacks.
     */
    override fun doInBackground() {
        getUserDatasNewV()
    }

    /**
     * Queries the older endpoint with the WeChat id, fixed client type and version strings, and
     * the channel name. context!! throws if the fragment is detached when this is called.
     */
    fun getUserDatas() {
        NetWork.parseData(
            RootApp.getInstance().api.getUserNbrs(
                UserInfoUtil.getUserInfo().wechatId, "wechat", "", "3.0.28.71", Constant.getChannelName(
                    context!!
                )
            ),
            object : NetResult {
                override fun onNext(str: String, requestId: Int) {
                    // The response can arrive after the view is destroyed; without this return,
                    // requireView would throw.
                    if (view == null) return
                    // The spinner is stopped on both success and error, so a failed refresh does
                    // not stay stuck animating.
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) requireView().findViewById<SmartRefreshLayout>(
                        R.id.refresh_product
                    ).finishRefresh()

                    val bean = JsonUtils.parseObjectJSON(str, ProductBean::class.java)
                    mUserAccount = bean.userNbrs
                    // Throws if the parsed JSON has no userNbrs.
                    filtDatas(mUserAccount!!)
                    mAdapter?.notifyDataSetChanged()
                    // EMPTY depends on the filtered list, not on the raw one. For example, five
                    // returned entries with no type "91" still give EMPTY.
                    if (mUserAccountLand.size < 1) {
                        mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                    } else {
                        mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                    }

                }

                override fun onError(code: Int, e: String, requestId: Int) {
                    if (view == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) requireView().findViewById<SmartRefreshLayout>(
                        R.id.refresh_product
                    ).finishRefresh()
                    mOnTaskListener?.result(LoadDataView.Result.ERROR)
                }
            }, null, 0
        )
    }

    /**
     * Builds the signed request body for getMyProductInfo.
     */
    private fun getParamV(): RequestBody {
        val loginPwd = if (UserInfoUtil.getUserInfo() != null && !TextUtils.isEmpty(
                UserInfoUtil.getUserInfo().custPWD
            )
        ) UserInfoUtil.getUserInfo().custPWD else ""
        // loginId defaults to userName only when a password is stored. A loginType of "3" then
        // forces userName and "1" forces wechatId; any other type keeps the default. Example: type
        // "1" with no password sends wechatId and an empty loginPWD.
        var loginId = if (UserInfoUtil.getUserInfo() != null && !TextUtils.isEmpty(
                UserInfoUtil.getUserInfo().custPWD
            )
        ) UserInfoUtil.getUserInfo().userName else ""

        if (UserInfoUtil.getUserInfo() != null) {
            if (UserInfoUtil.getUserInfo().loginType == "3") {
                loginId = UserInfoUtil.getUserInfo().userName
            } else if (UserInfoUtil.getUserInfo().loginType == "1") {
                loginId = UserInfoUtil.getUserInfo().wechatId
            }
        }
        // The signing set uses addParamSgin and leaves out apiToken and loginType, which only go
        // into param below.
        val paramSign = NetParameter()
        // Clearing reqParams makes the signing set start empty before keys are added.
        paramSign.reqParams.clear()
        paramSign.addParamSgin("loginID", loginId)
        paramSign.addParamSgin("loginPWD", loginPwd)
        // From here on the user info is dereferenced without a null check, so a missing login
        // throws.
        paramSign.addParamSgin("custId", UserInfoUtil.getUserInfo().custID)
        paramSign.addParamSgin("version", "3.0.28.71")
        paramSign.addParamSgin("teamBrand", Build.BRAND)
        paramSign.addParamSgin("teamModel", Build.MODEL)
        paramSign.addParamSgin("teamType", "2")
        paramSign.addParamSgin("lang", com.dalsara.esender.utils.UiUtil.getLanguageType())
        paramSign.addParamSgin("agentId", Constant.getChannelName(context!!))

        // getApiSign runs only after every signing key has been added.
        paramSign.getApiSign()

        val param = NetParameter()
        param.addParam("loginID", loginId)
        param.addParam("loginPWD", loginPwd)
        param.addParam("custId", UserInfoUtil.getUserInfo().custID)
        param.addParam("apiToken", UserInfoUtil.getUserInfo().apiToken)
        param.addParam("loginType", UserInfoUtil.getUserInfo().loginType)
        param.addParam("version", "3.0.28.71")
        param.addParam("teamType", "2")
        // A null brand or model is sent as an empty string.
        param.addParam("teamBrand", if (null == Build.BRAND) "" else Build.BRAND)
        param.addParam("teamModel", if (null == Build.MODEL) "" else Build.MODEL)
        param.addParam("agentId", Constant.getChannelName(context!!))
        param.addParam("lang", com.dalsara.esender.utils.UiUtil.getLanguageType())
        // The body is produced from the collected parameters of param only.
        return param.getBody(param.collect())
    }

    /**
     * Current loader, used by doInBackground and by the pull-down. apiToken travels both inside
     * the body and as a separate argument.
     */
    fun getUserDatasNewV() {
        NetWork.parseData(
            RootApp.getInstance().apiEM.getMyProductInfo(
                getParamV(),
                UserInfoUtil.getUserInfo().apiToken
            ),
            object : NetResult {
                override fun onNext(str: String, requestId: Int) {
                    if (view == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) requireView().findViewById<SmartRefreshLayout>(
                        R.id.refresh_product
                    ).finishRefresh()

                    val bean = JsonUtils.parseObjectJSON(str, ProductBean::class.java)
                    // The qualified this assigns the fragment's field from inside the anonymous
                    // NetResult.
                    this@ProductLandFragment.mUserAccount = bean.userNbrs
                    filtDatas(mUserAccount!!)
                    mAdapter?.notifyDataSetChanged()
                    if (mUserAccountLand.size < 1) {
                        mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                    } else {
                        mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                    }

                }

                override fun onError(code: Int, e: String, requestId: Int) {
                    if (view == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) requireView().findViewById<SmartRefreshLayout>(
                        R.id.refresh_product
                    ).finishRefresh()
                    mOnTaskListener?.result(LoadDataView.Result.ERROR)
                }
            }, null, 0
        )
    }

    /**
     * Same loginId and password rules as getParamV, but with no signing step and without custId,
     * apiToken or lang.
     */
    private fun getParam(): RequestBody {
        val loginPwd = if (UserInfoUtil.getUserInfo() != null && !TextUtils.isEmpty(
                UserInfoUtil.getUserInfo().custPWD
            )
        ) UserInfoUtil.getUserInfo().custPWD else ""
        var loginId = if (UserInfoUtil.getUserInfo() != null && !TextUtils.isEmpty(
                UserInfoUtil.getUserInfo().custPWD
            )
        ) UserInfoUtil.getUserInfo().userName else ""

        if (UserInfoUtil.getUserInfo() != null) {
            if (UserInfoUtil.getUserInfo().loginType == "3") {
                loginId = UserInfoUtil.getUserInfo().userName
            } else if (UserInfoUtil.getUserInfo().loginType == "1") {
                loginId = UserInfoUtil.getUserInfo().wechatId
            }
        }
        val param = NetParameter()
        param.addParam("loginID", loginId)
        param.addParam("loginPWD", loginPwd)
        param.addParam("loginType", UserInfoUtil.getUserInfo().loginType)
        param.addParam("version", "3.0.28.71")
        param.addParam("teamType", "2")
        param.addParam("teamBrand", if (null == Build.BRAND) "" else Build.BRAND)
        param.addParam("teamModel", if (null == Build.MODEL) "" else Build.MODEL)
        param.addParam("agentId", Constant.getChannelName(context!!))
        return param.getBody(param.collect())
    }

    /**
     * The response string is not read. The callback re-filters whatever mUserAccount already
     * holds, so an earlier successful load is required or the !! throws.
     */
    fun getUserDatasNew() {
        NetWork.parseData(
            RootApp.getInstance().api.getUserNbrsNew(
                getParam(),
                UserInfoUtil.getUserInfo().apiToken
            ),
            object : NetResult {
                override fun onNext(str: String, requestId: Int) {
                    if (view == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) requireView().findViewById<SmartRefreshLayout>(
                        R.id.refresh_product
                    ).finishRefresh()

                    filtDatas(mUserAccount!!)
                    mAdapter?.notifyDataSetChanged()
                    if (mUserAccountLand.size < 1) {
                        mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                    } else {
                        mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                    }

                }

                override fun onError(code: Int, e: String, requestId: Int) {
                    if (view == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) requireView().findViewById<SmartRefreshLayout>(
                        R.id.refresh_product
                    ).finishRefresh()
                    mOnTaskListener?.result(LoadDataView.Result.ERROR)
                }
            }, null, 0
        )
    }

    /**
     * Rebuilds the visible list from the full one while keeping the original order. Example: types
     * ["91","12","91"] give the first and third entries.
     */
    private fun filtDatas(mUserAccount: List<ProductBean.UserNbrsBean>) {
        mUserAccountLand.clear()
        for (i in mUserAccount.indices) {
            // keep only entries of business type 91
            if (mUserAccount[i].businessType.equals("91")) {
                mUserAccountLand.add(mUserAccount[i])
            }
        }
    }

    fun setTaskView(mUserAccount: List<ProductBean.UserNbrsBean>) {
        // LinearLayoutManager(context) lays the rows out vertically. The adapter is bound to
        // mUserAccountLand rather than to the parameter.
        requireView().findViewById<RecyclerView>(R.id.rv_product).run {
            layoutManager =
                LinearLayoutManager(this@ProductLandFragment.context)
            mAdapter = MyProductListNewAdapter(this@ProductLandFragment.context!!, mUserAccountLand)
            requireView().findViewById<RecyclerView>(R.id.rv_product).adapter = mAdapter
        }

        //刷新加载控件
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).run {
            // Installs a MaterialHeader and then reads it back through refreshHeader so that its
            // two colors can be set.
            setRefreshHeader(MaterialHeader(this@ProductLandFragment.context))
            (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)
                .refreshHeader as MaterialHeader).setColorSchemeColors(
                UiUtil.getColor(
                    R.color.colorAccent
                ),
                UiUtil.getColor(
                    R.color.colorAccentLightNotEnabled
                )
            )
            // With header translation off, the list stays in place while the header animates over
            // it.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)
                .setEnableHeaderTranslationContent(false)
        }
    }

    private fun event() {

        // Each pull-down runs the full getUserDatasNewV request, and its callback ends the
        // refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product).run {
            //下拉加载
            setOnRefreshListener { getUserDatasNewV() }

        }

        requireView().findViewById<LinearLayout>(R.id.ll_pay_hf).run {
            // toWeb() only builds the lambda here; the String overload of toWeb runs when the
            // layout is clicked.
            onClick(toWeb())
        }

        requireView().findViewById<LinearLayout>(R.id.ll_pay_czq).run {
            // This button currently only shows a toast saying the feature is not open yet.
            onClick(toWeb2())
        }

    }

    private fun toWeb(): () -> Unit = { toWeb("https://portal.example/#/upcomingExpenseReport") }

    private fun toWeb2() = { UiUtil.toast("暂未开放，敬请期待！") }

    /**
     * Returns a lambda that does nothing and ignores both arguments.
     */
    private fun toList(taskType: Int, operateType: String) = {

    }

    /* 分享图片 */
    private fun showShare() {
        LogUtil.dd("分享图片")
        // Shares a bundled drawable with fixed text to WeChat through the Umeng ShareAction, using
        // the host activity.
        var image = UMImage(context, R.drawable.icon_wx_code_share)//资源文件
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText("分享到微信关注晨光公众号")
            .withMedia(image).share()

    }
}
