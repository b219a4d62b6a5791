/*
 * Clips the canvas to six side-by-side strips, each starting at w/lines*i and growing rightward by
 * w/lines*percent, so with percent 0.5 every strip covers half its slot and at 1 the strips join
 * into one span.
 */
package com.jalnevio.han2design.ui.fragment.hb_fragment;

import android.graphics.Canvas;
import android.graphics.Path;

public class AnimBaiYeChuang extends Anim {
    public AnimBaiYeChuang(EnterAnimLayout root) {
        super(root);
    }
    float lines = 6;
    Path path = new Path();

    @Override
    public void handleCanvas(Canvas canvas,float percent) {
        path.reset();
        for (int i = 0; i < lines; i++) {
            float left = w/lines*i ;
            float right = left + w/lines*percent;
                path.addRect(left, 0, right, h, Path.Direction.CW);
        }
        canvas.clipPath(path);
        canvas.save();
    }
}
