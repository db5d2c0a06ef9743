package com.dalsara.esender.view.register;

import android.content.Context;
import android.os.Build;

import com.caltavel.core.model.net.NetResult;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.UiUtil;
import com.syrodex.zulinbang.model.Constant;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Requests of the account pages: the given fields plus the ones every member request carries,
 * signed as the login page signs them; a refused request shows the server's message.
 */
class AccountNet {

    static RequestBody body(Context context, String... keysAndValues) {
        NetParameter sign = new NetParameter();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            sign.addParamSgin(keysAndValues[i], keysAndValues[i + 1]);
        }
        sign.addParamSgin("version", "3.0.28.71");
        sign.addParamSgin("teamBrand", Build.BRAND);
        sign.addParamSgin("teamModel", Build.MODEL);
        sign.addParamSgin("teamType", "2");
        sign.addParamSgin("lang", UiUtil.getLanguageType());
        sign.addParamSgin("agentId", Constant.INSTANCE.getChannelName(context));
        NetParameter params = new NetParameter();
        for (Map.Entry<String, Object> entry : sign.reqParams.entrySet()) {
            params.addParam(entry.getKey(), entry.getValue());
        }
        params.addParam("apiToken", sign.getApiSign());
        return params.getBody(params.collect());
    }

    /** A request's answer whose refusal is shown as the server's message. */
    abstract static class Reply implements NetResult {
        @Override
        public void onError(int code, String msg, int requestId) {
            UiUtil.toast(UiUtil.lanMsgText(msg));
        }
    }
}
