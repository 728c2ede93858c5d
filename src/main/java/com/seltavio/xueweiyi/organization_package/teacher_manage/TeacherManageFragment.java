/*
 * Lists teachers page by page. init wires the refresh layout and the adapter, then autoRefresh
 * triggers onRefresh, which clears the list and requests the first page. Reaching the end of the
 * list makes the adapter call getMoreTeacherList, which requests the next page with the cursor
 * kept in nextId. Both requests append to the one list the adapter wraps, and they stop further
 * paging when the server reports the list is over. Tapping a row opens the edit screen with that
 * teacher's id, the more button opens it with no arguments, and back pops the stack or finishes
 * the activity.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseFragment;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.TeacherItemBean;
import com.seltavio.xueweiyi.organization_package.adapter.TeacherManagerItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherManageFragment extends BaseFragment implements OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;

    private TeacherManagerItemAdapter listAdapter;
    /**
     * The adapter wraps this same list object, so rows change by adding to or clearing it and then
     * notifying the adapter.
     */
    private List<TeacherItemBean> teacherItemBeanList;

    /**
     * Number of teachers asked for in every request, for the first page and for later pages alike.
     */
    private int pageSize = 20;
    /**
     * Paging cursor sent with each request: "" asks for the first page, and each successful
     * response replaces it with the server's next_id as text.
     */
    private String nextId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_manage, container, false);
    }

    @Override
    public void init() {
        initSmartRefreshLayout();
        initRecyclerView();

        // autoRefresh plays the header animation and calls onRefresh, so the first page loads
        // without the user pulling down.
        srlView.autoRefresh();
    }

    @OnClick({R.id.iv_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                NavController controller = Navigation.findNavController(view);
                if (!controller.popBackStack()) {
                    getActivity().finish();
                }
            }
            break;
            case R.id.iv_more: {
                NavController controller = Navigation.findNavController(view);
                // No bundle is passed here, so the edit screen gets no teacherId argument, unlike
                // when a row is tapped.
                controller.navigate(R.id.action_to_teacher_edit);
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
        // The refresh layout's own load-more is off; paging runs through the adapter's load-more
        // listener instead.
        srlView.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        teacherItemBeanList = new ArrayList<>();
        listAdapter = new TeacherManagerItemAdapter(teacherItemBeanList);

        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMoreTeacherList();
            }
        }, recyclerView);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes teacherItemBeanList directly, because that is the list the
                // adapter displays.
                bundle.putInt("teacherId",teacherItemBeanList.get(position).getId());
                NavController controller = Navigation.findNavController(view);
                controller.navigate(R.id.action_to_teacher_edit,bundle);
            }
        });

        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getTeacherList();

    }

    //获取教师列表
    private void getTeacherList() {
        // Clearing the list and resetting nextId makes this request fetch the first page again.
        // setNewData shows the emptied list and lets load-more ask again after an earlier end.
        teacherItemBeanList.clear();
        listAdapter.setNewData(teacherItemBeanList);
        nextId = "";

        // The request always goes out with the nextId that was just reset, whatever value earlier
        // paging left behind.
        RetrofitService.getTeacherSystemService().teacherList(getToken(), pageSize, nextId)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, bean -> {
                            // finishRefresh runs only while the header is refreshing, and the null
                            // check covers a view that was unbound before the response arrived.
                            if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                                srlView.finishRefresh();
                            }

                            if (bean != null) {
                                // Appending "" stores next_id as text; for example, a next_id of
                                // 40 is kept as "40" for the following load-more request.
                                nextId = bean.getNext_id()+"";
                                teacherItemBeanList.addAll(bean.getList());
                                listAdapter.notifyDataSetChanged();


                                // loadMoreEnd(true) hides the load-more footer and stops further
                                // requests; when the first page is not the last, load-more stays
                                // available.
                                if (bean.isIs_over()) {
                                    listAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // Reached when the response body is null; the list stays empty
                                // apart from this message.
                                showToast("请求失败");
                            }
                        }),
                        new ConsumerThrowable(this, throwable -> {
                            // A failed first page leaves the list empty and only ends the refresh
                            // animation.
                            if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                                srlView.finishRefresh();
                            }
                        }));
    }

    //获取更多教师列表
    private void getMoreTeacherList() {
        // Sends the cursor saved by the last successful response; for example, after a page that
        // returned next_id 40, this request sends "40".
        RetrofitService.getTeacherSystemService().teacherList(getToken(), pageSize, nextId)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, bean -> {
                            if (bean != null) {
                                nextId = bean.getNext_id()+"";
                                teacherItemBeanList.addAll(bean.getList());
                                listAdapter.notifyDataSetChanged();

                                // Every path here ends the adapter's load-more state:
                                // loadMoreEnd(true) when the server reports the end, otherwise
                                // loadMoreComplete, so the next scroll to the bottom can request
                                // again.
                                if (bean.isIs_over()) {
                                    listAdapter.loadMoreEnd(true);
                                } else {
                                    listAdapter.loadMoreComplete();
                                }
                            } else {
                                // A null body, and the error path below, leave nextId unchanged,
                                // so the next load-more asks for the same page again.
                                listAdapter.loadMoreComplete();
                            }
                        }),
                        new ConsumerThrowable(this, throwable -> {

                            listAdapter.loadMoreComplete();
                        }));
    }

}
