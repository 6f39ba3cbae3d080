/*
 * Robolectric tests of the Graph tab's charts. Each test seeds device logs at chosen days ago,
 * signs in and waits for the logs to reach the database, then opens the tab. It reads back bars,
 * colours, limit lines and labels from the three cards and from one card's expanded dialog.
 * Expected dates are computed from today, so the assertions hold whatever day the test runs.
 * graphTab must run before card, and card before expand.
 */
package com.syvelix.lifeguard.android.view

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.SignedIn
import com.syvelix.lifeguard.android.SignedIn.SERIAL
import com.syvelix.lifeguard.android.utils.CustomBarChartRender
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Phone
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GraphJobsTest {
    /**
     * Uses the default locale and time zone, the same ones the date helpers below format and parse
     * with.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Parses today's formatted date back to get local midnight, subtracts whole days of 86,400,000
     * ms and formats the result; daysAgo 0 gives today's yyyy-MM-dd.
     */
    private fun date(daysAgo: Int) = format.format(Date(format.parse(format.format(Date()))!!.time - 86_400_000L * daysAgo))
    /**
     * Reads app resources, so the colour getters below resolve only when an assertion evaluates
     * them, after Robolectric has set up Phone.app.
     */
    private fun colour(id: Int) = ContextCompat.getColor(Phone.app, id)
    private val normal get() = colour(R.color.bg_chart_normal_start)
    private val warning get() = colour(R.color.bg_chart_warning_start)
    private val error get() = colour(R.color.bg_chart_error_start)
    private val months = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    /**
     * toInt drops a leading zero from the day, and the 1-based month picks its short name, so
     * "-03-07" at the end of a date yields day "7" and "Mar", with the year kept as text.
     */
    private fun dayMonthYear(daysAgo: Int) = date(daysAgo).split("-").let { Triple(it[2].toInt().toString(), months[it[1].toInt() - 1], it[0]) }

    /** The label the app gives a span of days, written out here from the dates themselves. */
    private fun span(fromDaysAgo: Int, toDaysAgo: Int): String {
        val (fd, fm, fy) = dayMonthYear(fromDaysAgo)
        val (td, tm, ty) = dayMonthYear(toDaysAgo)
        // The year is dropped when both ends share it, and the month too when they also share the
        // month; a span within one month reads "fd - td tm ty".
        val from = if (fy != ty) "$fd $fm $fy" else if (fm != tm) "$fd $fm" else fd
        return "$from - $td $tm $ty"
    }

    /**
     * single() expects exactly one data set, and data!! expects chart data even when a chart has
     * no logs, as the empty-device test relies on.
     */
    private fun bars(chart: BarChart) = chart.data!!.dataSets.single().let { set ->
        set.entries.map { it.x to it.y } to set.gradientColors.map { it.startColor }
    }

    /** Signs in, waits for the logs the start loads into the database and opens the Graph tab. */
    private fun graphTab(logs: Int) {
        SignedIn.launch()
        // Waits until the stored log count equals logs, so the charts read a complete database.
        Phone.run({ AppDatabase.getInstance(Phone.app).DeviceLogDao().getAll().size == logs })
        Phone.top.findViewById<View>(R.id.img_navigation_graph).performClick()
    }

    /** The card at [position] of the Graph tab, scrolled to as a user would. */
    private fun card(position: Int): View {
        // Waits until the adapter holds three cards; the test reads them as pH, ORP and salinity.
        Phone.run({ Phone.top.findViewById<RecyclerView>(R.id.rv_graphs_main)?.adapter?.itemCount == 3 })
        val rows = Phone.top.findViewById<RecyclerView>(R.id.rv_graphs_main)
        // RecyclerView binds rows lazily, so the view holder exists only after the scroll has been
        // laid out, which the next line waits for.
        rows.scrollToPosition(position)
        Phone.run({ rows.findViewHolderForAdapterPosition(position) != null })
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun expand(card: View): View {
        card.performClick()
        // Waits for the dialog to be shown; single() then fails if more than one expand dialog is
        // open.
        Phone.run({ Phone.dialogs().any { it is ExpandGraphDialogFragment } })
        return Phone.dialogs().single { it is ExpandGraphDialogFragment }.view!!
    }

    @Test
    fun graphTabChartsTheWeekAndACardTheMonth() {
        val server = SignedIn.server()
        // Arguments after the date are pH, ORP and salinity, as the assertions below read them;
        // the logs at days 0, 2 and 5 fall in the week, and the one at day 10 only in the 30-day
        // view.
        server.addLog(SERIAL, date(0) + "T12:00:00.000Z", 7.5, 650, 2750)
        server.addLog(SERIAL, date(2) + "T12:00:00.000Z", 7.7, 700, 2900)
        server.addLog(SERIAL, date(5) + "T12:00:00.000Z", 8.3, 900, 2000)
        server.addLog(SERIAL, date(10) + "T12:00:00.000Z", 7.4, 640, 2750)
        graphTab(4)

        // pH, ORP and salinity over the last 7 days: a bar a day with a log, coloured by its status against the set point.
        val ph = card(0)
        val phChart = ph.findViewById<BarChart>(R.id.mpchart_graphrow)
        assertEquals("pH", ph.findViewById<TextView>(R.id.txt_graphrow_type).text.toString())
        // Bars run oldest first, with x as minus days ago. Boxed Float equality tells -0f from 0f,
        // so today's entry must be negative zero. Against 7.4, 8.3 is error, 7.7 warning and 7.5
        // normal.
        assertEquals(listOf(-5f to 8.3f, -2f to 7.7f, -0f to 7.5f) to listOf(error, warning, normal), bars(phChart))
        assertEquals(7.4f, phChart.axisLeft.limitLines.single().limit)
        assertEquals(span(5, 0), ph.findViewById<TextView>(R.id.txt_graphrow_date).text.toString())
        // The axis labels are the days of the month; the marker and the rounded bars belong to the chart.
        assertEquals(date(2).substring(8).toInt().toString(), phChart.xAxis.valueFormatter!!.getAxisLabel(-2f, phChart.xAxis))
        assertSame(phChart, (phChart.marker as YMarkerView).chartView)
        assertTrue(phChart.renderer is CustomBarChartRender)
        // Cards are fetched out of order because card scrolls to each position as needed.
        val salt = card(2)
        // The controller sends no salinity target: the line falls back to the normal ideal level.
        assertEquals(listOf(-5f to 2000f, -2f to 2900f, -0f to 2750f) to listOf(error, warning, warning), bars(salt.findViewById(R.id.mpchart_graphrow)))
        assertEquals(4500f, salt.findViewById<BarChart>(R.id.mpchart_graphrow).axisLeft.limitLines.single().limit)
        val orp = card(1)
        assertEquals(listOf(-5f to 900f, -2f to 700f, -0f to 650f) to listOf(error, warning, normal), bars(orp.findViewById(R.id.mpchart_graphrow)))
        assertEquals(650f, orp.findViewById<BarChart>(R.id.mpchart_graphrow).axisLeft.limitLines.single().limit)

        // The ORP card opens the 30 days before today, its worst status as the label.
        val month = expand(orp)
        val chart = month.findViewById<BarChart>(R.id.mpchart_expandgraph)
        assertEquals("ORP", month.findViewById<TextView>(R.id.txt_expandgraph_type).text.toString())
        // The 30-day view takes days 10, 5 and 2 but not today, so its span runs from day 10 to
        // day 2.
        assertEquals(listOf(-10f to 640f, -5f to 900f, -2f to 700f) to listOf(normal, error, warning), bars(chart))
        assertEquals(650f, chart.axisLeft.limitLines.single().limit)
        assertEquals(span(10, 2), month.findViewById<TextView>(R.id.txt_expandgraph_date).text.toString())
        // The error bar at day 5 is the worst status, and the label shows Alarm.
        assertEquals("Alarm", month.findViewById<TextView>(R.id.status_level_expandgraph).text.toString())
        assertTrue(chart.renderer is CustomBarChartRender && chart.marker is YMarkerView && chart.xAxis.valueFormatter is DaysAgoAxisValueFormatter)
    }

    @Test
    fun aDeviceWithNoLogsShowsEmptyCharts() {
        SignedIn.server()
        // With no logs the database count is 0 from the start, so the wait ends at once.
        graphTab(0)
        for (position in 0 until 3) {
            val card = card(position)
            val chart = card.findViewById<BarChart>(R.id.mpchart_graphrow)
            assertEquals(emptyList<Any>() to emptyList<Int>(), bars(chart))
            // The limit line is still drawn when there are no bars.
            assertEquals(1, chart.axisLeft.limitLines.size)
            assertEquals("", card.findViewById<TextView>(R.id.txt_graphrow_date).text.toString())
        }
        val month = expand(card(0))
        assertEquals(emptyList<Any>() to emptyList<Int>(), bars(month.findViewById(R.id.mpchart_expandgraph)))
        // With no bars there is no worst status, so the label stays empty.
        assertEquals("", month.findViewById<TextView>(R.id.status_level_expandgraph).text.toString())
    }
}
