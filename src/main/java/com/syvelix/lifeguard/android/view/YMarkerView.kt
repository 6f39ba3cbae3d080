/*
 * Draws a chart marker that shows the highlighted entry's y value, with at most one decimal place,
 * centred horizontally above the touched point.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.widget.TextView

import com.syvelix.lifeguard.android.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

import java.text.DecimalFormat

class YMarkerView(context: Context) : MarkerView(context, R.layout.custom_marker_view) {

    private val tvContent: TextView = findViewById(R.id.tvContent)
    private val format = DecimalFormat("###.#")

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(entry: Entry, highlight: Highlight) {
        // For example, y = 23.46 shows as 23.5 and y = 20.0 shows as 20, because the # pattern
        // drops a zero fraction.
        tvContent.text = String.format("%s", format.format(entry.y))
        super.refreshContent(entry, highlight)
    }

    override fun getOffset(): MPPointF {
        // Moves the marker left by half its width and up by its full height, so its bottom centre
        // sits on the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }



}
