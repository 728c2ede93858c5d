/*
 * Fills a RecyclerView with sound entries and keeps one row highlighted. Each row is an icon and a
 * title inflated from layout_item_sound1. addAll replaces the whole list. A tap reports the entry
 * to a listener and then moves the highlight there. The highlighted title takes the color given to
 * setTextColor, and every other title is white.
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

import com.tencent.liteav.demo.beauty.R;
import com.tencent.liteav.demo.beauty.bean.SoundDataBean;

import java.util.ArrayList;

public class AudioIconTextAdapter1 extends RecyclerView.Adapter<AudioIconTextAdapter1.ViewHolder> {

    private static final String TAG = "BeautyIconTextAdapter";

    private int mTextColorPrimary;

    private ArrayList<SoundDataBean> data = new ArrayList<SoundDataBean>();
    private final Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Highlighted row index. It starts at 0, so the first entry is highlighted until changed, and
     * neither addAll nor clearAllData resets it.
     */
    private int mSelectPos;

    public AudioIconTextAdapter1(Context context) {
        mContext = context;
    }

    /**
     * Replaces rather than appends: old entries are cleared first, then every row is redrawn.
     */
    public void addAll(ArrayList<SoundDataBean> datas) {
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
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_sound1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is final so the click handler below reports the position this row was bound
        // with.
        final SoundDataBean audioDataBean = data.get(position);

        holder.icon.setImageResource(audioDataBean.getIcon());
        holder.title.setText(audioDataBean.getText());
        // Recycled rows keep their old text color, so both branches must set one. Until
        // setTextColor is called the highlight color is 0, which as an ARGB int is fully
        // transparent.
        if (mSelectPos == position) {
            holder.title.setTextColor(mTextColorPrimary);
        } else {
            holder.title.setTextColor(Color.WHITE);
        }
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(audioDataBean, position);
                }
                // Tapping the row that is already highlighted still calls the listener but skips
                // the full redraw.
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

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setTextColor(int textColorPrimary) {
        mTextColorPrimary = textColorPrimary;

    }

    public interface OnItemClickListener {
        void onItemClick(SoundDataBean data, int pos);
    }

    /**
     * Moves the highlight and redraws every row without calling the click listener.
     */
    public void setmSelectPos(int mSelectPos) {
        this.mSelectPos = mSelectPos;
        notifyDataSetChanged();
    }
}
