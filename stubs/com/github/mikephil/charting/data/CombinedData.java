// Stand-in for MPAndroidChart (not served by any registry): only the members this project calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** Bars and lines drawn over one x axis. The bounds are read from the entries as they are now. */
public class CombinedData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public int getEntryCount() {
        int count = 0;
        for (DataSet<?> set : dataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The bounds are 0 while there are no entries. */
    public float getXMin() {
        return bound(true, false);
    }

    public float getXMax() {
        return bound(true, true);
    }

    public float getYMin() {
        return bound(false, false);
    }

    public float getYMax() {
        return bound(false, true);
    }

    private float bound(boolean ofX, boolean max) {
        float result = 0f;
        boolean first = true;
        for (DataSet<?> set : dataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float value = ofX ? entry.getX() : entry.getY();
                if (first || (max ? value > result : value < result)) {
                    result = value;
                }
                first = false;
            }
        }
        return result;
    }

    private List<DataSet<?>> dataSets() {
        List<DataSet<?>> sets = new ArrayList<>();
        if (barData != null) {
            for (IBarDataSet set : barData.getDataSets()) {
                sets.add((DataSet<?>) set);
            }
        }
        if (lineData != null) {
            sets.addAll(lineData.getDataSets());
        }
        return sets;
    }
}
