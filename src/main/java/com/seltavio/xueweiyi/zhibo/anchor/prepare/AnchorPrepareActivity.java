/*
 * Lets an anchor fill in a live-room form (cover, title, summary, type, intro, audience) and then
 * either create the room and go straight to TCCameraAnchorActivity, or create it with a start time
 * as an appointment. The cover is picked through PictureSelector and uploaded to the file service,
 * and the returned URL is kept in strCover for roomCreate to send. When a liveCode extra is
 * passed, roomDetial loads that room: status 0 refills the form, and status 1 or 2 jumps straight
 * to publishing. An appointment can be cancelled through roomCancel, which clears and re-enables
 * the form. The title, summary and intro fields are copied from the edit texts only in
 * checkInfoIsInput, so it must run before roomCreate.
 */
package com.seltavio.xueweiyi.zhibo.anchor.prepare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.LiveRoomBean;
import com.seltavio.xueweiyi.bean.StudentItemBean;
import com.seltavio.xueweiyi.bean.UploadFileResultBean;
import com.seltavio.xueweiyi.utils.TCUtils;
import com.seltavio.xueweiyi.view.dialog.DatePickerDialog;
import com.seltavio.xueweiyi.view.dialog.LiveTypeDialog;
import com.seltavio.xueweiyi.zhibo.anchor.TCCameraAnchorActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AnchorPrepareActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = AnchorPrepareActivity.class.getSimpleName();

    private TextView mTvReturn;
    private TextView mTvPublish;
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int CROP_CHOOSE = 10;
    private static final int IMAGE_STORE = 200;


    /**
     * These view fields are filled by ButterKnife.bind in onCreate through the generated binding
     * class, so they are null before that call.
     */
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_choose_cover)
    TextView tvChooseCover;
    @BindView(R.id.et_live_title)
    EditText etLiveTitle;
    @BindView(R.id.et_live_summary)
    EditText etLiveSummary;
    @BindView(R.id.tv_live_type)
    TextView tvLiveType;
    @BindView(R.id.et_organi_intro)
    EditText etLiveIntro;
    @BindView(R.id.tv_intro_num)
    TextView tvIntroNum;
    @BindView(R.id.tv_audience_num)
    TextView tvAudienceNum;
    @BindView(R.id.ll_live_num)
    LinearLayout llLiveNum;

    @BindView(R.id.tv_appoint_live)
    TextView tvAppointLive;

    @BindView(R.id.ll_bottom1)
    LinearLayout llBottom1;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_live_type)
    LinearLayout llLiveType;

    /**
     * Trimmed snapshots taken in checkInfoIsInput or copied from the server in roomDetial;
     * roomCreate sends these values, not the live edit-text contents.
     */
    private String liveTitle;
    private String liveSummary;
    private String liveIntro;
    /**
     * Server URL of the uploaded cover, not the local file path; empty means no cover and makes
     * checkInfoIsInput fail.
     */
    private String strCover;
    /**
     * Holds the display string 公开 or 收费 from the type dialog or roomDetial; roomCreate maps it to
     * the numeric type field.
     */
    private String liveType;
    /**
     * Starts from the intent extra and is replaced by the code returned from roomCreate;
     * roomCancel and startPublish use it.
     */
    private String liveCode;

    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private LiveTypeDialog liveTypeDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Audience returned by AudienceChooseActivity; for 收费 it must be non-empty; set to null by
     * clearInput and roomDetial.
     */
    private ArrayList<StudentItemBean> chooseStuList;
    /**
     * True while a cover upload is in flight; checkInfoIsInput refuses to continue while it is
     * set.
     */
    private boolean mUploadingCover =false;
    private SimpleDateFormat dateFormat;
    private LiveRoomBean liveRoomBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_prepare);
        ButterKnife.bind(this);
        // The dark status bar is applied only on API 23 and up, and onDestroy restores white with
        // light mode under the same check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#3a3b41"));
            //设置状态栏黑色文字
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        mTvReturn = findViewById(R.id.anchor_btn_cancel);
        mTvPublish = findViewById(R.id.anchor_btn_publish);
        mTvReturn.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        // Routes the remaining clickable views to this activity, where onClick dispatches on the
        // view id.
        for (int id : new int[]{R.id.iv_cover, R.id.tv_choose_cover, R.id.ll_live_num, R.id.ll_live_type,
                R.id.rl_appoit_live, R.id.tv_cancel_appoint, R.id.tv_right}) {
            findViewById(id).setOnClickListener(this);
        }
        initCover();
        initEtLIveInfo();

        // A non-empty liveCode means an existing room is reopened; otherwise the form starts
        // blank.
        liveCode = getIntent().getStringExtra("liveCode");
        if(!TextUtils.isEmpty(liveCode)){
            roomDetial();
        }

    }

    private void initEtLIveInfo() {
        // The 500-character cap matches the "/500" denominator shown by the counter below.
        etLiveIntro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        etLiveIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null editable counts as length 0; for 37 characters the counter reads
                // "37/500".
                int length = 0;
                if(editable != null){
                    length = editable.length();
                }
                tvIntroNum.setText(length+"/500");
            }
        });
    }

    private void initCover() {
        strCover = "";
        if(!TextUtils.isEmpty(strCover)){
            Glide.with(this).load(strCover).into(ivCover);
            tvChooseCover.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anchor_btn_cancel:
                onBackPressed();
                break;
            case R.id.anchor_btn_publish:
                if(checkInfoIsInput()){
                    // A null time means create for an immediate start; roomCreate then calls
                    // startPublish itself.
                    roomCreate(liveTitle,liveSummary,liveIntro,null);
                }
                break;

            case R.id.iv_cover:
            case R.id.tv_choose_cover:
                // Request code 21 is matched in onActivityResult; the crop size 375×200 dp is
                // converted to pixels first.
                PictureSelector.create(this, 21)
                        .selectPicture(true,SizeUtils.dp2px(375), SizeUtils.dp2px(200),2, 1);
                break;
            case R.id.ll_live_num:
                Intent it = new Intent(this, AudienceChooseActivity.class);
                // Sends the current selection along; the chooser's answer comes back in
                // onActivityResult with result code 102.
                it.putExtra("choseStu",chooseStuList);
                startActivityForResult(it,201);
                break;
            case R.id.ll_live_type:
                if(liveTypeDialog == null){
                    liveTypeDialog = new LiveTypeDialog(this).setOnOperateListener(new LiveTypeDialog.OnOperateListener() {
                        @Override
                        public void operate(String type) {
                            // A null type leaves all state unchanged; 公开 hides the audience row
                            // and any other type shows it.
                            if(type != null){
                                liveType = type;
                                tvLiveType.setText(type+"模式");
                                if("公开".equals(type)){
                                    llLiveNum.setVisibility(View.GONE);
                                }else{
                                    llLiveNum.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
                // The current liveType is handed to the dialog each time it opens.
                liveTypeDialog.show(liveType);
                break;

            case R.id.rl_appoit_live:
                // Validation runs before the date picker so that the form values are snapshotted;
                // the picked time then goes to roomCreate.
                if(checkInfoIsInput()){
                    showAppointDialog();
                }
                break;

            case R.id.tv_cancel_appoint:
                //取消预约，调用取消接口
                roomCancel();
                break;
            case R.id.tv_right:
                // tv_right is only made visible once an appointment exists, and it starts
                // publishing the current liveCode.
                startPublish(liveCode);
                break;

            default:
                break;
        }
    }

    private void showAppointDialog() {
        if(datePickerDialog == null){
            // The listener ignores yesOrNo and always creates the room with the returned time
            // string.
            datePickerDialog = new DatePickerDialog(this).setOnOperateListener(new DatePickerDialog.OnOperateListener() {
                @Override
                public void operate(int yesOrNo,String time) {
                    roomCreate(liveTitle,liveSummary,liveIntro,time);
                }
            });
        }
        datePickerDialog.show();

    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns false: cover,
     * title, summary, type, intro, upload in progress, network, then audience for 收费. Because the
     * text is trimmed, whitespace-only input counts as empty.
     */
    private boolean checkInfoIsInput(){
        liveTitle = etLiveTitle.getText().toString().trim();
        liveSummary = etLiveSummary.getText().toString().trim();
        liveIntro = etLiveIntro.getText().toString().trim();

        if(TextUtils.isEmpty(strCover)){
            showToast("请上传封面图");
            return false;
        }
        if(TextUtils.isEmpty(liveTitle)){
            showToast("请输入直播标题");
            return false;
        }
        if(TextUtils.isEmpty(liveSummary)){
            showToast("请填写直播间概要");
            return false;
        }
        if(TextUtils.isEmpty(liveType)){
            showToast("请选择直播类型");
            return false;
        }
        if(TextUtils.isEmpty(liveIntro)){
            showToast("请填写详细介绍");
            return false;
        }
        if (mUploadingCover) {
            showToast(getString(R.string.publish_wait_uploading));
            return false;
        }
        if (!TCUtils.isNetworkAvailable(this)) {
            showToast("请检查网络连接");
            return false;
        }
        if("收费".equals(liveType)){
            //门票
            if(chooseStuList == null || chooseStuList.size()<=0){
                showToast("请选择观众人群");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a multipart form: type is "1" for 公开, "2" for 收费, and is omitted for any other value.
     * Members are sent only for 收费 as comma-joined ids, and start_time only when time is
     * non-empty.
     */
    private void roomCreate(String title,String des,String content,String time){
        showLoadingDialog("创建中");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("token",getToken());
        builder.addFormDataPart("image",strCover);

        if("公开".equals(liveType)){
            builder.addFormDataPart("type","1");
        }else if("收费".equals(liveType)){
            builder.addFormDataPart("type","2");
        }

        builder.addFormDataPart("title",title);
        builder.addFormDataPart("description",des);
        builder.addFormDataPart("content",content);

        if("收费".equals(liveType)){
            StringBuffer sb = new StringBuffer();
            // For ids 5, 8 and 13 the buffer becomes "5,8,13," and the trailing comma is then
            // removed, giving "5,8,13".
            for(StudentItemBean bean:chooseStuList){
                sb.append(bean.getId()).append(",");
            }
            if(sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
            builder.addFormDataPart("members",sb.toString());
        }
        if(!TextUtils.isEmpty(time)){
            builder.addFormDataPart("start_time",time);
        }
        MultipartBody requestBody = builder.build();

        RetrofitService.getTeacherSystemService()
                .roomCreate(requestBody)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<String>(this, liveCode -> {
                            dismissLoadingDialog();
                            showToast("创建成功");
                            // The returned code is stored so that tv_right and roomCancel act on
                            // the newly created room.
                            this.liveCode = liveCode;
                            if(TextUtils.isEmpty(time)){
                                //创建成功后直接开启直播
                                startPublish(liveCode);
                            }else{
                                // For an appointment, the bottom bar switches to the booked state,
                                // the start time is shown, and the form is locked.
                                llBottom1.setVisibility(View.GONE);
                                llBottom2.setVisibility(View.VISIBLE);
                                tvRight.setVisibility(View.VISIBLE);
                                tvAppointLive.setText("已预约 "+time);
                                disableView();
                            }
                        }), new ConsumerThrowable(this,throwable -> {
                            // On error only the loading dialog is closed, so the form keeps its
                            // input for another try.
                            dismissLoadingDialog();
                }));
    }

    /**
     * disableView and enableView toggle the same six views; the first runs after an appointment is
     * created, the second after a cancel.
     */
    private void disableView() {
        ivCover.setEnabled(false);
        etLiveTitle.setEnabled(false);
        etLiveSummary.setEnabled(false);
        etLiveIntro.setEnabled(false);
        llLiveNum.setEnabled(false);
        llLiveType.setEnabled(false);
    }
    private void enableView() {
        ivCover.setEnabled(true);
        etLiveTitle.setEnabled(true);
        etLiveSummary.setEnabled(true);
        etLiveIntro.setEnabled(true);
        llLiveNum.setEnabled(true);
        llLiveType.setEnabled(true);

    }

    @Override
    public void onBackPressed() {
        // The cancel button also ends up here, so both exits play the same slide animation.
        finish();
        overridePendingTransition(R.anim.slide_in_bottom4, R.anim.slide_out_bottom4);
    }

    private void startPublish(String liveCode){
        Intent intent = new Intent(this, TCCameraAnchorActivity.class);
        intent.putExtra("liveCode",liveCode);
        startActivity(intent);
        // Finishing here means that pressing back from the camera screen does not return to this
        // form.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 21 is the cover picker; every other request code is handled by the else branch,
        // which only acts on result code 102.
        if(requestCode == 21){
            if(data == null){
                return;
            }
            if (data != null) {
                PictureBean picture = data.getParcelableExtra("picture_result");
                // A cropped picture is read from its path, otherwise from the URI's path.
                if(picture.isCut()){
                    uploadCover(picture.getPath());//裁剪了
                }else{
                    uploadCover(picture.getUri().getPath()); //未裁剪
                }
            }
        }else{
            if(resultCode == 102){
                //选中学员
                chooseStuList = (ArrayList<StudentItemBean>) data.getSerializableExtra("chooseStu");
                if(chooseStuList != null){
                    tvAudienceNum.setText("已选"+chooseStuList.size()+"人");
                }
            }
        }


    }

    /**
     * Sets mUploadingCover before subscribing and clears it on both success and error. On success
     * (error 0), strCover takes the server URL while the image view shows the local file. On
     * failure the server message is shown, or a default text when the message is empty.
     */
    private void uploadCover(final String filePath) {
        File file = new File(filePath);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token",getToken())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        showLoadingDialog("上传中");
        mUploadingCover = true;
        RetrofitService.getFileService().uploadFile(requestBody)
                .compose(new ThreadTransformer<UploadFileResultBean>())
                .subscribe(uploadRespV2 -> {
                    mUploadingCover = false;
                    if (uploadRespV2 != null && uploadRespV2.getError() == 0) {
                        dismissLoadingDialog();
                        showToast("上传成功");
                        strCover = uploadRespV2.getUrl();
                        // With both caches skipped, each load reads the file as it is now, even
                        // when a later pick reuses the same path.
                        Glide.with(this).load(filePath).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCover);
                        tvChooseCover.setVisibility(View.GONE);
                    }else{
                        dismissLoadingDialog();
                        showToast((TextUtils.isEmpty(uploadRespV2.getMessage()))?"封面上传失败":uploadRespV2.getMessage());
                    }
                }, new ConsumerThrowable(this,throwable -> {
                    dismissLoadingDialog();
                    mUploadingCover = false;
                    }, "封面上传失败"));
    }

    /**
     * 预约取消直播
     */
    private void roomCancel(){
        // Sends the current liveCode with the token; on success the form is cleared and
        // re-enabled, while liveCode itself keeps its value.
        showLoadingDialog();
        RetrofitService.getTeacherSystemService()
                .roomCancel(liveCode,getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<String>(this, result -> {
                    dismissLoadingDialog();
                    clearInput();
                    enableView();
                }), new ConsumerThrowable(this,throwable -> {
                    dismissLoadingDialog();
                }));
    }

    //清空并把按钮切换回来
    private void clearInput() {

        // Also resets the audience list and the bottom bars to the create state; liveCode is not
        // touched here.
        strCover = "";
        Glide.with(this).load(strCover).into(ivCover);
        tvChooseCover.setVisibility(View.VISIBLE);
        liveTitle = "";
        etLiveTitle.setText(liveTitle);
        liveSummary = "";
        etLiveSummary.setText(liveSummary);
        liveType = "";
        tvLiveType.setText("");
        liveIntro = "";
        etLiveIntro.setText("");
        chooseStuList = null;
        llLiveNum.setVisibility(View.GONE);
        llBottom2.setVisibility(View.GONE);
        llBottom1.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
    }

    private void roomDetial(){
        // Runs only from onCreate when a liveCode extra is present.
        showLoadingDialog();
        RetrofitService.getTeacherSystemService()
                .roomDetail(liveCode,getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<LiveRoomBean>(this, liveRoomBean -> {
                    dismissLoadingDialog();
                    this.liveRoomBean = liveRoomBean;
                    if(liveRoomBean != null){
                        // Status 0 refills the form; status 1 or 2 starts publishing at once; any
                        // other status leaves the blank form as it is.
                        if(liveRoomBean.getStatus() == 0){
                            strCover = this.liveRoomBean.getImage();
                            Glide.with(this).load(strCover).into(ivCover);
                            tvChooseCover.setVisibility(View.GONE);
                            liveTitle = this.liveRoomBean.getTitle();
                            etLiveTitle.setText(liveTitle);
                            liveSummary = this.liveRoomBean.getDescription();
                            etLiveSummary.setText(liveSummary);
                            // Reverses the mapping in roomCreate: 1 becomes 公开 and 2 becomes 收费.
                            if(this.liveRoomBean.getType() == 1){
                                liveType = "公开";
                            }else if(this.liveRoomBean.getType() == 2){
                                liveType = "收费";
                            }
                            tvLiveType.setText(liveType+"模式");
                            liveIntro = this.liveRoomBean.getContent();
                            etLiveIntro.setText(liveIntro);
                            // The audience list is not restored, so for type 2 the row shows a
                            // fixed label instead of a count.
                            chooseStuList = null;
                            if(this.liveRoomBean.getType() == 1){
                                llLiveNum.setVisibility(View.GONE);
                            }else if(this.liveRoomBean.getType() == 2){
                                llLiveNum.setVisibility(View.VISIBLE);
                                this.tvAudienceNum.setText("已选择");
                            }

                            // When the start time has already been reached, publishing starts
                            // right away; otherwise the booked time and the start button are
                            // shown.
                            if(checkPreTime()){
                                //可以直接开启直播
                                startPublish(liveCode);
                            }else{
                                tvAppointLive.setText("已预约 "+this.liveRoomBean.getStart_time());
                                llBottom2.setVisibility(View.VISIBLE);
                                llBottom1.setVisibility(View.GONE);
                                tvRight.setVisibility(View.VISIBLE);
                            }
                        }else if(liveRoomBean.getStatus() == 1 || liveRoomBean.getStatus() == 2){
                            //状态不为预约，直接开启直播
                            startPublish(liveCode);
                        }
                    }
                }), new ConsumerThrowable(this,throwable -> {
                    dismissLoadingDialog();
                }));
    }

    /**
     * Parses start_time as "yyyy-MM-dd HH:mm" and compares it with now. A start of 09:00 at 09:05
     * compares below zero and gives true. An unparsable string also gives true.
     */
    private boolean checkPreTime() {
        int re = -1;
        try {
            String start =null;
            if(liveRoomBean !=null){
                start = liveRoomBean.getStart_time();
            }
            if(dateFormat == null){
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            re = dateFormat.parse(start).compareTo(new Date());

        } catch (ParseException e) {
            e.printStackTrace();
            return true; //可以直接直播
        }
        return re <= 0;
    }

}
