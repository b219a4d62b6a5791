/*
 * Keeps a RelativeLayout square by making its height equal the width it is offered, so its
 * children are laid out inside a box that is as tall as it is wide.
 */
package com.jalnevio.han2design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED; an
        // AT_MOST 300 width spec yields 300, and both dimensions are then measured as EXACTLY 300.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = this.getMeasuredWidth();
        // 高度与宽度相同，形成正方形
        int squareSpec = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }

}
