/*
 * Shows a bottom sheet with one text field for naming a new group tag and submits it to the
 * server. Tapping the OK view sends the trimmed text through tagsAdd. Only a successful response
 * sets instruct to 2 and closes the sheet; a failed request leaves it open. Every dismissal passes
 * instruct and the field's current trimmed text to the listener, so a caller can tell an added tag
 * (2) from a closed sheet (1).
 */
package com.seltavio.xueweiyi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.utils.ToastUtils;

public class StuGroupAddDialog {
    private Context mCtx;
    private OnOperateListener listener;
    private Dialog dialog;

    private int instruct;//标签类型（1✖，2✔）
    private EditText etLable;
    private TextView tvOK;


    public StuGroupAddDialog(Context ctx) {
        this.mCtx = ctx;
        initDialog();
    }


    public StuGroupAddDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Reset on each call so that a dismissal not following a successful add reports 1.
        instruct = 1;
        if (null == this.dialog) {
            initDialog();
        }

        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            this.dialog.show();
        }
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_add_stu_group, null);
        this.dialog = new Dialog(mCtx,R.style.PopupWindow_anim_bottom3);
        this.dialog.setCancelable(true);
        this.dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    // Reads the field at dismissal time, so the text is reported even when
                    // instruct is 1.
                    listener.operate(instruct,etLable.getText().toString().trim());
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a release above the top of ll_parent closes the sheet; the next show then
                // rebuilds it with a newly inflated field.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < view.findViewById(R.id.ll_parent).getTop()) {
                        instruct = 1;
                        dialog.cancel();
                        dialog.dismiss();
                        dialog = null;
                        return true;
                    }
                }
                return false;
            }
        });
        etLable = view.findViewById(R.id.et_lable);
        initTvOKNO(view);

    }

    private void initTvOKNO(View view) {
        tvOK = view.findViewById(R.id.tv_ok);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = etLable.getText().toString().trim();
                // Each tap starts a separate request with the trimmed text, an empty string
                // included.
                tagAdd(label);
            }
        });
    }

    /**
     * 添加分组标签
     */
    private void tagAdd(String label){
        // Sent with the stored token and run through ThreadTransformer. The error consumer's body
        // is empty, so on failure the sheet stays open with its text.
        RetrofitService.getTeacherSystemService().tagsAdd(ConstantValue.getToken(),label)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(mCtx, response -> {
                    ToastUtils.showToast(mCtx,"添加成功");
                    // Set before closing so that the dismiss listener reports 2.
                    instruct = 2;
                    // dialog is already null when it was closed, or an earlier tap's add came back.
                    if (dialog != null) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                    dialog = null;
                }), new ConsumerThrowable(mCtx, throwable -> {
                }));
    }


    public interface OnOperateListener {
        void operate(int instruct, String ret);
    }

}
