/*
 * Base for clip-reveal entry animations. startAnimation stores the timing and registers itself
 * with the layout, which calls drawFrame on each draw until it reports the end.
 */
package com.jalnevio.han2design.ui.fragment.hb_fragment;

import android.graphics.Canvas;
import android.os.SystemClock;

/**
 * 进场动画：startAnimation 后，EnterAnimLayout 每次绘制前按已过时间的比例 percent (0..1)
 * 调用 handleCanvas 裁剪画布；子类在 handleCanvas 里按 w、h 决定露出的区域。
 */
public abstract class Anim {
    EnterAnimLayout view;
    /** 布局的宽高，每帧绘制前更新 */
    protected float w;
    protected float h;
    long startTime;
    long duration;

    public Anim(EnterAnimLayout view) {
        this.view = view;
    }

    public void startAnimation(long duration) {
        this.duration = duration;
        startTime = SystemClock.uptimeMillis();
        view.setAnim(this);
        view.invalidate();
    }

    /**
     * 由 EnterAnimLayout 在绘制前调用，返回动画是否还没结束
     */
    boolean drawFrame(Canvas canvas) {
        w = view.getWidth();
        h = view.getHeight();
        // Elapsed fraction, capped at 1. With duration 400 and 100 ms elapsed it is 0.25. From 400
        // ms on it stays 1, so the last frame draws the full reveal and returns false.
        float percent = Math.min(1f, (float) (SystemClock.uptimeMillis() - startTime) / duration);
        handleCanvas(canvas, percent);
        return percent < 1f;
    }

    public abstract void handleCanvas(Canvas canvas, float percent);
}
