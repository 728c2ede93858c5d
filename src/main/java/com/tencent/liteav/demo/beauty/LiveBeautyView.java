/*
 * Builds a panel with a horizontal picker of four beauty items (smooth, natural, whitening,
 * ruddiness) and one seek bar that sets the chosen item's level. Picking an item makes it current,
 * loads that item's remembered level into the bar and pushes it. Moving the bar stores the level
 * in a per-item array and records it in a BeautyParams copy. When a proxy has been set, the level
 * also goes to the matching IBeautyKit setter. The current index and the level array are fields,
 * so they outlive the re-inflation done by changeOrientation, and the proxy can be attached at any
 * time with setmProxy.
 */
package com.tencent.liteav.demo.beauty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.demo.beauty.adapter.BeautyIconTextAdapter;
import com.tencent.liteav.demo.beauty.bean.BeautyData;

import java.util.ArrayList;

public class LiveBeautyView extends FrameLayout implements SeekBar.OnSeekBarChangeListener{

    private LinearLayout llParent;
    /**
     * Receiver of every change; it may stay null, and then changes are only recorded in
     * mBeautyParams.
     */
    private IBeautyKit mProxy;
    private BeautyParams mBeautyParams;
    private TCHorizontalScrollView mSecondGradlePicker;	//美颜，美白，红润
    private BeautyIconTextAdapter mItemAdapter;
    /**
     * Items shown in the picker. An item's position is the index into mSzSeekBarValue and the
     * value of mThirdGradleIndex, and its text picks the branch in onProgressChanged.
     */
    private ArrayList<BeautyData>mBeautyDataList;
    private TextView                         mSeekBarValue;		//美颜滑杆
    private SeekBar                          mSeekbar;
    private TCHorizontalScrollView mFirstGradlePicker;
    private Context mCtx;
    private int instruct;
  
    /**
     * Per-item slider levels indexed by picker position; null until the first item click or bar
     * movement, then created once by initSeekBarValue.
     */
    private int[] mSzSeekBarValue = null;
    private int[] mSzSecondGradleIndex = new int[16];
    /**
     * Position of the current item, 0 (smooth) until the user picks another; kept across
     * changeOrientation.
     */
    private int mThirdGradleIndex = 0;
    private final int mBeautyBasicLevel = 4;			//美颜，美白，红润，基本美颜的默认值
    private final int mWhiteBasicLevel = 1 ;
    private final int mRuddyBasicLevel = 0 ;
    private int mTextColorPrimary;

    public LiveBeautyView(Context context) {
        super(context);
        init();
    }

    public LiveBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LiveBeautyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters: the views and adapter must exist before setSecondPickerType fills the adapter
     * with the list built by initBeautyData.
     */
    private void init() {
        mCtx = getContext();
        mBeautyParams = new BeautyParams();
        initView();
        initBeautyData();
        setSecondPickerType();
    }

    private void initView(){
        // Inflating with this view as root attaches the layout as a child, so a later call after
        // removeAllViews builds a fresh set of child views.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_live_beauty, this);
        llParent = view.findViewById(R.id.ll_parent);
        mFirstGradlePicker = view.findViewById(R.id.horizontalPickerViewFirst);
        mTextColorPrimary = Color.parseColor("#1d82f0");
        mSeekbar = view.findViewById(R.id.seekbarThird);
        mSeekbar.setOnSeekBarChangeListener(this);
        mSecondGradlePicker = view.findViewById(R.id.horizontalPickerViewSecond);	//美颜，美白，红润
        mSeekBarValue = view.findViewById(R.id.tvSeekbarValue);
        mSeekBarValue.setTextColor(mTextColorPrimary);
        // A new adapter on every call, so setSecondPickerType must run afterwards to refill it and
        // set its click listener.
        mItemAdapter = new BeautyIconTextAdapter(mCtx);
        mItemAdapter.setTextColor(mTextColorPrimary);
    }

    /**
     * 切换美颜页面的横竖屏
     */
    public void changeOrientation(){
        // Drops the current child views so the layout can be inflated again for the new
        // orientation; the level array and current index stay in their fields.
        removeAllViews();
        initView();
        setSecondPickerType();
        // Null means nothing was picked or moved yet, so the bar keeps its layout state. Otherwise
        // the current item's level is restored, for example 1 if whitening was current and never
        // moved, and setProgress may fire onProgressChanged, which re-sends it.
        if (mSzSeekBarValue != null) {
            mSeekbar.setVisibility(View.VISIBLE);
            mSeekBarValue.setVisibility(View.VISIBLE);
            mSeekbar.setProgress(mSzSeekBarValue[mThirdGradleIndex]);
            if (mItemAdapter != null) {
                mItemAdapter.setmSelectPos(mThirdGradleIndex);
            }
        }
    }

    /**获取seekBar的最高点的高度值*/
    public int getLLParentTop() {
        // View.getTop gives the offset from the parent's top edge in pixels and is 0 until layout
        // has run.
        return llParent.getTop();
    }

    //美颜 seekBar的监听器
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar can move before any item was clicked, so the array may have to be created here.
        this.initSeekBarValue();

        // Stores the level under the current item so switching away and back restores it.
        this.mSzSeekBarValue[this.mThirdGradleIndex] = progress;
        mSeekBarValue.setText(String.valueOf(progress));
        String text = this.mBeautyDataList.get(this.mThirdGradleIndex).text;

        // The current item's label decides which parameter the value drives; with the list from
        // initBeautyData, index 0 is smooth, 1 natural, 2 whitening and 3 ruddiness.
        if (text.equals("美颜(光滑)"))//磨皮  美颜
        {
            // Both smoothing items share mBeautyLevel and differ only in the style code, which the
            // proxy receives before the level.
            mBeautyParams.mBeautyStyle = BEAUTYPARAM_BEAUTY_STYLE_SMOOTH ;
            mBeautyParams.mBeautyLevel = progress;
            if (mProxy!=null){
                mProxy.setBeautyStyle(BEAUTYPARAM_BEAUTY_STYLE_SMOOTH);
                mProxy.setBeautyLevel(progress);
            }
        }
        else if (text.equals("美颜(自然)"))//磨皮  美颜
        {
            mBeautyParams.mBeautyStyle = BEAUTYPARAM_BEAUTY_STYLE_NATURAL ;
            mBeautyParams.mBeautyLevel = progress;
            if (mProxy!=null){
                mProxy.setBeautyStyle(BEAUTYPARAM_BEAUTY_STYLE_NATURAL);
                mProxy.setBeautyLevel(progress);
            }
        }
        else if (text.equals("美顏(天天P图)"))//磨皮  美颜
        {
            mBeautyParams.mBeautyStyle = BEAUTYPARAM_BEAUTY_STYLE_HAZY ;
            mBeautyParams.mBeautyLevel = progress;
            if (mProxy!=null){
                mProxy.setBeautyStyle(BEAUTYPARAM_BEAUTY_STYLE_HAZY);
                mProxy.setBeautyLevel(progress);
            }
        }
        else if (text.equals("美白"))//美白
        {
            // Example: with whitening current and the bar at 6, slot 2 becomes 6 and
            // setWhitenessLevel(6) is called.
            mBeautyParams.mWhiteLevel = progress ;
            if (mProxy!=null){
                mProxy.setWhitenessLevel(progress);
            }
        }
        else if (text.equals("红润"))
        {
            mBeautyParams.mRuddyLevel = progress ;
            if (mProxy!=null){
                mProxy.setRuddyLevel(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    private void initBeautyData(){
        mBeautyDataList = new ArrayList<>();
        //第二级滑动视图数组（美颜、美白、红润）
        mBeautyDataList.add(new BeautyData(R.drawable.meiyanguanghua,"美颜(光滑)"));//美颜默认
        mBeautyDataList.add(new BeautyData(R.drawable.meiyanziran,"美颜(自然)"));//美颜默认
        mBeautyDataList.add(new BeautyData(R.drawable.meibai,"美白"));//美白
        mBeautyDataList.add(new BeautyData(R.drawable.hongrun,"红润"));//红润
    }


    //第二级滑动视图效果切换之后
    private void setSecondPickerType()
    {
        // Runs again on every orientation change, filling the new adapter made by initView.
        mItemAdapter.addAll(mBeautyDataList);

        mItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BeautyData data, int position) {
                // Clicks go to setPickerEffect, which makes the clicked position current and
                // applies its level.
                setPickerEffect(position);
            }
        });
        mSecondGradlePicker.setAdapter(mItemAdapter);
        // Hands the new picker the remembered index, which is 0 at first.
        mSecondGradlePicker.setClicked(mThirdGradleIndex);
    }

    private void setPickerEffect(int index)
    {
        this.initSeekBarValue();
        // Set before the bar moves, so any onProgressChanged that setProgress triggers writes into
        // the clicked item's slot.
        this.mThirdGradleIndex = index;

        mSeekbar.setVisibility(View.VISIBLE);
        mSeekBarValue.setVisibility(View.VISIBLE) ;
        // Example: clicking natural after smooth, both at 4, leaves the bar at 4, so setProgress
        // alone would send no style.
        mSeekbar.setProgress(mSzSeekBarValue[index]);
        // The item's own branch applies its style and level, even when the progress is unchanged.
        onProgressChanged(mSeekbar, mSzSeekBarValue[index], false);
    }
    private void initSeekBarValue()
    {
        if (this.mSzSeekBarValue == null) {
            // The array is created only once and holds 24 slots. The first four, one per item,
            // get defaults; the rest start at 0.
            this.mSzSeekBarValue = new int[24];

            // Smooth and natural start at 4, whitening at 1 and ruddiness at 0.
            this.mSzSeekBarValue[0] = mBeautyBasicLevel;
            this.mSzSeekBarValue[1] = mBeautyBasicLevel;
            this.mSzSeekBarValue[2] = this.mWhiteBasicLevel;
            this.mSzSeekBarValue[3] = this.mRuddyBasicLevel;
        }
    }

    public interface OnOperateListener
    {
        void operate(int instruct);
    }

    public IBeautyKit getmProxy() {
        return mProxy;
    }

    /**
     * May be called at any time, also with null; only changes made after it is set reach the kit,
     * and earlier ones stay in mBeautyParams.
     */
    public void setmProxy(IBeautyKit proxy) {
        this.mProxy = proxy;
    }

    public static final int  ITEM_TYPE_BEAUTY = 0;
    /**
     * Style codes stored in mBeautyParams.mBeautyStyle and passed to setBeautyStyle.
     */
    public static final int  BEAUTYPARAM_BEAUTY_STYLE_SMOOTH = 0;      // 光滑
    public static final int  BEAUTYPARAM_BEAUTY_STYLE_NATURAL = 1;      // 自然
    public static final int  BEAUTYPARAM_BEAUTY_STYLE_HAZY = 2;         // 朦胧

}
