// Stand-in for MPAndroidChart (not served by the registry here): the chart's description (only switched on/off here; it has no text to draw).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
