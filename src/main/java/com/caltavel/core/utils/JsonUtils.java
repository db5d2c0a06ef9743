/*
 * Wraps fastjson calls for turning objects into JSON text and JSON text into beans or lists.
 */
package com.caltavel.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;

import java.util.Date;
import java.util.List;

public class JsonUtils {
    private static String dateFormat;

    static {
        dateFormat = "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * 序列化
     */
    public static String toJSON(Object obj) {
        // WriteDateUseDateFormat writes Date fields with fastjson's global default date pattern.
        return JSON.toJSONString(obj, SerializerFeature.WriteDateUseDateFormat);
    }

    public static String toJSON(String format,String json) {
        // The serializer goes into the shared static mapping, so this format stays in force for
        // later calls until replaced. The String argument itself is serialized, giving a quoted
        // JSON string.
        mapping.put(Date.class, new SimpleDateFormatSerializer(format));
        return JSON.toJSONString(json,mapping);
    }

    /**
     * 反序列化
     */
    public static <T> List<T> parseJSON(String json, Class<T> resultType) {
        return JSON.parseArray(json, resultType);
    }

    /**
     * json转bean Fastjson 包名.类名.class
     */
    public static <T> T parseObjectJSON(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }



    private static SerializeConfig mapping = new SerializeConfig();


}
