// Stand-in for MPAndroidChart (no registry serves it): a chart that keeps what it is given and draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The axis only stores the values it is given, so setLabelCount ignores its force argument here,
 * whereas MPAndroidChart records that flag to force evenly spaced labels.
 */
public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private float granularity;
    private int labelCount;
    private ValueFormatter valueFormatter;
    private float axisMinimum;
    private float axisMaximum;

    public float getGranularity() { return granularity; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public int getLabelCount() { return labelCount; }
    public void setLabelCount(int labelCount) { this.labelCount = labelCount; }
    public void setLabelCount(int labelCount, boolean force) { this.labelCount = labelCount; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter valueFormatter) { this.valueFormatter = valueFormatter; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float axisMinimum) { this.axisMinimum = axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float axisMaximum) { this.axisMaximum = axisMaximum; }
    public void addLimitLine(LimitLine limitLine) { limitLines.add(limitLine); }
    public List<LimitLine> getLimitLines() { return limitLines; }

    // Drawing options: nothing is drawn, so they change nothing.
    public void setDrawGridLines(boolean enabled) {}
    public void setDrawAxisLine(boolean enabled) {}
}
