// Stand-in for Android-PickerView's WheelView (not served by the registry here): shows the current item in
// the middle with its neighbours above and below; a tap or fling above / below the middle moves one item
// up / down and tells the listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Unlike the library's WheelView, which follows the finger, flings across several items with
 * inertia, animates and draws dividers and a curved look, this one moves at most one item per
 * gesture, redraws at once and tells the listener as soon as it moves rather than after scrolling
 * stops.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private int itemsVisibleCount = 5;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#2a2a2a"));
        outPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(Color.parseColor("#a8a8a8"));
        setTextSize(16);
    }

    /** Size in sp. */
    public final void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(px);
        outPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        requestLayout();
        invalidate();
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Moves without telling the listener, as only the user's picks are reported. */
    public final void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(currentItem, count - 1));
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int current = getCurrentItem();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float itemHeight = itemHeight();
        float baseline = -(centerPaint.ascent() + centerPaint.descent()) / 2;
        int half = itemsVisibleCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = current + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Object item = adapter.getItem(index);
            canvas.drawText(String.valueOf(item), centerX, centerY + offset * itemHeight + baseline,
                    offset == 0 ? centerPaint : outPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                int step;
                // Any drag past half an item moves exactly one item whatever its length, where the
                // library scrolls by the distance dragged.
                if (Math.abs(dy) > itemHeight() / 2) {
                    // Fling: dragging up shows the next item.
                    step = dy < 0 ? 1 : -1;
                } else {
                    // Tap: above the middle item goes back, below it goes forward.
                    float fromCenter = event.getY() - getHeight() / 2f;
                    step = Math.abs(fromCenter) < itemHeight() / 2 ? 0 : (fromCenter < 0 ? -1 : 1);
                }
                if (step != 0) {
                    moveBy(step);
                }
                return true;
        }
        return true;
    }

    private void moveBy(int step) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int next = getCurrentItem() + step;
        if (cyclic) {
            next = ((next % count) + count) % count;
        } else if (next < 0 || next >= count) {
            return;
        }
        currentItem = next;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(next);
        }
    }
}
