// Stand-in for MPAndroidChart (not served by any registry): only the members this project calls.
package com.github.mikephil.charting.components;

/** A value axis, at the left or right edge of the plot. */
public class YAxis extends AxisBase {
}
