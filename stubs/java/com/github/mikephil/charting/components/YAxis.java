// Stand-in for MPAndroidChart (not served by the registry here): a y axis (its options are kept; this stand-in's chart draws no y axis parts).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
