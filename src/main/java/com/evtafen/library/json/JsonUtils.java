/*
 * Converts entities to and from JSON with fastjson and reads single values through org.json. The
 * parsing and lookup methods return null or the caller's default on bad input instead of throwing.
 */
package com.evtafen.library.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具：实体与JSON互转（fastjson），及org.json取值
 */
public class JsonUtils {

    /** 实体按字段写出（不经getter），键即字段名 */
    private static final SerializeConfig SERIALIZER = new SerializeConfig(true);

    /**
     * JSON转实体，解析失败返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any failure, including malformed text, prints the stack trace and yields null, so
            // callers must check the result.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 实体转JSON
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object, SERIALIZER);
    }

    /**
     * 解析JSON对象，解析失败返回null
     */
    public static JSONObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key, String def) {
        // Returns def when the key is absent, and also when the object is null, as it is after a
        // failed parseObject.
        return json == null ? def : json.optString(key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    /**
     * 从JSON字符串中取字符串值
     */
    public static String getJsonString(String json, String key, String def) {
        return getString(parseObject(json), key, def);
    }
}
