/*
 * Signs a user in with an account id and a password, keeps the sign-in button's look in step with
 * whether both fields hold non-blank text, and opens agreement or privacy pages in WebActivity.
 * onCreate binds the views through ButterKnife, bolds the labels, and gives each field a
 * TextWatcher. Both watchers re-read both fields on every edit, so the button state comes from the
 * current text and not from the edit that fired. onViewClicked checks the input and calls login,
 * which posts the credentials and, on success, stores the token and is_manage flag and replaces
 * this screen with OrganizationMainActivity. Going back, by the system back action or image_back,
 * opens LoginActivity.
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
import com.seltavio.xueweiyi.bean.LoginResultBean;
import com.seltavio.xueweiyi.bean.SystemLinksBean;
import com.seltavio.xueweiyi.live_package.WebActivity;
import com.seltavio.xueweiyi.organization_package.OrganizationMainActivity;

import org.json.JSONObject;

public class ManagerLoginActivity extends BaseActivity{
    @BindView(R.id.tv_tv)
    TextView tvTv;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.tv_wangjimima)
    TextView tvWangjimima;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    @BindView(R.id.reative_biaoti)
    RelativeLayout reativeBiaoti;
    @BindView(R.id.tv_zhanghao)
    TextView tvZhanghao;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.relative_phone)
    RelativeLayout relativePhone;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_login);
        // Must follow setContentView, because the views are looked up in the content just set;
        // every field access below depends on it.
        ButterKnife.bind(this);
        // setFakeBoldText thickens the paint's strokes without needing a bold typeface.
        tvLogin.getPaint().setFakeBoldText(true);
        tvDenglu.getPaint().setFakeBoldText(true);
        tvZhanghao.getPaint().setFakeBoldText(true);
        tvMima.getPaint().setFakeBoldText(true);
        tvWangjimima.getPaint().setFakeBoldText(true);
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // First pass, shared by both watchers: if either trimmed field is blank, both
                // fields turn grey and the button goes translucent white on
                // shape_fasong_yanzhengma. With both filled, both fields turn dark, bold and 16
                // sp, and the button goes solid white on shape_send_wancheng. Because of trim,
                // whitespace alone counts as blank.
                if (etPhone.getText().toString().trim().equals("") || etMima.getText().toString().trim().equals("")){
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
                // Second pass for the phone field alone. Example: phone "12" with the password
                // empty. The first pass greys everything and leaves the button inactive. This pass
                // makes the phone dark and bold again, and the inner check keeps the button
                // inactive.
                if (etPhone.getText().toString().trim().equals("")) {
                    etPhone.setTextColor(Color.parseColor("#cecece"));
                    tvDenglu.setTextColor(Color.parseColor("#80ffffff"));
                    etPhone.getPaint().setFakeBoldText(false);
                    SpannableString span = new SpannableString("请输入账号ID");//定义hint的值
                    // AbsoluteSizeSpan(14, true) sizes the hint at 14 dp whatever the field's text
                    // size is, and the else branches set that size to 16 once typing starts; the
                    // hint is rebuilt each time the field empties.
                    span.setSpan(new AbsoluteSizeSpan(14, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etPhone.setHint(new SpannedString(span));
                    tvDenglu.setBackgroundResource(R.drawable.shape_fasong_yanzhengma);
                }else {
                    etPhone.getPaint().setFakeBoldText(true);
                    etPhone.setTextColor(Color.parseColor("#3f454f"));
                    etPhone.setTextSize(16);
                    // The button turns active only when the password is filled in too.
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
                // Mirrors the phone watcher with the roles swapped. In the blank case, though,
                // this first pass turns bold off only for the password and never sets a text size,
                // so the phone keeps the bold state its own watcher last set.
                if (etPhone.getText().toString().trim().equals("") || etMima.getText().toString().trim().equals("")){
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
                // Example: the password is cleared while the phone holds text. The first pass
                // greys both fields and deactivates the button, and this branch restores the
                // password hint; the phone stays grey until the phone field is edited again.
                if (etMima.getText().toString().trim().equals("")) {
                    etMima.setTextColor(Color.parseColor("#cecece"));
                    tvDenglu.setTextColor(Color.parseColor("#80ffffff"));
                    etMima.getPaint().setFakeBoldText(false);
                    SpannableString span = new SpannableString("请填写密码");//定义hint的值
                    span.setSpan(new AbsoluteSizeSpan(14, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etMima.setHint(new SpannedString(span));
                    tvDenglu.setBackgroundResource(R.drawable.shape_fasong_yanzhengma);
                }else {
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
     * The binding class routes the clicks of each listed id here, and the switch picks the action
     * by the clicked view's id.
     */
    @OnClick({R.id.image_back, R.id.tv_denglu, R.id.et_phone, R.id.et_mima, R.id.tv_wangjimima, R.id.tv_xieyi, R.id.tv_yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.tv_denglu:
                // The checks run in order and stop at the first blank value, so at most one toast
                // appears, using the same text as that field's hint; the values sent are the
                // trimmed ones.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入账号ID");
                    return;
                }
                String password = etMima.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("请填写密码");
                    return;
                }
                login(phone, password);
                break;
            case R.id.tv_xieyi:
                getSystemLinks("使用协议");
                break;
            case R.id.tv_yinsi:
                getSystemLinks("隐私政策");
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 登录请求
     */
    private void  login(String phone, String password){
        // Both the success consumer and the error consumer dismiss this dialog, so it does not
        // stay up once the request ends.
        showLoadingDialog("登录中");
        RetrofitService.getTeacherSystemStrService()
                .manageLogin(phone, password)
                .compose(new ThreadTransformer<String>())
                .subscribe(s -> {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(s);
                    int error = jsonObject.getInt("error");
                    // The body is raw text parsed here: error 0 means success, with the payload
                    // under data, and any other value shows message. getString throws if message
                    // is absent, so the fallback toast covers only a message that is present but
                    // empty.
                    if (error == 0){
                        LoginResultBean resultBean = new Gson().fromJson(jsonObject.getString("data"), LoginResultBean.class);
                        // Stores the token and manage flag from the parsed bean, then switches to
                        // OrganizationMainActivity; finish drops this screen so pressing back
                        // there does not return here.
                        saveToSp("token", resultBean.getToken());
                        saveToSp("is_manage", resultBean.isIs_manage());
                        startActivity(new Intent(this, OrganizationMainActivity.class));
                        finish();
                    }else {
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            showToast(message);
                        } else {
                            showToast("请求失败");
                        }
                    }
                }, new ConsumerThrowable(this, throwable -> dismissLoadingDialog()));
    }
    /**
     * 查看隐私协议和使用协议接口
     */
    private void getSystemLinks(String title){
        // The links are fetched on every tap, and the loading dialog stays up until one of the two
        // consumers dismisses it.
        showLoadingDialog();
        RetrofitService.getTeacherSystemService()
                .systemLinks()
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<SystemLinksBean>(this ,systemLinksBean -> {
                    dismissLoadingDialog();
                    Intent intent = new Intent(this, WebActivity.class);
                    // The tapped title picks the URL: the title that tv_xieyi passes selects
                    // getAgreement, and any other title, including the one from tv_yinsi, selects
                    // getPrivacy. The same title is sent on as the page title extra.
                    intent.putExtra("url", "使用协议".equals(title) ? systemLinksBean.getAgreement() : systemLinksBean.getPrivacy());
                    intent.putExtra("title", title);
                    startActivity(intent);
                }), new ConsumerThrowable(this, throwable -> dismissLoadingDialog()));
    }
}
