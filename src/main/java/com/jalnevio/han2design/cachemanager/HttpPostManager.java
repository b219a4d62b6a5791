/*
 * Sends form-encoded POST requests with OkHttp through one shared instance and returns the
 * response body as a string. Each call builds its own client, copies every map entry into the
 * form, and adds an Authorization header only when a token is given.
 */
package com.jalnevio.han2design.cachemanager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 只针对 Okhttp进行的 Post请求
 */
public class HttpPostManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static HttpPostManager sHttpManager = new HttpPostManager();

    private HttpPostManager() {

    }

    public static HttpPostManager getInstance() {
        return sHttpManager;
    }


    /**
     * 以表单方式提交 Post 请求，token 不为空时带上 Authorization 头
     *
     * @return 响应内容，出错时为 null
     */

    public String dataHanTuPost(String url, Map<String, String> params, String token) {

        try {
            OkHttpClient client = new OkHttpClient();

            client.newBuilder().connectTimeout(10, TimeUnit.SECONDS);
            client.newBuilder().readTimeout(10, TimeUnit.SECONDS);
            client.newBuilder().writeTimeout(10, TimeUnit.SECONDS);

            FormBody.Builder builder = new FormBody.Builder();

            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.add(param.getKey(), param.getValue());
            }
            // A null params map throws inside the try, so the method returns null; an empty map
            // posts an empty form.
            FormBody body = builder.build();
            if (token != null) {
                return client.newCall(new Request.Builder().addHeader("Authorization", token).url(url).post(body).build()).execute().body().string();

            } else {
                return client.newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a failed connection, a bad URL or null params,
        // so callers must treat null as failure.
        return null;
    }
}
