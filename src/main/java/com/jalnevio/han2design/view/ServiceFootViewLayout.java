/*
 * List footer that adds nothing to FootViewLayout beyond a context-only constructor.
 */
package com.jalnevio.han2design.view;

import android.content.Context;

/**
 * 服务列表底部：加载中 / 没有更多
 */
public class ServiceFootViewLayout extends FootViewLayout {

    public ServiceFootViewLayout(Context context) {
        super(context);
    }
}
