/*
 * Signs a teacher in with an account ID and password, then opens the teacher main screen. Two text
 * watchers restyle both input fields and the login button on every edit, so the button looks
 * active only while both trimmed fields are non-empty. A click on the button checks the fields
 * again and sends the login request. On success it stores the token, the manage flag, the
 * organization title and a Base64 encoded serialized teacher object, then finishes. The two
 * agreement links fetch the pair of system links and open the chosen one in a web screen, and
 * going back always returns to LoginActivity.
 */
package com.seltavio.xueweiyi.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.LiveLoginResultBean;
import com.seltavio.xueweiyi.bean.SystemLinksBean;
import com.seltavio.xueweiyi.bean.TeacherItemBean;
import com.seltavio.xueweiyi.live_package.TeacherMainActivity;
import com.seltavio.xueweiyi.live_package.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;

public class LiveLoginActivity extends BaseActivity {
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    @BindView(R.id.reative_biaoti)
    RelativeLayout reativeBiaoti;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.relative_phone)
    RelativeLayout relativePhone;
    @BindView(R.id.relative_send)
    RelativeLayout relativeSend;
    @BindView(R.id.tv_shang)
    TextView tvShang;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_he)
    TextView tvHe;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    @BindView(R.id.tv_tv)
    TextView tvTv;
    @BindView(R.id.tv_zhanghao)
    TextView tvZhanghao;
    @BindView(R.id.view_phone)
    View viewPhone;
    @BindView(R.id.tv_mima)
    TextView tvMima;
    @BindView(R.id.et_mima)
    EditText etMima;
    @BindView(R.id.relative_mima)
    RelativeLayout relativeMima;
    @BindView(R.id.view_mima)
    View viewMima;
    @BindView(R.id.tv_denglu)
    TextView tvDenglu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_login);
        ButterKnife.bind(this);
        // Bold is faked on each paint, so it applies to the text already set without changing the
        // typeface.
        tvLogin.getPaint().setFakeBoldText(true);
        tvDenglu.getPaint().setFakeBoldText(true);
        tvZhanghao.getPaint().setFakeBoldText(true);
        tvMima.getPaint().setFakeBoldText(true);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first check styles both fields together. If either trimmed field is empty,
                // both turn grey (#cecece) and the button gets half-transparent white text and the
                // inactive background. Otherwise both turn dark, bold and 16sp and the button is
                // activated. The block after it then corrects this field on its own.
                if (etPhone.getText().toString().trim().equals("")||etMima.getText().toString().trim().equals("")){
                    etPhone.setTextColor(Color.parseColor("#cecece"));
                    etMima.setTextColor(Color.parseColor("#cecece"));
                    tvDenglu.setTextColor(Color.parseColor("#80ffffff"));
                    etPhone.getPaint().setFakeBoldText(false);
                    etMima.getPaint().setFakeBoldText(false);
                    tvDenglu.setBackgroundResource(R.drawable.shape_fasong_yanzhengma);
                }else {
                    etPhone.setTextColor(Color.parseColor("#3f454f"));
                    etMima.setTextColor(Color.parseColor("#3f454f"));
                    etPhone.setTextSize(16);
                    etMima.setTextSize(16);
                    etPhone.getPaint().setFakeBoldText(true);
                    etMima.getPaint().setFakeBoldText(true);
                    tvDenglu.setTextColor(Color.parseColor("#ffffff"));
                    tvDenglu.setBackgroundResource(R.drawable.shape_send_wancheng);
                }
                // This block runs after the combined check. It greys the button when this field is
                // empty, and makes it active only when the password is filled in too.
                if (etPhone.getText().toString().trim().equals("")){
                    etPhone.setTextColor(Color.parseColor("#cecece"));
                    tvDenglu.setTextColor(Color.parseColor("#80ffffff"));
                    etPhone.getPaint().setFakeBoldText(false);
                    // When the field becomes empty the hint is rebuilt with a 14dp
                    // AbsoluteSizeSpan, so the hint stays smaller even after setTextSize(16) has
                    // enlarged the field's text.
                    SpannableString span = new SpannableString("请输入账号ID");
                    span.setSpan(new AbsoluteSizeSpan(14, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etPhone.setHint(new SpannedString(span));
                    tvDenglu.setBackgroundResource(R.drawable.shape_fasong_yanzhengma);
                }else if (!etPhone.getText().toString().trim().equals("")){
                    etPhone.getPaint().setFakeBoldText(true);
                    etPhone.setTextColor(Color.parseColor("#3f454f"));
                    etPhone.setTextSize(16);
                    if (!etMima.getText().toString().trim().equals("")) {
                        tvDenglu.setTextColor(Color.parseColor("#ffffff"));
                        tvDenglu.setBackgroundResource(R.drawable.shape_send_wancheng);
                    }
                }
            }
        });
        etMima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the account watcher for the password field: a combined check, then a
                // pass that styles only this field and re-enables the button when the account is
                // also filled.
                if (etPhone.getText().toString().trim().equals("")||etMima.getText().toString().trim().equals("")){
                    etPhone.setTextColor(Color.parseColor("#cecece"));
                    etMima.setTextColor(Color.parseColor("#cecece"));
                    tvDenglu.setTextColor(Color.parseColor("#80ffffff"));
                    etMima.getPaint().setFakeBoldText(false);
                    tvDenglu.setBackgroundResource(R.drawable.shape_fasong_yanzhengma);
                }else {
                    etPhone.setTextColor(Color.parseColor("#3f454f"));
                    etMima.setTextColor(Color.parseColor("#3f454f"));
                    etPhone.getPaint().setFakeBoldText(true);
                    etMima.getPaint().setFakeBoldText(true);
                    tvDenglu.setTextColor(Color.parseColor("#ffffff"));
                    tvDenglu.setBackgroundResource(R.drawable.shape_send_wancheng);
                }
                if (etMima.getText().toString().trim().equals("")){
                    etMima.setTextColor(Color.parseColor("#cecece"));
                    tvDenglu.setTextColor(Color.parseColor("#80ffffff"));
                    etMima.getPaint().setFakeBoldText(false);
                    // Same 14dp hint rebuild as for the account field.
                    SpannableString span = new SpannableString("请填写密码");
                    span.setSpan(new AbsoluteSizeSpan(14, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etMima.setHint(new SpannedString(span));
                    tvDenglu.setBackgroundResource(R.drawable.shape_fasong_yanzhengma);
                }else if (!etMima.getText().toString().trim().equals("")){
                    etMima.getPaint().setFakeBoldText(true);
                    etMima.setTextColor(Color.parseColor("#3f454f"));
                    etMima.setTextSize(16);
                    if (!etPhone.getText().toString().trim().equals("")) {
                        tvDenglu.setTextColor(Color.parseColor("#ffffff"));
                        tvDenglu.setBackgroundResource(R.drawable.shape_send_wancheng);
                    }
                }
            }
        });
    }

    /**
     * The styling above only changes looks and never disables the button, so clicks are validated
     * again here. Each empty field stops the request with its own toast. The two input ids are
     * registered but match no case, so taps on the fields do nothing here beyond their normal
     * focus.
     */
    @OnClick({R.id.image_back, R.id.tv_denglu, R.id.et_phone, R.id.et_mima, R.id.tv_xieyi, R.id.tv_yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.tv_denglu:
                String sphone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(sphone)) {
                    showToast("请输入账号ID");
                    return;
                }
                String mima = etMima.getText().toString().trim();
                if (TextUtils.isEmpty(mima)) {
                    showToast("请填写密码");
                    return;
                }
                // The trimmed values are sent, so surrounding spaces never reach the server.
                login(sphone, mima);
                break;
            case R.id.tv_xieyi:
                getSystemLinks("使用协议");
                break;
            case R.id.tv_yinsi:
                getSystemLinks("隐私政策");
                break;
        }
    }

    /**
     * Back, including the back arrow, opens LoginActivity rather than only popping this screen,
     * and finish() removes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Shows a loading dialog, then posts the account with a "ZB-" prefix and the password; account
     * 1234 is sent as ZB-1234. The raw response body arrives as a String. An error field of 0
     * counts as success. Any other value shows the message field, or a generic failure toast when
     * that message is empty. The dialog is dismissed first on both paths.
     */
    private void login(String sphone, String mima) {
        showLoadingDialog("登录中");
        RetrofitService.getTeacherSystemStrService().liveLogin("ZB-" + sphone, mima)
                .compose(new ThreadTransformer<String>())
                .subscribe(response -> {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0) {
                        // Only the data member is parsed into the bean, and its shop must be
                        // non-null because its title is read right away.
                        LiveLoginResultBean bean = new Gson().fromJson(jsonObject.getString("data"), LiveLoginResultBean.class);
                        saveToSp("token", bean.getToken());
                        saveToSp("is_manage", bean.isIs_manage());
                        saveToSp("teacherOrganization", bean.getShop().getTitle());
                        TeacherItemBean teacherBean = bean.getTeacher();
                        //将老师对象转换成byte数组
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // writeObject throws unless TeacherItemBean and its fields are
                        // serializable. The bytes are read only after oos.close(), which flushes
                        // the object stream into baos; closing the ByteArrayOutputStream first has
                        // no effect on it.
                        ObjectOutputStream oos = new ObjectOutputStream(baos);
                        oos.writeObject(teacherBean);
                        baos.close();
                        oos.close();
                        //将byte数组用Base64编码成String
                        String teacherBase64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                        // Base64.NO_WRAP keeps the stored text free of line breaks, so reading
                        // liveInfo back takes a Base64 decode followed by an ObjectInputStream.
                        saveToSp("liveInfo", teacherBase64);
                        // The main screen starts only after all four values are saved, and
                        // finishing keeps back from it from reaching this form.
                        startActivity(new Intent(this, TeacherMainActivity.class));
                        finish();
                    } else {
                        String msg = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        } else {
                            showToast("请求失败");
                        }
                    }
                }, new ConsumerThrowable(this, t -> dismissLoadingDialog()));
    }

    //使用协议与隐私政策
    private void getSystemLinks(String title) {
        // Fetches both the agreement and the privacy links on every tap, with no caching. It opens
        // the chosen link in WebActivity, with the tapped title as that screen's title. A failed
        // request only dismisses the dialog, and ConsumerThrowable receives the error.
        showLoadingDialog();
        RetrofitService.getTeacherSystemService().systemLinks()
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<SystemLinksBean>(this,bean -> {
                    dismissLoadingDialog();
                    Intent intent = new Intent(this, WebActivity.class);
                    // The agreement title opens the agreement; any other the privacy policy.
                    intent.putExtra("url", "使用协议".equals(title) ? bean.getAgreement() : bean.getPrivacy());
                    intent.putExtra("title",title);
                    startActivity(intent);
                }), new ConsumerThrowable(this, t -> dismissLoadingDialog()));
    }
}
