/*
 * Compile-time constant flags for development mode and pre-login, inlined into callers.
 */
package com.jalnevio.han2design.gloab;

/**
 * 程序常量配置
 */
public class AppController {
    public static final boolean B_IS_DEVELOPMENT = true;

    public static final boolean B_IS_PRE_LOGIN = false;

}
