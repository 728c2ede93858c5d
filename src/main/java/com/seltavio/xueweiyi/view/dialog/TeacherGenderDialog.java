package com.seltavio.xueweiyi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.xueweiyi.R;

/**
 * Gender picker that reports the last pick on every dismissal once a pick has been made.
 */
public class TeacherGenderDialog {

    private Context mCtx;
    private Dialog dialog;
    /**
     * Not reset in show(), so a close without a choice reports the previous pick.
     */
    private String gender;
    private OnOperateListener listener;

    public TeacherGenderDialog(Context mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }

    public TeacherGenderDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (dialog == null) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_teacher_gender, null);
        dialog = new Dialog(mCtx, R.style.PopupWindow_anim_bottom3);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs for back, outside touch and the touch handler too; before any pick there
                // is nothing to report.
                if (listener != null && gender != null) {
                    listener.operate(gender);
                }
            }
        });
        view.findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before closing so the dismiss listener sees the new value.
                gender = "男";
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });
        view.findViewById(R.id.tv_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "女";
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });
        // A touch above the content panel closes the dialog
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.ll_parent).getTop();
                if (event.getY() < height) {
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public interface OnOperateListener {
        /**
         * Called only after one of the two options has been tapped.
         */
        void operate(String gender);
    }
}
