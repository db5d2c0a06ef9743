/*
 * Collects request parameters in two separate stores. addParam fills a JSON object that collect
 * serializes and getBody wraps as a JSON request body, while addParamSgin fills a map that only
 * getApiSign reads to build an MD5 signature.
 */
package com.dalsara.esender.model.net;

import com.alibaba.fastjson.JSONObject;
import com.dalsara.esender.utils.MD5;
import com.caltavel.core.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数
 */
public class NetParameter {

    public static final String OPERATION_TYPE = "operationType";
    public static final String TASK_TYPE = "taskType";
    public static final String PROJECT_ID = "projectId";
    public static final String PNOW = "pNow";
    public static final String KEY_WORDS = "keywords";
    private JSONObject content = new JSONObject();
    public Map<String,Object> reqParams = new HashMap<>();

    public NetParameter() {
    }

    /**
     * Both adders return this so calls can chain; a repeated key replaces the earlier value in its
     * own store.
     */
    public NetParameter addParam(String key, Object value) {
        content.put(key, value);
        return this;
    }
    public NetParameter addParamSgin(String key, Object value) {
        reqParams.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        return content.get(key);
    }

    public String collect() {
        return JsonUtils.toJSON(content);

    }

    public RequestBody getBody(String param) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param);
    }

    /**
     * 签名：按 key=value 排序后用 & 连接，加盐后取 MD5
     */
    public String getApiSign(){
        // Sorts the whole key=value strings, not just the keys, so {b=2, a=1} gives a=1&b=2 before
        // the salt is added.
        List<String> strings=reqParams.entrySet().stream()
                .map(item -> item.getKey()+"="+item.getValue())
                .sorted().collect(Collectors.toList());
        String params=String.join("&",strings)+"YOUR_API_SIGN_SALT";
        // getBytes uses the platform's default charset, so non-ASCII values are hashed in that
        // encoding.
        return MD5.getMessageDigest(params.getBytes());
    }
}
