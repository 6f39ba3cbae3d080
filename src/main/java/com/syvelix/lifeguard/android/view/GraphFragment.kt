/*
 * Builds a list of three bar charts (pH, ORP and salinity) from device logs covering the last N
 * days, including today. onCreateView inflates the layout and reads the demo preference. It then
 * calls setUpView before putDataOnGraphRecycler, because loading uses the view model and the
 * recycler view that setUpView assigns. Either stored or mock log rows go to loadGraph, which
 * takes target values from the first device, keeps at most one log per day and hands three
 * GraphItem rows to GraphAdapter. Days are matched as yyyy-MM-dd strings built by
 * dateStrFromDaysAgo.
 */
package com.syvelix.lifeguard.android.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.GraphAdapter
import com.syvelix.lifeguard.android.models.GraphItem
import com.syvelix.lifeguard.android.utils.Pivots
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceLogEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.SaltStatus
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.github.mikephil.charting.data.BarEntry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class GraphFragment : Fragment() {

    lateinit var myView: View
    lateinit var edtSearch: EditText
    lateinit var viewModel: LifeguardViewModel
    lateinit var graphRecyclerView: RecyclerView
    var demoMode = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myView = inflater.inflate(R.layout.graphs, container, false)
        // Demo mode is on only when the stored "demo_type" equals "Sales"; a missing preference
        // yields "" and leaves it off.
        demoMode = SharedUtils.getPref(context!!, "demo_type", "") == "Sales"
        setUpView()
        // The initial window is seven days, today included.
        putDataOnGraphRecycler(7)
        return myView
    }

    fun setUpView() {
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        graphRecyclerView = myView.findViewById(R.id.rv_graphs_main)
    }

    fun putDataOnGraphRecycler(forDaysAgo: Int) {
        val averageDate = dateStrFromDaysAgo(forDaysAgo)
        // In demo mode this query result is discarded and replaced with the mock rows below.
        var deviceLogsArr = viewModel.getDeviceLogsByDate(averageDate)

        if (!demoMode)
            loadGraph(deviceLogsArr, forDaysAgo)
        else {
            //mock data
            deviceLogsArr = ArrayList()
            // Mock rows use fixed readings, dated from forDaysAgo - 1 days ago up to today.
            for (i in 0 until forDaysAgo) {
                deviceLogsArr.add(
                    DeviceLogEntity(
                        dateStrFromDaysAgo(forDaysAgo - 1 - i),
                        7.6,
                        660,
                        3300
                    )
                )
            }
            loadGraph(deviceLogsArr, forDaysAgo)
        }
    }

    fun loadGraph(logList: List<DeviceLogEntity>, forDaysAgo: Int) {
        val devArr = viewModel.getAllDevice()
        var ph = 7.5
        var orp = 625.0
        var salt = 2750.0
        var saltType = SaltStatus.NORMAL

        // With no device, the literal defaults above stay in effect. A salinity target of zero or
        // below falls back to the normal ideal level. The salt type becomes LOW_SALT only when the
        // first device's saltStatus equals LOW_SALT.value.
        if (devArr.isNotEmpty()) {
            ph = devArr[0].targetForProbeType(ProbeType.PH) ?: Pivots.PH_DEFAULT_SETPOINT
            orp = devArr[0].targetForProbeType(ProbeType.ORP) ?: Pivots.ORP_DEFAULT_SETPOINT.toDouble()
            salt = devArr[0].targetForProbeType(ProbeType.SALINITY) ?: Pivots.SALT_IDEALLEVEL_NORMAL.toDouble()
            salt = if (salt <= 0.0) Pivots.SALT_IDEALLEVEL_NORMAL.toDouble() else salt
            saltType = if (devArr[0].saltStatus == SaltStatus.LOW_SALT.value)
                SaltStatus.LOW_SALT else SaltStatus.NORMAL
        }

        val phArr = ArrayList<BarEntry>()
        val orpArr = ArrayList<BarEntry>()
        val saltArr = ArrayList<BarEntry>()

        // Walks the days from oldest to newest. The x value is minus the days back, so with
        // forDaysAgo = 7, i = 0 plots at -6 and i = 6 plots today at 0. A day with no matching log
        // gets no bar in any of the three series.
        for (i in 0 until forDaysAgo) {
            val date = dateStrFromDaysAgo(forDaysAgo - 1 - i)
            for (j in logList.indices) {
                // Takes the first ten characters of log_date as the day key, so every log_date
                // must be at least that long or subSequence throws.
                val ldate = logList[j].log_date.subSequence(0, 10).toString()
                if (ldate == date) {
                    phArr.add(BarEntry(-(forDaysAgo - 1 - i).toFloat(),
                        logList[j].valueForType(ProbeType.PH)
                    ))
                    orpArr.add(BarEntry(-(forDaysAgo - 1 - i).toFloat(),
                        logList[j].valueForType(ProbeType.ORP)
                    ))
                    saltArr.add(
                        BarEntry(-(forDaysAgo - 1 - i).toFloat(),
                        logList[j].valueForType(ProbeType.SALINITY)
                    ))
                    // Stops at the first log matching this day, so any later logs for the same day
                    // in the list are ignored.
                    break
                }
            }
        }

        // All three rows share the same saltType, and each row carries its own target value.
        val data = arrayListOf(GraphItem(1, ProbeType.PH, phArr, ph, saltType),
            GraphItem(2, ProbeType.ORP, orpArr, orp, saltType),
            GraphItem(3, ProbeType.SALINITY, saltArr, salt, saltType))


        graphRecyclerView.layoutManager = LinearLayoutManager(context)
        graphRecyclerView.adapter = GraphAdapter(context!!, data)
    }

    fun dateStrFromDaysAgo(number: Int): String {
        val sdformat = SimpleDateFormat("yyyy-MM-dd")
        // Formatting and then reparsing today's date drops the time of day, leaving local
        // midnight.
        val d1 = sdformat.parse(sdformat.format(Date()).toString())
        // Steps back number calendar days from today's midnight, so with number = 7 this is
        // the same weekday last week.
        val cal = Calendar.getInstance()
        cal.time = d1!!
        cal.add(Calendar.DAY_OF_YEAR, -number)
        val d1mills = cal.timeInMillis
        return sdformat.format(Date(d1mills))
    }
}
