/*
 * Base fragment that inflates the subclass's layout once, keeps it for later onCreateView calls,
 * and hands the created view to init. It stays registered with the default EventBus from onCreate
 * to onDestroy. It also offers helpers to open CommonPage with a page flag, the in-app
 * X5WebActivity or an external browser, sets the status bar style from API 23, and shares a web
 * link with thumbnail, title and description through the Umeng ShareAction panel, showing failures
 * as a toast.
 */
package com.dalsara.esender.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalsara.esender.R
import com.dalsara.esender.view.CommonPage
import com.dalsara.esender.view.web.X5WebActivity
import com.caltavel.core.utils.LogUtil
import com.caltavel.core.utils.UiUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : SupportFragment(){

    private var mView: View?=null
    private val TAG = "BaseFragment"
    private var isLight = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached in mView, so when the view is created again the same View
        // object is returned instead of a fresh inflate.
        if (null == mView) {
            mView = LayoutInflater.from(getActivity()).inflate(setView(), container, false)
        }
        return mView
    }


    protected abstract fun setView(): Int
    protected abstract fun init(view: View?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init gets the view only after it exists, so subclasses can look up child views there.
        init(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    protected var sharCode = 100
    /**
     * Passed as the callback of every shareContent call; of its callbacks, only onError has a
     * visible effect, a long toast with toast_share_faile followed by the error message.
     */
    protected var shareListener: UMShareListener = object : UMShareListener{
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA) {}

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA) {
            sharCode
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Toast.makeText(context, getString(R.string.toast_share_faile) + t.message, Toast.LENGTH_LONG).show()
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {

        }

    }

    /**
     * Starts CommonPage carrying only the flag under CommonPage.FRAGMENT_TYPE, wrapped in a
     * Bundle.
     */
    protected open fun toIntent( flag: Int) {
        val intent = Intent(getContext(), CommonPage::class.java)
        val bundle = Bundle()
        bundle.putInt(CommonPage.FRAGMENT_TYPE, flag)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Same target as the one-argument form, but the extras go directly on the intent and pageType
     * is added under INTENT_FLAG_VER_PAGE_TYPE.
     */
    protected open fun toIntent( flag: Int,pageType:String) {
        val intent = Intent(getContext(), CommonPage::class.java)
        intent.putExtra(CommonPage.FRAGMENT_TYPE, flag)
        intent.putExtra("INTENT_FLAG_VER_PAGE_TYPE",pageType)
        startActivity(intent)
    }

    protected open fun toWeb( webPath: String) {
        // An empty path starts nothing; otherwise the URL reaches X5WebActivity under the
        // setArgumentsUrlflag extra.
        if (!TextUtils.isEmpty(webPath)) {
            val intent = Intent(getContext(), X5WebActivity::class.java)
            intent.putExtra("setArgumentsUrlflag", webPath)
            startActivity(intent)
        }
    }

    protected open fun goBrowser( webPath: String?) {
        // Null or empty paths are skipped; otherwise the system picks an app to handle ACTION_VIEW
        // on the parsed URI.
        if (!TextUtils.isEmpty(webPath)) {
            val uri = Uri.parse(webPath)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events still arrive while only the
        // view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.error(TAG + javaClass.name, "onDestroyView---------------")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent( any: Any) {}

    /**
     * Records the flag and applies it through setStatusBar, only on API 23 and above.
     */
    open fun setStatusBarLight( light: Boolean) {
        isLight = light
        setStatusBar()
    }

    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiUtil.initSystemWindows(activity, isLight)
        }
    }

    protected fun shareContent( activity: Activity, imgPaht: String, title: String, des: String, contentPath: String) {
        // The image built from imgPaht becomes the link's thumbnail; the share panel opens on the
        // activity passed in, not necessarily this fragment's own.
        val image = UMImage(getContext(), imgPaht)
        val web = UMWeb(contentPath)
        web.setTitle(title)//标题
        web.setThumb(image)  //缩略图
        web.setDescription(des)//描述
        ShareAction(activity).withMedia(web)
                .setCallback(shareListener).open()

    }




}
