/*
 * Serves as both the add form and the edit form for one teacher, chosen by whether a teacherId
 * argument arrives; -1 means add. In edit mode, init loads the teacher's details into the form and
 * shows the account section. Saving checks the name and phone, maps the gender label to a number,
 * and calls teacherEdit or teacherAdd. A portrait picked through PictureSelector comes back in
 * onActivityResult and is uploaded; its returned URL is kept in userImg so the next save sends it.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.BaseFragment;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.view.dialog.TeacherGenderDialog;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TeacherEditFragment extends BaseFragment {

    @BindView(R.id.et_teacher_name)
    EditText etTeacherName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_detail_part)
    LinearLayout llDetailPart;

    /**
     * The value -1 marks add mode. It changes only when init finds arguments, and several methods
     * branch on it.
     */
    private int teacherId = -1;
    /**
     * Created on the first gender tap and reused afterwards, so its listener is set only once.
     */
    private TeacherGenderDialog teacherGenderDialog;
    /**
     * Portrait URL sent with both add and edit. It is set from the loaded details and replaced by
     * each successful upload; until one of those happens it is null.
     */
    private String userImg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_edit, container, false);
    }

    @Override
    public void init() {
        // Reads the id before calling teacherDetail, which returns at once while the id is still
        // -1.
        if (getArguments() != null) {
            teacherId = getArguments().getInt("teacherId");
        }
        teacherDetail();
    }


    @OnClick({R.id.iv_back, R.id.ll_gender, R.id.ll_head, R.id.tv_reset_pwd, R.id.tv_right, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Pops this fragment off the navigation stack; when there is nothing left to pop,
                // the activity itself is closed.
                if (!Navigation.findNavController(view).popBackStack()) {
                    getActivity().finish();
                }
                break;
            case R.id.ll_gender: {
                // The chosen label is written straight into tvGender, and the save branch reads it
                // back from there.
                if (teacherGenderDialog == null)
                    teacherGenderDialog = new TeacherGenderDialog(
                            getContext()
                    ).setOnOperateListener(new TeacherGenderDialog.OnOperateListener() {
                        @Override
                        public void operate(String gender) {
                            tvGender.setText(gender);
                        }
                    });
                teacherGenderDialog.show();
                break;
            }
            case R.id.ll_head: {
                // The picked or cropped picture is delivered to onActivityResult under
                // SELECT_REQUEST_CODE.
                PictureSelector.create(this, PictureSelector.SELECT_REQUEST_CODE)
                        .selectPicture(true, 200, 200, 1, 1);  // 设置裁剪边框的宽高比例
                break;
            }
            case R.id.tv_reset_pwd:
                teacherPwdReset();
                break;
            case R.id.tv_right: {
                // The checks stop at the first failure and show a toast: empty name first, then
                // empty phone, then a phone that fails the simple mobile-number pattern.
                String teacherName = etTeacherName.getText().toString().trim();
                if (TextUtils.isEmpty(teacherName)) {
                    showToast("请输入讲师姓名");
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写讲师联系电话");
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("联系电话格式有误");
                    return;
                }
                String gender = tvGender.getText().toString().trim();
                // Maps the gender label to the code sent to the server. For example, the male
                // label gives 1 and the female label gives 2; an unset or other label gives 0.
                int genderType = 0;
                if ("男".equals(gender)) {
                    genderType = 1;
                } else if ("女".equals(gender)) {
                    genderType = 2;
                }
                // A real id means the form was opened for an existing teacher, so the changes are
                // saved under that id; otherwise a new teacher is created.
                if (teacherId != -1)  // 编辑
                {
                    teacherEdit(teacherName, phone, genderType);
                } else {
                    teacherAdd(teacherName, phone, genderType);
                }
                break;
            }
            case R.id.tv_copy:
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed account, which in edit mode comes from the loaded details.
                ClipData clipData = ClipData.newPlainText("Account", tvAccount.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                showToast("复制成功");
                break;
        }
    }

    /**
     * Sends the id, the form values and the current userImg. On success it reuses the back-button
     * branch, so the form closes just as it would after a back tap.
     */
    private void teacherEdit(String name, String phone, int gender) {
        // Each request opens a loading dialog, and both its success callback and its error
        // callback close it again.
        showLoadingDialog("处理中");
        RetrofitService
                .getTeacherSystemService()
                .teacherEdit(teacherId, getToken(), name, phone, gender, userImg)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, response -> {
                    dismissLoadingDialog();
                    showToast("编辑成功");
                    onViewClicked(ivBack);
                }), new ConsumerThrowable(this, throwable -> {
                    dismissLoadingDialog();
                }));
    }

    /**
     * Creates a teacher from the form values and userImg. On success, the account returned by the
     * server is passed under the key Account, which TeacherAddSuccessFragment reads in init.
     */
    private void teacherAdd(String name, String phone, int gender) {
        showLoadingDialog("添加中");
        RetrofitService
                .getTeacherSystemService()
                .teacherAdd(getToken(), name, phone, gender, userImg)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, teacherAddBean -> {
                    dismissLoadingDialog();
                    showToast("添加成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("Account", teacherAddBean.getUser_name());
                    // ivBack is used here only as a view inside the navigation host, so that the
                    // controller can be found.
                    NavController controller = Navigation.findNavController(ivBack);
                    controller.navigate(R.id.action_to_teacher_add_success, bundle);
                }), new ConsumerThrowable(this, throwable -> {
                    dismissLoadingDialog();
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the picture selector are handled. Without data nothing is uploaded,
        // and the portrait stays as it was.
        if (requestCode == PictureSelector.SELECT_REQUEST_CODE) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                if (pictureBean.isCut()) {
                    // 裁剪情况，获取裁剪图片路径
                    uploadHead(pictureBean.getPath());
                } else {
                    // 未裁剪情况，获取原始图片路径
                    uploadHead(pictureBean.getUri().getPath());
                }
            }
        }
    }

    /**
     * Builds a multipart form with the token and the image file under the field names token and
     * file, and posts it to the file service. Only a response with error 0 counts as success; the
     * returned URL is then stored in userImg and the preview is refreshed. Otherwise the server's
     * message is shown, or a default failure text when the message is empty.
     */
    private void uploadHead(String path) {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", getToken())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        showLoadingDialog("上传中");
        RetrofitService
                .getFileService()
                .uploadFile(multipartBody)
                .compose(new ThreadTransformer<>())
                .subscribe(uploadFileResultBean -> {
                    dismissLoadingDialog();
                    if (uploadFileResultBean != null && uploadFileResultBean.getError() == 0) {
                        showToast("上传成功");
                        userImg = uploadFileResultBean.getUrl();
                        // The preview is loaded from the local path, not the returned URL. Memory
                        // and disk caches are skipped so a new picture at the same path is never
                        // shown stale. ivHead is null once the screen has been left.
                        if (ivHead != null) {
                            Glide.with(getContext())
                                    .load(path)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .circleCrop()
                                    .into(ivHead);
                        }
                    } else {
                        dismissLoadingDialog();
                        String message = uploadFileResultBean.getMessage();
                        showToast(TextUtils.isEmpty(message) ? "头像上传失败" : message);
                    }
                }, new ConsumerThrowable(((BaseActivity) getActivity()), throwable -> {
                    dismissLoadingDialog();
                }, "头像上传失败"));
    }

    /**
     * Fills the form from the server in edit mode. In add mode it does nothing, so the fields stay
     * blank and the detail section is never shown by this method.
     */
    private void teacherDetail() {
        if (teacherId == -1) {
            return;
        }
        showLoadingDialog();
        RetrofitService
                .getTeacherSystemService()
                .teacherDetail(teacherId, getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, teacherDetailBean -> {
                    dismissLoadingDialog();
                    userImg = teacherDetailBean.getImage();
                    Glide.with(getContext())
                            .load(userImg)
                            .circleCrop()
                            .placeholder(R.drawable.default_portrait)
                            .into(ivHead);
                    etTeacherName.setText(StringUtils.null2Length0(teacherDetailBean.getName()));
                    etPhone.setText(StringUtils.null2Length0(teacherDetailBean.getMobile()));
                    // Gender codes are read back in reverse of the save mapping: 1 shows the male
                    // label and 2 the female label. Any other code leaves the label unchanged.
                    if (teacherDetailBean.getGender() == 1) {
                        tvGender.setText("男");
                    } else if (teacherDetailBean.getGender() == 2) {
                        tvGender.setText("女");
                    }
                    // The detail section is made visible only here, after the details have loaded.
                    llDetailPart.setVisibility(View.VISIBLE);
                    tvAccount.setText(StringUtils.null2Length0(teacherDetailBean.getUser_name()));
                }), new ConsumerThrowable(this, throwable -> {
                    dismissLoadingDialog();
                }));
    }


    /**
     * Resetting a password needs an existing teacher; in add mode this method only shows a toast.
     */
    private void teacherPwdReset() {
        if (teacherId == -1) {
            showToast("主播编号为空");
            return;
        }
        showLoadingDialog();
        RetrofitService
                .getTeacherSystemService()
                .teacherPwsReset(getToken(), teacherId)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, response -> {
                    dismissLoadingDialog();
                    showToast("重置成功");
                }), new ConsumerThrowable(this, throwable -> {
                    dismissLoadingDialog();
                }));
    }
}
