/*
 * Adds nothing to FootViewLayout; it gives the favorites list its own footer type.
 */
package com.jalnevio.han2design.view;

import android.content.Context;

/**
 * 收藏列表底部：加载中 / 没有更多
 */
public class CollectFootLayout extends FootViewLayout {

    public CollectFootLayout(Context context) {
        super(context);
    }
}
