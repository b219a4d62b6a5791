/*
 * Turns requests into parsed data. POST calls go through HttpPostManager and become a bean, a
 * typed list, or the JSON array under the "obj" key. GET lists go through HttpManager and a cache,
 * and GsonUtil does the bean and list parsing.
 */
package com.jalnevio.han2design.cachemanager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jalnevio.han2design.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据处理，方法的封装 Single
 */
public class LoadData {
    private LoadData() {
    }

    private static LoadData sLoadData = new LoadData();

    public static LoadData getInstance() {
        return sLoadData;
    }

    /**
     * 虾米用的单Bean数据解析 post
     */
    public <T> T postBeanData(String url, Class<T> clazz, Map<String, String> params, String token) {
        // If the request fails, the null json goes to GsonUtil unchanged.
        String json = HttpPostManager.getInstance().dataHanTuPost(url, params, token);
        return parseJson(json, clazz);
    }



    /**
     * 虾米用的  泛型List
     */
    public <T> List<T> hbListBeanParese(String url, Class<T> clazz, Map<String, String> params) {
        // Always posts without a token.
        String json = HttpPostManager.getInstance().dataHanTuPost(url, params, null);
        // The element type is built from clazz: a TypeToken<List<T>> would lose T and give maps.
        return GsonUtil.parseJsonToList(json, TypeToken.getParameterized(List.class, clazz).getType());
    }


    /**
     * 虾米 用 传来的数据集合
     */
    public JSONArray hbPostBeanData(String url, Map<String, String> params, String token) {
        String dataJson = HttpPostManager.getInstance().dataHanTuPost(url, params, token);
        try {
            // A null or non-JSON response throws here and yields an empty array, but a missing or
            // non-array "obj" makes optJSONArray return null.
            JSONObject jsonObject = new JSONObject(dataJson);
            return jsonObject.optJSONArray("obj");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * 虾米用  private
     */
    private <T> T parseJson(String json, Class<T> clazz) {
        return GsonUtil.parseJsonToBean(json, clazz);
    }

    /**
     * 一口黑牙 Get请求的 实体类
     */
    public <T> List<T> getListData(String url, Type type) {
        String json = HttpManager.getInstance().dataGet(url);
        // A null or empty response falls back to data cached under the same URL, while a non-empty
        // one overwrites that cache before parsing.
        if (TextUtils.isEmpty(json)) {
            json = CacheManager.getInstance().getCacheData(url);
        } else {
            CacheManager.getInstance().saveData(json, url);
        }
        return parseJsonList(json, type);
    }

    private <T> List<T> parseJsonList(String json, Type type) {
        return GsonUtil.parseJsonToList(json, type);
    }
}
