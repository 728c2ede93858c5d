/*
 * Shows a live-session audience panel that inflates one of two layouts chosen by an integer mode,
 * binds its child views and fills them with audience lists. The mode comes from XML attributes in
 * the constructors or from setLiveMode, and init then inflates, binds and wires the adapters.
 * setLiveMode clears the children first, so each rebuild starts from an empty container.
 * Pull-to-refresh closes straight away, and taps on the add control reach an optional onAddClicked
 * callback.
 */
package com.seltavio.xueweiyi.view.zhibo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.StudentItemBean;
import com.seltavio.xueweiyi.view.zhibo.adapter.ApplyAudienceAdapter;
import com.seltavio.xueweiyi.view.zhibo.adapter.OnlineAudienceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LiveAudienceView extends FrameLayout implements OnRefreshListener {

    @BindView(R.id.rg_top)
    RadioGroup rgTop;
    @BindView(R.id.rl_apply_list)
    RecyclerView rlApplyList;
    @BindView(R.id.rl_online_list)
    RecyclerView rlOnlineList;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;

    /**
     * Backing lists for the adapters; init replaces them with new empty lists whenever their
     * RecyclerView is bound, so entries held before a mode change are dropped.
     */
    private List<StudentItemBean> applyList;
    private List<StudentItemBean> onlineList;
    private OnlineAudienceAdapter onlineAudienceAdapter;
    private ApplyAudienceAdapter applyAudienceAdapter;
    private onAddClicked onAddClicked;

    // 直播模式，决定加载哪个布局（1 或 2）
    private int liveMode;

    public LiveAudienceView(Context context) {
        super(context);
        init(null);
    }

    public LiveAudienceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LiveAudienceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attributes are read first because the mode they set decides which layout is inflated. With
     * null attrs the current liveMode is kept, and a fresh view built from code has mode 0, which
     * inflates nothing and leaves the bound fields null, so the null checks below skip all wiring.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            initAttributes(attrs);
        }
        if (liveMode == 1) {
            // Inflating with this as root attaches the layout and returns this view, so
            // ButterKnife binds this class's fields to the new children.
            ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.layout_audience,this));
        }else if(liveMode == 2) {
            ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.layout_audience2,this));
            if (rlApplyList != null) {

                applyList = new ArrayList<>();
                applyAudienceAdapter = new ApplyAudienceAdapter(applyList);
                applyAudienceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
                rlApplyList.setAdapter(applyAudienceAdapter);
            }
        }

        // The classic header gives the refresh layout its pull indicator, and registering this
        // view routes each pull to onRefresh.
        if (srlView != null) {
            srlView.setRefreshHeader(new ClassicsHeader(getContext()));
            srlView.setOnRefreshListener(this);
        }
        if (rlOnlineList != null) {
            onlineList = new ArrayList<>();
            onlineAudienceAdapter = new OnlineAudienceAdapter(onlineList, liveMode);
            onlineAudienceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            rlOnlineList.setAdapter(onlineAudienceAdapter);
        }
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LiveAudienceView);
        if (ta == null) {
            return;
        }
        try {
            // Reads index 0 of the LiveAudienceView styleable and falls back to mode 1 when it is
            // unset, so a view declared in XML gets the first layout by default; recycle sits in
            // finally so the TypedArray is returned even if reading throws.
            liveMode = ta.getInteger(0, 1);
        } finally {
            ta.recycle();
        }
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        // init(null) reads no attributes, so this value is the mode it rebuilds with.
        this.liveMode = liveMode;
        // The layout of the earlier mode goes, so only the new mode's panel is shown and bound.
        removeAllViews();
        init(null);
    }

    public void setOnAddClicked(onAddClicked onAddClicked) {
        this.onAddClicked = onAddClicked;
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        // The callback is optional; without one a tap on the add control does nothing.
        if (onAddClicked != null) {
            onAddClicked.onClick();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ends the refresh at once so the header collapses; nothing is reloaded here.
        refreshLayout.finishRefresh();
    }

    public interface onAddClicked {
        void onClick();
    }
}
