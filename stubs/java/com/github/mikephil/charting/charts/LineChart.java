// Stand-in for MPAndroidChart (not served by the registry here): a View that keeps its line data, axes and options and draws the lines scaled to the
// view, x-axis labels through the axis formatter, point values through the data set's formatter, and the
// marker over a tapped point. Zoom and drag options are kept only; the whole data range is always shown.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Unlike MPAndroidChart, this chart never draws the legend, description or y-axes, ignores zoom,
 * drag, setVisibleXRangeMinimum and moveViewToX, and draws only the x-axis, the lines with their
 * fill, circles and value labels, and the marker.
 */
public class LineChart extends View {

    private LineData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private MarkerView marker;
    private Entry highlighted;
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private float visibleXRangeMinimum;
    private float viewX;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The library derives these offsets from the labels, legend and description until
        // setViewPortOffsets is called; here they start at a fixed 15 dp on each side.
        float offset = 15 * density;
        viewPortHandler.setOffsets(offset, offset, offset, offset);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Offsets in pixels between the view's edges and the drawing area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortHandler.setOffsets(left, top, right, bottom);
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
    }

    public void moveViewToX(float xValue) {
        viewX = xValue;
        invalidate();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** xMin, xMax, yMin, yMax over all entries; y always includes 0. */
    private float[] bounds() {
        // The y range always reaches 0, as yMin and yMax start there, where the library fits the
        // axis to the data: entries with y from 5 to 9 are scaled over 0 to 9 here.
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, 0, 0};
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        if (b[1] == b[0]) {
            b[1] = b[0] + 1;
        }
        if (b[3] == b[2]) {
            b[3] = b[2] + 1;
        }
        return b;
    }

    private float left() {
        return viewPortHandler.offsetLeft();
    }

    private float contentWidth() {
        return getWidth() - viewPortHandler.offsetLeft() - viewPortHandler.offsetRight();
    }

    private float top() {
        return viewPortHandler.offsetTop();
    }

    private float contentHeight() {
        return getHeight() - viewPortHandler.offsetTop() - viewPortHandler.offsetBottom();
    }

    private float pixelX(float x, float[] b) {
        return left() + (x - b[0]) / (b[1] - b[0]) * contentWidth();
    }

    private float pixelY(float y, float[] b) {
        return top() + (b[3] - y) / (b[3] - b[2]) * contentHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] b = bounds();
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, b);
        }
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, b);
        }
        if (marker != null && highlighted != null) {
            marker.draw(canvas, pixelX(highlighted.getX(), b), pixelY(highlighted.getY(), b));
        }
    }

    private void drawXAxis(Canvas canvas, float[] b) {
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? top() + contentHeight() : top();
        int count = Math.max(1, xAxis.getLabelCount());
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? b[0] : b[0] + i * (b[1] - b[0]) / (count - 1);
            if (!xAxis.isForceLabelsEnabled()) {
                // Without force the library chooses rounded steps and its own label count; here
                // the evenly spaced values are only rounded, so x from 0 to 3 with 6 labels gives
                // 0, 1, 1, 2, 2, 3.
                value = Math.round(value);
            }
            float px = pixelX(value, b);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(density);
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                Path grid = new Path();
                grid.moveTo(px, top());
                grid.lineTo(px, top() + contentHeight());
                canvas.drawPath(grid, paint);
                paint.setPathEffect(null);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getValueFormatter().getFormattedValue(value);
                float textX = px;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = paint.measureText(label) / 2;
                    textX = Math.max(half, Math.min(textX, getWidth() - half));
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                float textY = bottom ? axisY + paint.getTextSize() + 2 * density : axisY - 2 * density;
                canvas.drawText(label, textX, textY, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(density);
            canvas.drawLine(left(), axisY, left() + contentWidth(), axisY, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float[] b) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                line.moveTo(pixelX(e.getX(), b), pixelY(e.getY(), b));
            } else {
                line.lineTo(pixelX(e.getX(), b), pixelY(e.getY(), b));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            float baseY = pixelY(Math.max(b[2], 0), b);
            fill.lineTo(pixelX(entries.get(entries.size() - 1).getX(), b), baseY);
            fill.lineTo(pixelX(entries.get(0).getX(), b), baseY);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float px = pixelX(e.getX(), b);
            float py = pixelY(e.getY(), b);
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getColor());
                canvas.drawCircle(px, py, 4 * density, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getValueFormatter().getPointLabel(e), px, py - 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && hasEntries()) {
            // The nearest entry is chosen by x pixels alone across all data sets, the first found
            // winning a tie; the library also weighs y, and tapping the marked point again clears
            // the mark there but not here.
            highlighted = nearestEntry(event.getX());
            if (marker != null && highlighted != null) {
                marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY()));
            }
            invalidate();
        }
        return true;
    }

    private Entry nearestEntry(float touchX) {
        float[] b = bounds();
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float distance = Math.abs(pixelX(e.getX(), b) - touchX);
                if (distance < best) {
                    best = distance;
                    nearest = e;
                }
            }
        }
        return nearest;
    }
}
