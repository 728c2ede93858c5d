// Stand-in for MPAndroidChart (not served by the registry here): the chart's legend (only switched on/off here; this stand-in draws no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
