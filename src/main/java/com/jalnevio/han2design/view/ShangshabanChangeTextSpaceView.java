/*
 * TextView that imitates letter spacing by putting a no-break space between every two characters
 * and stretching each space with ScaleXSpan to the wanted width. setText keeps the unspaced text
 * in mText so that setSpacing can rebuild from it. With spacing 0 or null text, the text passes
 * through unchanged.
 */
package com.jalnevio.han2design.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设字间距的 TextView：字与字之间插入一个不换行空格，按间距缩放它的宽度（minSdk 19 没有 setLetterSpacing）
 */
public class ShangshabanChangeTextSpaceView extends TextView {
    private float mSpacing; // 字间距，dp
    private CharSequence mText; // 未加间距的原文

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        mSpacing = spacing;
        // Re-running setText on the stored original means a spacing change does not add spaces to
        // text that is already spaced.
        setText(mText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mText = text;
        if (mSpacing == 0 || text == null) {
            super.setText(text, type);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                builder.append('\u00A0');
            }
            builder.append(text.charAt(i));
        }
        SpannableString spaced = new SpannableString(builder);
        // The scale is the wanted width in pixels over the natural width of one no-break space.
        // For example, 2dp at density 3 is 6px, and a 3px space gives a scale of 2.
        float scale = mSpacing * getResources().getDisplayMetrics().density / getPaint().measureText("\u00A0");
        // The spaces sit at the odd indices of builder; for example, "abc" becomes a_b_c with
        // spaces at 1 and 3.
        for (int i = 1; i < builder.length(); i += 2) {
            spaced.setSpan(new ScaleXSpan(scale), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spaced, BufferType.SPANNABLE);
    }
}
