/*
 * Student list with pull-to-refresh and cursor paging. A refresh clears the list and asks
 * memberList for the first page with an empty cursor. Each later page is requested by the
 * adapter's load-more, using the next_id the previous page returned. The refresh and load-more
 * paths share the list, the adapter and nextId, and showPage is the only place that appends rows
 * and advances the cursor. Item clicks and the add button go either to StuInfoNaviActivity for a
 * result or to nav-graph destinations, depending on fromTag.
 */
package com.seltavio.xueweiyi.live_package.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseFragment;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.MemberListBean;
import com.seltavio.xueweiyi.bean.StudentItemBean;
import com.seltavio.xueweiyi.stu_manager.StuInfoNaviActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生管理. fromTag "live" (teacher home tab): add and detail open StuInfoNaviActivity, and result
 * 102 reloads. fromTag "organization" (start of nav_stu_mange_graph): they open inside the graph,
 * and popping back recreates this view, which loads the list again.
 */
public class StuManagerFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * One request code for both the add and the detail activity, so a single check in
     * onActivityResult covers either.
     */
    private static final int REQUEST_STU = 101;

    private RecyclerView recyclerView;
    private SmartRefreshLayout srlView;

    private StuItemAdapter listAdapter;
    /**
     * The same list instance the adapter holds, so clearing it or appending to it and then
     * notifying the adapter changes what is shown; item clicks index into it by position.
     */
    private List<StudentItemBean> stuList;
    /**
     * Read once in init; a missing argument bundle counts as not live.
     */
    private boolean fromLive;

    private int pageSize = 20;
    /**
     * Cursor for the next page: "" asks for the first page, and showPage overwrites it with the
     * next_id of each reply.
     */
    private String nextId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stu_manager, container, false);
    }

    @Override
    public void init() {
        View view = getView();
        // Only the exact string "live" sets the flag; any other value, or none, takes the
        // nav-graph paths.
        fromLive = getArguments() != null && "live".equals(getArguments().getString("fromTag"));
        recyclerView = view.findViewById(R.id.recyclerView);
        srlView = view.findViewById(R.id.srl_view);
        View ivBack = view.findViewById(R.id.iv_back);
        // The home tab has nowhere to go back to.
        ivBack.setVisibility(fromLive ? View.INVISIBLE : View.VISIBLE);
        ivBack.setOnClickListener(this);
        view.findViewById(R.id.tv_right).setOnClickListener(this);

        srlView.setRefreshHeader(new ClassicsHeader(getContext()));
        srlView.setRefreshFooter(new ClassicsFooter(getContext()));
        srlView.setOnRefreshListener(this);
        // Paging runs through the adapter's own load-more row, not this layout's footer, so the
        // footer's load-more stays off.
        srlView.setEnableLoadMore(false);

        stuList = new ArrayList<>();
        listAdapter = new StuItemAdapter(stuList);
        // Fires when the user scrolls to the end of the list; recyclerView is passed so the
        // adapter can watch that list.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMoreStuList();
            }
        }, recyclerView);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // No header is added to the adapter, so position indexes stuList directly.
                int memberId = stuList.get(position).getId();
                if (fromLive) {
                    Intent intent = new Intent(getActivity(), StuInfoNaviActivity.class);
                    intent.putExtra("Destination", "detail");
                    intent.putExtra("memberId", memberId);
                    startActivityForResult(intent, REQUEST_STU);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("memberId", memberId);
                    Navigation.findNavController(srlView).navigate(R.id.action_to_stu_detail, bundle);
                }
            }
        });
        recyclerView.setAdapter(listAdapter);

        // autoRefresh shows the header and calls onRefresh, which loads the first page;
        // onActivityResult reloads the list the same way.
        srlView.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // popBackStack returns false when there is nothing to pop, as at the start of the
                // graph, so the activity is closed instead.
                if (!Navigation.findNavController(view).popBackStack()) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_right:
                if (fromLive) {
                    Intent intent = new Intent(getActivity(), StuInfoNaviActivity.class);
                    intent.putExtra("Destination", "add");
                    startActivityForResult(intent, REQUEST_STU);
                } else {
                    Navigation.findNavController(view).navigate(R.id.action_to_stu_add);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // StuAddFragment / StuDetailFragment end with 102 after a save.
        if (requestCode == REQUEST_STU && resultCode == 102 && srlView != null) {
            // A null srlView means the view is gone; the list then loads again when a new view
            // runs init.
            srlView.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getStuList();
    }

    private void getStuList() {
        // Cleared and reset before the request, so the list is empty while loading and every
        // refresh starts again from the first page.
        stuList.clear();
        listAdapter.setNewData(stuList);
        nextId = "";
        RetrofitService.getTeacherSystemService().memberList(getToken(), pageSize, nextId, null)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, bean -> {
                            // The state check ends only a refresh that is still showing, and it
                            // runs whether or not a reply arrived.
                            if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                                srlView.finishRefresh();
                            }
                            if (bean != null) {
                                showPage(bean);
                            } else {
                                // A null reply only shows 请求失败 (request failed), and the list
                                // stays empty.
                                showToast("请求失败");
                            }
                        }),
                        new ConsumerThrowable(this, throwable -> {
                            if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                                srlView.finishRefresh();
                            }
                        }));
    }

    private void getMoreStuList() {
        RetrofitService.getTeacherSystemService().memberList(getToken(), pageSize, nextId, null)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, bean -> {
                            if (bean != null) {
                                showPage(bean);
                            } else {
                                // Ends the load-more spinner without changing nextId, so scrolling
                                // to the end again retries the same page.
                                listAdapter.loadMoreComplete();
                            }
                        }),
                        new ConsumerThrowable(this, throwable -> listAdapter.loadMoreComplete()));
    }

    /**
     * Appends a page, keeps its cursor, and ends load-more on the last page.
     */
    private void showPage(MemberListBean bean) {
        // next_id becomes a string by concatenation; for example 57 becomes "57".
        nextId = bean.getNext_id() + "";
        stuList.addAll(bean.getList());
        // Redraws the whole list rather than inserting a range.
        listAdapter.notifyDataSetChanged();
        if (bean.isIs_over()) {
            // loadMoreEnd(true) stops further load-more calls and hides the end row;
            // loadMoreComplete instead lets the next scroll to the end request another page.
            listAdapter.loadMoreEnd(true);
        } else {
            listAdapter.loadMoreComplete();
        }
    }

    /**
     * One row per student: avatar and name.
     */
    static class StuItemAdapter extends BaseQuickAdapter<StudentItemBean, BaseViewHolder> {
        StuItemAdapter(List<StudentItemBean> data) {
            super(R.layout.layout_stu_manager_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, StudentItemBean item) {
            // Round avatar, with default_portrait shown while the image loads.
            Glide.with(mContext)
                    .load(item.getImage())
                    .circleCrop()
                    .placeholder(R.drawable.default_portrait)
                    .into((ImageView) holder.getView(R.id.iv_head));
            // A null name shows as "", so a recycled row does not keep the previous student's
            // name.
            holder.setText(R.id.tv_name, StringUtils.null2Length0(item.getName()));
        }
    }
}
