/*
 * Linear layout that watches drags passing through it. Whenever a drag is more vertical than
 * horizontal, it reports the vertical distance from the touch-down point to an OnScrollListener.
 * It only observes in dispatchTouchEvent and never intercepts, so all events reach the children
 * unchanged.
 */
package com.jalnevio.han2design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** 滑动冲突的布局
 */
public class MyLinearLayout extends LinearLayout{
    private int mStartY;//滑动开始的x，y坐标
    private int mStartX;
    /**
     * Optional; with none set, moves are measured but not reported.
     */
    OnScrollListener mOnScrollListener;
    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) ev.getX();
                mStartY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the ACTION_DOWN point, not the previous move, so the
                // listener gets a running total for the gesture.
                int mCurrentX =  (int) ev.getX();
                int mCurrentY =  (int) ev.getY();
                int displacementX = mCurrentX - mStartX;
                int displacementY = mCurrentY - mStartY;
                // Compares the vertical size with the horizontal size. dy=-30 with dx=10 reports
                // -30; dy=20 with dx=-40 reports nothing.
                if(Math.abs(displacementY) > Math.abs(displacementX)){
                    if (null != mOnScrollListener){
                        mOnScrollListener.getScrollSize(displacementY);
                    }
                }
        }

        // Dispatch continues for every action, so this layout never consumes or blocks events
        // itself.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener){
        this.mOnScrollListener = listener;
    }


    public interface OnScrollListener{
        void getScrollSize(int num);
    }

}
