// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp), which can't be had here.
// Only post() is called by the app; the request is built and sent with okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    /** 表单 POST（有文件时为 multipart） */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
