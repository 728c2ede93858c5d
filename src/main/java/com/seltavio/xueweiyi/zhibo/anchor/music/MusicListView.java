/*
 * A ListView limited to single selection that keeps its own MusicEntity list, and the adapter
 * setupList builds over that list.
 */
package com.seltavio.xueweiyi.zhibo.anchor.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class MusicListView extends ListView {

    private List<MusicEntity> mData;
    private BaseAdapter mAdapter;

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public MusicListView(Context context) {
        super(context);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public MusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Must run before getCount or getAdapter can return anything useful; it wraps the given list
     * in a MusicListAdapter and installs that adapter.
     */
    public void setupList(LayoutInflater inflater, List<MusicEntity> models){
        mData  = models;
        mAdapter = new MusicListAdapter(inflater, mData);
        setAdapter(mAdapter);
    }

    /**
     * Changes only the list that getCount reads; it neither creates a new adapter nor calls
     * setAdapter.
     */
    public void setData(List<MusicEntity> models) {
        mData = models;
    }

    /**
     * Throws NullPointerException if neither setupList nor setData has supplied a list.
     */
    @Override
    public int getCount() {
        return mData.size();
    }
}
