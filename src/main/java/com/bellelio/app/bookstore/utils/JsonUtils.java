package com.bellelio.app.bookstore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装Json工具类
 */
public final class JsonUtils {

    private static Gson gson = new Gson();
    private static JsonParser jsonParser = new JsonParser();// 解析json格式

    /**
     * 把字符串转换成bean
     *
     * @param json  json
     * @param clazz class
     * @param <T>   T
     * @return T
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T module = null;
        try {
            module = gson.fromJson(json.toString(), clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return module;
    }

    /**
     * 把一个字符串转换成实体的bean集合
     *
     * @param json  json
     * @param clazz class
     * @param <T>   T
     * @return List<T>
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        T module;
        List<T> moduleList = new ArrayList<>();
        try {
            for (JsonElement je : jsonParser.parse(json).getAsJsonArray()) {// 解析成数组
                module = gson.fromJson(je, clazz);
                moduleList.add(module);// 加入到List中
            }
        } catch (JsonSyntaxException | IllegalStateException e) {// 不是数组时返回空列表
            e.printStackTrace();
        }
        return moduleList;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
