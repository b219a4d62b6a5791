// Stand-in for the WheelPicker widget (com.itheima.wheelpicker), which can't be had here.
// Draws its items as text with the selected one in the middle row; a drag moves the selection by
// the rows dragged, a tap on a row selects that row. A change made by the user is reported
// through OnItemSelectedListener; setSelectedItemPosition does not report.
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final int touchSlop;

    // 与调用者共用同一个列表：调用者清空重填后再次 setData
    private List<?> data = new ArrayList<>();
    private int selected;
    private OnItemSelectedListener listener;

    private float downY;
    private float dragY;

    public WheelPicker(Context context, AttributeSet attrs) {
        // attrs goes only to View here, so wheel attributes set in layout XML, which the library's
        // WheelPicker reads, have no effect in this stub.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        itemHeight = (int) (40 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List data) {
        this.data = data;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, textPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * itemHeight + dragY;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == selected && dragY == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragY = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // 点击：选中点到的那一行
                    target = selected + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    performClick();
                } else {
                    // 拖动：按拖过的行数移动
                    target = selected - Math.round((event.getY() - downY) / itemHeight);
                }
                dragY = 0;
                select(target);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragY = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int position) {
        if (data.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(data.size() - 1, position));
        if (position != selected) {
            selected = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }
}
