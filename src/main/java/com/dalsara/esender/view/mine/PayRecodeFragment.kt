/*
 * Shows the user's order records in a pull-to-refresh list backed by a server request. The
 * LoadDataFragment hook doInBackground calls getUserDatasNew, which posts the body from getParam
 * to apiEM.getOrderInfo. On a response it stops the refresh spinner, refills payBeans in place,
 * reports EMPTY, SUCCESS or ERROR to mOnTaskListener and notifies the adapter.
 * onSuccessViewCreated builds the RecyclerView and refresh header around payBeans, then attaches
 * the pull listener, which runs the same request again. Both callbacks return early once the
 * fragment's view is gone.
 */
package com.dalsara.esender.view.mine

import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrodex.zulinbang.model.Constant
import com.dalsara.esender.R
import com.dalsara.esender.adapter.PayRecodesAdapter
import com.dalsara.esender.base.LoadDataFragment
import com.dalsara.esender.base.RootApp
import com.dalsara.esender.model.bean.OrderList
import com.dalsara.esender.model.bean.PayRecodeBean
import com.dalsara.esender.model.net.NetParameter
import com.dalsara.esender.utils.UserInfoUtil
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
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

class PayRecodeFragment : LoadDataFragment() {
    /**
     * Null until setTaskView creates it, which is why both response handlers check it before
     * notifying.
     */
    private var mAdapter: PayRecodesAdapter? = null

    /**
     * Holds the list from the latest parsed response, or null when the response had none.
     */
    var mOrders: MutableList<OrderList.OrderListBean>? = null
    /**
     * The one list handed to the adapter; later loads clear and refill this same instance instead
     * of passing a new list.
     */
    val payBeans = mutableListOf<OrderList.OrderListBean>()

    /**
     * The list and refresh header are set up before the pull listener is attached, so a pull
     * always has an adapter to update.
     */
    override fun onSuccessViewCreated(view: View) {
        super.onSuccessViewCreated(view)
        setTaskView(payBeans)
        event()
    }

    /**
     * The inflated layout must contain rv_product and refresh_product; every later lookup uses
     * these ids.
     */
    override fun onInitSuccessView(): View =
        UiUtil.inflateView(context, R.layout.fragment_product, null)

    override fun doInBackground() {
        getUserDatasNew()
    }

    /**
     * Requests records from api.getUserNbrs using the user's wechatId, the literal type "wechat",
     * an empty string, a fixed version and the channel name, then handles the reply in the same
     * way as getUserDatasNew.
     */
    fun getUserDatas() {

        NetWork.parseData(RootApp.getInstance().api
            .getUserNbrs(
                UserInfoUtil.getUserInfo().wechatId,
                "wechat",
                "",
                "3.0.28.71",
                Constant.getChannelName(context!!)
            ),
            object : NetResult {
                override fun onNext(data: String, requestId: Int) {
                    if (view == null) return
                    if (getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                    }
                    // Parsing, clearing and refilling follow the same steps as in getUserDatasNew.
                    val orderList = JsonUtils.parseObjectJSON(data, OrderList::class.java)
                    mOrders = orderList.orderList
                    payBeans.clear()
                    mOrders?.let { payBeans.addAll(it) }
                    orderList.orderList.also {
                        if (orderList != null) {
                            if (orderList.orderList != null) {
                                if (mOrders!!.size < 1) {
                                    if (mOnTaskListener != null) {
                                        mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                                    }
                                } else {// 设置success
                                    if (mOnTaskListener != null) {
                                        mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                                    }
                                }
                            }

                            if (mAdapter != null)
                                mAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(code: Int, data: String, requestId: Int) {
                    if (view == null) return
                    if (getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                    }
                    if (mOnTaskListener != null) {
                        mOnTaskListener?.result(LoadDataView.Result.ERROR)
                    }
                }
            },
            null,
            0
        )
    }


    /**
     * Builds the form body for getOrderInfo from the stored user info plus fixed version,
     * teamType, language and device fields.
     */
    private fun getParam(): RequestBody {
        var custpwd: String
        var uname: String
        if (UserInfoUtil.getUserInfo() != null) {
            if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo()!!.custPWD)) {
                custpwd = UserInfoUtil.getUserInfo()!!.custPWD
                uname = UserInfoUtil.getUserInfo()!!.userName // 登陆时的账号
                uname = UserInfoUtil.getUserInfo()!!.userName // 登陆时的账号
            }
            if (UserInfoUtil.getUserInfo()!!.loginType == "3") {
                uname = UserInfoUtil.getUserInfo()!!.userName
            } else if (UserInfoUtil.getUserInfo()!!.loginType == "1") {
                uname = UserInfoUtil.getUserInfo()!!.wechatId
            }
        }
        val parameter = NetParameter()
        // apiToken is also passed as a separate argument to getOrderInfo.
        parameter.addParam("apiToken", UserInfoUtil.getUserInfo().apiToken)
        parameter.addParam("custId", UserInfoUtil.getUserInfo().custID)
        parameter.addParam("loginType", UserInfoUtil.getUserInfo()!!.loginType)
        parameter.addParam("version", "3.0.28.71")
        parameter.addParam("teamType", "2")
        parameter.addParam("lang", com.dalsara.esender.utils.UiUtil.getLanguageType())
        // A null brand or model is sent as an empty string instead of being left out.
        parameter.addParam("teamBrand", if (Build.BRAND != null) Build.BRAND else "")
        parameter.addParam("teamModel", if (Build.MODEL != null) Build.MODEL else "")
        // context!! throws if the fragment is detached when the body is built.
        parameter.addParam("agentId", Constant.getChannelName(context!!))

        // collect gathers the added pairs and getBody turns them into the request body.
        return parameter.getBody(parameter.collect())
    }


    fun getUserDatasNew() {

        NetWork.parseData(RootApp.getInstance().apiEM
            .getOrderInfo(
                getParam(),
                UserInfoUtil.getUserInfo().apiToken
            ),
            object : NetResult {
                override fun onNext(data: String, requestId: Int){
                    // A response that arrives after the view is destroyed is dropped without
                    // touching the UI or the listener.
                    if (view == null) return
                    // The spinner is stopped whether the load came from a pull or from the first
                    // background load.
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                    }
                    val orderList = JsonUtils.parseObjectJSON(data, OrderList::class.java)
                    mOrders = orderList.orderList
                    payBeans.clear()
                    // Old rows are removed before the new ones are added, so a reply with 0 orders
                    // leaves the list empty.
                    mOrders?.let { payBeans.addAll(it) }
                    orderList.orderList.also {
                        if (orderList != null) {
                            if (orderList.orderList != null) {
                                // For example, 0 orders reports EMPTY and 3 orders report SUCCESS;
                                // when orderList itself is null, no result is sent, but payBeans
                                // has already been cleared.
                                if (mOrders!!.size < 1) {
                                    if (mOnTaskListener != null) {
                                        mOnTaskListener?.result(LoadDataView.Result.EMPTY)
                                    }
                                } else {// 设置success
                                    if (mOnTaskListener != null) {
                                        mOnTaskListener?.result(LoadDataView.Result.SUCCESS)
                                    }
                                }
                            }

                            // Notifying only updates the screen if setTaskView has already built
                            // the adapter.
                            if (mAdapter != null)
                                mAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                // payBeans is left unchanged on error, so rows from an earlier successful load
                // stay on screen.
                override fun onError(code: Int, data: String, requestId: Int) {
                    if (view == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product) != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)!!.finishRefresh()
                    }
                    if (mOnTaskListener != null) {
                        mOnTaskListener?.result(LoadDataView.Result.ERROR)
                    }
                }
            },
            null,
            0
        )
    }




    /**
     * requireView throws when there is no view, so this must run only after the success view
     * exists.
     */
    fun setTaskView(payBeans: MutableList<OrderList.OrderListBean>) {
        requireView().findViewById<RecyclerView>(R.id.rv_product).layoutManager =
            LinearLayoutManager(context)
        mAdapter = PayRecodesAdapter(context!!, payBeans)
        requireView().findViewById<RecyclerView>(R.id.rv_product).adapter = mAdapter
        // MaterialHeader draws the spinner in the accent and disabled-accent colours; the list
        // does not slide down while the header is pulled.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)
            .setRefreshHeader(MaterialHeader(context))
        (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)
            .refreshHeader as MaterialHeader)
            .setColorSchemeColors(UiUtil.getColor(R.color.colorAccent), UiUtil.getColor(R.color.colorAccentLightNotEnabled))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)
            .setEnableHeaderTranslationContent(false)
    }

    /**
     * Each pull triggers onRefresh, which repeats the full getUserDatasNew request.
     */
    private fun event() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_product)
            .setOnRefreshListener { onRefresh(it) }
    }

    /**
     * 刷新的时候获取网络中最新的数据
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        getUserDatasNew()
    }

    /**
     * 发票报销
     */
    private fun toWeb(): () -> Unit = { toWeb("https://web.example/#/upcomingExpenseReport") }

    /**
     * Returns a function; the toast appears only when the caller invokes it.
     */
    private fun toWeb2(): () -> Unit = { UiUtil.toast("暂未开放，敬请期待！") }

    private fun toList(type: Int, name: String): () -> Unit = {}

    /**
     * Shares the bundled image with the fixed text to the SHARE_MEDIA.WEIXIN platform, using the
     * hosting activity.
     */
    private fun showShare() {
        LogUtil.dd("分享图片")
        val image = UMImage(context, R.drawable.icon_wx_code_share)
        ShareAction(activity)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .withText("分享到微信关注示例公众号")
            .withMedia(image)
            .share()
    }
}
