/*
 * Adds the cookies saved in the private "Cookie" preferences to each outgoing request and, when
 * one of them holds JSESSIONID, copies its value into SPUtils under "cook".
 * ReceivedCookiesInterceptor fills that stored set from Set-Cookie response headers, so requests
 * carry what the last such response sent.
 */
package com.caltavel.core.model.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.caltavel.core.utils.LogUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    private Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request.Builder builder = chain.request().newBuilder();
        // With nothing stored, the empty default set adds no header.
        HashSet<String> cookies = (HashSet<String>) context.
                getSharedPreferences("Cookie", Context.MODE_PRIVATE).
                getStringSet("Cookie", new HashSet<String>());

        // Each stored entry becomes its own Cookie header, not one joined header.
        for (String cookie : cookies) {
            builder.addHeader("Cookie", cookie);
            Log.v("OkHttp", "Adding Header: Cookie");
        }

        String cookieText = "";
        // Read again with a null default so that, with no set stored, cookieText stays empty and
        // the session step is skipped.
        Set<String> storedCookies = context.
                getSharedPreferences("Cookie", Context.MODE_PRIVATE).
                getStringSet("Cookie", null);
        if (storedCookies!=null){
            cookieText=storedCookies.toString();
            LogUtil.d("addcook","截取前addcook："+storedCookies.toString());
        }
        // Set.toString wraps entries in brackets and joins them with ", ". For
        // "[lang=en; Path=/, JSESSIONID=abc]" the text after "JSESSIONID=" up to the next ';', ','
        // or ']' is "abc", and that is saved under "cook".
        if (!TextUtils.isEmpty(cookieText)){
            int start = cookieText.indexOf("JSESSIONID=");
            String sessionId  = "";
            if (start >= 0){
                // The -1 limit keeps empty pieces, so index 0 exists even when the name is
                // directly followed by a separator, which gives an empty id.
                sessionId = cookieText.substring(start + "JSESSIONID=".length()).split("[;,\\]]", -1)[0];
                LogUtil.d("addcook","截取后addcook："+sessionId);
                SPUtils.getInstance().put("cook", sessionId);
            }
        }

        return chain.proceed(builder.build());
    }
}
