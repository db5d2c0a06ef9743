/*
 * Singleton that builds Retrofit services over one shared OkHttp client and turns string responses
 * into NetResult callbacks. init creates a Retrofit with a string converter and an RxJava2 adapter
 * on the lazily built client. Callers pass the resulting observable to parseData, which runs it on
 * the IO scheduler, shows a loading dialog while it runs and unwraps the JSON envelope. mDialog
 * and netInterceptListener are process-wide, so one dialog and one listener serve every request.
 */
package com.caltavel.core.model.net

import com.blankj.utilcode.util.ActivityUtils
import com.caltavel.core.R
import com.caltavel.core.base.Global
import com.caltavel.core.model.cookie.SaCookieManger
import com.caltavel.core.utils.LogUtil
import com.caltavel.core.utils.UiUtil
import com.caltavel.core.widget.LoadingDialog

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.ssl.X509TrustManager

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object NetWork {

    private var mRetrofit: Retrofit? = null
    private val rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create()
    private var okhttpClient: OkHttpClient? = null
    private var mDialog: LoadingDialog? = null

    /**
     * Each call builds a fresh Retrofit for baseUrl but reuses the same OkHttpClient, so cookie
     * handling and connections are shared across APIs.
     */
    fun <Api> init(baseUrl: String, api: Class<Api>): Api {
        mRetrofit = Retrofit.Builder()
            .client(getOkhttpClient())
            .baseUrl(baseUrl)
            .addConverterFactory(StringConverterFactory.create())
            .addCallAdapterFactory(rxJavaCallAdapterFactory)
            .build()
        return mRetrofit!!.create(api)
    }
    /**
     * Built once on first use and then cached. It reads Global.mContext at that moment, so Global
     * must be initialised before the first request. Each timeout is 15000 ms (15 s).
     */
    fun getOkhttpClient(): OkHttpClient {
        if (null == okhttpClient) {

            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            val clientBuilder = OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)

            // Uses the platform's default certificate and hostname verification
            okhttpClient =
                clientBuilder
                    .addInterceptor(
                        AddCookiesInterceptor(Global.mContext)
                    )
                    .addInterceptor(
                        ReceivedCookiesInterceptor()
                    )
                    .cookieJar(
                        SaCookieManger(Global.mContext)
                    )

                    .build()
        }
        return okhttpClient!!
    }
    /**
     * A null observable does nothing. Events are observed on the main thread, so the NetResult
     * callbacks and closeDialog run there.
     */
    fun parseData(stringObservable: Observable<String>?, netResult: NetResult, message: String?,requestId: Int) {
        if (stringObservable != null) {
                stringObservable.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<String> {
                        override fun onSubscribe(d: Disposable) {
                            LogUtil.error("NetWork onSubscribe ", "onSubscribe")
                            if (message!=null){
                                // Failures while showing the dialog are swallowed, so the request
                                // still goes ahead.
                                try {
                                    createDialog(message)
                                }catch (e: Exception){
                                }
                            }
                        }

                        override fun onNext(body: String) {
                            LogUtil.e("NetWork onNext ", body)
                            // A body that is not JSON, such as an error page, is a failed request.
                            val jsonObject = try { JSONObject(body) } catch (e: JSONException) { onError(e); return }
                            // Code 0 passes the result field to onNext. Codes 11, 12 and 55005 go
                            // to the registered listener instead of the caller when a listener
                            // exists. Any other code goes to onError with result as the message,
                            // so {"code":3,"result":"x"} gives onError(3, "x", requestId). A body
                            // without a code key reaches neither callback.
                            if (jsonObject.has("code")) {
                                val code = jsonObject.optInt("code")
                                val result = jsonObject.optString("result")
                                val data = jsonObject.optString("data")
                                if (code == 0) {
                                    netResult.onNext(result,requestId)
                                } else {
                                    if ((code == 11 || code == 12 || code == 55005)
                                        && netInterceptListener != null
                                    ) {
                                        netInterceptListener?.netCode(code)
                                    } else {
                                        netResult.onError(code,result,requestId)
                                    }

                                }
                            }
                        }

                        // Transport failures and non-JSON bodies both end here. The caller gets
                        // code 500 with the net_error text, a no-network toast appears and the
                        // dialog closes.
                        override fun onError(e: Throwable) {
                            LogUtil.error("NetWork onError ", e.message)
                            netResult.onError(500, UiUtil.getString(R.string.net_error),requestId)
                            UiUtil.toast(UiUtil.getString(R.string.toast_no_network))
                            closeDialog()
                        }

                        override fun onComplete() {
                            LogUtil.error("NetWork onComplete ", "onComplete")
                            closeDialog()
                        }
                    })
        }
    }
    /**
     * Both forms take an Observable<String> as their first JVM parameter, so the extension needs
     * its own JVM name to avoid a signature clash. It only forwards to parseData.
     */
    @JvmName("parseDataOf")
    fun Observable<String>.parseData(netResult: NetResult, message: String?, requestId: Int) =
        parseData(this, netResult, message, requestId)

    /**
     * 上传文件
     */
    fun getFileBody(key: String, file: File): MultipartBody.Part {
        // The part is sent under the given form key and carries the file's own name as its
        // filename.
        return MultipartBody.Part.createFormData(
            key, file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file)
        )
    }
   /**
    * An existing dialog is reused and shown again. A new one is attached to the current top
    * activity, and cancelling it clears mDialog and finishes that activity.
    */
   private fun createDialog(message: String?) {
        val topActivity = ActivityUtils.getTopActivity()
        if (mDialog == null) {
            mDialog = LoadingDialog(topActivity,  message)
            mDialog?.setOnCancelListener { mDialog = null
            ActivityUtils.finishActivity(topActivity) }
        }
        mDialog?.show()
    }

    /**
     * Only a showing dialog is dismissed and cleared; one that is not showing stays in mDialog for
     * reuse. If dismiss throws, the reference is dropped anyway.
     */
    private fun closeDialog() {
        try {
            if (mDialog != null && mDialog!!.isShowing) {
                mDialog!!.dismiss()
                mDialog = null
            }
        } catch (e: Exception) {
            mDialog = null
        }
    }
    internal var netInterceptListener: NetInterceptListener? = null
    interface NetInterceptListener {

        fun netCode(code: Int)
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun addNetInterceptListener(netInterceptListener: NetInterceptListener) {
        this.netInterceptListener = netInterceptListener
    }
    class TrustManager : X509TrustManager {

        override fun checkClientTrusted(
            chain: Array<X509Certificate?>?,
            authType: String?
        ) {

        }

        override fun checkServerTrusted(
            chain: Array<X509Certificate?>?,
            authType: String?
        ) {

        }


        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

}
