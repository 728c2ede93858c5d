/*
 * Shows sound entries as icon-and-label rows in a RecyclerView and tracks one selected row. The
 * caller fills the list with addAll, sets the highlight color with setTextColor and registers a
 * click listener; a tap reports the entry and position to the listener, then moves the highlight
 * and rebinds every row.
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

public class AudioIconTextAdapter extends RecyclerView.Adapter<AudioIconTextAdapter.ViewHolder> {

    private static final String TAG = "BeautyIconTextAdapter";
    private final Context mContext;

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int mSelectPos;

    private OnItemClickListener mItemClickListener;

    /**
     * Starts at 0, a fully transparent color int, so the selected label is invisible until
     * setTextColor is called.
     */
    private int mTextColorPrimary;

    private ArrayList<SoundDataBean> data = new ArrayList<>();

    public AudioIconTextAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the old entries; mSelectPos is kept, so the highlight stays on the same index.
     */
    public void addAll(ArrayList<SoundDataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAllData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_sound, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SoundDataBean audioDataBean = data.get(position);
        holder.icon.setImageResource(audioDataBean.getIcon());
        holder.title.setText(audioDataBean.getText());

        // Both branches set a color because recycled rows keep the color from their previous
        // binding.
        if (mSelectPos == position) {
            holder.title.setTextColor(mTextColorPrimary);
        } else {
            holder.title.setTextColor(Color.WHITE);
        }

        // The captured position stays correct because every change here calls
        // notifyDataSetChanged, which rebinds all rows.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(audioDataBean, position);
                }
                // Tapping the selected row still reports to the listener but skips the redraw.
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

    public interface OnItemClickListener {
        void onItemClick(SoundDataBean audioData, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setTextColor(int colorPrimary) {
        this.mTextColorPrimary = colorPrimary;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private LinearLayout llRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            llRoot = itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * Row IDs follow the position, not the entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
