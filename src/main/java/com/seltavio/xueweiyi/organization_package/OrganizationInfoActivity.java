/*
 * Edits the organisation's profile. The form is filled by initData from a Base64 string of a
 * Java-serialized OrganizationInfoBean kept in preferences under "organizationInfo". Only when
 * that string is missing or unreadable does onCreate fetch the profile from the server, and
 * organizationInfo writes the reply into the same cache and refills the form. The fields logo,
 * province, city and region hold what the save sends but cannot be read back from the views: the
 * uploaded logo URL and the picked area names. Saving posts the form, then fetches and caches the
 * stored profile again before closing, so the cache matches the server.
 */
package com.seltavio.xueweiyi.organization_package;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.OrganizationInfoBean;
import com.seltavio.xueweiyi.view.SelectAddressPw;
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

/**
 * 机构信息: shows the cached "organizationInfo" (or GET shop when nothing is cached), edits title,
 * logo, province/city/region and address, and saves through organizationInfoEdit.
 */
public class OrganizationInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivLogo;
    private EditText etTitle;
    private TextView tvArea;
    private EditText etAddress;

    /**
     * URL of the logo sent on save. It comes from the cache or the server reply and is replaced by
     * the upload URL once an upload succeeds; null becomes an empty part on save.
     */
    private String logo;
    /**
     * Area names as last picked or cached; the popup's ids are not kept.
     */
    private String province;
    private String city;
    private String region;
    private SelectAddressPw selectAddressPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_info);
        ivLogo = findViewById(R.id.iv_logo);
        etTitle = findViewById(R.id.et_title);
        tvArea = findViewById(R.id.tv_area);
        etAddress = findViewById(R.id.et_address);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.ll_logo).setOnClickListener(this);
        findViewById(R.id.ll_area).setOnClickListener(this);
        // A readable cache fills the form without a request; otherwise the server is asked, and
        // its reply goes through the cache into the form.
        if (!initData()) {
            organizationInfo(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_logo:
                // The request code must match the check in onActivityResult.
                PictureSelector.create(this, PictureSelector.SELECT_REQUEST_CODE)
                        .selectPicture(true, 200, 200, 1, 1);
                break;
            case R.id.ll_area:
                // The popup is built once and reused, so later taps show the same instance.
                if (selectAddressPw == null) {
                    selectAddressPw = new SelectAddressPw(this).setResultListener(
                            (pId, pName, cId, cName, aId, aName) -> {
                                province = pName;
                                city = cName;
                                region = aName;
                                tvArea.setText(province + " " + city + " " + region);
                            });
                }
                selectAddressPw.show();
                break;
            case R.id.tv_right:
                // Only the title is required; an empty address is sent as an empty part.
                String title = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入机构名称");
                    return;
                }
                organizationInfoEdit(title, etAddress.getText().toString().trim());
                break;
        }
    }

    /**
     * Fills the form from the cache; false when nothing readable is cached.
     */
    private boolean initData() {
        try {
            String searchStr = (String) getFromSp("organizationInfo", "");
            if (TextUtils.isEmpty(searchStr)) {
                return false;
            }
            // The cached string is decoded with the same NO_WRAP flag that organizationInfo used
            // to write it. A string that is not a serialized object ends in IOException and false,
            // so onCreate then fetches from the server.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(searchStr, Base64.NO_WRAP)));
            OrganizationInfoBean response = (OrganizationInfoBean) ois.readObject();
            logo = response.getLogo();
            province = response.getProvince();
            city = response.getCity();
            region = response.getRegion();
            Glide.with(this).load(logo).circleCrop().placeholder(R.drawable.default_portrait).into(ivLogo);
            etTitle.setText(StringUtils.null2Length0(response.getTitle()));
            // Trim drops the separators at the edges when parts are missing: for example, all
            // three null gives an empty string rather than two spaces. A missing middle part still
            // leaves two spaces inside.
            tvArea.setText((StringUtils.null2Length0(province) + " " + StringUtils.null2Length0(city)
                    + " " + StringUtils.null2Length0(region)).trim());
            etAddress.setText(StringUtils.null2Length0(response.getAddress()));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * GET shop and store it under "organizationInfo" as OrganizationMainActivity does. After a
     * save it ends the screen; otherwise it shows what came back.
     */
    private void organizationInfo(boolean afterSave) {
        showLoadingDialog();
        RetrofitService.getTeacherSystemService()
                .organizationInfo(getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, response -> {
                    dismissLoadingDialog();
                    // The reply is serialized and stored exactly as initData reads it back, so the
                    // next opening of the screen needs no request.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(bos);
                    oos.writeObject(response);
                    bos.close();
                    oos.close();
                    saveToSp("organizationInfo", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
                    // After a save the fresh copy is only cached and the screen closes; on a plain
                    // load, initData fills the form from what was just written.
                    if (afterSave) {
                        showToast("修改成功");
                        finish();
                    } else {
                        initData();
                    }
                }), new ConsumerThrowable(this, throwable -> dismissLoadingDialog()));
    }

    private void organizationInfoEdit(String title, String address) {
        // Every field is sent as a form part; a null logo or area becomes an empty string, so
        // fields the user never set go out empty.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", getToken())
                .addFormDataPart("title", title)
                .addFormDataPart("logo", StringUtils.null2Length0(logo))
                .addFormDataPart("province", StringUtils.null2Length0(province))
                .addFormDataPart("city", StringUtils.null2Length0(city))
                .addFormDataPart("region", StringUtils.null2Length0(region))
                .addFormDataPart("address", address)
                .build();
        showLoadingDialog("处理中");
        RetrofitService.getTeacherSystemService()
                .organizationInfoEdit(body)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, response -> organizationInfo(true)),
                        new ConsumerThrowable(this, throwable -> dismissLoadingDialog()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code or with no data, such as a cancelled pick, are
        // ignored.
        if (requestCode == PictureSelector.SELECT_REQUEST_CODE && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            // A cropped picture is read from the cropped file's path; otherwise the file path is
            // taken from the picked Uri.
            if (pictureBean.isCut()) {
                uploadLogo(pictureBean.getPath());
            } else {
                uploadLogo(pictureBean.getUri().getPath());
            }
        }
    }

    /**
     * Same upload as TeacherEditFragment: logo changes only when the server answers error 0.
     */
    private void uploadLogo(String path) {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", getToken())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        showLoadingDialog("上传中");
        RetrofitService.getFileService()
                .uploadFile(multipartBody)
                .compose(new ThreadTransformer<>())
                .subscribe(uploadFileResultBean -> {
                    dismissLoadingDialog();
                    // A null reply, or any error code other than 0, keeps the previous logo and
                    // shows the server's message, falling back to 上传失败 when that message is empty.
                    if (uploadFileResultBean != null && uploadFileResultBean.getError() == 0) {
                        showToast("上传成功");
                        // The form keeps the server URL for saving but shows the local file,
                        // loaded past Glide's memory and disk caches so that a file at an
                        // already-loaded path is read anew.
                        logo = uploadFileResultBean.getUrl();
                        Glide.with(this)
                                .load(path)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .circleCrop()
                                .into(ivLogo);
                    } else {
                        String message = uploadFileResultBean == null ? null : uploadFileResultBean.getMessage();
                        showToast(TextUtils.isEmpty(message) ? "上传失败" : message);
                    }
                }, new ConsumerThrowable(this, throwable -> dismissLoadingDialog(), "上传失败"));
    }
}
