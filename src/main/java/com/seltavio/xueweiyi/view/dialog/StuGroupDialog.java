/*
 * Shows a bottom sheet listing group tags for multi-selection and hands the selection back to the
 * caller. Building the dialog loads the list from tagsList, and pull-to-refresh reloads it;
 * tapping a row flips that item's checked flag. The OK view sets instruct to 2 and closes the
 * sheet, and that is the only case in which the dismiss listener reports, passing relationList. A
 * footer row closes this sheet and opens StuGroupAddDialog; when that dialog closes, this one
 * reopens and the list is fetched again.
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
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.StuGroupItemBean;
import com.seltavio.xueweiyi.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StuGroupDialog {
    private Context mCtx;
    private OnOperateListener listener;
    private Dialog dialog;

    /**
     * Decides whether a dismissal is reported: only 2, set by the OK view, reaches the listener,
     * while show, the outside touch and the footer row set 1.
     */
    private int instruct;//标签类型（1✖，2✔）
    private TextView tvOK;
    private RecyclerView recyclerView;
    /**
     * Created once and kept across rebuilds. Each new adapter wraps this same list, and the
     * listener receives the list itself, not a copy.
     */
    private List<StuGroupItemBean> relationList;
    private StuGroupAdapter stuGroupAdapter;
    private StuGroupAddDialog stuGroupAddDialog;
    private SmartRefreshLayout srlView;//下拉刷新控件


    public StuGroupDialog(Context ctx) {
        this.mCtx = ctx;
        initDialog();
    }


    public StuGroupDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Reset so that closing without OK is not reported. A null dialog is rebuilt, which also
        // reloads the tag list.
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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_stu_group, null);
        this.dialog = new Dialog(mCtx,R.style.PopupWindow_anim_bottom3);
        this.dialog.setCancelable(true);
        this.dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Back presses, outside touches and the footer row leave instruct at 1, so they
                // close without a callback.
                if (listener != null && instruct == 2) {
                    listener.operate(instruct,relationList);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event above the top of ll_parent closes the sheet and is consumed.
                if (event.getY() < view.findViewById(R.id.ll_parent).getTop()) {
                    instruct = 1;
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                    return true;
                }
                return false;
            }
        });
        //设置刷新加载
        srlView = view.findViewById(R.id.srl_view);
        srlView.setRefreshHeader(new ClassicsHeader(mCtx));
        srlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getLableList();
            }
        });
        initRecyclerView(view);
        initTvOKNO(view);
        getLableList();
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        if (relationList == null) {
            relationList = new ArrayList<>();
        }


        stuGroupAdapter = new StuGroupAdapter(relationList);
        //添加添加组按钮，作为最后一条显示
        View viewBtnLable = LayoutInflater.from(mCtx).inflate(R.layout.layout_stu_add_group_item, recyclerView, false);
        viewBtnLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with 1 keeps the listener silent while the add dialog is open.
                instruct = 1;
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
                if (stuGroupAddDialog == null) {
                    stuGroupAddDialog = new StuGroupAddDialog(mCtx).setOnOperateListener(new StuGroupAddDialog.OnOperateListener() {
                        @Override
                        public void operate(int instruct, String ret) {
                            // Called whatever the add dialog reports. Because dialog was cleared
                            // above, show rebuilds this sheet and fetches the list again, so a
                            // newly added tag appears.
                            show();
                        }
                    });
                }
                stuGroupAddDialog.show();
            }
        });
        stuGroupAdapter.addFooterView(viewBtnLable);//添加按钮作为最后一条显示
        stuGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The flag lives on the bean, so it lasts until a reload, including the one each
                // rebuild starts, swaps in new beans.
                StuGroupItemBean itemBean = relationList.get(position);
                itemBean.setChecked(!itemBean.isChecked());
                stuGroupAdapter.notifyDataSetChanged();

            }
        });
        recyclerView.setAdapter(stuGroupAdapter);
    }

    private void initTvOKNO(View view) {
        tvOK = view.findViewById(R.id.tv_ok);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before closing so that the dismiss listener reports the list with its
                // checked flags.
                instruct = 2;
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });

    }

    /**
     * 获取分组标签列表
     */
    private void getLableList(){
        RetrofitService.getTeacherSystemService().tagsList(ConstantValue.getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(mCtx, response -> {
                    // Only a pull starts the refresh animation, not the load from initDialog, so
                    // it is stopped only when it is running.
                    if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                        srlView.finishRefresh();
                    }
                    if (response != null) {
                        // Cleared and refilled in place, so the adapter and any caller holding the
                        // list see the new items; an empty response empties it.
                        relationList.clear();
                        relationList.addAll(response);
                        stuGroupAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(mCtx, "请求失败");
                    }

                }), new ConsumerThrowable(mCtx, throwable -> {
                    // Errors only stop the refresh; the current list is kept.
                    if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                        srlView.finishRefresh();
                    }
                }));
    }
    public class StuGroupAdapter extends BaseQuickAdapter<StuGroupItemBean, BaseViewHolder> {

        public StuGroupAdapter(List<StuGroupItemBean> data) {
            super(R.layout.layout_stu_group_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StuGroupItemBean item) {
            helper.setText(R.id.tv_title, item.getName());
            ImageView ivRight = helper.getView(R.id.iv_right);
            // The check mark mirrors the bean's flag, so notifyDataSetChanged after a toggle
            // redraws it.
            ivRight.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);

        }
    }

    public interface OnOperateListener {
        void operate(int instruct, List<StuGroupItemBean> relationList);
    }

}
