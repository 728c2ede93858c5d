/*
 * Builds and shows a two-button confirmation dialog and reports how it closed. setInfo inflates
 * the dialog with an optional icon and message. After that, setTitle, setLeftText and setRightText
 * fill in its views; before setInfo or show they do nothing because the views are still null. show
 * toggles the dialog, building a default one if none exists. Every dismissal calls the listener
 * with instruct, which the right button sets to 2 and show or the left button set to 1.
 */
package com.seltavio.xueweiyi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltavio.xueweiyi.R;

public class Dialog2Btn {
    private Context mCtx;
    private OnOperateListener listener;
    private Dialog dialog;

    private TextView tvTitle, txtHint;
    private Button btnOK, btnNo;
    /**
     * Outcome code read by the dismiss listener: 2 after the right button, otherwise 1 (left
     * button, back press or outside tap after show).
     */
    private int instruct;


    public Dialog2Btn(Context ctx) {
        this.mCtx = ctx;
    }


    /**
     * Rebuilds the dialog on each call, so any earlier title or button texts are lost; call it
     * before the other setters.
     */
    public Dialog2Btn setInfo(int icon, int drawPostion, String content) {
        initDialog(icon, drawPostion, content);
        return this;
    }

    public Dialog2Btn setTitle(String title) {
        if (tvTitle != null) {
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
        }
        return this;
    }

    public Dialog2Btn setLeftText(String left) {
        if (btnNo != null) {
            btnNo.setText(left);
        }
        return this;
    }

    public Dialog2Btn setRightText(String right) {
        if (btnOK != null) {
            btnOK.setText(right);
        }
        return this;
    }



    public Dialog2Btn setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Reset so that a dismissal without the right button reports 1, even when this call closes
        // an open dialog.
        instruct = 1;
        if (null == this.dialog) {
            initDialog(0, 1,"");
        }

        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            this.dialog.show();
        }
        // Runs on both branches and clears the window background so only the inflated layout is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    private void initDialog(int icon, int drawPostion, String content) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_2btn, null);
        this.dialog = new Dialog(mCtx);
        this.dialog.setCancelable(true);
        this.dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.operate(instruct,"","exit");
                }
            }
        });

        tvTitle = view.findViewById(R.id.tv_title);
        txtHint = view.findViewById(R.id.txt_hint);
        // Empty or null content falls back to a fixed prompt.
        if (TextUtils.isEmpty(content)){
            content = "确认吗？";
        }
        txtHint.setText(content);
        btnOK = view.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before closing because the dismiss listener reads it. Clearing dialog makes
                // the next show rebuild it with no icon and the default message, dropping texts
                // set through setInfo and the setters.
                instruct = 2;
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });
        btnNo = view.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the dialog, so a later show reuses it with its custom texts.
                instruct = 1;
                dialog.dismiss();
            }
        });


        Drawable drawable = null;
        if (icon != 0) {
            drawable = mCtx.getResources().getDrawable(icon);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // taken from its minimum size; icon 0 leaves drawable null, which clears that slot.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // 0: icon left of the text, otherwise above it
        if (drawPostion == 0) {
            txtHint.setCompoundDrawables(drawable, null, null, null);
        } else {
            txtHint.setCompoundDrawables(null, drawable, null, null);
        }


    }


    public interface OnOperateListener {
        void operate(int instruct, String res,String exit);
    }

}
