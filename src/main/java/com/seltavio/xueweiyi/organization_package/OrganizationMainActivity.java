/*
 * Shows an organization's home screen. It has the logo, name and address, a line chart of per-day
 * counts from a log request, and links to the student, teacher and organization-info screens.
 * onCreate starts two network requests. The organization response is Java-serialized,
 * Base64-encoded and saved in preferences under "organizationInfo", and initData draws the header
 * only from that saved copy, never directly from the response. Because onResume also calls
 * initData, a copy saved on an earlier visit is shown before the new request returns. The chart is
 * styled once in initStatisticChart and filled when the log request returns.
 */
package com.seltavio.xueweiyi.organization_package;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.LogViewBean;
import com.seltavio.xueweiyi.bean.OrganizationInfoBean;
import com.seltavio.xueweiyi.organization_package.teacher_manage.TeacherManageNavActivity;
import com.seltavio.xueweiyi.stu_manager.StuInfoNaviActivity;
import com.seltavio.xueweiyi.view.ChartMarkView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OrganizationMainActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_certifi_hint)
    ImageView ivCertifiHint;
    @BindView(R.id.rg_watch_data)
    RadioGroup rgWatchData;
    @BindView(R.id.tv_organization_name)
    TextView tvOrganizationName;
    @BindView(R.id.tv_organization_location)
    TextView tvOrganizationLocation;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    /**
     * Filled only by getLogViews; until then it shows the no-data text set in initStatisticChart.
     */
    @BindView(R.id.lc_recruit_data)
    LineChart lcRecruitData;
    @BindView(R.id.svnr_view)
    ScrollView svnrView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_main);
        ButterKnife.bind(this);
        // Status bar colouring is applied only on API 23 and up; below that the window keeps its
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        organizationInfo();
        // The chart is styled synchronously here, so the axis settings exist before getLogViews'
        // callback replaces the label count and data.
        initStatisticChart();
        getLogViews();
    }

    /**
     * Sets fixed styling. Both Y axes are enabled but draw nothing, so only the dashed vertical
     * grid lines from the X axis appear. Zoom and drag are off, while touch stays on so the marker
     * can show a tapped value.
     */
    private void initStatisticChart() {
        lcRecruitData.getDescription().setEnabled(false);
        lcRecruitData.getLegend().setEnabled(false);
        XAxis xAxis = lcRecruitData.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setTextSize(8);
        xAxis.setAvoidFirstLastClipping(false);
        // Six labels for the at-most-six records; getLogViews sets the count of records it plots.
        xAxis.setLabelCount(6, true);
        YAxis yAxisLeft = lcRecruitData.getAxisLeft();
        yAxisLeft.setEnabled(true);
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(false);
        YAxis yAxisRight = lcRecruitData.getAxisRight();
        yAxisRight.setEnabled(true);
        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawGridLines(false);
        ChartMarkView markerView = new ChartMarkView(this);
        markerView.setChartView(lcRecruitData); // For bounds control
        lcRecruitData.setMarker(markerView); // Set the marker to the chart
        lcRecruitData.setTouchEnabled(true);
        lcRecruitData.setPinchZoom(false);
        lcRecruitData.setDragEnabled(false);
        lcRecruitData.setDoubleTapToZoomEnabled(false);
        // Shown while the chart holds no data, that is until getLogViews sets data, and also after
        // a null response.
        lcRecruitData.setNoDataText("暂无数据");
        lcRecruitData.setNoDataTextColor(getResources().getColor(R.color.main_color));
        // Replaces the description object as well as disabling the existing one above, so no
        // description text is drawn.
        Description desc = new Description();
        desc.setEnabled(false);
        lcRecruitData.setDescription(desc);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @OnClick({R.id.fl_stu_manage, R.id.fl_teacher_manage, R.id.ll_organization_name
            , R.id.iv_right_arrow, R.id.iv_head, R.id.tv_organization_location})
    public void onViewClicked(View view) {
        // An id not listed in the switch falls through with no effect; the four header views share
        // one destination.
        switch (view.getId()) {
            case R.id.fl_stu_manage:
                //跳转学生管理页面
                Intent intent = new Intent(this, StuInfoNaviActivity.class);
                intent.putExtra("Destination", "manage");
                intent.putExtra("fromTag", "organization");
                startActivity(intent);
                break;
            case R.id.fl_teacher_manage:
                //跳转老师管理页面
                startActivity(new Intent(this, TeacherManageNavActivity.class));
                break;
            case R.id.ll_organization_name:
            case R.id.iv_right_arrow:
            case R.id.iv_head:
            case R.id.tv_organization_location:
                //跳转机构信息页面
                startActivity(new Intent(this, OrganizationInfoActivity.class));
                break;
        }
    }

    /**
     * Fetches organization info with the stored token and shows a loading dialog that either
     * callback dismisses; on success it saves the whole response before drawing.
     */
    private void organizationInfo() {
        showLoadingDialog();
        RetrofitService.getTeacherSystemService()
                .organizationInfo(getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, response -> {
                    dismissLoadingDialog();
                    // writeObject needs the response type to be Serializable, and initData must be
                    // able to read it back as OrganizationInfoBean. NO_WRAP turns the bytes into a
                    // single-line Base64 string for the preference value.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(bos);
                    oos.writeObject(response);
                    bos.close();
                    oos.close();
                    saveToSp("organizationInfo", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
                    // Drawing goes through the saved copy, so fresh and cached data take the same
                    // decode path.
                    initData();
                }), new ConsumerThrowable(this, throwable -> dismissLoadingDialog()));
    }

    /**
     * Fetches per-day records and plots up to six of them as points at x = 0..n-1, with y taken
     * from getNums and each x labelled with that record's getDay. A null response leaves the chart
     * unchanged.
     */
    private void getLogViews() {
        RetrofitService.getTeacherSystemService()
                .logViews(getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, response -> {
                    // Closes the dialog opened by organizationInfo; this request opens none of its
                    // own.
                    dismissLoadingDialog();
                    if (response != null) {
                        List<Entry> entries = new ArrayList<>();
                        List<LogViewBean> viewBeans = new ArrayList<>();
                        // show at most the first 6 records
                        if (response.size() > 6) {
                            // subList is a view over the first six items of response, not a copy;
                            // for example, 9 records keep indices 0 to 5.
                            viewBeans = response.subList(0, 6);
                        } else {
                            viewBeans = response;
                        }
                        for (int i = 0; i < viewBeans.size(); i++) {
                            // The index, not the date, is the x value, so IndexAxisValueFormatter
                            // below maps x back to daysList by position.
                            entries.add(new Entry(i, viewBeans.get(i).getNums()));
                        }
                        LineDataSet dataSet = new LineDataSet(entries, "lable"); // add entries to dataSet
                        dataSet.setLineWidth(2F);
                        dataSet.setColor(getResources().getColor(R.color.main_color));
                        dataSet.setDrawFilled(true);
                        dataSet.setDrawCircles(false);
                        dataSet.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getPointLabel(Entry entry) {
                                return ((int) entry.getY()) + "人";
                            }
                        });
                        dataSet.setValueTextSize(10);
                        dataSet.setFillColor(Color.parseColor("#cce5ff"));
                        LineData lineData = new LineData(dataSet);
                        lcRecruitData.setData(lineData);
                        List<String> daysList = new ArrayList<>();
                        // daysList is built in the same order as entries, so label i belongs to
                        // entry i.
                        for (int i = 0; i < viewBeans.size(); i++) {
                            daysList.add(viewBeans.get(i).getDay());
                        }
                        lcRecruitData.getXAxis().setValueFormatter(new IndexAxisValueFormatter(daysList));
                        // One label per record, so fewer than six days are not labelled between them.
                        lcRecruitData.getXAxis().setLabelCount(viewBeans.size(), true);
                        ViewPortHandler handler = lcRecruitData.getViewPortHandler();
                        handler.setDragOffsetX(30);
                        // Zero left and right offsets let the plot span the full chart width,
                        // while the current top and bottom offsets are kept.
                        lcRecruitData.setViewPortOffsets(0, handler.offsetTop(), 0, handler.offsetBottom());
                        // Keeps the visible x range at least six units wide even when fewer
                        // records span less than that.
                        lcRecruitData.setVisibleXRangeMinimum(6);
                        // Passes minus the pixel size of 30 dp as the x position to move the view
                        // to.
                        lcRecruitData.moveViewToX(-SizeUtils.dp2px(30));
                        // Redraws the chart with the new data and axis settings.
                        lcRecruitData.invalidate();
                    }
                })
                , new ConsumerThrowable(this, throwable -> dismissLoadingDialog()));

    }

    /**
     * Decodes the saved Base64 string, deserializes it and fills the header. An empty or missing
     * value returns early, and an IO or class error is only printed, leaving the views as they
     * were.
     */
    private void initData() {
        try {
            String searchStr = (String) getFromSp("organizationInfo", "");
            if (TextUtils.isEmpty(searchStr)) {
                return;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(searchStr, Base64.NO_WRAP));
            ObjectInputStream ois = new ObjectInputStream(bis);
            OrganizationInfoBean response = (OrganizationInfoBean) ois.readObject();
            // Glide shows the default portrait while the logo loads and crops the image to a
            // circle.
            Glide.with(this).load(response.getLogo()).circleCrop().placeholder(R.drawable.default_portrait).into(ivHead);
            tvOrganizationName.setText(StringUtils.null2Length0(response.getTitle()));
            StringBuffer location = new StringBuffer();
            // A missing part is appended as an empty string, and the parts are joined by single
            // spaces.
            location.append(StringUtils.null2Length0(response.getProvince())).append(" ")
                    .append(StringUtils.null2Length0(response.getCity())).append(" ")
                    .append(StringUtils.null2Length0(response.getRegion())).append(" ")
                    .append(StringUtils.null2Length0(response.getAddress()));
            // With every part null the text is three spaces, not empty, because the separators are
            // always appended.
            tvOrganizationLocation.setText(StringUtils.null2Length0(location.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
