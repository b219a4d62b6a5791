/*
 * Drawing host for Anim: while an animation is set, every draw goes through its clip and schedules
 * another frame.
 */
package com.jalnevio.han2design.ui.fragment.hb_fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 进场动画的容器：动画进行中，背景和子 View 都画在 Anim 裁剪后的画布上；动画结束后照常绘制。
 */
public class EnterAnimLayout extends FrameLayout {
    Anim anim;

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setAnim(Anim anim) {
        this.anim = anim;
    }

    @Override
    public void draw(Canvas canvas) {
        if (anim == null) {
            super.draw(canvas);
            return;
        }
        int count = canvas.save();
        boolean running = anim.drawFrame(canvas);
        super.draw(canvas);
        // handleCanvas 里可能又 save 过，一并恢复
        canvas.restoreToCount(count);
        // Invalidating from draw keeps frames coming until percent reaches 1. Clearing anim
        // afterwards sends later draws down the plain path above.
        if (running) {
            invalidate();
        } else {
            anim = null;
        }
    }
}
