/*
 * Shows one teacher's profile: init reads the teacher id from the fragment arguments, fetches that
 * teacher's details and fills in the portrait and name, then sets up a pull-to-refresh layout and
 * a list adapter over a list that starts empty. While the view exists, the status bar is tinted
 * with the main colour in dark mode, and onDestroyView sets it back to white in light mode. The
 * back button pops the navigation stack, or finishes the host activity when nothing is left to
 * pop. The edit button passes the same teacher id on to the edit destination.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseFragment;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.PastLiveItemBean;
import com.seltavio.xueweiyi.live_package.adapter.PastLiveItemAdapter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoFragment extends BaseFragment implements OnRefreshListener {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.iv_certifi_hint)
    ImageView ivCertifiHint;
    @BindView(R.id.tv_teacher_info)
    TextView tvTeacherInfo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;

    private PastLiveItemAdapter listAdapter;
    private List<PastLiveItemBean> liveList;

    /**
     * -1 stays when no arguments bundle is supplied, and it is then sent unchanged both to the
     * detail request and to the edit screen.
     */
    private int teacherId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bar is recoloured only on Android 6.0 (API 23) and later; older devices keep their
        // current status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
        }
        return inflater.inflate(R.layout.fragment_teacher_info, container, false);
    }

    @Override
    public void init() {
        // Bundle.getInt returns 0 for an absent key, so a bundle without "teacherId" gives 0
        // rather than -1.
        if (getArguments() != null) {
            teacherId = getArguments().getInt("teacherId");
        }
        // The request starts before the list and refresh layout are set up, because its callback
        // only touches the portrait and name views.
        teacherDetail();
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the tint from onCreateView under the same version check, so the screen returned
        // to gets a white bar with light-mode icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                NavController controller = Navigation.findNavController(view);
                // popBackStack returns false when this fragment is the only entry left, and in
                // that case the host activity is closed instead.
                if (!controller.popBackStack()) {
                    getActivity().finish();
                }
            }
            break;
            case R.id.tv_edit: {
                // The edit destination receives the id this screen was opened with, including the
                // -1 default.
                Bundle bundle = new Bundle();
                bundle.putInt("teacherId", teacherId);
                NavController controller = Navigation.findNavController(view);
                controller.navigate(R.id.action_to_teacher_edit, bundle);
            }
            break;
            default:
                break;
        }
    }


    private void initSmartRefreshLayout() {
        srlView.setRefreshHeader(new ClassicsHeader(getContext()));
        srlView.setRefreshFooter(new ClassicsFooter(getContext()));
        srlView.setOnRefreshListener(this);
        // Footer load-more is switched off, and pulling down only ends the animation in onRefresh
        // without reloading anything.
        srlView.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        liveList = new ArrayList<>();
        listAdapter = new PastLiveItemAdapter(liveList);

        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reports completion at once without fetching, so paging never appends rows to
                // liveList.
                listAdapter.loadMoreComplete();
            }
        }, recyclerView);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击条目不做处理
            }
        });

        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Stops the pull-down animation straight away; neither the details nor the list are
        // requested again.
        srlView.finishRefresh();
    }

    //获取教师信息
    private void teacherDetail() {
        // The success consumer and the error consumer both dismiss this dialog, so either outcome
        // of the request closes it.
        showLoadingDialog();
        RetrofitService.getTeacherSystemService().teacherDetail(teacherId, getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, result -> {
                            dismissLoadingDialog();
                            // The portrait is cropped to a circle and shows the default portrait
                            // drawable until the image arrives.
                            Glide.with(getContext())
                                    .load(result.getImage())
                                    .circleCrop()
                                    .placeholder(R.drawable.default_portrait)
                                    .into(ivHead);
                            // null2Length0 turns a null name into an empty string, so the TextView
                            // never receives null.
                            tvTeacherName.setText(StringUtils.null2Length0(result.getName()));
                        }),
                        new ConsumerThrowable(this, throwable -> {
                            dismissLoadingDialog();
                        }));
    }

}
