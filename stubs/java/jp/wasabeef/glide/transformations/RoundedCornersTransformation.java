// Stand-in for glide-transformations' RoundedCornersTransformation (jp.wasabeef), which can't be had
// here in a form for Glide 3.7 with this constructor. Rounds the chosen corners of the bitmap
// (radius in px), drawn inset by margin px.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * glide-transformations' CornerType also has ALL, TOP, LEFT, RIGHT, each single corner and
     * further combinations. This enum defines only BOTTOM, so code naming any other value will not
     * compile against it.
     */
    public enum CornerType {
        // 左上、右上、右下、左下
        BOTTOM(false, false, true, true);

        final boolean topLeft, topRight, bottomRight, bottomLeft;

        CornerType(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomRight = bottomRight;
            this.bottomLeft = bottomLeft;
        }
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float tl = cornerType.topLeft ? radius : 0;
        float tr = cornerType.topRight ? radius : 0;
        float br = cornerType.bottomRight ? radius : 0;
        float bl = cornerType.bottomLeft ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin),
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
