/*
 * Shows filter choices as icon-and-title rows from layout_item_filter and keeps one of them
 * highlighted. addAll replaces the contents. Tapping a row passes its BeautyData and position to
 * the listener, then moves the highlight there and redraws. setmSelectPos moves the highlight from
 * code.
 */
package com.tencent.liteav.demo.beauty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.beauty.OnItemClickListener;
import com.tencent.liteav.demo.beauty.R;
import com.tencent.liteav.demo.beauty.bean.BeautyData;

import java.util.ArrayList;

public class FilterIconTextAdapter extends RecyclerView.Adapter<FilterIconTextAdapter.ViewHolder> {

    private static final String TAG = "BeautyIconTextAdapter";

    private int mTextColorPrimary;

    private ArrayList<BeautyData> data = new ArrayList<BeautyData>();
    private final Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Highlighted index, 0 by default, so the first filter appears selected from the start. It is
     * kept when the data is replaced or cleared.
     */
    private int mSelectPos;

    public FilterIconTextAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears before adding, so the adapter holds only the given list afterwards.
     */
    public void addAll(ArrayList<BeautyData> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 清除所有的数据
     */
    public void clearAllData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Icon and title come straight from the icon and text fields of the entry at this
        // position.
        final BeautyData beautyData = data.get(position);

        holder.icon.setImageResource(beautyData.icon);
        holder.title.setText(beautyData.text);
        // Each bind sets the title color in both cases so a reused row cannot keep a stale
        // highlight. The highlight color is 0, a transparent ARGB value, until setTextColor is
        // called.
        if (mSelectPos == position) {
            holder.title.setTextColor(mTextColorPrimary);
        } else {
            holder.title.setTextColor(Color.WHITE);
        }
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(beautyData, position);
                }
                // If the tapped row is already selected, only the listener runs and no redraw is
                // requested.
                if (mSelectPos != position) {
                    mSelectPos = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private LinearLayout llRoot;

        public ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            title = v.findViewById(R.id.title);
            llRoot = v.findViewById(R.id.ll_root);
        }
    }

    /**
     * Selects a row without going through the listener and rebinds the whole list.
     */
    public void setmSelectPos(int select) {
        mSelectPos = select;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setTextColor(int textColorPrimary) {
        mTextColorPrimary = textColorPrimary;

    }
}
