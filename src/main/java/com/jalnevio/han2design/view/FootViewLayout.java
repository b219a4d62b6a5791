/*
 * Narrows MessageFootViewLayout's footer to the plain list case by adjusting two of its views'
 * visibility.
 */
package com.jalnevio.han2design.view;

import android.content.Context;

/**
 * 列表底部：加载中 / 没有更多。沿用 MessageFootViewLayout 的布局和 FOOTSTAUTS，不显示其中的“获取报价”
 */
public class FootViewLayout extends MessageFootViewLayout {

    public FootViewLayout(Context context) {
        super(context);
        textBottom.setVisibility(GONE);
    }

    @Override
    public void changeView(FOOTSTAUTS stauts) {
        // super runs first, so the no-more visibility set on the next line is the one that sticks,
        // whatever the parent chose.
        super.changeView(stauts);
        // 没有更多时显示提示
        llFootLayoutNoMore.setVisibility(stauts == FOOTSTAUTS.NOMORE ? VISIBLE : GONE);
    }
}
