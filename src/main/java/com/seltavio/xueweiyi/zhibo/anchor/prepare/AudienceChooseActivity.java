/*
 * Lets a user pick students as audience from a paged, tag-filtered list and hands the picks back
 * to the calling screen. onCreate binds views, reads the students chosen earlier, and starts
 * loading the first student page and the tag list. Tapping tags rebuilds the tags filter and
 * starts a pull refresh, which reloads from the first page. Both page loaders append into the
 * shared stuList and advance the shared nextId cursor, then re-mark rows found in choseStuList and
 * recount the selection. Confirming collects the checked students into the result intent.
 */
package com.seltavio.xueweiyi.zhibo.anchor.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.MemberListBean;
import com.seltavio.xueweiyi.bean.StuGroupItemBean;
import com.seltavio.xueweiyi.bean.StudentItemBean;
import com.seltavio.xueweiyi.zhibo.adapter.ChooseAudienceAdapter;
import com.seltavio.xueweiyi.zhibo.adapter.ChooseLableAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择观众
 */
public class AudienceChooseActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.rl_lable)
    RecyclerView rlLable;
    @BindView(R.id.tv_all_choose)
    CheckedTextView tvAllChoose;

    /**
     * Student rows and tag chips read straight from stuList and lableList, so each change to those
     * lists is followed by a notify call on the matching adapter.
     */
    private ChooseAudienceAdapter chooseAudienceAdapter;
    private ChooseLableAdapter chooseLableAdapter;
    /**
     * Backing list of loaded students; the adapter holds this same instance, and the checked flag
     * on each item is the selection itself.
     */
    private List<StudentItemBean> stuList;
    private List<StuGroupItemBean> lableList;
    /**
     * Students passed in by the caller under "choseStu"; when null, no row is pre-checked.
     */
    private List<StudentItemBean> choseStuList;

    private int pageSize = 20;
    /**
     * Paging cursor taken from the last response; empty asks for the first page.
     */
    private String nextId = "";
    /**
     * Comma-joined ids of the checked tags, sent as the filter; empty when no tag is checked.
     */
    private String tags = "";
    /**
     * The load-more request in flight, disposed by a refresh.
     */
    private Disposable moreRequest;

    @OnClick({R.id.iv_close, R.id.tv_sure, R.id.tv_all_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_all_choose:
                // The toggle sets every loaded row to the opposite of the box's current state, so
                // it covers only students already loaded; rows from later pages come in unchecked
                // unless they are in choseStuList.
                if (tvAllChoose.isChecked()) {
                    for (StudentItemBean stu : stuList) {
                        stu.setChecked(false);
                    }
                    tvAllChoose.setChecked(false);
                } else {
                    for (StudentItemBean stu : stuList) {
                        stu.setChecked(true);
                    }
                    tvAllChoose.setChecked(true);
                }
                chooseAudienceAdapter.notifyDataSetChanged();
                updateChooseNum();
                break;
            case R.id.tv_sure:
                // 确定
                ArrayList<StudentItemBean> data = new ArrayList<>();
                for (StudentItemBean stu : stuList) {
                    if (stu.isChecked()) {
                        data.add(stu);
                    }
                }
                if (data.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("chooseStu", data);
                    // The picked list travels as a serializable extra under "chooseStu" with
                    // result code 102, which the caller must match.
                    setResult(102, intent);
                    finish();
                } else {
                    showToast("请选择观众");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience_choose);
        ButterKnife.bind(this);
        // Must run before the first page arrives, since both loaders read choseStuList to
        // pre-check rows.
        choseStuList = (List<StudentItemBean>) getIntent().getSerializableExtra("choseStu");
        initSmartRefreshLayout();
        initRecyclerView();
        initLableRecyclerView();
        // Starts the first page directly rather than through the refresh header; the callback
        // stops the header only if it is refreshing.
        getStudentList();
        getLableList();
        // With stuList still empty this shows a count of zero and an unchecked select-all box
        // until data arrives.
        updateChooseNum();
    }

    private void initSmartRefreshLayout() {
        srlView.setRefreshHeader(new ClassicsHeader(this));
        srlView.setRefreshFooter(new ClassicsFooter(this));
        srlView.setOnRefreshListener(this);
        // Paging runs through the adapter's load-more listener instead of this layout's footer;
        // the layout only handles pull-to-refresh.
        srlView.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        stuList = new ArrayList<>();
        chooseAudienceAdapter = new ChooseAudienceAdapter(stuList);
        chooseAudienceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMoreStudentList();
            }
        }, recyclerView);
        chooseAudienceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position past the end of stuList; the notify and recount still
                // run either way.
                if (stuList.size() > position) {
                    StudentItemBean stuItem = stuList.get(position);
                    stuItem.setChecked(!stuItem.isChecked());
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
                // A tap toggles one tag, then the filter string is rebuilt from all checked tags
                // in list order.
                StuGroupItemBean lableItem = lableList.get(position);
                lableItem.setChecked(!lableItem.isChecked());
                chooseLableAdapter.notifyDataSetChanged();
                StringBuffer labelStr = new StringBuffer();
                for (StuGroupItemBean lbItem : lableList) {
                    if (lbItem.isChecked()) {
                        labelStr.append(lbItem.getId());
                        labelStr.append(",");
                    }
                }
                if (labelStr.length() > 0) {
                    // Drops the trailing comma: with ids 3 and 7 checked the buffer holds "3,7,"
                    // and becomes "3,7"; with no tag checked the buffer stays empty.
                    labelStr.deleteCharAt(labelStr.length() - 1);
                }
                if (labelStr.length() > 0) {
                    tags = labelStr.toString();
                } else {
                    tags = "";
                }
                // autoRefresh plays the header animation and calls onRefresh, which reloads the
                // first page under the new tags.
                srlView.autoRefresh();
            }
        });
        rlLable.setAdapter(chooseLableAdapter);
    }

    /**
     * Counts checked rows among the loaded students, then syncs the select-all box and the counter
     * text; call it after any change to check state or to stuList.
     */
    private void updateChooseNum() {
        int chooseNum = 0;
        for (StudentItemBean student : stuList) {
            if (student.isChecked()) {
                chooseNum++;
            }
        }
        // The box is checked only while every student is.
        if (chooseNum != 0 && chooseNum == stuList.size()) {
            tvAllChoose.setChecked(true);
        } else {
            tvAllChoose.setChecked(false);
        }
        tvChooseNum.setText("已选：" + chooseNum + "人");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both pull-to-refresh and tag changes arrive here.
        getStudentList();
    }

    // 获取学生列表
    private void getStudentList() {
        // Clearing the list and the cursor makes the request fetch the first page under the
        // current tags. setNewData shows the emptied list and lets load-more ask again; a page
        // still loading for the old list is dropped.
        stuList.clear();
        chooseAudienceAdapter.setNewData(stuList);
        if (moreRequest != null) {
            moreRequest.dispose();
        }
        nextId = "";
        // On success the header is stopped only when it is in the Refreshing state, so the initial
        // load, which never started it, is left alone.
        ConsumerOnNext<MemberListBean> onNext = new ConsumerOnNext<MemberListBean>(this, t -> {
            if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                srlView.finishRefresh();
            }
            if (t != null) {
                // The cursor is kept as a string so the next load-more request continues after
                // this page.
                nextId = t.getNext_id() + "";
                stuList.addAll(t.getList());

                // Matching is by id: each previously chosen student checks the first loaded row
                // with the same id.
                if (choseStuList != null) {
                    for (StudentItemBean choseStu : choseStuList) {
                        for (StudentItemBean stuItem : stuList) {
                            if (stuItem.getId() == choseStu.getId()) {
                                stuItem.setChecked(true);
                                break;
                            }
                        }
                    }
                }

                updateChooseNum();
                chooseAudienceAdapter.notifyDataSetChanged();

                // When the server reports the last page, load-more is ended so the adapter stops
                // asking.
                if (t.isIs_over()) {
                    chooseAudienceAdapter.loadMoreEnd(true);
                }

            } else {
                showToast("请求失败");
            }
        });
        // On failure only the refresh header is stopped; the emptied list stays on screen.
        ConsumerThrowable onError = new ConsumerThrowable(this, e -> {
            if (srlView != null && srlView.getState() == RefreshState.Refreshing) {
                srlView.finishRefresh();
            }
        });

        // Sends the cursor and tags as they stand at call time; nextId was just cleared, so this
        // is always a first-page request.
        RetrofitService.getTeacherSystemService().memberList(getToken(), pageSize, nextId, tags)
                .compose(new ThreadTransformer<>()).subscribe(onNext, onError);
    }

    // 获取更多学生列表
    private void getMoreStudentList() {
        // Called by the adapter when the list is scrolled to its end; it reuses nextId and tags
        // from the last load, so it continues the same filtered list.
        ConsumerOnNext<MemberListBean> onNext = new ConsumerOnNext<MemberListBean>(this, t -> {
            if (t != null) {
                nextId = t.getNext_id() + "";
                stuList.addAll(t.getList());

                // Only the new page is scanned, so a student the user unchecked stays unchecked.
                if (choseStuList != null) {
                    for (StudentItemBean choseStu : choseStuList) {
                        for (StudentItemBean stuItem : t.getList()) {
                            if (stuItem.getId() == choseStu.getId()) {
                                stuItem.setChecked(true);
                                break;
                            }
                        }
                    }
                }

                updateChooseNum();
                chooseAudienceAdapter.notifyDataSetChanged();
                // loadMoreEnd marks paging finished, while loadMoreComplete lets the adapter ask
                // again on the next scroll to the end; a null body or an error also calls
                // loadMoreComplete, so scrolling retries.
                if (t.isIs_over()) {
                    chooseAudienceAdapter.loadMoreEnd(true);
                } else {
                    chooseAudienceAdapter.loadMoreComplete();
                }
            } else {
                chooseAudienceAdapter.loadMoreComplete();
            }
        });
        ConsumerThrowable onError = new ConsumerThrowable(this, e -> chooseAudienceAdapter.loadMoreComplete());

        // The subscription is kept so that a refresh can dispose it before clearing the list.
        moreRequest = RetrofitService.getTeacherSystemService().memberList(getToken(), pageSize, nextId, tags)
                .compose(new ThreadTransformer<>()).subscribe(onNext, onError);
    }

    // 获取标签组列表
    private void getLableList() {
        String token = ConstantValue.getToken();
        // Tags are appended into lableList at startup; their checked flags are what the tag click
        // handler reads to build the filter.
        ConsumerOnNext<List<StuGroupItemBean>> onNext = new ConsumerOnNext<List<StuGroupItemBean>>(this, lables -> {
            if (lables != null) {
                lableList.addAll(lables);
                chooseLableAdapter.notifyDataSetChanged();
            } else {
                showToast("请求失败");
            }
        });
        // The handler adds no action of its own, so a failed tag load just leaves the tag row
        // empty.
        ConsumerThrowable onError = new ConsumerThrowable(this, e -> {
        });

        RetrofitService.getTeacherSystemService().tagsList(token)
                .compose(new ThreadTransformer<>()).subscribe(onNext, onError);
    }
}
