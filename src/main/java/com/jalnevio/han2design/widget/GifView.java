/*
 * Plays a GIF from a raw resource: setGifResource loads it into the GifDecoder, and each onDraw
 * advances one frame, draws it and schedules the next draw after that frame's delay. The view
 * therefore keeps redrawing for as long as the decoder has frames. The scale and movie-size
 * setters only store values, so they take effect on the next frame. Frame bitmaps come from the
 * BitmapProvider, which creates fresh bitmaps and recycles the ones it is given back.
 */
package com.jalnevio.han2design.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 的 View（Glide 的 GifDecoder 逐帧解码）：按 scale 缩放，居中画在 movieWidth x movieHeight 的区域里，循环播放。
 */
public class GifView extends View {
    private final GifDecoder mDecoder = new GifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }
    });
    private float mScale = 1;
    private int mMovieWidth;
    private int mMovieHeight;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        mDecoder.read(in, 0);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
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
        if (mDecoder.getFrameCount() == 0) {
            return;
        }
        mDecoder.advance();
        Bitmap frame = mDecoder.getNextFrame();
        canvas.scale(mScale, mScale);
        // Offsets are in scaled units. For example, a movie box 300 wide, scale 2 and a GIF 100
        // wide give (150-100)/2 = 25, which is 50px on screen and centers the GIF's 200px in the
        // 300px box.
        canvas.drawBitmap(frame, (mMovieWidth / mScale - mDecoder.getWidth()) / 2, (mMovieHeight / mScale - mDecoder.getHeight()) / 2, null);
        // 下一帧
        postInvalidateDelayed(mDecoder.getNextDelay());
    }
}
