/*
 * Base for the app's activities. On create it hands the application context to ConstantValue. It
 * shows toasts through ToastUtils and keeps one ProgressDialog per activity that later calls
 * reuse. It also reads and writes the token, the is_manage flag and other values in the shared
 * preferences file. BaseFragment forwards its helpers here, so fragments must be hosted by one of
 * these activities.
 */
package com.seltavio.xueweiyi.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltavio.xueweiyi.utils.ToastUtils;

/**
 * Toast, one reused loading dialog, and the SharedPreferences store (ConstantValue.SP_NAME).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoadingDialog call and reused after that, so repeated calls change
     * the message of one dialog instead of stacking several.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every activity start so ConstantValue.getToken, which has no activity of its own,
        // can open the same preferences file; it holds nothing until some BaseActivity has been
        // created.
        ConstantValue.appContext = getApplicationContext();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog that is still showing is not left attached
        // to the window of a finished activity.
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中");
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Touches outside the dialog do not close it; the back key is not blocked here.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        // Keeps a second call from showing an already visible dialog again; the message set just
        // above still updates it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public String getToken() {
        // Gives an empty string when no token has been stored.
        return (String) getFromSp("token", "");
    }

    public boolean isMange() {
        return (boolean) getFromSp("is_manage", false);
    }

    /**
     * Stores a String or a Boolean.
     */
    public void saveToSp(String key, Object value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getFromSp right after this call already sees the new value.
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean is cast to String, so passing an Integer throws
            // ClassCastException here.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Returns a value of the default's type (String or Boolean).
     */
    public Object getFromSp(String key, Object defaultValue) {
        // The type of the default picks the getter: false selects getBoolean, and "" or null
        // selects getString, so callers cast the result back to the type they passed.
        if (defaultValue instanceof Boolean) {
            return getSp().getBoolean(key, (Boolean) defaultValue);
        }
        return getSp().getString(key, (String) defaultValue);
    }

    private SharedPreferences getSp() {
        return getSharedPreferences(ConstantValue.SP_NAME, Context.MODE_PRIVATE);
    }
}
