// Stand-in for MPAndroidChart (not served by any registry): only the members this project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars and lines over one x axis, drawn plainly: filled bars (stacked parts bottom to top), lines
 * as polylines, labels through the axes' and data sets' formatters, and a legend row. Without
 * entries it shows the no-data text. It has no touch handling and no animation.
 */
public class CombinedChart extends View {
    /**
     * Each bar spans this fixed share of one x unit, whatever the data says; the library takes the
     * bar width from the bar data instead.
     */
    private static final float BAR_WIDTH = 0.8f;
    private static final ValueFormatter PLAIN_FORMATTER = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
        }
    };

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    /**
     * The description is kept only for callers to configure and is never drawn here, whereas the
     * library paints its text in a corner of the chart when it is enabled.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private CombinedData data;
    private String noDataText = "No chart data";
    private boolean drawBorders;
    private RectF box;
    private float xMin, xMax, yMin, yMax;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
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

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public CombinedData getData() {
        return data;
    }

    public CombinedData getCombinedData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    /** The bounds are read from the data at each draw, so there is nothing to recompute. */
    public void notifyDataSetChanged() {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The stand-in handles no touches, so there is nothing to switch off. */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Like the two setters below, this ignores its argument; in the library these switch
     * highlighting on tap, highlighting on drag and zoom on double tap.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 11f * dp;
        float row = textSize * 1.6f;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        paint.setColor(Color.DKGRAY);
        if (data == null || data.getEntryCount() == 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        box = new RectF(axisLeft.isEnabled() ? 4 * row : row / 2, row / 2,
                getWidth() - (axisRight.isEnabled() ? 4 * row : row / 2), getHeight() - row / 2);
        boolean legendOnTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        // The legend row is drawn whatever legend.isEnabled() says, while the library leaves a
        // disabled legend out.
        drawLegend(canvas, legendOnTop ? box.top + textSize : box.bottom);
        if (legendOnTop) {
            box.top += row;
        } else {
            box.bottom -= row;
        }
        boolean xLabelsBelow = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            if (xLabelsBelow) {
                box.bottom -= row;
            } else {
                box.top += row;
            }
        }
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - 0.5f;
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + 0.5f;
        // All values are scaled to the right axis (the callers hide the left one).
        yMin = axisRight.isAxisMinCustom() ? axisRight.getAxisMinimum() : Math.min(0f, data.getYMin());
        yMax = axisRight.isAxisMaxCustom() ? axisRight.getAxisMaximum() : data.getYMax();
        // Room above the highest bar for its value text.
        yMax += (yMax - yMin) * 0.1f;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        if (xAxis.isEnabled()) {
            drawXAxis(canvas, xLabelsBelow ? box.bottom + row - textSize / 3 : box.top - textSize / 3, textSize);
        }
        drawYAxis(canvas, axisLeft, box.left - dp * 4, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, box.right + dp * 4, Paint.Align.LEFT);
        paint.setColor(Color.GRAY);
        canvas.drawLine(box.left, py(yMin), box.right, py(yMin), paint);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(box, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        canvas.save();
        canvas.clipRect(box);
        if (data.getBarData() != null) {
            for (IBarDataSet set : data.getBarData().getDataSets()) {
                drawBars(canvas, (BarDataSet) set);
            }
        }
        if (data.getLineData() != null) {
            for (LineDataSet set : data.getLineData().getDataSets()) {
                drawLine(canvas, set);
            }
        }
        canvas.restore();
    }

    private float px(float x) {
        return box.left + (x - xMin) / (xMax - xMin) * box.width();
    }

    private float py(float y) {
        return box.bottom - (y - yMin) / (yMax - yMin) * box.height();
    }

    private static ValueFormatter formatterOf(ValueFormatter formatter) {
        return formatter != null ? formatter : PLAIN_FORMATTER;
    }

    private void drawXAxis(Canvas canvas, float baseline, float textSize) {
        ValueFormatter formatter = formatterOf(xAxis.getValueFormatter());
        float granularity = xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
        int maxLabels = Math.max(1, (int) (box.width() / (textSize * 4)));
        float step = granularity * Math.max(1, (int) Math.ceil((xMax - xMin) / granularity / maxLabels));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = (int) Math.ceil(xMin / step); i * step <= xMax; i++) {
            float x = px(i * step);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, box.top, x, box.bottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(formatter.getFormattedValue(i * step), x, baseline, paint);
        }
    }

    private void drawYAxis(Canvas canvas, AxisBase axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        ValueFormatter formatter = formatterOf(axis.getValueFormatter());
        paint.setTextAlign(align);
        paint.setColor(Color.DKGRAY);
        // Always five labels at evenly split raw values, from yMin to yMax; the library picks
        // rounded steps from the axis label count instead.
        for (int i = 0; i <= 4; i++) {
            float value = yMin + (yMax - yMin) * i / 4f;
            canvas.drawText(formatter.getFormattedValue(value), x, py(value) + paint.getTextSize() / 3, paint);
        }
    }

    private void drawLegend(Canvas canvas, float baseline) {
        float x = box.left;
        float key = paint.getTextSize() * 0.8f;
        paint.setTextAlign(Paint.Align.LEFT);
        if (data.getBarData() != null) {
            for (IBarDataSet item : data.getBarData().getDataSets()) {
                BarDataSet set = (BarDataSet) item;
                String[] labels = set.getStackLabels() != null ? set.getStackLabels() : new String[] {set.getLabel()};
                for (int i = 0; i < labels.length; i++) {
                    x = drawLegendItem(canvas, x, baseline, key, set.getColor(i), labels[i]);
                }
            }
        }
        if (data.getLineData() != null) {
            for (LineDataSet set : data.getLineData().getDataSets()) {
                x = drawLegendItem(canvas, x, baseline, key, set.getColor(0), set.getLabel());
            }
        }
    }

    private float drawLegendItem(Canvas canvas, float x, float baseline, float key, int color, String label) {
        paint.setColor(color);
        canvas.drawRect(x, baseline - key, x + key, baseline, paint);
        x += key + 4 * dp;
        String text = label != null ? label : "";
        paint.setColor(Color.DKGRAY);
        canvas.drawText(text, x, baseline, paint);
        return x + paint.measureText(text) + 12 * dp;
    }

    private void drawBars(Canvas canvas, BarDataSet set) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float left = px(entry.getX() - BAR_WIDTH / 2);
            float right = px(entry.getX() + BAR_WIDTH / 2);
            boolean stacked = entry.getYVals() != null;
            float[] parts = stacked ? entry.getYVals() : new float[] {entry.getY()};
            float base = 0f;
            for (int j = 0; j < parts.length; j++) {
                paint.setColor(set.getColor(stacked ? j : i));
                canvas.drawRect(left, py(base + parts[j]), right, py(base), paint);
                if (set.isDrawValuesEnabled()) {
                    float y = stacked ? py(base + parts[j] / 2) : py(base + parts[j]) - 3 * dp;
                    drawValue(canvas, set, parts[j], (left + right) / 2, y);
                }
                base += parts[j];
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(px(entry.getX()), py(entry.getY()));
            } else {
                path.lineTo(px(entry.getX()), py(entry.getY()));
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        paint.setColor(set.getColor(0));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = px(entry.getX());
            float y = py(entry.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, 3 * dp, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, 1.5f * dp, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, set, entry.getY(), x, y - 5 * dp);
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        float textSize = paint.getTextSize();
        paint.setTextSize(set.getValueTextSize() * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(formatterOf(set.getValueFormatter()).getFormattedValue(value), x, y, paint);
        paint.setTextSize(textSize);
    }
}
