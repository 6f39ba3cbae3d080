/*
 * Shows a dialog with a bar chart of recent daily readings for one probe type, which is read from
 * the stored "graphType" preference. onCreateView inflates the layout, setUpView binds the views
 * and view model, and configureChart sets up the axes, renderer and marker. loadGraph then queries
 * device logs, builds one bar per logged day and colours each bar by its status against the device
 * target. While the dialog is started, the activity is asked for landscape; onStop asks for
 * portrait. The private date helpers make yyyy-MM-dd strings for matching logs and a short range
 * label for the header.
 */
package com.syvelix.lifeguard.android.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.CustomBarChartRender
import com.syvelix.lifeguard.android.utils.Pivots
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceLogEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.SaltStatus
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
 * Implements View.OnClickListener so the back image can send its click to onClick.
 */
class    ExpandGraphDialogFragment: DialogFragment(), View.OnClickListener {
    /**
     * All lateinit fields are assigned in setUpView, so reading any of them before onCreateView
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LifeguardViewModel
    lateinit var myView: View
    lateinit var txtType: TextView
    lateinit var txtDate: TextView
    lateinit var txtStatusLevel: TextView
    lateinit var img_back: ImageView
    lateinit var imgPh: ImageView
    lateinit var imgOrp: ImageView
    lateinit var imgSalinity: ImageView
    lateinit var chart: BarChart
    lateinit var rl_parent: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root drops the root's layout params, so the dialog's size comes
        // only from the setLayout call in onStart.
        myView = inflater.inflate(R.layout.expandgraph, null)
        // setUpView must run first, because configureChart and loadGraph use chart and viewModel,
        // which it assigns. The same 30 days is passed to both calls so the label count matches
        // the searched range.
        setUpView()
        configureChart(30)
        loadGraph(30)
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it sits
        // in onCreate rather than onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window!!.apply {
            var wl = attributes
            wl.gravity = Gravity.CENTER
            // AND-ing with the inverted flag clears only the dim-behind bit and keeps every other
            // window flag.
            wl.flags = wl.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            attributes = wl
        }
        val displayMetrics = this.resources.displayMetrics
        val dialogWidth = displayMetrics.widthPixels
        val dialogHeight = displayMetrics.heightPixels
        // Width is taken from the screen height, and height is 2.4 times the screen width, using
        // display metrics read now, before the landscape request below.
        dialog?.window!!.setLayout(dialogHeight, (dialogWidth * 2.4).toInt())
        // Plays the pop-up animation on the layout's root RelativeLayout, looked up through the
        // dialog.
        dialog?.findViewById<RelativeLayout>(R.id.rl_expandgraph_main)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog))
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onStop() {
        super.onStop()
        // Sets portrait unconditionally, whatever orientation the activity had before onStart.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the back image is handled here; clicks from any other view are ignored.
            img_back.id -> {
                dismiss()
            }
        }
    }

    fun setUpView() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, not to the activity.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        img_back = myView.findViewById(R.id.img_expandgraph_back)
        txtType = myView.findViewById(R.id.txt_expandgraph_type)
        txtDate = myView.findViewById(R.id.txt_expandgraph_date)
        imgPh = myView.findViewById(R.id.img_expandgraph_imageph)
        imgOrp = myView.findViewById(R.id.img_expandgraph_imageorp)
        imgSalinity = myView.findViewById(R.id.img_expandgraph_imagesalinity)
        rl_parent = myView.findViewById(R.id.rl_expandgraph_main)
        chart = myView.findViewById(R.id.mpchart_expandgraph)
        txtStatusLevel = myView.findViewById(R.id.status_level_expandgraph)
        img_back.setOnClickListener(this)
    }

    private fun configureChart(daysAgo: Int) {
        with(chart) {
            setDrawBarShadow(false)
            setDrawValueAboveBar(false)
            description.isEnabled = false
            setMaxVisibleValueCount(60)
            setPinchZoom(false)
            setDrawGridBackground(false)
            // Turns the chart view's enabled state off.
            isEnabled = false
            animateY(1500)
            legend.isEnabled = false
            setFitBars(true)

            // Replaces the default bar renderer with CustomBarChartRender, given radius 15.
            val renderer = CustomBarChartRender(this, this.animator, this.viewPortHandler)
            renderer.setRadius(15)
            setRenderer(renderer)
        }
        val formatter = DaysAgoAxisValueFormatter()
        // The formatter gets the current time as its comparison date, because the x values
        // loadGraph produces are negative day offsets from today, not timestamps.
        formatter.comparisonDate = Date()
        val xAxis = chart.xAxis
        with(xAxis) {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            // One label per requested day; with granularity 1 the axis never labels fractional
            // offsets.
            labelCount = daysAgo
            setDrawAxisLine(false)
            textColor = ContextCompat.getColor(requireContext(), R.color.text_title)
            valueFormatter = formatter
        }

        val left = chart.axisLeft
        with(left) {
            // Eight labels are suggested, not forced, so the library may place a different number.
            setLabelCount(8, false)
            setDrawGridLines(true)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 15f
            setDrawAxisLine(false)
            textColor = ContextCompat.getColor(requireContext(), R.color.text_title)
        }
        // Only the left axis is shown, and it also holds the set-point limit line.
        chart.axisRight.isEnabled = false

        // Attaches the marker view to the chart so it can draw against it.
        val mv = YMarkerView(requireContext())
        mv.setChartView(chart)
        chart.marker = mv
    }

    @SuppressLint("ResourceType")
    fun loadGraph(numLastDays: Int) {
        val allDeviceList = viewModel.getAllDevice()
        val listDeviceLog: List<DeviceLogEntity>?
        listDeviceLog = viewModel.getDeviceLogsByDate(calculateDate(numLastDays))
        val probeType = SharedUtils.getPref(context!!, "graphType", ProbeType.PH)
        context?.resources?.let {
            // getIdentifier returns 0 when no string resource has that lowercase name, and then
            // the type label keeps its layout text.
            val stringId = it.getIdentifier(probeType.displayName.toLowerCase(), "string", context?.packageName)
            if(stringId > 0) {
                txtType.text = context?.getString(stringId)
            }
        }
        // Picks the icon for the probe type and makes it visible. Other types give null, so no
        // icon appears, and icons are never hidden here.
        when(probeType) {
            ProbeType.PH -> {
                imgPh
            }
            ProbeType.ORP -> {
                imgOrp
            }
            ProbeType.SALINITY -> {
                imgSalinity
            }
            else -> {
                null
            }
        }.also {
            it?.visibility = View.VISIBLE
        }

        // Only the first device counts: its saltStatus gives LOW_SALT when it equals
        // LOW_SALT.value, and any other value, null or an empty device list gives NORMAL.
        val saltStatus =
            if (allDeviceList.isNotEmpty()) allDeviceList[0].saltStatus?.takeIf { it == SaltStatus.LOW_SALT.value }?.let { SaltStatus.LOW_SALT } ?: SaltStatus.NORMAL
            else SaltStatus.NORMAL
        // Uses the first device's target for this probe only when it is non-null and above zero. A
        // zero, negative or missing target falls back to the Pivots default set point.
        val target = if(allDeviceList.isNotEmpty() && allDeviceList[0].targetForProbeType(probeType) != null && allDeviceList[0].targetForProbeType(probeType)!! > 0) {
            allDeviceList[0].targetForProbeType(probeType)!!
        } else { Pivots().defaultSetpointFor(probeType) }

        val yVals1 = ArrayList<BarEntry>()
        // Searches offsets from numLastDays days ago down to 1 day ago. Each offset takes
        // the first log whose yyyy-MM-dd prefix matches, so there is at most one bar per day and
        // days without a log get none. Today (offset 0) is never searched.
        for (i in 0 until numLastDays) {
            val daysAgoForString = numLastDays - i
            val searchingDate = calculateDate(daysAgoForString)
            for (j in 0 until listDeviceLog.size) {
                // Requires log_date to be non-null and at least 10 characters long; otherwise the
                // !! or substring throws.
                if(listDeviceLog[j].log_date!!.substring(0,10) == searchingDate) {
                    val valueForProbeType = listDeviceLog[j].valueForType(probeType)
                    // The daysAgo value must be a number less than 0 for this to work
                    val daysAgoForXValue = -daysAgoForString
                    yVals1.add(BarEntry(daysAgoForXValue.toFloat(), valueForProbeType))
                    break
                }
            }
        }

        // Turns the bars back into integer offsets for the header. With bars at x = -30 through
        // -2, max is -2 and min is -30, so the label runs from 30 days ago to 2 days ago. With no
        // bars, the date text is left unchanged.
        val daysAgoList = yVals1.map { it.x.toInt() }
        if(daysAgoList.isNotEmpty()){
            txtDate.text = makeDateName(calculateDate(-daysAgoList.maxOrNull()!!), calculateDate(-daysAgoList.minOrNull()!!))
        }

        // Draws the target as a dashed horizontal limit line, so each bar can be compared with the
        // set point.
        val ll1 = LimitLine(target.toFloat(), requireContext().getString(R.string.set_point))
        with(ll1) {
            lineWidth = 1f
            enableDashedLine(10f, 10f, 0f)
            labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
            textSize = 10f
            textColor = ContextCompat.getColor(requireContext(), R.color.text_title)
            lineColor = ContextCompat.getColor(requireContext(), R.color.text_title)
        }
        chart.axisLeft.addLimitLine(ll1)

        val values = yVals1.map { it.y.toDouble() }.toTypedArray()
        // The y-axis bounds come from the probe's range for these values and the target, widened
        // by increaseLimits(0.1), so the limit line and every bar lie within it.
        val range = probeType.dataRangeFor(values, target).increaseLimits(0.1)

        chart.axisLeft.axisMinimum = range.lowerBound.toFloat()
        chart.axisLeft.axisMaximum = range.upperBound.toFloat()

        // One status per bar, in the same order as yVals1. The overall status is the greatest by
        // StatusLevel's ordering. With no bars it is null, and the status text is left unchanged.
        val statuses = yVals1.map { probeType.status(it.y.toDouble(), target, saltStatus) }
        val overallStatusLevel = statuses.maxOrNull()
        overallStatusLevel?.apply {
            txtStatusLevel.text = when(this) {
                StatusLevel.NORMAL -> {
                    ""
                }
                StatusLevel.WARNING -> {
                    requireContext().getString(R.string.high)
                }
                StatusLevel.ERROR -> {
                    requireContext().getString(R.string.alarm)
                }
            }
        }

        // create a dataset
        val set1 = BarDataSet(yVals1, "")
        set1.apply {
            setDrawIcons(false)
            setDrawValues(false)
            // One gradient per entry, in bar order, so each bar is coloured by its own status.
            gradientColors = statuses.map { GradientColor(this@ExpandGraphDialogFragment.startColourFor(it), this@ExpandGraphDialogFragment.endColourFor(it)) }
        }
        // create a data object with the data sets
        val data = BarData(arrayListOf<IBarDataSet>(set1))
        data.setValueTextSize(10f)
        // Bars are half an x unit wide, which is half a day, and leave gaps between adjacent days.
        data.barWidth = 0.5f
        chart.data = data
        // invalidate makes the chart redraw with the new data and axis limits.
        chart.invalidate()
    }

    /**
     * Returns the date `number` days before today as yyyy-MM-dd. Formatting and re-parsing
     * truncates to local midnight, and each step goes back one calendar day. A number of 0 or less
     * returns today because the loop is empty.
     */
    private fun calculateDate(number:Int):String {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = formatter.parse(formatter.format(Date()).toString())
        val calendar = Calendar.getInstance()
        calendar.time = currentDate!!
        for(i:Int in 1..number) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        return formatter.format(calendar.time)
    }

    /**
     * The label repeats month and year only where they differ. The same month and year give "day -
     * day month year", the same year only gives "day month - day month year", and otherwise both
     * full dates are shown.
     */
    private fun makeDateName(endDate: String, startDate: String): String {
        val dateTo = dateFormat(endDate)
        val dateFrom = dateFormat(startDate)
        return if (dateTo.third == dateFrom.third) {
            if (dateTo.second == dateFrom.second) {
                dateFrom.first + " - " + dateTo.first + " " + dateTo.second + " " + dateTo.third
            } else {
                dateFrom.first + " " + dateFrom.second + " - " + dateTo.first + " " + dateTo.second + " " + dateTo.third
            }
        } else {
            dateFrom.first + " " + dateFrom.second + " " + dateFrom.third + " - " + dateTo.first + " " + dateTo.second + " " + dateTo.third
        }
    }

    private fun dateFormat(date: String): Triple<String, String, String> {
        // With no attached context, every part is empty, so makeDateName still returns a string
        // made only of separators.
        val context = context ?: return Triple("", "", "")
        // Converting through Int drops a leading zero, so "07" becomes "7".
        val day: String = String.format("%d", date.substring(8, 10).toInt())
        val year: String = date.substring(0, 4)
        val month: String = date.substring(5, 7)
        // Any month text outside "01" to "12" gives an all-empty triple rather than an exception.
        return when (month) {
            "01" -> {
                Triple(day, context.resources.getString(R.string.jan), year)
            }
            "02" -> {
                Triple(day, context.resources.getString(R.string.feb), year)
            }
            "03" -> {
                Triple(day, context.resources.getString(R.string.mar), year)
            }
            "04" -> {
                Triple(day, context.resources.getString(R.string.apr), year)
            }
            "05" -> {
                Triple(day, context.resources.getString(R.string.may), year)
            }
            "06" -> {
                Triple(day, context.resources.getString(R.string.jun), year)
            }
            "07" -> {
                Triple(day, context.resources.getString(R.string.jul), year)
            }
            "08" -> {
                Triple(day, context.resources.getString(R.string.aug), year)
            }
            "09" -> {
                Triple(day, context.resources.getString(R.string.sep), year)
            }
            "10" -> {
                Triple(day, context.resources.getString(R.string.oct), year)
            }
            "11" -> {
                Triple(day, context.resources.getString(R.string.nov), year)
            }
            "12" -> {
                Triple(day, context.resources.getString(R.string.dec), year)
            }
            else -> {
                Triple("", "", "")
            }
        }
    }

    /**
     * Picks the gradient's start colour for a status; endColourFor supplies the matching end
     * colour, and together they colour one bar.
     */
    private fun startColourFor(statusLevel: StatusLevel): Int {
        return when(statusLevel) {
            StatusLevel.NORMAL -> {
                ContextCompat.getColor(requireContext(), R.color.bg_chart_normal_start)
            }
            StatusLevel.WARNING -> {
                ContextCompat.getColor(requireContext(), R.color.bg_chart_warning_start)
            }
            StatusLevel.ERROR -> {
                ContextCompat.getColor(requireContext(), R.color.bg_chart_error_start)
            }
        }
    }

    /**
     * Covers the same three statuses as startColourFor, so adding a StatusLevel needs both methods
     * updated for the when expressions to compile.
     */
    private fun endColourFor(statusLevel: StatusLevel): Int {
        return when(statusLevel) {
            StatusLevel.NORMAL -> {
                ContextCompat.getColor(requireContext(), R.color.bg_chart_normal_end)
            }
            StatusLevel.WARNING -> {
                ContextCompat.getColor(requireContext(), R.color.bg_chart_warning_end)
            }
            StatusLevel.ERROR -> {
                ContextCompat.getColor(requireContext(), R.color.bg_chart_error_end)
            }
        }
    }
}
