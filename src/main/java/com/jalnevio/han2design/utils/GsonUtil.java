/*
 * Thin wrappers that turn any Gson failure into a null return, reusing one Gson instance for every
 * call.
 */
package com.jalnevio.han2design.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 解析。json 为 null 或格式不对、class 为 null 时返回 null，不抛异常
 */
public class GsonUtil {
    private static Gson sGson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * type must be the full generic list type, such as one from a TypeToken, so Gson knows the
     * element class.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        try {
            return sGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
