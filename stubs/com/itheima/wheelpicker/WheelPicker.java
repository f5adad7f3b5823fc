// Stand-in for the WheelPicker library (com.itheima.wheelpicker, not served), written from its
// callers: a wheel that shows its items around the selected one. A vertical drag moves the selection
// by whole items and reports through the listener: the offset while scrolling, the scroll state (0 at
// rest, 1 while dragged) and the new selection.
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE_AROUND = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selectedPosition;
    private float downY;
    private float dragOffset;
    private OnWheelChangeListener listener;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelScrollStateChanged(int state);

        void onWheelSelected(int position);
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selectedPosition = Math.max(0, position);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return data.isEmpty() ? 0 : Math.min(selectedPosition, data.size() - 1);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (VISIBLE_AROUND * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        int current = getCurrentItemPosition();
        for (int i = -VISIBLE_AROUND - 1; i <= VISIBLE_AROUND + 1; i++) {
            int index = current + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight() + dragOffset;
            paint.setColor(i == 0 && dragOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                if (listener != null) listener.onWheelScrollStateChanged(1);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                if (listener != null) listener.onWheelScrolled((int) dragOffset);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release moves the selection at once by the rounded count of whole items
                // dragged, with no fling or settling animation, and state 2 is never reported; the
                // library's wheel keeps scrolling after a fling and reports state 2 while it does.
                int steps = Math.round((event.getY() - downY) / itemHeight());
                dragOffset = 0;
                if (!data.isEmpty()) {
                    int target = Math.max(0, Math.min(data.size() - 1, getCurrentItemPosition() - steps));
                    if (target != getCurrentItemPosition()) {
                        selectedPosition = target;
                        if (listener != null) listener.onWheelSelected(target);
                    }
                }
                if (listener != null) listener.onWheelScrollStateChanged(0);
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
