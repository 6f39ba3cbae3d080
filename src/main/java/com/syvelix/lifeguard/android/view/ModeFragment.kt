/*
 * Builds the mode screen in one pass: onCreateView inflates the layout, then setUpView wires each
 * mode switch and info icon, shows the modes and timers stored in the local database, and asks
 * DeviceService for the live device. Three pieces of state tie it together: arrayMode (the modes
 * taken as on), switches (mode name to switch image) and the companion device. changeMode builds
 * its request from arrayMode, and updateModes() later refreshes arrayMode and the switches from
 * device. The service callbacks get this fragment, and onPause and onResume flip inMode, which
 * isMode reports.
 */
package com.syvelix.lifeguard.android.view

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.TimerAdapter
import com.syvelix.lifeguard.android.models.TimerItem
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ChModes
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import java.util.concurrent.CountDownLatch

/**
 * Mode tab: one switch per pool mode, an info icon per mode, and the timer list of the schedule
 * section. Re-polls the device every 20 s while isMode() stays true (LoadItemsCallback).
 */
class ModeFragment : Fragment() {
    /**
     * Set in setUpView; being lateinit, reading it before onCreateView has run throws.
     */
    lateinit var viewModel: LifeguardViewModel
    /**
     * Read by disableCoverSpaSwitch, where null counts the same as no flow.
     */
    var deviceStatus: Status? = null

    var handler = Handler()
    /**
     * Modes taken as on; changeMode toggles a copy of it, so this list changes only through
     * updateModes.
     */
    var arrayMode = arrayListOf<String>()
    /**
     * Serial of the first stored device; it stays empty when the database holds none, and is sent
     * as it is.
     */
    var serialNumber = ""
    /**
     * Cleared by onPause and set again by onResume.
     */
    private var inMode = true
    /**
     * Maps each mode name to its switch image. addSwitch fills it, and loadSwitch and
     * disableCoverSpaSwitch look modes up here.
     */
    private val switches = HashMap<String, ImageView>()

    lateinit var myView: View
    lateinit var cl_main: ConstraintLayout
    lateinit var ll_schedule: LinearLayout
    lateinit var recyclerView: RecyclerView
    lateinit var timerAdapter: TimerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        myView = inflater.inflate(R.layout.mode, container, false)
        // Runs after inflation and before the view is returned, because every lookup goes through
        // myView.
        setUpView()
        return myView
    }

    fun setUpView() {
        // Scoped to this fragment, so the same ViewModel comes back while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        cl_main = myView.findViewById(R.id.cl_mode_main)
        ll_schedule = myView.findViewById(R.id.ll_mode_schedule)
        recyclerView = myView.findViewById(R.id.rv_mode_timers)
        // The timer rows and dialogs put their tint over cl_main, and TimerDialogFragment refreshes
        // this list.
        MainActivity.setView(cl_main)
        MainActivity.setRecycler(recyclerView)

        // Only the first stored device counts; any others are ignored.
        val deviceEntities = viewModel.getAllDevice()
        if (deviceEntities.isNotEmpty()) {
            serialNumber = deviceEntities[0].device_serialNumber
        }

        // These names are both sent to the device in changeMode and matched against device.modes
        // in loadSwitch, so each key must equal the device's own spelling.
        addSwitch("MANUAL", R.id.img_mode_manualswitch, R.id.img_mode_manualspinner)
        addSwitch("BOOST", R.id.img_mode_boostswitch, R.id.img_mode_boostspinner)
        addSwitch("BACKWASH", R.id.img_mode_backwashswitch, R.id.img_mode_backwashspinner)
        addSwitch("COVER", R.id.img_mode_coverswitch, R.id.img_mode_coverspinner)
        addSwitch("SPA", R.id.img_mode_spaswitch, R.id.img_mode_spaspinner)
        addSwitch("WINTER", R.id.img_mode_winterswitch, R.id.img_mode_winterspinner)
        addSwitch("SCHEDULE", R.id.img_mode_scheduleswitch, R.id.img_mode_schedulespinner)

        // Eleven info icons but only seven switches: MAINTENANCE, SERVICE, FILTERING and
        // CHLORINATING have an info dialog and no switch.
        addInfo(R.id.img_mode_manualinfo) { AboutManualModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_boostinfo) { AboutBoostModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_backwashinfo) { AboutBackwashModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_coverinfo) { AboutCoverModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_spainfo) { AboutSpaModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_winterinfo) { AboutWinterModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_maintenanceinfo) { AboutMaintenanceModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_serviceinfo) { AboutServiceModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_scheduleinfo) { AboutScheduleModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_filteringinfo) { AboutFilteringModeDialogFragment().apply { setDialogListener(it) } }
        addInfo(R.id.img_mode_chlorinatinginfo) { AboutChlorinatingModeDialogFragment().apply { setDialogListener(it) } }

        // The stored modes show until the reload below brings the device's own.
        val modes = arrayListOf<String>()
        viewModel.getAllPoolMode().forEach { modes.add(it.poolMode_mode) }
        // arrayMode must be filled before any switch tap, because changeMode toggles from it.
        updateModes(modes)
        loadSwitch(modes)
        // This also creates timerAdapter, which openDialog needs, so no info or add-timer tap can
        // work before this call.
        loadTimers(modes.contains("MANUAL"))

        myView.findViewById<TextView>(R.id.txt_mode_addtimer).setOnClickListener {
            // device is the companion value: the device of the last finished reload, or null if
            // none has finished.
            openDialog { TimerDialogFragment(device).apply { setDialogListener(it) } }
        }
        reloadDevice()
    }

    private fun addSwitch(mode: String, switchId: Int, spinnerId: Int) {
        val switch = myView.findViewById<ImageView>(switchId)
        val spinner = myView.findViewById<ImageView>(spinnerId)
        switches[mode] = switch
        // The listener captures the mode, spinner and switch, so changeMode needs no map lookup.
        switch.setOnClickListener { changeMode(mode, spinner, switch) }
    }

    private fun addInfo(infoId: Int, dialog: (MyDialogListener) -> DialogFragment) {
        myView.findViewById<ImageView>(infoId).setOnClickListener { openDialog(dialog) }
    }

    /**
     * Shows the dialog over a tinted overlay, which the dialog's listener removes when it closes.
     */
    private fun openDialog(dialog: (MyDialogListener) -> DialogFragment) {
        // The overlay is captured so that the listener removes exactly this view and no other.
        val tv = timerAdapter.makeview(cl_main, requireContext())
        // fragmentManager!! throws if the fragment is no longer attached when the icon is tapped.
        dialog(MyDialogListener { cl_main.removeView(tv) }).show(fragmentManager!!, "modedialog")
    }

    /**
     * Timer titles are numbered from 1 and ids are the stored schedule ids, as TimerDialogFragment
     * expects. Like there, timers count as active while MANUAL is on.
     */
    private fun loadTimers(manual: Boolean) {
        // timerList is shared through MainActivity, so it is emptied and refilled in place, and
        // the adapter below gets that same list.
        MainActivity.timerList.clear()
        // Three stored schedules become Timer 1, Timer 2 and Timer 3, in the order the database
        // returns them.
        viewModel.getAllSchedule().forEachIndexed { i, it ->
            MainActivity.timerList.add(TimerItem(it.schedule_id, "Timer ${i + 1}", it.schedule_days, it.schedule_on, it.schedule_off, if (manual) "Active" else "Passive", it.schedule_pumpspeed))
        }
        timerAdapter = TimerAdapter(requireActivity(), MainActivity.timerList, device)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = timerAdapter
    }

    fun displaySchedule(show: Boolean) {
        // GONE also frees the section's space in the layout; INVISIBLE would keep it.
        ll_schedule.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun loadItems() {
        // The callback gets this fragment, so the fragment can read isMode and update its views.
        DeviceService.getDeviceStatus(serialNumber, LoadItemsCallback(this))
    }

    fun reloadDevice() {
        // The latch goes to the callback; this method does not wait on it.
        val latch = CountDownLatch(1)
        DeviceService.getDevice(ReloadDeviceCallback(latch, this))
    }

    fun isMode(): Boolean {
        return inMode
    }

    /**
     * Sends the active modes with this one toggled; the switches follow the device's answer.
     */
    private fun changeMode(mode: String, imgButton: ImageView, view: ImageView) {
        // With arrayMode [MANUAL, SPA], tapping SPA sends [MANUAL] and tapping BOOST sends
        // [MANUAL, SPA, BOOST]. Working on a copy leaves the shown state alone until the device
        // answers.
        val modes = ArrayList(arrayMode)
        if (!modes.remove(mode)) modes.add(mode)
        startAnimate(imgButton, view)
        // The callback receives the same spinner and switch that stopAnimate takes.
        DeviceService.changeModeDevice(ChModes(modes, serialNumber), ChangeModeDeviceCallback(CountDownLatch(1), this, imgButton, view))
    }

    fun updateModes(modes: List<String>) {
        // The list is emptied before copying, so passing arrayMode itself would leave it empty.
        arrayMode.clear()
        arrayMode.addAll(modes)
    }

    /**
     * Shows the modes of the device that ReloadDeviceCallback has just stored.
     */
    fun updateModes() {
        // device!! throws if called before any reload has stored a device.
        updateModes(device!!.modes)
        // loadSwitch only turns switches on, so everything is set off first; otherwise a mode the
        // device dropped would still show as on.
        offlineSwitches()
        loadSwitch(arrayMode)
    }

    fun offlineSwitches() {
        // Only mapped switches are reset; modes without a switch have nothing to change.
        switches.values.forEach {
            it.setImageResource(R.drawable.switch_off)
            it.contentDescription = "Off"
        }
    }

    fun loadSwitch(modes: ArrayList<String>) {
        modes.forEach { mode ->
            switches[mode]?.let {
                it.setImageResource(R.drawable.switch_on)
                it.contentDescription = "On"
            }
        }
    }

    /**
     * Cover and spa can be switched only while water flows.
     */
    fun disableCoverSpaSwitch() {
        // A null status or any flow value other than 1 disables both switches.
        val enabled = deviceStatus?.flow == 1
        // Both keys exist once setUpView has run; before that, the !! throws.
        listOf(switches["COVER"]!!, switches["SPA"]!!).forEach {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.4f
        }
    }

    private fun startAnimate(imgButton: ImageView, view: ImageView) {
        // The switch stays disabled while the request is in flight; stopAnimate enables it again.
        view.isEnabled = false
        imgButton.visibility = View.VISIBLE
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // One play plus 100 repeats of 1000 ms each spins for about 101 s, unless stopAnimate
        // clears it sooner.
        rotate.repeatCount = 100
        rotate.duration = 1000
        // fillAfter keeps the last rotation frame instead of snapping back to the start.
        rotate.fillAfter = true
        imgButton.startAnimation(rotate)
    }

    fun stopAnimate(imgButton: ImageView, view: ImageView) {
        view.isEnabled = true
        imgButton.clearAnimation()
        // INVISIBLE keeps the spinner's space, so the row layout does not shift.
        imgButton.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // As in HomeFragment: polling restarts only after a pause.
        if (!inMode) {
            // inMode is true before reloadDevice, so the poll sees the fragment as active.
            inMode = true
            reloadDevice()
        }
    }

    override fun onPause() {
        super.onPause()
        // With inMode false, isMode returns false, and onResume will start a reload.
        inMode = false
    }

    companion object {
        /**
         * The device of the last reload, handed to TimerDialogFragment.
         */
        var device: Device? = null
    }
}
