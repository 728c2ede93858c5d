/*
 * Personal-centre tab. init finds the avatar and name views and wires two rows to
 * PersonInfoNavActivity and PastLiveActivity. Every onResume reloads the teacher from the
 * "liveInfo" preference, a Base64 string of a Java-serialized TeacherItemBean, and shows its image
 * as a round avatar next to its name.
 */
package com.seltavio.xueweiyi.live_package.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseFragment;
import com.seltavio.xueweiyi.bean.TeacherItemBean;
import com.seltavio.xueweiyi.live_package.person_center.PastLiveActivity;
import com.seltavio.xueweiyi.live_package.person_center.PersonInfoNavActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 个人中心: the teacher's avatar and name from the stored "liveInfo", and the entries to personal
 * info and past lives.
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in init and null until the view has been created, which initData checks.
     */
    private ImageView ivHead;
    private TextView tvName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_center, container, false);
    }

    @Override
    public void init() {
        View view = getView();
        // init runs from BaseFragment.onViewCreated, so getView() already returns the inflated
        // layout here.
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        view.findViewById(R.id.ll_person_info).setOnClickListener(this);
        view.findViewById(R.id.ll_past_live).setOnClickListener(this);
    }

    /**
     * Read again on every resume, so a change saved in personal info shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_person_info:
                startActivity(new Intent(getActivity(), PersonInfoNavActivity.class));
                break;
            case R.id.ll_past_live:
                startActivity(new Intent(getActivity(), PastLiveActivity.class));
                break;
        }
    }

    private void initData() {
        try {
            String teacher = (String) getFromSp("liveInfo", "");
            // Returns early when nothing has been stored or the views are not found yet, and
            // leaves the views as they are.
            if (TextUtils.isEmpty(teacher) || ivHead == null) {
                return;
            }
            // NO_WRAP expects a Base64 string without line breaks; the decoded bytes are then read
            // back as the serialized teacher object.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(teacher, Base64.NO_WRAP)));
            TeacherItemBean bean = (TeacherItemBean) ois.readObject();
            Glide.with(this)
                    .load(bean.getImage())
                    .circleCrop()
                    .placeholder(R.drawable.default_portrait)
                    .into(ivHead);
            tvName.setText(StringUtils.null2Length0(bean.getName()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
