/*
 * Converts between JSON and objects with one shared Gson instance; the other methods only forward
 * to fromJson and toJson.
 */
package com.syvara.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON to and from beans, maps and lists (Gson).
 */
public class JsonUtils {
    /**
     * A Gson instance is thread-safe, so one is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T parseStringToBean(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static String parseBeanToString(Object bean) {
        return toJson(bean);
    }

    public static String parseMapToJson(Map<String, ?> map) {
        return toJson(map);
    }

    public static String listToString(List<?> list) {
        return toJson(list);
    }

    public static Map<String, Object> parseJsonToMap(String json) {
        // The TypeToken keeps the Map<String, Object> type at runtime; Gson then yields JSON
        // numbers as Double and nested objects as maps.
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }
}
