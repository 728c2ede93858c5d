/*
 * Inflates an audio panel into this FrameLayout with a seek bar and two RecyclerView lists, one of
 * reverb presets and one of voice-changer presets, and passes each list tap to the attached
 * TXLivePusher. The preset lists are built once in init. changeOrientation removes and re-inflates
 * the layout, builds fresh adapters over the same lists and restores the last tapped positions
 * kept in soundEffectPos and soundMixingPos. A tap made before setTxLivePusher only records the
 * position; nothing reaches the pusher, and that choice is not replayed when a pusher is set
 * later.
 */
package com.seltavio.xueweiyi.zhibo.anchor.music;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.xueweiyi.R;
import com.tencent.liteav.demo.beauty.adapter.AudioIconTextAdapter1;
import com.tencent.liteav.demo.beauty.adapter.AudioIconTextAdapter2;
import com.tencent.liteav.demo.beauty.bean.SoundDataBean;
import com.tencent.rtmp.TXLivePusher;

import java.util.ArrayList;

public class LiveAudioControlView extends FrameLayout implements SeekBar.OnSeekBarChangeListener
{
    private Context                 mCtx;

    private RecyclerView            rlSoundEffect;
    private RecyclerView            rlSoundMixing;

    private SeekBar                 mSeekbar;
    private TextView                mSeekBarValue;

    /**
     * Stays null until the first initSeekBarValue call creates it.
     */
    private int[]                   mSzSeekBarValue = null;
    private int[]                   mSzSecondGradleIndex = new int[16];
    private int                     mThirdGradleIndex = 0;

    private final int               mFilterBasicLevel = 5;

    private LinearLayout            llParent;

    private int                     mTextColorPrimary;

    /**
     * May be null; both click handlers check it first, so without a pusher a tap only changes the
     * selection.
     */
    private TXLivePusher            txLivePusher;
    private ArrayList<SoundDataBean> soundEfectDataBeanList;
    private ArrayList<SoundDataBean> soundMixingDataList;
    private AudioIconTextAdapter1 soundMixingAdapter;
    /**
     * Last tapped voice-changer index, kept so changeOrientation can reselect it on the new
     * adapter; starts at 0, the first entry.
     */
    private int                     soundMixingPos;

    private AudioIconTextAdapter2 soundEffectAdapter;
    /**
     * Last tapped reverb index, restored the same way as soundMixingPos.
     */
    private int                     soundEffectPos;

    public TXLivePusher getTxLivePusher() {
        return txLivePusher;
    }

    public void setTxLivePusher(TXLivePusher txLivePusher) {
        this.txLivePusher = txLivePusher;
    }

    public LiveAudioControlView(Context context)
    {
        super(context);
        init();
    }

    public LiveAudioControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LiveAudioControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The data lists must be filled before initSoundEffect and initSoundMixing, because those pass
     * the lists to addAll; swapping the order would hand null to the adapters.
     */
    private void init() {
        mCtx = getContext();
        View view = initRootView();
        initSeekbar(view);
        initSoundEffectData();
        initSoundEffect(view);
        initSoundMixingData();
        initSoundMixing(view);
    }

    /**
     * Rebuilds the views, for example after rotation. removeAllViews must come first, because
     * inflating attaches a new copy to this view and the old one would otherwise stay. The data
     * steps are skipped because the lists are kept.
     */
    public void changeOrientation() {
        removeAllViews();
        View view = initRootView();
        initSeekbar(view);
        initSoundEffect(view);
        if(soundEffectAdapter != null) {
            soundEffectAdapter.setmSelectPos(soundEffectPos);
        }
        initSoundMixing(view);
        if(soundMixingAdapter != null) {
            soundMixingAdapter.setmSelectPos(soundMixingPos);
        }
    }

    private View initRootView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view
        // itself, so the later findViewById calls search the whole panel.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_live_audio_control, this);
        llParent = view.findViewById(R.id.ll_parent);
        mTextColorPrimary = Color.parseColor("#1d82f0");
        return view;
    }

    /**
     * Returns the ll_parent container's offset inside this view; it reads 0 until a layout pass
     * has run.
     */
    public int getLLParentTop(){
        return llParent.getTop();
    }

    private void initSoundEffect(View view) {
        rlSoundEffect = view.findViewById(R.id.rv_sound_effect);
        soundEffectAdapter = new AudioIconTextAdapter2(mCtx);
        soundEffectAdapter.setTextColor(mTextColorPrimary);
        soundEffectAdapter.addAll(soundEfectDataBeanList);
        soundEffectAdapter.setOnItemClickListener(new AudioIconTextAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(SoundDataBean soundDataBean, int pos) {
                soundEffectPos = pos;
                if(txLivePusher != null) {
                    // The list index itself is passed as the reverb value, so the entry order in
                    // initSoundEffectData decides what each icon selects: tapping the fourth item
                    // sends 3.
                    txLivePusher.setReverb(pos);
                }

            }
        });
        rlSoundEffect.setAdapter(soundEffectAdapter);
    }

    private void initSoundMixing(View view) {
        rlSoundMixing = view.findViewById(R.id.rv_sound_mixing);
        soundMixingAdapter = new AudioIconTextAdapter1(mCtx);
        soundMixingAdapter.setTextColor(mTextColorPrimary);
        soundMixingAdapter.addAll(soundMixingDataList);
        soundMixingAdapter.setOnItemClickListener(new AudioIconTextAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(SoundDataBean soundDataBean, int pos) {
                soundMixingPos = pos;
                if(txLivePusher != null) {
                    // As with reverb, the tapped index is passed straight through, so the twelve
                    // entries of initSoundMixingData send values 0 to 11.
                    txLivePusher.setVoiceChangerType(pos);
                }
            }
        });
        rlSoundMixing.setAdapter(soundMixingAdapter);
    }

    private void initSeekbar(View view) {
        mSeekbar = view.findViewById(R.id.seekbarThird);
        // This view is the listener, so seek bar changes arrive in the three callbacks below.
        mSeekbar.setOnSeekBarChangeListener(this);

        mSeekBarValue = view.findViewById(R.id.tvSeekbarValue);
        mSeekBarValue.setTextColor(mTextColorPrimary);
    }

    /**
     * Seven entries, indices 0 to 6; their order matters because the index is what setReverb
     * receives.
     */
    private void initSoundEffectData() {
        soundEfectDataBeanList = new ArrayList<>();
        soundEfectDataBeanList.add(new SoundDataBean(R.drawable.yuansheng1, "原声"));
        soundEfectDataBeanList.add(new SoundDataBean(R.drawable.ktv, "KTV"));
        soundEfectDataBeanList.add(new SoundDataBean(R.drawable.fangjian, "房间"));
        soundEfectDataBeanList.add(new SoundDataBean(R.drawable.huitang, "会堂"));
        soundEfectDataBeanList.add(new SoundDataBean(R.drawable.dichen, "低沉"));
        soundEfectDataBeanList.add(new SoundDataBean(R.drawable.hongliang, "洪亮"));
        soundEfectDataBeanList.add(new SoundDataBean(R.drawable.cixing, "磁性"));
    }

    private void initSoundMixingData() {
        soundMixingDataList = new ArrayList<>();
        soundMixingDataList.add(new SoundDataBean(R.drawable.yuansheng2, "原声"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.xionghaizi, "熊孩子"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.luoli, "萝莉"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.dashu, "大叔"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.zhongjinshu, "重金属"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.ganmao, "感冒"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.waiguoren, "外国人"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.kunsou, "困兽"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.sifeizai, "死肥仔"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.qiangdianliu, "强电流"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.zhongjixie, "重机械"));
        soundMixingDataList.add(new SoundDataBean(R.drawable.kongling, "空灵"));
    }

    /**
     * Creates the 24 slots only on the first call. Index 0 stays 0. Indices 1 to 23 are first set
     * to mFilterBasicLevel (5), then 1 to 8 are overwritten, so index 5 ends at 10 while index 9
     * keeps 5.
     */
    private void initSeekBarValue() {

        if (mSzSeekBarValue == null) {
            mSzSeekBarValue = new int[24];
            //初始化SeekBar 的值
            for(int i=1;i < mSzSeekBarValue.length; i++){
                mSzSeekBarValue[i] = mFilterBasicLevel;
            }
            mSzSeekBarValue[1] = 4;
            mSzSeekBarValue[2] = 8;
            mSzSeekBarValue[3] = 8;
            mSzSeekBarValue[4] = 8;
            mSzSeekBarValue[5] = 10;
            mSzSeekBarValue[6] = 8;
            mSzSeekBarValue[7] = 10;
            mSzSeekBarValue[8] = 5;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface OnOperateListener {
        void operate(int msg);
    }
}
