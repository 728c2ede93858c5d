/*
 * Shows the account of a newly added teacher, read from the Account argument, and lets the user
 * copy it to the clipboard. The back key and the complete button both close the hosting activity
 * and open TeacherManageNavActivity again. Leaving by either one therefore returns to the teacher
 * management screen rather than to the add form.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseFragment;

public class TeacherAddSuccessFragment extends BaseFragment {

    @BindView(R.id.tv_account)
    TextView tvAccount;
    /**
     * Account name passed in the fragment arguments; it stays null when there are no arguments.
     */
    private String acount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接受返回键
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getActivity().finish();
                Intent intent = new Intent(getActivity(), TeacherManageNavActivity.class);
                startActivity(intent);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_add_success, container, false);
    }

    @Override
    public void init() {
        // Must run after the views are bound, because it writes tvAccount. A missing argument
        // bundle or key leaves the label empty.
        if (getArguments() != null) {
            acount = getArguments().getString("Account");
        }
        tvAccount.setText(StringUtils.null2Length0(acount));
    }

    @OnClick({R.id.tv_complete, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                getActivity().finish();
                Intent intent = new Intent(getActivity(), TeacherManageNavActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_copy:
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text as displayed, so the clip matches what the user sees; the clip
                // label is Account.
                ClipData clipData = ClipData.newPlainText("Account", tvAccount.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                showToast("复制成功");
                break;
        }
    }
}
