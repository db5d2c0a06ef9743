package com.dalsara.esender.view.register;

import android.content.Context;
import android.os.Build;

import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.UiUtil;
import com.syrodex.zulinbang.model.Constant;
import com.caltavel.core.utils.JsonUtils;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Requests of the account pages: the given fields plus the ones every member request carries,
 * signed as the login page signs them, and the server's LanMsg replies in the app's language.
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

    /** The message in the app's language when the reply is a LanMsg, else the reply as it came. */
    static String message(String reply) {
        try {
            LanMsg.LanMsgBean lan = JsonUtils.parseObjectJSON(reply, LanMsg.class).lanMsg;
            String type = UiUtil.getLanguageType();
            return type.equals("zh_cn") ? lan.zh_cn : type.equals("en_us") ? lan.en_us : type.equals("ru") ? lan.ru : lan.zh_tw;
        } catch (Exception e) {
            return reply;
        }
    }
}
