// Stand-in for MPAndroidChart (not served by the registry here): the space between the chart's edges and its drawing area.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    private float dragOffsetX;

    public void setOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public float offsetLeft() {
        return offsetLeft;
    }

    public float offsetTop() {
        return offsetTop;
    }

    public float offsetRight() {
        return offsetRight;
    }

    public float offsetBottom() {
        return offsetBottom;
    }

    /** Kept only: this stand-in's chart is not dragged. */
    public void setDragOffsetX(float offset) {
        dragOffsetX = offset;
    }
}
