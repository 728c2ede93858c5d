// Stand-in for MPAndroidChart (not served by the registry here): turns axis values and point values into text; subclasses override what they need.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Text drawn above a point. */
    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
