/*
 * Shows a bottom dialog for picking students from a list that grows ten entries at a time, with a
 * running count of picks and a second list of labels that toggle on tap. The constructor builds
 * everything through initDialog, which binds the layout's views first and only then sets up the
 * refresh layout, the two lists and the first batch of students. Both closing paths that set
 * dialog to null make the next show() rebuild the view, lists and picks from scratch, while
 * closing by back or an outside touch keeps them.
 */
package com.seltavio.xueweiyi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.StuGroupItemBean;
import com.seltavio.xueweiyi.bean.StudentItemBean;
import com.seltavio.xueweiyi.zhibo.adapter.ChooseLableAdapter;
import com.seltavio.xueweiyi.zhibo.adapter.ChooseAudienceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StuInviteDialog implements OnRefreshListener {

    private Context mCtx;
    private Dialog dialog;
    /**
     * Backs chooseAudienceAdapter and holds each student's checked flag; the count label and the
     * OK handler read this same list.
     */
    private List<StudentItemBean> stuList;
    private ChooseAudienceAdapter chooseAudienceAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private TextView tvOK;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.rl_lable)
    RecyclerView rlLable;
    private List<StuGroupItemBean> lableList;
    private ChooseLableAdapter chooseLableAdapter;

    public StuInviteDialog(Context mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }

    /**
     * Toggles the dialog: hides it if it is up, otherwise shows it, first rebuilding it when a
     * close path has cleared dialog.
     */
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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_stu_invite, null);
        // Must run before the init calls below, which read the bound fields recyclerView, srlView,
        // rlLable and tvChooseNum.
        ButterKnife.bind(this, view);
        dialog = new Dialog(mCtx, R.style.PopupWindow_anim_bottom3);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        initSmartRefreshLayout();
        initRecyclerView();
        initLableRecyclerView();
        // Needs stuList and the adapter that initRecyclerView creates, so it has to come after
        // that call.
        getStudentList();
        initTvOKNO(view);
        // A touch above the content panel closes the dialog
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getY is measured from the top of the root view, so with the panel's top at 300
                // px a touch at y 120 closes the dialog and one at 450 goes on to the panel.
                int height = view.findViewById(R.id.ll_parent).getTop();
                if (event.getY() < height) {
                    dialog.cancel();
                    dialog.dismiss();
                    // Clearing the field makes the next show() build a fresh dialog with new
                    // lists.
                    dialog = null;
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initSmartRefreshLayout() {
        srlView.setRefreshHeader(new ClassicsHeader(mCtx));
        srlView.setRefreshFooter(new ClassicsFooter(mCtx));
        srlView.setOnRefreshListener(this);
        // Paging is handled by the adapter's load-more callback instead, so the layout only offers
        // pull-down refresh.
        srlView.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        stuList = new ArrayList<>();
        chooseAudienceAdapter = new ChooseAudienceAdapter(stuList);
        chooseAudienceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each request appends another batch of ten entries, then lets the next one ask.
                getStudentList();
                chooseAudienceAdapter.loadMoreComplete();
            }
        }, recyclerView);
        chooseAudienceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions past the end of the data are ignored, but the redraw and the count
                // update still run.
                if (stuList.size() > position) {
                    StudentItemBean bean = stuList.get(position);
                    bean.setChecked(!bean.isChecked());
                }
                chooseAudienceAdapter.notifyDataSetChanged();
                updateChooseNum();
            }
        });
        recyclerView.setAdapter(chooseAudienceAdapter);
    }

    private void initLableRecyclerView() {
        lableList = new ArrayList<>();
        chooseLableAdapter = new ChooseLableAdapter(lableList);
        chooseLableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Labels toggle independently, so several can be checked at once, and they do not
                // affect the student count.
                StuGroupItemBean itemBean = lableList.get(position);
                itemBean.setChecked(!itemBean.isChecked());
                chooseLableAdapter.notifyDataSetChanged();
            }
        });
        rlLable.setAdapter(chooseLableAdapter);
    }

    /**
     * Recounts the checked students on each call, so with students 1, 4 and 7 checked the label
     * shows 3.
     */
    private void updateChooseNum() {
        int num = 0;
        for (StudentItemBean stuItem : stuList) {
            if (stuItem.isChecked()) {
                num ++;
            }
        }
        tvChooseNum.setText("已选：" + num + "人");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ends the refresh animation at once and leaves the student list unchanged.
        srlView.finishRefresh();
    }

    /**
     * Appends ten students named by index 0 to 9, so a second call gives 20 entries with the names
     * repeating.
     */
    private void getStudentList() {
        for (int i = 0; i < 10; i++) {
            StudentItemBean bean = new StudentItemBean();
            bean.setImage("https://dss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1441628919,3481220018&fm=26&gp=0.jpg");
            bean.setName("名称" + i);
            stuList.add(bean);
        }
        chooseAudienceAdapter.notifyDataSetChanged();
    }

    private void initTvOKNO(View view) {

        tvOK = view.findViewById(R.id.tv_ok);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (StudentItemBean stuBean : stuList) {
                    if (stuBean.isChecked()) {

                    }
                }

                dialog.cancel();
                dialog.dismiss();
                // Nulling the dialog after closing means reopening rebuilds it, so the picks made
                // here do not carry over.
                dialog = null;
            }
        });

    }
}
