/*
 * Builds a filter panel made of a RecyclerView of eighteen filter items and a seek bar for the
 * filter strength. Clicking an item makes it current and decodes the bitmap for its position. That
 * bitmap and index are stored in BeautyParams and sent to the IBeautyKit proxy through setFilter,
 * and then the item's remembered strength is loaded into the bar. Bar changes are stored per item
 * and sent with setSpecialRatio. Positions tie together the item list, the switch in
 * getFilterBitmapByIndex and the strength array, so their orders must stay in step. The current
 * index and the strengths live in fields and survive changeOrientation.
 */
package com.tencent.liteav.demo.beauty;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.beauty.adapter.FilterIconTextAdapter;
import com.tencent.liteav.demo.beauty.bean.BeautyData;

import java.util.ArrayList;

public class LiveFilterView extends FrameLayout implements SeekBar.OnSeekBarChangeListener{
    private LinearLayout llParent;
    /**
     * Optional receiver; while it is null, filter choices are only recorded in mBeautyParams and
     * strength changes are only stored in the array.
     */
    private IBeautyKit mProxy;
    private BeautyParams mBeautyParams;
    private FilterIconTextAdapter mItemAdapter;
    /**
     * Position i in this list must match case i of getFilterBitmapByIndex and slot i of
     * mSzSeekBarValue.
     */
    private ArrayList<BeautyData>mFilterBeautyDataList;

    private TextView mSeekBarValue;		//滤镜滑杆数值
    private SeekBar mSeekbar;
    private RecyclerView rlContent;
    private Context mCtx;
    private int instruct;
    /**
     * Per-filter strengths by position, null until first use; initSeekBarValue fills the defaults.
     */
    private int[] mSzSeekBarValue = null;
    private int[] mSzSecondGradleIndex = new int[16];
    /**
     * Position of the current filter; 0 (no filter) until a click.
     */
    private int mThirdGradleIndex = 0;

    private int mTextColorPrimary;

    private final int mFilterBasicLevel = 5;//滤镜强度的默认值

    public LiveFilterView(Context context) {
        super(context);
        init();
    }

    public LiveFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LiveFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters: the views and adapter must exist before setSecondPickerType fills the adapter
     * with the list built by initFilterData.
     */
    private void init() {
        mCtx = getContext();
        mBeautyParams = new BeautyParams();
        initView();
        initFilterData();
        setSecondPickerType();
    }

    private void initView(){
        // Inflating with this view as root attaches the layout as a child, so a later call after
        // removeAllViews builds fresh views.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_live_filter, this);
        mTextColorPrimary = Color.parseColor("#1d82f0");
        llParent = view.findViewById(R.id.ll_parent);
        mSeekbar = view.findViewById(R.id.seekbarThird);
        mSeekbar.setOnSeekBarChangeListener(this);
        rlContent = view.findViewById(R.id.rv_content);
        mSeekBarValue = view.findViewById(R.id.tvSeekbarValue);
        mSeekBarValue.setTextColor(mTextColorPrimary);

        // A new adapter on every call, so setSecondPickerType must run afterwards to refill it and
        // attach it to the new RecyclerView.
        mItemAdapter = new FilterIconTextAdapter(mCtx);
        mItemAdapter.setTextColor(mTextColorPrimary);
    }

    /**
     * 切换美颜页面的横竖屏
     */
    public void changeOrientation(){
        // Rebuilds the views for the new orientation; the filter already sent to the proxy is not
        // sent again, and only the bar and the selection are restored.
        removeAllViews();
        initView();
        setSecondPickerType();
        if (mSzSeekBarValue != null) {
            mSeekbar.setVisibility(View.VISIBLE);
            mSeekBarValue.setVisibility(View.VISIBLE);
            // setProgress may fire onProgressChanged, which re-sends the strength.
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

    //滤镜 seekBar的监听器
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar can move before any filter was clicked, so the array may have to be created
        // here.
        this.initSeekBarValue();

        // Stores the strength under the current filter so switching away and back restores it.
        this.mSzSeekBarValue[this.mThirdGradleIndex] = progress;
        mSeekBarValue.setText(String.valueOf(progress));
        String text = this.mFilterBeautyDataList.get(this.mThirdGradleIndex).text;
        {
            //设置滤镜强度
            if (mProxy!=null){
                // Every item takes this same path; the call carries only the number, not the
                // filter index.
                mProxy.setSpecialRatio(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void initFilterData(){
        mFilterBeautyDataList = new ArrayList<>();
        // Position 0 is the no-filter entry, which maps to a null bitmap and a strength of 0.
        mFilterBeautyDataList.add(new BeautyData(R.drawable.ic_effect_non, "无"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.biaozhun, "标准"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.yinghong, "樱红"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.yunshang, "云裳"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.chunzhen, "纯真"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.bailan, "白兰"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.yuanqi, "元气"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.chaotuo, "超脱"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.xiangfen, "香氛"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.meibai_filter, "美白"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.langman, "浪漫"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.qingxin, "清新"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.weimei, "唯美"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.fennen, "粉嫩"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.huaijiu, "怀旧"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.landiao, "蓝调"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.qingliang, "清凉"));
        mFilterBeautyDataList.add(new BeautyData(R.drawable.rixi, "日系"));
    }


    //第二级滑动视图效果切换之后
    private void setSecondPickerType()
    {
        // Runs again after each re-inflation to fill the new adapter.
        mItemAdapter.addAll(mFilterBeautyDataList);

        mItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BeautyData data, int position) {
                setPickerEffect(position);
            }
        });
        rlContent.setAdapter(mItemAdapter);
    }

    private void setPickerEffect(int index)
    {
        this.initSeekBarValue();
        // Set before setProgress so that a triggered onProgressChanged stores into the new item's
        // slot.
        this.mThirdGradleIndex = index;
        // The filter is sent before its strength.
        setFilter(index);
        mSeekbar.setVisibility(View.VISIBLE);
        mSeekBarValue.setVisibility(View.VISIBLE);
        // setProgress calls onProgressChanged only when the value differs from the bar's current
        // one; for example, going from 纯真 (8) to 樱红 (8) sends no new strength.
        mSeekbar.setProgress(mSzSeekBarValue[index]);
    }

    /**
     * 为视频流切换滤镜
     *
     * @param index int
     */
    private void setFilter(final int index) {
        // Decoded again on every click; null for position 0.
        Bitmap bmp = getFilterBitmapByIndex(index);
        mBeautyParams.mFilterBmp = bmp;
        mBeautyParams.mFilterIndex = index;
        //使用自定义模式的滤镜,传入滤镜图片
        if (mProxy!=null){
            mProxy.setFilter(bmp, index);
        }
    }

    /**
     * Maps a list position to its filter bitmap resource; position 0 and any position outside 1 to
     * 17 give null, which setFilter passes on as is.
     */
    public Bitmap getFilterBitmapByIndex(int filterIndex) {
        Bitmap bmp = null;
        switch (filterIndex) {
            case 0:
                break;
            case 1:
                bmp = decodeResource(getResources(), R.drawable.filter_biaozhun);
                break;
            case 2:
                bmp = decodeResource(getResources(), R.drawable.filter_yinghong);
                break;
            case 3:
                bmp = decodeResource(getResources(), R.drawable.filter_yunshang);
                break;
            case 4:
                bmp = decodeResource(getResources(), R.drawable.filter_chunzhen);
                break;
            case 5:
                bmp = decodeResource(getResources(), R.drawable.filter_bailan);
                break;
            case 6:
                bmp = decodeResource(getResources(), R.drawable.filter_yuanqi);
                break;
            case 7:
                bmp = decodeResource(getResources(), R.drawable.filter_chaotuo);
                break;
            case 8:
                bmp = decodeResource(getResources(), R.drawable.filter_xiangfen);
                break;
            case 9:
                bmp = decodeResource(getResources(), R.drawable.filter_white);
                break;
            case 10:
                bmp = decodeResource(getResources(), R.drawable.filter_langman);
                break;
            case 11:
                bmp = decodeResource(getResources(), R.drawable.filter_qingxin);
                break;
            case 12:
                bmp = decodeResource(getResources(), R.drawable.filter_weimei);
                break;
            case 13:
                bmp = decodeResource(getResources(), R.drawable.filter_fennen);
                break;
            case 14:
                bmp = decodeResource(getResources(), R.drawable.filter_huaijiu);
                break;
            case 15:
                bmp = decodeResource(getResources(), R.drawable.filter_landiao);
                break;
            case 16:
                bmp = decodeResource(getResources(), R.drawable.filter_qingliang);
                break;
            case 17:
                bmp = decodeResource(getResources(), R.drawable.filter_rixi);
                break;
            default:
                break;
        }

        return bmp;
    }

    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, resource references are followed to the final value, whose
        // density field gives the bucket the drawable was loaded from.
        resources.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decoding with the target density equal to the resource's own density keeps a bucketed
        // bitmap at its stored pixel size instead of scaling it to the screen density.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }



    private void initSeekBarValue()
    {
        if (this.mSzSeekBarValue == null) {

            this.mSzSeekBarValue = new int[24];
            // The loop starts at 1, so slot 0, the no-filter item, keeps strength 0, and every
            // other slot first gets mFilterBasicLevel (5).
            for (int i = 1; i < this.mSzSeekBarValue.length; i++) {
                this.mSzSeekBarValue[i] = mFilterBasicLevel;
            }

            // Overrides for the first filters; for example, slot 5 (白兰) gets 10 while slot 9 (美白)
            // keeps 5.
            this.mSzSeekBarValue[1] = 4;
            this.mSzSeekBarValue[2] = 8;
            this.mSzSeekBarValue[3] = 8;
            this.mSzSeekBarValue[4] = 8;
            this.mSzSeekBarValue[5] = 10;
            this.mSzSeekBarValue[6] = 8;
            this.mSzSeekBarValue[7] = 10;
            this.mSzSeekBarValue[8] = 5;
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
     * May be called at any time, also with null; filters and strengths chosen earlier stay only in
     * mBeautyParams and the strength array.
     */
    public void setmProxy(IBeautyKit proxy) {
        this.mProxy = proxy;
    }

}
