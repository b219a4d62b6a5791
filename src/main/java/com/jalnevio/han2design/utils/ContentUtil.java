/*
 * App-wide constants: the request prefix, share link prefixes, preference keys and the service
 * item list.
 */
package com.jalnevio.han2design.utils;

import com.jalnevio.han2design.bean.ProgramType;

import java.util.Arrays;
import java.util.List;

/**
 * 常量：接口地址、分享地址、SharedPreferences 的 key
 */
public class ContentUtil {
    /**
     * 接口前缀，调用处直接拼上 "xxx.do"，所以以 "/" 结尾
     */
    public static final String BASE_URL = "http://www.han2design.example/app/";

    /**
     * ShareSDK.initSDK 的 app key
     */
    public static final String SHARESDK_KEY = "han2designsharekey";

    // 分享链接前缀，调用处拼上 id
    public static final String SHARETUPIANURL = "http://www.share.example/tupian.html?id=";
    /**
     * Each prefix ends in "?id=", so callers append only the id value.
     */
    public static final String SHAREZUOPINJIURL = "http://www.share.example/zuopinji.html?id=";
    public static final String SHARESHEJISHIURL = "http://www.share.example/shejishi.html?id=";
    public static final String SHARETHANGUOTONGURL = "http://www.share.example/hanguotong.html?id=";

    // SpUtil 的 key
    public static final String TOKEN_VALUE = "token_value";
    /**
     * Keys passed to SpUtil. Changing a value leaves data already saved under the old key
     * unreadable through the new one.
     */
    public static final String PHONE_NUMBER = "phone_number";
    public static final String USER_PIC = "user_pic";
    public static final String LOGIN = "login";

    /**
     * 服务项目，顺序同 ProgramType（index + 1 即业态编号）
     */
    public static final List<ProgramType> programTypeList = Arrays.asList(ProgramType.values());
}
