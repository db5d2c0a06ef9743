/*
 * Saves the Set-Cookie headers of each response into the private "Cookie" preferences that
 * AddCookiesInterceptor reads for later requests.
 */
package com.caltavel.core.model.net;

import android.content.Context;

import com.caltavel.core.base.Global;
import com.caltavel.core.utils.LogUtil;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        // Responses without Set-Cookie leave the stored set as it was.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>();
            for (String header : originalResponse.headers("Set-Cookie")) {
                cookies.add(header);
            }
            // The new set replaces the stored one whole, and commit writes it before the response
            // is returned.
            Global.mContext.getSharedPreferences("Cookie", Context.MODE_PRIVATE).edit().putStringSet("Cookie", cookies).commit();
            LogUtil.d("addcook","截取后addcook："+cookies);
        }

        return originalResponse;
    }
}
