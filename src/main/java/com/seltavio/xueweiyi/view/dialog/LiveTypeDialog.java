/*
 * Shows a bottom sheet for choosing between two live types and reports the type on every
 * dismissal. The constructor builds the dialog once with no type. show records the current type
 * and rebuilds the dialog when it is not on screen. Tapping a row stores that row's type, moves
 * the check mark to it and closes the dialog. Closing in any other way reports the type last
 * passed to show.
 */
package com.seltavio.xueweiyi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.seltavio.xueweiyi.R;

public class LiveTypeDialog {
    private Context mCtx;
    private OnOperateListener listener;
    private Dialog dialog;

    private ImageView ivRight,ivRight2;
    /**
     * Shared by show, the row clicks, the mark setup and the dismiss listener; it is the value the
     * listener receives.
     */
    private String type;


    public LiveTypeDialog(Context ctx) {
        this.mCtx = ctx;
        initDialog();
    }


    public LiveTypeDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(String type) {
        // Stored before a possible rebuild so initDialog marks the matching row. A dialog that is
        // not showing is rebuilt, so its marks follow the type passed in.
        this.type = type;
        if (null == this.dialog || !this.dialog.isShowing()) {
            initDialog();
        }

        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            this.dialog.show();
        }

    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_live_type, null);
        // Each build makes a new Dialog and view, so marks and listeners never carry over from a
        // dropped one.
        this.dialog = new Dialog(mCtx,R.style.PopupWindow_anim_bottom3);
        this.dialog.setCancelable(true);
        this.dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.operate(type);
                }
            }
        });

         ivRight = view.findViewById(R.id.iv_right);
         ivRight2 = view.findViewById(R.id.iv_right2);

        view.findViewById(R.id.ll_public_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "公开";
                ivRight.setVisibility(View.VISIBLE);
                ivRight2.setVisibility(View.GONE);
                // Clearing dialog forces the next show to rebuild; the type set above is what the
                // dismiss listener reports.
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });
        view.findViewById(R.id.ll_private_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "收费";
                ivRight.setVisibility(View.GONE);
                ivRight2.setVisibility(View.VISIBLE);
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event above the top of ll_parent closes the sheet and is consumed, not
                // just a release. Touches inside return false so the rows still receive them.
                if (event.getY() < view.findViewById(R.id.ll_parent).getTop()) {
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                    return true;
                }
                return false;
            }
        });
        // A type matching neither row, such as null on the first build, leaves both marks as the
        // layout defines them.
        if ("公开".equals(type)) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight2.setVisibility(View.GONE);
        } else if("收费".equals(type)){
            ivRight.setVisibility(View.GONE);
            ivRight2.setVisibility(View.VISIBLE);
        }
    }




    public interface OnOperateListener {
        void operate(String type);
    }

}
