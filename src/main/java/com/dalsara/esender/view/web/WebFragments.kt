/*
 * Fragment that hosts a MyWebView page and acts as its own JS client listener. init hides the
 * title bar and picks the URL from the activity intent or the fragment arguments. It then passes
 * the RootApp token to syncCookie, loads the page and exposes a bridge named app. After each page
 * finishes, the fragment calls page functions with the project id. Back presses walk the web
 * history first, and both the bridge and closeH5 finish the activity only when no history is left.
 */
package com.dalsara.esender.view.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.dalsara.esender.R
import com.dalsara.esender.base.BaseFragment
import com.dalsara.esender.base.RootApp
import com.caltavel.core.utils.LogUtil

import java.lang.ref.WeakReference

class WebFragments : BaseFragment(), OnJSClientListener{
    override fun setView(): Int {
        return R.layout.layout_x5
    }
    var projectId: String? = ""
    override fun init(v: View?) {


        requireView().findViewById<LinearLayout>(R.id.ll_title_container).visibility=View.GONE
       // The intent's web_url wins when it is non-empty. Otherwise the argument
       // setArgumentsUrlflag must hold a String, because a missing argument fails the cast and
       // url!! below.
       val url= if(TextUtils.isEmpty(activity?.intent?.getStringExtra(WEB_URL))){
           arguments?.get("setArgumentsUrlflag") as String
        }else{
           activity?.intent?.getStringExtra(WEB_URL)
        }
        projectId = activity?.intent?.getStringExtra("projectid")
        requireView().findViewById<MyWebView>(R.id.webview).mFragment= WeakReference(this)
        requireView().findViewById<MyWebView>(R.id.webview).setJsClientListener(this)
        // syncCookie runs before loadUrl, so whatever it sets is already in place for the first
        // load.
        requireView().findViewById<MyWebView>(R.id.webview).syncCookie(activity,url!!,RootApp.getInstance().getTokenid())
        requireView().findViewById<MyWebView>(R.id.webview).loadUrl(url)
        // Page scripts reach JsJavaBridge as the global object app, for example app.finish().
        requireView().findViewById<MyWebView>(R.id.webview).addJavascriptInterface(JsJavaBridge(), "app")
        initEvent()
    }
    companion object {
        val WEB_URL = "web_url"
    }
    inner class JsJavaBridge {
        /**
         * Bridge calls arrive off the UI thread, so the history check and finish are posted to it.
         * The activity closes only when the WebView has no page to go back to.
         */
        @JavascriptInterface
        fun finish() {
            activity?.runOnUiThread {
                if (!canGoBack()){
                    activity?.finish()
                }
            }

        }
    }
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        return true
    }

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {

    }

    /**
     * The calls are posted to the WebView so they run after the current callback. getProjectId
     * runs only for a non-empty id, but toRentSearch always runs: projectId "7" loads
     * javascript:toRentSearch('7'), while null concatenates to toRentSearch('null').
     */
    override fun onPageFinished(webView: WebView?, url: String?) {
        requireView().findViewById<MyWebView>(R.id.webview).post {
            if(!TextUtils.isEmpty(projectId)){
                requireView().findViewById<MyWebView>(R.id.webview).loadUrl("javascript:getProjectId('" + projectId + "')")
            }
            requireView().findViewById<MyWebView>(R.id.webview).loadUrl("javascript:toRentSearch('" + projectId + "')")
        }

    }
    override fun onReceivedError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceError: WebResourceError?
    ) {

    }

    override fun onReceivedTitle(webView: WebView?, title: String?) {
    }

    /**
     * At 100 the bar is set to GONE. Below 100 it is made visible only if it was INVISIBLE, so a
     * bar left GONE by an earlier load stays GONE while its progress value still updates.
     */
    override fun onProgressChanged(webView: WebView?, progress: Int) {
        if (requireView().findViewById<ProgressBar>(R.id.web_progressBar)==null){
            return
        }

        if (progress==100){
            requireView().findViewById<ProgressBar>(R.id.web_progressBar).visibility=View.GONE
        }else{
            if (requireView().findViewById<ProgressBar>(R.id.web_progressBar).visibility==View.INVISIBLE){
                requireView().findViewById<ProgressBar>(R.id.web_progressBar).visibility=View.VISIBLE
            }
            requireView().findViewById<ProgressBar>(R.id.web_progressBar).progress=progress
        }

    }
    fun canGoBack(): Boolean {
        return (requireView().findViewById<MyWebView>(R.id.webview) != null && requireView().findViewById<MyWebView>(R.id.webview)!!.canGoBack())
    }
    fun goback(){
        if (requireView().findViewById<MyWebView>(R.id.webview) != null) {
            requireView().findViewById<MyWebView>(R.id.webview)!!.goBack()
        }
    }
    private fun initEvent() {
        // A back key is consumed only on ACTION_DOWN and only when history exists. Every other key
        // event returns false and goes on to the next handler.
        requireView().findViewById<MyWebView>(R.id.webview).setOnKeyListener { view, keyCode, event ->
            // 监听按退回键
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (requireView().findViewById<MyWebView>(R.id.webview).canGoBack()) {
                        activity?.runOnUiThread { requireView().findViewById<MyWebView>(R.id.webview).goBack() }
                        LogUtil.d("zs110", "返回了")
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
    }
    /**
     * Applies the same back rule for a host that forwards key events, but it does not check the
     * event action. A true result means the press was used to go back.
     */
    fun clickBack(keyCode: Int, event: KeyEvent?): Boolean{
        if (keyCode == KeyEvent.KEYCODE_BACK && requireView().findViewById<MyWebView>(R.id.webview).canGoBack()) {
            requireView().findViewById<MyWebView>(R.id.webview).goBack() //goBack()表示返回WebView的上一页面
            return true
        }
        return false
    }


    override fun onJsAlert(
        webView: WebView?,
        url: String?,
        message: String?,
        jsResult: JsResult?
    ): Boolean {
        return false
    }

    override fun onJsConfirm(
        webView: WebView?,
        url: String?,
        message: String?,
        jsResult: JsResult?
    ): Boolean {
        return false
    }

    override fun onJsPrompt(
        webView: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        jsPromptResult: JsPromptResult?
    ): Boolean {
        return false
    }

    override fun onJsBeforeUnload(
        webView: WebView?,
        url: String?,
        message: String?,
        jsResult: JsResult?
    ): Boolean {
        return false
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return  false
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the WebView after the fragment's own handling.
        requireView().findViewById<MyWebView>(R.id.webview).onActivityResult(requestCode, resultCode, data)

    }

    /**
     * A URI whose authority is closeH5 always returns true, and it closes the activity only when
     * there is no web history. Any other or null URI returns false.
     */
    override fun clickJs(context: Context?, uri: Uri?): Boolean {
        uri?.let {
            if (uri.authority== "closeH5"){
               if(!canGoBack()){
                   activity?.finish()
               }

                return true
            }
        }
        return false
    }


}
