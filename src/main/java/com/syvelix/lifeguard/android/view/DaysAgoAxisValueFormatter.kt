/*
 * Labels chart x-axis values with the day of the month of the date lying -value days before today.
 * A value of 0 is today, -1 is yesterday, and so on.
 */
package com.syvelix.lifeguard.android.view

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DaysAgoAxisValueFormatter : ValueFormatter()
{
    var comparisonDate : Date = Date()
    private val dateFormat : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd");

    override fun getAxisLabel(value: Float, axis: AxisBase?): String
    {
        // A value of -3 gives 3 days ago; characters 8 to 10 of yyyy-MM-dd are the day, and toInt
        // drops a leading zero, so "05" becomes "5".
        var dateString : String = dateStringFromDaysAgo(-value.toInt()).substring(8,10)
        return dateString.toInt().toString()
    }

    private fun dateStringFromDaysAgo( daysAgo : Int) : String
    {
        var format = SimpleDateFormat("yyyy-MM-dd")

        // Formatting and then parsing today's date drops the time of day, leaving midnight.
        var str : String = format.format(Date())

        var date : Date = format.parse(str)

        var calendar : Calendar = Calendar.getInstance()
        calendar.time = date
        // For zero or a negative daysAgo (a positive axis value) this range is empty, so the label
        // is today's day.
        for(i in 1.. daysAgo)
        {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        date = calendar.time

        var dateStr = Date(date.time)

        return format.format(dateStr)
    }
}
