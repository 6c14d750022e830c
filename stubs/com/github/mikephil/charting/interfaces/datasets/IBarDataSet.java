// Stand-in for MPAndroidChart (not served by any registry): only the members this project calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A bar data set as BarData holds it. */
public interface IBarDataSet {
    BarEntry getEntryForIndex(int index);
}
