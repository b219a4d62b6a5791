/*
 * Draws a solid divider of configurable thickness and colour beside each visible RecyclerView
 * child. onDrawOver picks the direction from the orientation given at construction. It then walks
 * the attached children and paints one rectangle per child with the shared Paint. setColor and
 * setSize change that Paint and the thickness, and the change shows on the next draw.
 */
package com.jalnevio.han2design.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLine extends RecyclerView.ItemDecoration {


    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;




    private Paint paint;


    private int orientation;//方向
    private int size;//大小
    private int color;//颜色

    public DividerLine() {
        this(VERTICAL);
    }


    public DividerLine(int orientation) {
        this.orientation = orientation;
        this.paint = new Paint();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // VERTICAL means the items stack vertically, so a horizontal line is drawn below each
        // child; any other value draws a vertical line to the right of each child.
        if (orientation == VERTICAL)
            drawHorizontal(c, parent);
        else
            drawVertical(c, parent);
    }

    public void setColor(int color){
        this.color = color;
        this.paint.setColor(color);
    }

    /**
     * size starts at 0, which draws zero-thickness rectangles, so nothing shows until a positive
     * size is set. No item offsets are reserved, so the line is painted over whatever lies in that
     * band.
     */
    public void setSize(int size){
        this.size = size;
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {

        // Each line spans the parent's height minus its top and bottom padding and starts at the
        // child's right edge plus its right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;

            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawHorizontal(Canvas c, RecyclerView parent) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child bottom of 200, a bottomMargin of 8 and a size of 2 give a rectangle
            // from y=208 to y=210 across the parent's width inside its left and right padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
