package com.jalnevio.han2design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 GIF 的 View（android.graphics.Movie）：按 scale 缩放，居中画在 movieWidth x movieHeight 的区域里，循环播放。
 */
public class GifView extends View {
    private Movie mMovie;
    private long mMovieStart;
    private float mScale = 1;
    private int mMovieWidth;
    private int mMovieHeight;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie 在硬件加速的画布上可能画不出来，用软件层
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        mMovieStart = 0;
        invalidate();
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setMovieWidth(int movieWidth) {
        mMovieWidth = movieWidth;
    }

    public void setMovieHeight(int movieHeight) {
        mMovieHeight = movieHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // decodeStream 解不出时返回 null（Robolectric 里也是），这时什么都不画
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // 单帧 GIF 的 duration 为 0
        int duration = mMovie.duration();
        mMovie.setTime(duration == 0 ? 0 : (int) ((now - mMovieStart) % duration));
        canvas.scale(mScale, mScale);
        mMovie.draw(canvas, (mMovieWidth / mScale - mMovie.width()) / 2, (mMovieHeight / mScale - mMovie.height()) / 2);
        // 下一帧
        invalidate();
    }
}
