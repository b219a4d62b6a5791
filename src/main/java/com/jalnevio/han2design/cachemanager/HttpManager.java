/*
 * Performs blocking GET requests through one shared instance and returns the body text, or null on
 * any exception.
 */
package com.jalnevio.han2design.cachemanager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 只针对 Okhttp进行的 Get请求（HttpPostManager 的 Get 版本）
 */
public class HttpManager {

    private static HttpManager sHttpManager = new HttpManager();

    private HttpManager() {

    }

    public static HttpManager getInstance() {
        return sHttpManager;
    }

    /**
     * 同步 Get 请求
     *
     * @return 响应内容，出错时为 null
     */
    public String dataGet(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            // Blocks until the reply arrives, so call it off the main thread; the body is returned
            // whatever the HTTP status.
            return client.newCall(new Request.Builder().url(url).get().build()).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
