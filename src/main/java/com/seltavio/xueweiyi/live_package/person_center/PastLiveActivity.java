/*
 * Shows a paged list of the teacher's past live sessions. Pull-to-refresh loads the first page,
 * and the adapter's load-more fetches the pages after it. onCreate binds the views, sets up the
 * refresh layout and the list, then calls autoRefresh, which reaches onRefresh and getLiveList.
 * Both fetch methods call the same myLiveList endpoint with the token, pageSize and the nextId
 * cursor. Each response's next id becomes the cursor for the following getMoreLiveList call, and
 * is_over stops further loading. liveList is shared with the adapter, so each response is appended
 * to it in place and the adapter is then notified.
 */
package com.seltavio.xueweiyi.live_package.person_center;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.PastLiveItemBean;
import com.seltavio.xueweiyi.live_package.adapter.PastLiveItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

// 往期记录
public class PastLiveActivity extends BaseActivity implements OnRefreshListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;

    /**
     * This same list instance is handed to the adapter, and every fetch changes it directly before
     * notifying. Replacing it with a new list would leave the adapter showing the old one.
     */
    private List<PastLiveItemBean> liveList;
    private PastLiveItemAdapter listAdapter;

    /**
     * Page size sent with every request, both for the first page and for each load-more.
     */
    private int pageSize = 20;
    /**
     * Paging cursor: empty for the first page, then set from the last response's next id. For
     * example, a next id of 40 becomes "40" for the next request.
     */
    private String nextId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_live);
        ButterKnife.bind(this);

        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText("往期记录");

        initSmartRefreshLayout();
        initRecyclerView();
        // autoRefresh plays the header animation and calls onRefresh, which loads the first page.
        srlView.autoRefresh();
    }

    private void initSmartRefreshLayout() {
        srlView.setRefreshHeader(new ClassicsHeader(this));
        srlView.setRefreshFooter(new ClassicsFooter(this));
        srlView.setOnRefreshListener(this);
        // The refresh layout's own footer loading is off. Paging at the bottom is driven by the
        // adapter's load-more listener set in initRecyclerView.
        srlView.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        liveList = new ArrayList<>();
        listAdapter = new PastLiveItemAdapter(liveList);
        // The adapter calls this when the list attached to recyclerView reaches its end. It
        // fetches the page after the current nextId.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMoreLiveList();
            }
        }, recyclerView);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getLiveList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    private void getLiveList() {
        // The list and cursor are reset before the request, so a refresh always restarts from the
        // first page. setNewData shows the emptied list and lets load-more ask again.
        liveList.clear();
        listAdapter.setNewData(liveList);
        nextId = "";
        RetrofitService.getTeacherSystemService().myLiveList(getToken(), pageSize, nextId)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, bean -> {
                    // The null check covers a response that arrives after the views were released.
                    // finishRefresh runs only while the header is refreshing, to end its
                    // animation.
                    if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                        srlView.finishRefresh();
                    }

                    if (bean != null) {
                        // Concatenating with "" turns the returned next id into the string cursor.
                        nextId = bean.getNext_id() + "";
                        liveList.addAll(bean.getList());
                        listAdapter.notifyDataSetChanged();

                        // is_over means there are no further pages, so loadMoreEnd(true) stops
                        // load-more requests and hides the end footer.
                        if (bean.isIs_over()) {
                            listAdapter.loadMoreEnd(true);
                        }
                    } else {
                        showToast("请求失败");
                    }
                }), new ConsumerThrowable(this, e -> {
                    // On failure the list stays cleared, and only the refresh header is stopped.
                    if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                        srlView.finishRefresh();
                    }
                }));
    }

    private void getMoreLiveList() {
        RetrofitService.getTeacherSystemService().myLiveList(getToken(), pageSize, nextId)
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, bean -> {
                    if (bean != null) {
                        nextId = bean.getNext_id() + "";
                        liveList.addAll(bean.getList());
                        listAdapter.notifyDataSetChanged();

                        // Every load-more has to be closed with either loadMoreEnd or
                        // loadMoreComplete. Otherwise the adapter stays in its loading state and
                        // never asks again.
                        if (bean.isIs_over()) {
                            listAdapter.loadMoreEnd(true);
                        } else {
                            listAdapter.loadMoreComplete();
                        }
                    } else {
                        // A null body leaves the cursor unchanged, so the next scroll to the end
                        // asks for the same page again.
                        listAdapter.loadMoreComplete();
                    }
                }), new ConsumerThrowable(this, e -> listAdapter.loadMoreComplete()));
    }
}
