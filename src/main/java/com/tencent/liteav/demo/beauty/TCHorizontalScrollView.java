/*
 * Lays out one view per item of a RecyclerView adapter in a single horizontal row inside a scroll
 * view. The adapter is used only to create and bind views, and nothing is recycled. setAdapter
 * must be called first. Each onChanged from the adapter rebuilds every child, so a child's index
 * in the row equals its adapter position, which is what setClicked relies on.
 */
package com.tencent.liteav.demo.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row holding one view per adapter item, rebuilt whenever the adapter's data changes.
 */
public class TCHorizontalScrollView extends HorizontalScrollView {

    private final LinearLayout mContainer;
    private RecyclerView.Adapter mAdapter;

    public TCHorizontalScrollView(Context context) {
        this(context, null);
    }

    public TCHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Only onChanged, which notifyDataSetChanged sends, rebuilds the row. Item-range
        // notifications leave it as it is.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fillViews();
            }
        });
        fillViews();
    }

    /**
     * Scrolls the item at position into view.
     */
    public void setClicked(final int position) {
        // The scroll is posted so that it runs after the pending layout, when getLeft of the child
        // holds its real position. The bounds check drops positions outside the row, including any
        // made while the row is still empty.
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < mContainer.getChildCount()) {
                    smoothScrollTo(mContainer.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void fillViews() {
        mContainer.removeAllViews();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = mAdapter.createViewHolder(mContainer, mAdapter.getItemViewType(i));
            mAdapter.bindViewHolder(holder, i);
            mContainer.addView(holder.itemView);
        }
    }
}
