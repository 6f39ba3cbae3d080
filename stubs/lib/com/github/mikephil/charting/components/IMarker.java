// Stand-in for MPAndroidChart (no registry serves it): a chart that keeps what it is given and draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {
    void refreshContent(Entry entry, Highlight highlight);
    MPPointF getOffset();
}
