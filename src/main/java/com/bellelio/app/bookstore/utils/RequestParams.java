/*
 * Builds request parameter sets for network calls. Each builder starts a new map with the current
 * time from DateUtils and the fixed sysCode value, then adds its own keys. The four simple
 * builders return the HashMap itself. The search and query builders also add the user ID, resource
 * type, constraints and paging values, and return the map serialized to JSON through GsonHelper.
 */
package com.bellelio.app.bookstore.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 检索参数，请求参数的封装
 */
public class RequestParams {

    public static HashMap<String, String> buildBaseParams(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", DateUtils.getCurrentTime());
        // A caller key named "time" replaces the timestamp, while a key named "sysCode" is
        // overwritten by the next line.
        params.put(key, value);
        params.put("sysCode", "FH_PUBOPE");
        return params;
    }

    public static HashMap<String, String> buildUserParams(Context ctx) {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", DateUtils.getCurrentTime());
        // Sends accId when one is found in memory or preferences; otherwise sends orgId, which is
        // an empty string when none is stored. The two keys never appear together.
        if (!TextUtils.isEmpty(UserUtils.getAccId(ctx))) {
            params.put("accId", UserUtils.getAccId(ctx));
        } else {
            params.put("orgId", UserUtils.getOrgId(ctx));
        }
        params.put("sysCode", "FH_PUBOPE");
        return params;
    }

    public static HashMap<String, String> buildPlatformParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", DateUtils.getCurrentTime());
        params.put("platformType", "1");
        params.put("sysCode", "FH_PUBOPE");
        return params;
    }

    public static HashMap<String, String> buildTerminalParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", DateUtils.getCurrentTime());
        params.put("terminalType", "2");
        params.put("sysCode", "FH_PUBOPE");
        return params;
    }

    public static String buildSearchParams(Context ctx, String type, Object[] constraints, String[] group, String[] maxvalue, int currentPage, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", DateUtils.getCurrentTime());
        params.put("sysCode", "FH_PUBOPE");

        // The user ID comes from the in-memory user when set, otherwise from preferences, and is
        // an empty string when neither has one.
        String userId = UserUtils.getUserId(ctx);
        params.put("userId", userId);
        params.put("resourceType", type);
        // Gson writes the arrays as JSON arrays. Paging numbers are stored as strings, so page 2
        // appears as "2" in the JSON.
        params.put("constraint", constraints);
        params.put("group", group);
        params.put("maxvalue", maxvalue);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        // convert to json
        return GsonHelper.mapToJson(params);
    }

    public static String buildQueryParams(Context ctx, String type, Object[] constraints, String[] queryField, int currentPage, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", DateUtils.getCurrentTime());
        params.put("sysCode", "FH_PUBOPE");

        String userId = UserUtils.getUserId(ctx);
        params.put("userId", userId);
        params.put("resourceType", type);
        params.put("constraint", constraints);
        // Same fields as buildSearchParams, except that queryfield replaces group and maxvalue.
        params.put("queryfield", queryField);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        // convert to json
        return GsonHelper.mapToJson(params);
    }
}
