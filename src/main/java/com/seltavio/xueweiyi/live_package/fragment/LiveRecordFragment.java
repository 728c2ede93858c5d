package com.seltavio.xueweiyi.live_package.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seltavio.xueweiyi.base.BaseFragment;

/**
 * Tab index 1 of TeacherMainActivity. main_tab2 starts a live instead, so nothing shows it.
 */
public class LiveRecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void init() {
    }
}
