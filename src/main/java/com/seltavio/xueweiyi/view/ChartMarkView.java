/*
 * A chart marker that shows the highlighted entry's Y value as a signed count and sits centered
 * above the touched point.
 */
package com.seltavio.xueweiyi.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.seltavio.xueweiyi.R;

public class ChartMarkView extends MarkerView {
    private TextView tvContent;

    public ChartMarkView(Context context){
        super(context, R.layout.layout_chart_mark_view);
        tvContent=findViewById(R.id.tv_num);
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates the value, so a Y of 12.7 is shown as "+12人".
        tvContent.setText("+" + (int)e.getY() + "人");
        super.refreshContent(e, highlight);
    }
    @Override
    public MPPointF getOffset() {
        // Moving left by half the width centers the marker on the point, and moving up by the full
        // height puts it above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
