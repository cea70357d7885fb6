/*
 * Converts between JSON and objects using a new Gson instance per call. mapToJson returns an empty
 * string for a null map, and fromJson returns null when the text has bad JSON syntax.
 */
package com.bellelio.app.bookstore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * 使用Gson转换Map形式数据
 * Map<String, T>
 */
public class GsonHelper {

    public static <T> String mapToJson(Map<String, T> mapData) {
        if (mapData == null) return "";
        return new Gson().toJson(mapData);
    }

    // json->Object
    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        try {
            t = new Gson().fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

}
