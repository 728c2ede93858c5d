/*
 * Lets a teacher edit their name, phone, gender and head image and save them. init fills the form
 * from a TeacherItemBean cached in shared preferences under "liveInfo". Tapping the head opens the
 * picture selector, and its result goes through onActivityResult to uploadHead, which stores the
 * returned URL in userImg. Saving validates the fields and sends them with userImg through
 * liveInfoEdit. liveInfo then fetches the fresh profile, caches it again and navigates back, with
 * one loading dialog covering both requests.
 */
package com.seltavio.xueweiyi.live_package.person_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.seltavio.xueweiyi.bean.TeacherItemBean;
import com.seltavio.xueweiyi.view.dialog.TeacherGenderDialog;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

// 个人信息
public class PersonInfoFragment extends BaseFragment {
    @BindView(R.id.et_teacher_name)
    EditText etTeacherName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    /**
     * The back control is bound as a TextView, and its field is also used to replay the back click
     * after saving.
     */
    @BindView(R.id.iv_back)
    TextView ivBack;

    private TeacherGenderDialog teacherGenderDialog;
    /**
     * URL of the head image sent on save. It starts as the cached image and is replaced by each
     * successful upload.
     */
    private String userImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_info, container, false);
    }

    @Override
    public void init() {
        initData();
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.ll_gender, R.id.ll_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // popBackStack returns false when the navigation back stack has nothing to pop. In
                // that case the host activity is finished instead.
                if (!Navigation.findNavController(view).popBackStack()) {
                    getActivity().finish();
                }
                break;
            case R.id.ll_gender:
                // The dialog is created once and reused. Its listener writes the chosen gender
                // text into tvGender, which the save branch later maps to a code.
                if (teacherGenderDialog == null) {
                    teacherGenderDialog = new TeacherGenderDialog(getContext())
                            .setOnOperateListener(new TeacherGenderDialog.OnOperateListener() {
                                @Override
                                public void operate(String gender) {
                                    tvGender.setText(gender);
                                }
                            });
                }
                teacherGenderDialog.show();
                break;
            case R.id.ll_head:
                // The chosen picture comes back through onActivityResult under
                // SELECT_REQUEST_CODE.
                PictureSelector
                        .create(this, PictureSelector.SELECT_REQUEST_CODE)
                        .selectPicture(true, 200, 200, 1, 1);
                break;
            case R.id.tv_right:
                String teacherName = etTeacherName.getText().toString().trim();
                if (TextUtils.isEmpty(teacherName)) {
                    showToast("请输入姓名");
                    return;
                }

                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写联系电话");
                    return;
                }

                // isMobileSimple accepts 11 digits starting with 1, so a value such as "12345" is
                // rejected here before any request is made.
                if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("联系电话格式有误");
                    return;
                }

                String gender = tvGender.getText().toString().trim();
                // Gender code: "男" becomes 1 and "女" becomes 2. Any other text, such as an
                // untouched field, becomes 0. initData maps 1 and 2 back to the same texts.
                int gender_int = 0;
                if ("男".equals(gender)) {
                    gender_int = 1;
                } else if ("女".equals(gender)) {
                    gender_int = 2;
                }
                liveInfoEdit(teacherName, phone, gender_int);

                break;
        }
    }

    private void liveInfoEdit(String teacherName, String phone, int gender) {
        // The dialog stays open through liveInfo and is dismissed there, or in either error
        // handler.
        showLoadingDialog("处理中");
        RetrofitService.getTeacherSystemService().liveInfoEdit(getToken(), teacherName, phone, gender, userImg)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext(this, bean -> {
                    // The edit response body is not read. On success the profile is fetched again,
                    // so the cache holds what the server returns.
                    liveInfo();
                }), new ConsumerThrowable(this, e -> dismissLoadingDialog()));
    }

    private void liveInfo() {
        RetrofitService.getTeacherSystemService().liveInfo(getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, bean -> {
                    dismissLoadingDialog();
                    TeacherItemBean itemBean = bean.getTeacher();

                    // The TeacherItemBean is written with Java serialization and then Base64
                    // without line breaks. This is the exact inverse of the decoding in initData,
                    // so both sides depend on the class staying Serializable.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream os = new ObjectOutputStream(bos);
                    os.writeObject(itemBean);
                    bos.close();
                    os.close();
                    saveToSp("liveInfo", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));

                    showToast("修改成功");
                    // Reuses the back-button path to pop the navigation stack or finish after
                    // saving.
                    onViewClicked(ivBack);
                }), new ConsumerThrowable(this, e -> dismissLoadingDialog()));
    }

    private void initData() {
        try {
            // An empty default means there is no cached profile, and the form then stays blank.
            String teacher = (String) getFromSp("liveInfo", "");
            if (TextUtils.isEmpty(teacher)) {
                return;
            }
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(teacher, Base64.NO_WRAP)));
            TeacherItemBean liveInfoBean = (TeacherItemBean) ois.readObject();

            userImg = liveInfoBean.getImage();
            Glide.with(getContext())
                    .load(userImg)
                    .circleCrop()
                    .placeholder(R.drawable.default_portrait)
                    .into(ivHead);

            etTeacherName.setText(StringUtils.null2Length0(liveInfoBean.getName()));
            etPhone.setText(StringUtils.null2Length0(liveInfoBean.getMobile()));

            // Only codes 1 and 2 set text; a code of 0 leaves tvGender as the layout set it.
            if (liveInfoBean.getGender() == 1) {
                tvGender.setText("男");
            } else if (liveInfoBean.getGender() == 2) {
                tvGender.setText("女");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureSelector.SELECT_REQUEST_CODE:
                // Without result data nothing is uploaded.
                if (data == null) {
                    return;
                }

                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                // A cropped picture has its own file path; otherwise the path is taken from the
                // picture's uri.
                if (pictureBean.isCut()) {
                    uploadHead(pictureBean.getPath());
                } else {
                    uploadHead(pictureBean.getUri().getPath());
                }
                break;
        }
    }

    private void uploadHead(String path) {
        File file = new File(path);
        // Multipart form that carries the token as a field and the image file under the part name
        // "file".
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", getToken())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        showLoadingDialog("上传中");
        RetrofitService.getFileService()
                .uploadFile(requestBody)
                .compose(new ThreadTransformer<>())
                .subscribe(bean -> {
                    dismissLoadingDialog();
                    // An error value of 0 counts as success. The server URL becomes userImg, while
                    // the image shown is loaded from the local path with both caches skipped, so a
                    // new file at the same path is not drawn from a cached copy.
                    if (bean != null && bean.getError() == 0) {
                        showToast("上传成功");
                        userImg = bean.getUrl();
                        Glide.with(getContext())
                                .load(path)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .circleCrop()
                                .placeholder(R.drawable.default_portrait)
                                .into(ivHead);
                    } else {
                        dismissLoadingDialog();
                        // Uses a generic failure text when the body is null or carries no message.
                        showToast(bean == null || TextUtils.isEmpty(bean.getMessage()) ? "头像上传失败" : bean.getMessage());
                    }
                }, new ConsumerThrowable((BaseActivity) getActivity(), e -> dismissLoadingDialog(), "头像上传失败"));
    }
}
