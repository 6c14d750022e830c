// Stand-in for MPAndroidChart (not served by any registry): only the members this project calls.
package com.github.mikephil.charting.formatter;

/** Turns an axis or entry value into the text the chart draws for it. */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
