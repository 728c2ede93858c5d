/*
 * Shows one student, loaded by id, and lets the user edit and save the record. init takes memberId
 * from the arguments and requests the details right away. The response fills the name, phone and
 * date fields and turns the returned tag names and ids into checked items that initLabel renders.
 * The save action validates input and calls memeberEdit, which reads the group ids back from the
 * label views' tags. After a successful save the back stack is popped, or the activity finishes
 * with result 102.
 */
package com.seltavio.xueweiyi.stu_manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.NoLeftPaddingFlexboxLayout;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseFragment;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.StuGroupItemBean;
import com.seltavio.xueweiyi.view.dialog.DatePickerDialog;
import com.seltavio.xueweiyi.view.dialog.StuGroupDialog;

import java.util.ArrayList;
import java.util.List;

public class StuDetailFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_stu_name)
    EditText etStuName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_auth_date)
    TextView tvAuthDate;
    @BindView(R.id.fbl_relation)
    NoLeftPaddingFlexboxLayout fblRelation;
    private StuGroupDialog stuGroupDialog;
    private DatePickerDialog datePickerDialog;

    /**
     * Stays -1 only when the fragment has no arguments; a bundle without memberId yields 0, since
     * Bundle.getInt defaults to 0.
     */
    private int memberId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stu_detail, container, false);
    }

    @Override
    public void init() {
        if (getArguments() != null){
            memberId = getArguments().getInt("memberId");
        }
        memeberDetail();
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.ll_auth_date, R.id.ll_lable_hint})
    public void onViewClicked(View view) {

        // tv_right is the save action, and ll_lable_hint opens the group dialog.
        switch (view.getId()) {
            case R.id.iv_back:
                // With nothing to pop, the activity is closed instead.
                if (!Navigation.findNavController(view).popBackStack())
                    getActivity().finish();
                break;
            case R.id.ll_auth_date:
                // The date picker is created on the first click and reused afterwards; its
                // listener writes the time only for position 2.
                if (datePickerDialog == null) {
                    datePickerDialog = new DatePickerDialog(getContext(), false).setOnOperateListener(new DatePickerDialog.OnOperateListener() {
                        @Override
                        public void operate(int position, String time) {
                            if (position == 2) {
                                tvAuthDate.setText(time);
                            }

                        }
                    });
                }
                datePickerDialog.show();

                break;
            case R.id.ll_lable_hint:
                // A new group choice replaces the labels built from the loaded data, because
                // initLabel clears the row before adding.
                if (stuGroupDialog == null) {
                    stuGroupDialog = new StuGroupDialog(getActivity()).setOnOperateListener(new StuGroupDialog.OnOperateListener() {
                        @Override
                        public void operate(int postion, List<StuGroupItemBean> list) {
                            if (postion == 2) {
                                initLabel(list);
                            }

                        }
                    });
                }

                stuGroupDialog.show();
                break;
            case R.id.tv_right:
                // Validation checks name, phone presence, phone format and date in that order. It
                // stops at the first failing field with a toast, and nothing is sent until all
                // pass.
                String name = etStuName.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    showToast("请输入学生姓名");
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写学生联系电话");
                    return;
                } else if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("联系电话格式有误");
                    return;
                }
                String date = tvAuthDate.getText().toString().trim();
                if (TextUtils.isEmpty(date)) {
                    showToast("请选择授权日期");
                    return;
                }
                memeberEdit(name, phone, date);
                break;

        }
    }

    /**
     * Same rebuild as in the add form. Null, empty or all-unchecked lists clear and hide the row.
     * Otherwise each checked item becomes a label that shows its name and is tagged with its id,
     * which memeberEdit later joins.
     */
    private void initLabel(List<StuGroupItemBean> list) {
        if (list != null && list.size() > 0) {
            boolean hasChecked = false;

            for (StuGroupItemBean stuGroupItemBean : list) {
                if (stuGroupItemBean.isChecked()) {
                    hasChecked = true;
                }
            }
            fblRelation.removeAllViews();
            if (!hasChecked) {
                fblRelation.setVisibility(View.GONE);
                return;
            }
            fblRelation.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                StuGroupItemBean itemBean = list.get(i);
                if (itemBean.isChecked()) {
                    FrameLayout tvHint = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_stu_detail_lable_item, null);
                    TextView tvRelation = tvHint.findViewById(R.id.tv_content);
                    tvRelation.setText(itemBean.getName());
                    tvRelation.setTag(itemBean.getId());
                    // addView must come first: inflating with a null parent leaves no layout
                    // params, and the FlexboxLayout supplies the FlexboxLayout.LayoutParams that
                    // the next line casts.
                    fblRelation.addView(tvHint);

                    FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) tvHint.getLayoutParams();
                    // The index comes from the full list, so the first visible label gets no left
                    // margin only if the list's first item is checked.
                    if (i != 0)
                        layoutParams.leftMargin = SizeUtils.dp2px(14);
                    layoutParams.bottomMargin = SizeUtils.dp2px(10);
                    tvHint.setLayoutParams(layoutParams);
                }

            }
        } else {
            fblRelation.removeAllViews();
            fblRelation.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the edited fields for memberId, with the group ids as one comma-separated string. Ids
     * 5 and 9 give "5,9," and the trailing comma is cut to leave "5,9"; no labels give an empty
     * string.
     */
    private void memeberEdit(String name, String phone, String date) {
        showLoadingDialog("处理中");
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < fblRelation.getChildCount(); i++) {
            TextView tvRelation = fblRelation.getChildAt(i).findViewById(R.id.tv_content);
            stringBuffer.append(tvRelation.getTag());
            stringBuffer.append(",");
        }
        if (stringBuffer.length() > 0)
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);


        // Both the success and the error consumers dismiss the loading dialog shown above.
        RetrofitService.getTeacherSystemService().memberEdit(memberId, getToken(), name, phone, stringBuffer.toString(), date)

                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this,result -> {
                    dismissLoadingDialog();
                    showToast("编辑成功");
                    // tvTitle serves only as a view for finding the navigation controller.
                    if (!Navigation.findNavController(tvTitle).popBackStack()) {
                        getActivity().setResult(102);
                        getActivity().finish();
                    }
                }), new ConsumerThrowable(this,throwable -> {
                    dismissLoadingDialog();
                }));
    }

    /**
     * Loads the student for memberId and fills the form; a null name, mobile or date becomes empty
     * text through null2Length0.
     */
    private void memeberDetail() {

        showLoadingDialog();

        RetrofitService.getTeacherSystemService().memberDetail(memberId, getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this,result -> {
                    dismissLoadingDialog();
                    etStuName.setText(StringUtils.null2Length0(result.getName()));
                    etPhone.setText(StringUtils.null2Length0(result.getMobile()));
                    tvAuthDate.setText(StringUtils.null2Length0(result.getVip_time()));

                    List<Integer> tag_ids = result.getTag_ids();
                    List<String> tags = result.getTags();
                    // Labels are built only when both lists are present. They are paired by index,
                    // so tag_ids must have at least as many entries as tags. Every item is marked
                    // checked so that initLabel shows all of them.
                    if (tags != null && tag_ids != null) {
                        List<StuGroupItemBean> list = new ArrayList<>();
                        for (int i = 0; i < tags.size(); i++) {
                            StuGroupItemBean itemBean = new StuGroupItemBean();
                            itemBean.setChecked(true);
                            itemBean.setId(tag_ids.get(i));
                            itemBean.setName(tags.get(i));
                            list.add(itemBean);
                        }
                        initLabel(list);
                    }
                }), new ConsumerThrowable(this,throwable -> {
                    dismissLoadingDialog();
                    }));


    }
}
