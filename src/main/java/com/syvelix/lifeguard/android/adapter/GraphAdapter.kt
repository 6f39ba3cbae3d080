/*
 * Turns each GraphItem into one list row that holds a bar chart of probe readings. For each row,
 * onBindViewHolder sets the probe label and icon, builds a date-range caption from the entries' x
 * values, and rebuilds the chart. The chart gets a set-point limit line, fixed y bounds and one
 * gradient colour per bar, chosen by reading status. The date helpers feed each other in turn:
 * dateStringFromDaysAgo gives "yyyy-MM-dd" strings, which makeDateName splits through dateFormat.
 * Clicking a row stores the probe type as a shared preference and then opens an
 * ExpandGraphDialogFragment.
 */
package com.syvelix.lifeguard.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.models.GraphItem
import com.syvelix.lifeguard.android.utils.CustomBarChartRender
import com.syvelix.lifeguard.android.view.DaysAgoAxisValueFormatter
import com.syvelix.lifeguard.android.view.ExpandGraphDialogFragment
import com.syvelix.lifeguard.android.view.YMarkerView
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.StatusLevel
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.model.GradientColor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The context is used for inflation, resources and colours, and it is cast to AppCompatActivity in
 * the click handler, so row clicks need an activity context.
 */
class GraphAdapter(
    var context: Context,
    var graphItemList: java.util.ArrayList<GraphItem>
) : RecyclerView.Adapter<GraphAdapter.GraphViewHolder>() {

    val dateFormatter = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Holds the row's views, looked up once when the holder is created; id and data are
     * overwritten with the bound item's values on every bind.
     */
    inner class GraphViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtType: TextView = itemView.findViewById(R.id.txt_graphrow_type)
        var txtDate: TextView = itemView.findViewById(R.id.txt_graphrow_date)
        var imgPh: ImageView = itemView.findViewById(R.id.img_graphrow_imageph)
        var imgOrp: ImageView = itemView.findViewById(R.id.img_graphrow_imageorp)
        var imgSalinity: ImageView = itemView.findViewById(R.id.img_graphrow_imagesalinity)

        var rl_parent: RelativeLayout = itemView.findViewById(R.id.rl_graphrow_parent)
        var id: String = ""
        lateinit var data: java.util.ArrayList<BarEntry>
        var chart: BarChart = itemView.findViewById(R.id.mpchart_graphrow)
    }

    @NonNull
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GraphViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still using the parent's layout params.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.graphrow, parent, false)
        return GraphViewHolder(view)
    }

    override fun getItemCount(): Int {
        return graphItemList.size
    }

    /**
     * Rows are recycled, so every bind resets icon visibility and fully reconfigures the chart and
     * its click listener for the item at this position.
     */
    override fun onBindViewHolder(holder: GraphViewHolder, position: Int) {
        val item = graphItemList[position]

        holder.data = item.data
        holder.id = item.id.toString()

        val rs = context.resources
        // Looks up a string resource named after the lowercased display name, so a display name of
        // "PH" resolves R.string.ph; getIdentifier returns 0 when no such resource exists.
        val type =
            rs.getIdentifier(
                item.type.displayName.lowercase(),
                "string",
                context.packageName
            )
        // With no matching resource the label text is not assigned on this bind.
        if (type > 0) {
            holder.txtType.text = context.getString(type)
        }

        // Negating each x value gives the count of days back from today, so an entry at x = -6
        // maps to six days ago; an x above zero gives a negative count, which maps to today.
        val daysAgos = item.data.map { it.x.toInt() }
        // An empty data list skips the caption entirely, which also keeps minOrNull/maxOrNull from
        // returning null under the !! below.
        if ( daysAgos.isNotEmpty()) {
            val minDaysAgo = daysAgos.minOrNull()!!
            val date1 = dateStringFromDaysAgo(-minDaysAgo)

            val maxDaysAgo = daysAgos.maxOrNull()!!
            val date2 = dateStringFromDaysAgo(-maxDaysAgo)

            // The later date goes first as the end of the range, since the smallest x is the
            // oldest day.
            holder.txtDate.text = makeDateName(date2, date1)
        }

        // All three icons are hidden first so a recycled row never keeps an icon from its previous
        // item; types other than these three show none.
        holder.imgPh.visibility = View.GONE
        holder.imgOrp.visibility = View.GONE
        holder.imgSalinity.visibility = View.GONE
        when (item.type) {
            ProbeType.PH -> {
                holder.imgPh.visibility = View.VISIBLE
            }
            ProbeType.ORP -> {
                holder.imgOrp.visibility = View.VISIBLE
            }
            ProbeType.SALINITY -> {
                holder.imgSalinity.visibility = View.VISIBLE
            }
            else -> {
                // do nothing
            }
        }

        val chart = holder.chart
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(false)
        chart.description!!.isEnabled = false

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60)

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.setEnabled(false)
        chart.animateY(1500)
        chart.legend.isEnabled = false

        // Replaces the chart's default bar renderer; it is built from the chart's own animator and
        // viewport handler.
        val renderer = CustomBarChartRender(chart, chart.animator, chart.viewPortHandler!!)
        renderer.setRadius(30)
        chart.renderer = renderer

        val xAxisFormatter = DaysAgoAxisValueFormatter()
        // The formatter's comparison date is set to the moment of binding.
        xAxisFormatter.comparisonDate = Date()

        val xAxis: XAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps axis labels on whole-day steps even when zoomed.
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        xAxis.setDrawAxisLine(false)
        xAxis.textColor = (ContextCompat.getColor(context, R.color.text_title))
        xAxis.valueFormatter = xAxisFormatter

        // add a limit line
        val llSetPoint = LimitLine(
            item.setPoint.toFloat(),
            context.getString(R.string.set_point)
        )
        llSetPoint.lineWidth = 1.0f
        llSetPoint.enableDashedLine(10f, 10f, 0f)
        llSetPoint.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
        llSetPoint.textSize = 10f
        llSetPoint.textColor = (ContextCompat.getColor(context, R.color.text_title))
        llSetPoint.lineColor = (ContextCompat.getColor(context, R.color.text_title))
        
        val leftAxis: YAxis = chart.axisLeft
        leftAxis.setLabelCount(8, false)
        leftAxis.setDrawGridLines(false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.setDrawAxisLine(false)
        leftAxis.textColor = (ContextCompat.getColor(context, R.color.text_title))
        leftAxis.addLimitLine(llSetPoint)
        
        val rightAxis: YAxis = chart.axisRight
        rightAxis.isEnabled = false
        
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        val mv = YMarkerView(context)
        mv.chartView = chart // For bounds control
        chart.marker = mv // Set the marker to the chart

        // The range comes from the type's dataRangeFor, given every y value plus the set point,
        // then widened by increaseLimits(0.1); both left-axis bounds are fixed from it.
        val range = item.type.dataRangeFor(
            item.data.map { it.y.toDouble() }.toTypedArray(),
            item.setPoint
        ).increaseLimits(0.1)
        leftAxis.axisMinimum = range.lowerBound.toFloat()
        leftAxis.axisMaximum = range.upperBound.toFloat()
        
        val set1 = BarDataSet(item.data, "")
        set1.setDrawIcons(false)
        set1.setDrawValues(false)
        
        // One GradientColor is built per entry in data order, so each bar is shaded by the status
        // its own reading has against the set point and salt status.
        val gradientColors = item.data.map { val status = item.type.status(
            it.y.toDouble(),
            item.setPoint,
            item.saltStatus)
            GradientColor(
                startColourFor(status),
                endColourFor(status)
            )
        }
        set1.gradientColors = gradientColors

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)
        val data =
            BarData(dataSets)
        data.setValueTextSize(10f)
        // A bar width of 0.5 x units fills half of each one-day slot.
        data.barWidth = 0.5f
        
        // setFitBars pads the x-axis by half a bar width at each end so the first and last bars
        // are not clipped.
        chart.setFitBars(true) // make the x-axis fit exactly all bars
        chart.data = data
        
        chart.invalidate()

        holder.rl_parent.setOnClickListener {

                // The preference is written before the dialog is created and shown.
                SharedUtils.setPref(
                    context, "graphType",
                    item.type
                )
                val fragmentManager = (context as AppCompatActivity).supportFragmentManager
                val myFragment = ExpandGraphDialogFragment()
                myFragment.show(fragmentManager, "expandGraphdialog")

        }
    }

    /**
     * Maps a status level to the start colour of its bar gradient. The when covers every
     * StatusLevel value with no else branch, so adding a new level fails to compile until a colour
     * is given here and in endColourFor.
     */
    private fun startColourFor(statusLevel: StatusLevel): Int {
        return when (statusLevel) {
            StatusLevel.NORMAL -> {
                ContextCompat.getColor(context, R.color.bg_chart_normal_start)
            }
            StatusLevel.WARNING -> {
                ContextCompat.getColor(context, R.color.bg_chart_warning_start)
            }
            StatusLevel.ERROR -> {
                ContextCompat.getColor(context, R.color.bg_chart_error_start)
            }
        }
    }


    /**
     * Maps a status level to the end colour of its bar gradient, paired with the matching start
     * colour in startColourFor.
     */
    private fun endColourFor(statusLevel: StatusLevel): Int {
        return when (statusLevel) {
            StatusLevel.NORMAL -> {
                ContextCompat.getColor(context, R.color.bg_chart_normal_end)
            }
            StatusLevel.WARNING -> {
                ContextCompat.getColor(context, R.color.bg_chart_warning_end)
            }
            StatusLevel.ERROR -> {
                ContextCompat.getColor(context, R.color.bg_chart_error_end)
            }
        }
    }


    /**
     * Returns the local calendar date daysAgo days before today as a "yyyy-MM-dd" string.
     */
    private fun dateStringFromDaysAgo(daysAgo: Int): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Formatting the current time and parsing it back drops the time of day, leaving midnight
        // of today.
        val currentDateTime = sdf.format(
            Date()
        )
        val date1 = sdf.parse(currentDateTime)!!

        // Each pass steps back one calendar day from local midnight, so 3 gives the date three days
        // before today. A zero or negative argument runs no pass and returns today.
        val cal = Calendar.getInstance()
        cal.time = date1
        for(i in 1..daysAgo) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }

        return sdf.format(
            cal.time
        )
    }

    /**
     * Joins two "yyyy-MM-dd" strings into one caption, where date2 is the range end and date1 the
     * start. When both years match, the year is written once. When the months also match, the
     * month is written once too, so days 5 and 11 of one month give "5 - 11 <month> <year>".
     */
    private fun makeDateName(date2: String, date1: String): String {
        val toD = dateFormat(date2)
        val fromD = dateFormat(date1)
        val start: String
        start = if (toD.third == fromD.third) {
            if (toD.second == fromD.second) {
                "" + fromD.first + " - " + toD.first + " " + toD.second + " " + toD.third
            } else {
                "" + fromD.first + " " + fromD.second + " - " + toD.first + " " + toD.second + " " + toD.third
            }
        } else {
            "" + fromD.first + " " + fromD.second + " " + fromD.third + " - " + toD.first + " " + toD.second + " " + toD.third
        }
        return start
    }

    /**
     * Splits a "yyyy-MM-dd" string into its day, localized month name and year; a string shorter
     * than ten characters makes substring throw.
     */
    private fun dateFormat(date: String): Triple<String, String, String> {
        // Round-tripping through toInt drops the leading zero, so "07" becomes "7".
        val day = String.format("%d", date.substring(8, 10).toInt())
        val month = date.substring(5, 7)
        val year = date.substring(0, 4)
        // A month outside "01" to "12" yields three empty strings.
        return when (month) {
            "01" -> Triple(day, context.resources.getString(R.string.jan), year)
            "02" -> Triple(day, context.resources.getString(R.string.feb), year)
            "03" -> Triple(day, context.resources.getString(R.string.mar), year)
            "04" -> Triple(day, context.resources.getString(R.string.apr), year)
            "05" -> Triple(day, context.resources.getString(R.string.may), year)
            "06" -> Triple(day, context.resources.getString(R.string.jun), year)
            "07" -> Triple(day, context.resources.getString(R.string.jul), year)
            "08" -> Triple(day, context.resources.getString(R.string.aug), year)
            "09" -> Triple(day, context.resources.getString(R.string.sep), year)
            "10" -> Triple(day, context.resources.getString(R.string.oct), year)
            "11" -> Triple(day, context.resources.getString(R.string.nov), year)
            "12" -> Triple(day, context.resources.getString(R.string.dec), year)
            else -> Triple("", "", "")
        }
    }

}
