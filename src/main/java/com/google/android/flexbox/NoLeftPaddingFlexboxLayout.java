package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's own FlexboxLayout for label rows: the first label of every line starts at the left
 * edge, so a wrapped line is not indented by its first label's left margin.
 */
public class NoLeftPaddingFlexboxLayout extends FlexboxLayout {

    public NoLeftPaddingFlexboxLayout(Context context) {
        super(context);
    }

    public NoLeftPaddingFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoLeftPaddingFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (FlexLine line : getFlexLines()) {
            View first = getReorderedChildAt(line.getFirstIndex());
            if (first == null) {
                continue;
            }
            // Move the whole line left by the first label's left margin.
            int shift = ((LayoutParams) first.getLayoutParams()).leftMargin;
            for (int i = 0; i < line.getItemCount(); i++) {
                View child = getReorderedChildAt(line.getFirstIndex() + i);
                if (child != null) {
                    child.offsetLeftAndRight(-shift);
                }
            }
        }
    }
}
