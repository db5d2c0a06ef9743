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

/**
 * Sends each stored Set-Cookie value back as its own Cookie header.
 */
public class AddCookiesInterceptor implements Interceptor {

    private Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request.Builder builder = chain.request().newBuilder();
        // A missing key gives an empty set, so no Cookie header is added.
        HashSet<String> preferences = (HashSet<String>) context.
                getSharedPreferences("Cookie", Context.MODE_PRIVATE).
                getStringSet("Cookie", new HashSet<String>());

        for (String cookie : preferences) {
            builder.addHeader("Cookie", cookie);
            Log.v("OkHttp", "Adding Header: Cookie");
        }

        String cook = "";
        Set<String> cooksss = context.
                getSharedPreferences("Cookie", Context.MODE_PRIVATE).
                getStringSet("Cookie", null);
        if (cooksss!=null){
            cook=cooksss.toString();
            LogUtil.d("addcook","截取前addcook："+cooksss.toString());
        }
        // Set.toString wraps entries in brackets and joins them with ", ". For
        // "[lang=en; Path=/, JSESSIONID=abc]" the text after "JSESSIONID=" up to the next ';', ','
        // or ']' is "abc", and that is saved under "cook".
        if (!TextUtils.isEmpty(cook)){
            int s = cook.indexOf("JSESSIONID=");
            String s1  = "";
            if (s >= 0){
                s1 = cook.substring(s + "JSESSIONID=".length()).split("[;,\\]]", -1)[0];
                LogUtil.d("addcook","截取后addcook："+s1);
                SPUtils.getInstance().put("cook", s1);
            }
        }

        return chain.proceed(builder.build());
    }
}
