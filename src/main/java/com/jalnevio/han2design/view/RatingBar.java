/*
 * Draws five stars in a row: a gray star path, then a red copy clipped to the part of mStar that
 * falls on that star, so 3.5 fills three stars and half of the fourth. onMeasure makes the height
 * the star size, onSizeChanged builds the single star path from that height, and step() spreads
 * the stars over whatever width the view got. Down and move touches turn the x position into a
 * whole-star rating. The rating is stored through setStar, and the listener hears of it only when
 * it differs from the current value.
 */
package com.jalnevio.han2design.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：5 颗星，高度即星的大小，可显示小数星级；
 * 可点击时按触摸位置打整星分，并回调 OnRatingChangeListener
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private float mStar = STAR_COUNT; // 默认满分
    private OnRatingChangeListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mStarPath = new Path(); // 左上角在原点的一颗星

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public void setStar(float star) {
        mStar = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The star size is 16dp unless the height spec fixes it or caps it lower. For example, at
        // density 3 it is 48px, and the wanted width is 48*5 + 12*4 = 288px.
        int size = resolveSize((int) (16 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        // 自适应宽度时星间距为星的 1/4
        setMeasuredDimension(resolveSize(size * STAR_COUNT + size / 4 * (STAR_COUNT - 1), widthMeasureSpec), size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 十个顶点交替取外圆、内圆半径
        float r = h / 2f;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Starting at -90° puts vertex 0 at the top point, and each step turns 36°. Even
            // indices use the outer radius r and odd ones 0.4r, so the star has five points and
            // five inner corners inside the h-by-h box.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (len * Math.cos(angle));
            float y = r + (float) (len * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    // 一颗星加一个间距的宽度，星在宽度内均匀排开
    private float step() {
        // Example: height 48 and width 288 give 48 + (288-240)/4 = 60, so the stars start at 0,
        // 60, 120, 180 and 240. A wider exact width grows the gaps, and a width under five heights
        // makes the stars overlap.
        return getHeight() + (getWidth() - getHeight() * STAR_COUNT) / (float) (STAR_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getHeight();
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * step(), 0);
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(mStarPath, mPaint);
            // 点亮的部分：整星或按小数裁出的一截
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(0xFFE85B53);
                canvas.drawPath(mStarPath, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // With step 60, x=130 gives 130/60 = 2, then +1 = 3 stars. The clamp keeps touches
            // left of the first star or past the last within 1..5.
            int star = Math.max(1, Math.min(STAR_COUNT, (int) (event.getX() / step()) + 1));
            // The int is compared with the float rating, so a fractional value set through setStar
            // always counts as a change on the first touch.
            if (star != mStar) {
                setStar(star);
                if (mListener != null) {
                    mListener.onRatingChange(star);
                }
            }
        }
        // Returning true for every event while clickable keeps the rest of the gesture's move
        // events coming to this view.
        return true;
    }
}
