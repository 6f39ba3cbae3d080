// Stand-in for MPAndroidChart (no registry serves it): a chart that keeps what it is given and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private List<GradientColor> gradientColors;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    @Override public List<BarEntry> getEntries() { return entries; }
    @Override public List<GradientColor> getGradientColors() { return gradientColors; }
    public void setGradientColors(List<GradientColor> gradientColors) { this.gradientColors = gradientColors; }

    // Drawing options: nothing is drawn, so they change nothing.
    public void setDrawIcons(boolean enabled) {}
    public void setDrawValues(boolean enabled) {}
}
