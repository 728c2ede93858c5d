/*
 * Shows a bottom dialog with a single-choice list of four fixed teaching fields, the first
 * preselected, and reports the outcome to an OnOperateListener whenever the dialog is dismissed.
 * show() sets instruct to 1 and the OK button sets it to 2 before closing. The dismiss listener
 * passes that code along, together with the checked entry only for 2 and null otherwise. Closing
 * through OK or a touch above the panel clears dialog, so the next show() rebuilds the list and
 * the selection resets to the first entry.
 */
package com.seltavio.xueweiyi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.TeachFiledBean;

import java.util.ArrayList;
import java.util.List;

public class TeachFiledDialog {

    private Context mCtx;
    private Dialog dialog;
    private List<TeachFiledBean> teachFiledBeanList;
    private RecyclerView recyclerView;
    private TeachFiledAdapter teachFiledAdapter;
    private TextView tvOK;
    // 1: shown / closed without confirming, 2: confirmed via OK
    private int instruct;

    /**
     * Optional; while it is null, dismissals report nothing.
     */
    private OnOperateListener listener;

    public TeachFiledDialog(Context mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public TeachFiledDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Reset before every open, so a dismissal without OK reports 1 even after an earlier
        // confirm.
        instruct = 1;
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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_teach_filed, null);
        dialog = new Dialog(mCtx, R.style.PopupWindow_anim_bottom3);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    TeachFiledBean teachFiledBean = null;
                    // Takes the last checked entry. Item clicks keep exactly one entry checked, so
                    // after OK this is never null.
                    if (instruct == 2) {
                        for (TeachFiledBean bean : teachFiledBeanList) {
                            if (bean.isChecked()) {
                                teachFiledBean = bean;
                            }
                        }
                    }
                    listener.operate(instruct, teachFiledBean);
                }
            }
        });
        initRecyclerView(view);
        initTvOKNO(view);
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

    /**
     * Entries get ids 0 to 3 in list order, so position and id match; only the first starts
     * checked.
     */
    private void addGroupBean() {
        TeachFiledBean groupBean = new TeachFiledBean();
        groupBean.setId(0);
        groupBean.setName("Live美术班");
        groupBean.setChecked(true);
        teachFiledBeanList.add(groupBean);

        groupBean = new TeachFiledBean();
        groupBean.setId(1);
        groupBean.setName("Live音乐班");
        teachFiledBeanList.add(groupBean);

        groupBean = new TeachFiledBean();
        groupBean.setId(2);
        groupBean.setName("Live研修班");
        teachFiledBeanList.add(groupBean);

        groupBean = new TeachFiledBean();
        groupBean.setId(3);
        groupBean.setName("Live国画班");
        teachFiledBeanList.add(groupBean);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        teachFiledBeanList = new ArrayList<>();
        addGroupBean();
        teachFiledAdapter = new TeachFiledAdapter(teachFiledBeanList);
        teachFiledAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every entry before toggling the tapped one, so the tapped entry always
                // ends checked and tapping it again does not deselect it. Tapping position 2
                // leaves only id 2 checked.
                for (TeachFiledBean itemBean : teachFiledBeanList) {
                    itemBean.setChecked(false);
                }
                TeachFiledBean bean = teachFiledBeanList.get(position);
                bean.setChecked(!bean.isChecked());
                teachFiledAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(teachFiledAdapter);
    }

    public class TeachFiledAdapter extends BaseQuickAdapter<TeachFiledBean, BaseViewHolder> {

        public TeachFiledAdapter(List<TeachFiledBean> data) {
            super(R.layout.layout_teach_filed_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeachFiledBean item) {
            helper.setText(R.id.tv_title, item.getName());
            ImageView iv_right = helper.getView(R.id.iv_right);
            // GONE rather than INVISIBLE, so the tick takes no space on unchecked rows.
            iv_right.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    private void initTvOKNO(View view) {

        tvOK = view.findViewById(R.id.tv_ok);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before closing because the dismiss listener reads instruct to decide whether
                // to report the checked entry.
                instruct = 2;
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    /**
     * Receives 1 with null for a close without confirming, or 2 with the chosen entry.
     */
    public interface OnOperateListener {

        void operate(int instruct, TeachFiledBean teachFiledBean);
    }

}
