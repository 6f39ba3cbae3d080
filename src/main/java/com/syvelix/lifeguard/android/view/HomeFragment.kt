/*
 * Shows a pool chlorinator's live water readings (temperature, ORP, pH, salinity), its Wi-Fi link
 * state and its active pool modes, and lets the user toggle manual mode. onCreateView inflates the
 * layout and calls setUpView, which binds every view, draws the stored modes and, when the phone
 * is online, starts the first status fetch and a device reload. loadItems asks DeviceService for
 * the first stored device's status and restyles each reading tile, then posts reloadDevice again
 * after RELOAD_TIME while isHome is true. Toggling the manual switch updates the pool-mode table
 * and arrayMode, then sends the whole mode list to the device through changeMode while a spinner
 * runs. The stored PoolModeEntity rows, arrayMode and deviceStatus are the shared state that
 * updateModes rebuilds and displayModePanels renders.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.BuildConfig
import com.syvelix.lifeguard.android.ProbSettingActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ChModes
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Region
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.CountDownLatch

class HomeFragment : Fragment() {
    /**
     * Assigned at the top of setUpView; every database read or write in this fragment goes through
     * it, so nothing may touch it before onCreateView has run.
     */
    lateinit var viewModel: LifeguardViewModel
    /**
     * Only its region is read here, in displayModePanels, where it decides whether the schedule
     * panel may appear; while region is null that panel stays hidden.
     */
    var device = Device()
    /**
     * Last status received by loadItems, or the fixed demo status. It stays null until the first
     * fetch succeeds, and while it is null updateModes adds no FILTERING or CHLORINATING entry.
     */
    var deviceStatus: Status? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * carries the delayed reload posts from loadItems.
     */
    var handler = Handler()
    /**
     * Mode names the user can set, sent to the device as ChModes. updateModes rebuilds it from its
     * input list, and the manual switch adds or removes "MANUAL". The derived FILTERING and
     * CHLORINATING entries are never put here, so they are never sent back.
     */
    var arrayMode = arrayListOf<String>()
    /**
     * Taken from the first stored device entity in setUpView and stamped on every PoolModeEntity
     * and ChModes built here; it stays "" when no device is stored.
     */
    var serialNumber = ""

    lateinit var myView: View
    /**
     * Gate for the polling loop. onPause clears it, so a reload already posted finds it false and
     * does nothing. onResume sets it again and restarts the reload.
     */
    var isHome = true
    /**
     * Readings are only shown as live values when this is true and the status reports flow == 1.
     * It starts false and is not assigned anywhere in this file.
     */
    var isDeviceConnected = false
    /**
     * When true, loadItems ignores the fetched status and shows a fixed sample status instead.
     */
    var demoMode = false

    /**
     * All lateinit view references are bound in setUpView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imgBrandLogo: ImageView
    lateinit var imgProbSetting: ImageView
    lateinit var imgManualSwitch: ImageView
    lateinit var imgManualSolar: ImageView
    lateinit var img_Temp: ImageView
    lateinit var img_Salinity: ImageView
    lateinit var img_Ph: ImageView
    lateinit var img_Orp: ImageView
    lateinit var img_divider_top: ImageView
    lateinit var img_divider_bottom: ImageView
    lateinit var img_divider_horizontal: ImageView

    lateinit var rl_tempbackground: RelativeLayout
    lateinit var rl_orpbackground: RelativeLayout
    lateinit var rl_phbackground: RelativeLayout
    lateinit var rl_salinitybackground: RelativeLayout
    lateinit var rl_Manual: RelativeLayout
    lateinit var rl_Spa: RelativeLayout
    lateinit var rl_Boost: RelativeLayout
    lateinit var rl_Cover: RelativeLayout
    lateinit var rl_Winter: RelativeLayout
    lateinit var rl_Backwash: RelativeLayout
    lateinit var ll_modes: LinearLayout
    lateinit var rl_Schedule: RelativeLayout
    lateinit var rl_Filtering: RelativeLayout
    lateinit var rl_Chlorinating: RelativeLayout

    lateinit var txt_alert_setting: TextView
    lateinit var txt_Ph: TextView
    lateinit var txt_PhText: TextView
    lateinit var txt_Phph: TextView
    lateinit var txt_Orp: TextView
    lateinit var txt_OrpText: TextView
    lateinit var txt_OrpMv: TextView
    lateinit var txt_Salinity: TextView
    lateinit var txt_SalinityText: TextView
    lateinit var txt_SalinityPpm: TextView
    lateinit var txt_WaterTemp: TextView
    lateinit var txt_Temp: TextView
    lateinit var txt_TempDegree: TextView
    lateinit var txt_TempC: TextView
    lateinit var txt_davy: TextView
    lateinit var txt_alert_status: TextView
    lateinit var txt_manualMode: TextView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment reuses the alert layout; every findViewById in setUpView depends on the ids
        // in it.
        myView = inflater.inflate(R.layout.alert, container, false)
        // Read before setUpView so the flag is already set when the first status fetch returns.
        // Any value other than "Sales", including a missing preference that falls back to "",
        // leaves demo mode off.
        demoMode = SharedUtils.getPref(requireContext(), "demo_type", "") == "Sales"
        setUpView()
        return myView
    }

    fun setUpView() {
        // The ViewModel is scoped to this fragment, so all of its reads and writes here share one
        // instance.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        imgProbSetting = myView.findViewById(R.id.img_alert_setting)
        txt_alert_setting = myView.findViewById(R.id.txt_alert_setting)
        imgManualSwitch = myView.findViewById(R.id.img_alert_manualswitch)
        imgManualSolar = myView.findViewById(R.id.img_alert_manual_solar)
        imgBrandLogo = myView.findViewById(R.id.img_brand_logo)

        img_Temp = myView.findViewById(R.id.img_alert_temp)
        img_Salinity = myView.findViewById(R.id.img_alert_salinity)
        img_Ph = myView.findViewById(R.id.img_alert_ph)
        img_Orp = myView.findViewById(R.id.img_alert_orp)
        img_divider_top = myView.findViewById(R.id.divider_top)
        img_divider_bottom = myView.findViewById(R.id.divider_bottom)
        img_divider_horizontal = myView.findViewById(R.id.divider_horizontal)

        txt_Orp = myView.findViewById(R.id.txt_alert_orp_num)
        txt_OrpText = myView.findViewById(R.id.txt_alert_orp)
        txt_OrpMv = myView.findViewById(R.id.txt_alert_mv)
        txt_Ph = myView.findViewById(R.id.txt_alert_ph_num)
        txt_PhText = myView.findViewById(R.id.txt_alert_ph1)
        txt_Phph = myView.findViewById(R.id.txt_alert_ph2)
        txt_Salinity = myView.findViewById(R.id.txt_alert_salinity_num)
        txt_SalinityText = myView.findViewById(R.id.txt_alert_salinity)
        txt_SalinityPpm = myView.findViewById(R.id.txt_alert_ppm)
        txt_WaterTemp = myView.findViewById(R.id.txt_alert_watertemp)
        txt_Temp = myView.findViewById(R.id.txt_alert_watertemp_num)
        txt_TempDegree = myView.findViewById(R.id.txt_alert_degree)
        txt_TempC = myView.findViewById(R.id.txt_alert_c)
        txt_davy = myView.findViewById(R.id.txt_alert_davy)
        txt_alert_status = myView.findViewById(R.id.txt_alert_status)
        txt_manualMode = myView.findViewById(R.id.txt_manualMode1)

        rl_tempbackground = myView.findViewById(R.id.rl_alert_temp)
        rl_orpbackground = myView.findViewById(R.id.rl_alert_orp)
        rl_salinitybackground = myView.findViewById(R.id.rl_alert_salinity)
        rl_phbackground = myView.findViewById(R.id.rl_alert_ph)

        rl_Manual = myView.findViewById(R.id.rl_alert_manual)
        rl_Spa = myView.findViewById(R.id.rl_alert_spa)
        rl_Boost = myView.findViewById(R.id.rl_alert_boost)
        rl_Cover = myView.findViewById(R.id.rl_alert_cover)
        rl_Winter = myView.findViewById(R.id.rl_alert_winter)
        rl_Backwash = myView.findViewById(R.id.rl_alert_backwash)
        rl_Schedule = myView.findViewById(R.id.rl_alert_schedule)
        rl_Filtering = myView.findViewById(R.id.rl_alert_filtration)
        rl_Chlorinating = myView.findViewById(R.id.rl_alert_chlorinating)
        ll_modes = myView.findViewById(R.id.ll_alert_modes)

        // Only when a network is up does the fragment fetch the status and reload the device.
        // Offline, nothing is polled until a pause and resume call reloadDevice through onResume.
        val isOnline = isOnline(requireContext())
        if (isOnline) {
            txt_davy.visibility = View.GONE
            txt_davy.text = resources.getString(R.string.davey)
            loadItems()
            reloadDevice()
        } else {
            // Offline: the brand text view is reused for the no-network message, and all four
            // readings show dashes.
            txt_davy.visibility = View.VISIBLE
            txt_davy.text = resources.getString(R.string.network_not_connected)
            txt_Orp.text = "---"
            txt_Ph.text = "---"
            txt_Salinity.text = "---"
            txt_Temp.text = "---"
        }

        // Dividers are only shown for the Davey brand
        if (BuildConfig.GET_BRAND != "davey") {
            img_divider_top.visibility = View.GONE
            img_divider_bottom.visibility = View.GONE
            img_divider_horizontal.visibility = View.GONE
        }
        // Davey builds swap in their logotype; other brands keep whatever image the layout sets.
        when (BuildConfig.GET_BRAND == "davey") {
            true -> imgBrandLogo.setImageResource(R.drawable.davey_logotype)
            false -> {}
        }

        // Both lists are read synchronously here, before updateModes deletes and rewrites the
        // pool-mode table.
        val poolModeEntities = viewModel.getAllPoolMode()
        val deviceEntities = viewModel.getAllDevice()

        var deviceIsConnected = false
        if (deviceEntities.isNotEmpty()) {
            // Only the first stored device is used. With an empty table the serial stays "" and
            // the device counts as not connected.
            serialNumber = deviceEntities[0].device_serialNumber
            deviceIsConnected = deviceEntities[0].device_isconnected ?: false
        }

        // Driven by the stored connection flag, not by a live check, so the label shows what the
        // database last recorded.
        updateConnectionAlertStatus(deviceEntities.isNotEmpty(), deviceIsConnected)

        // Copies the stored mode names in table order. updateModes then deletes the table and
        // re-inserts these same names, so they end up written back.
        val array: ArrayList<String> = ArrayList()
        poolModeEntities.forEach {
            array.add(it.poolMode_mode)
        }

        // deviceStatus is normally still null at this point, so no derived FILTERING or
        // CHLORINATING panel is added on this first pass.
        updateModes(array, deviceIsConnected)
        txt_alert_setting.setOnClickListener { startActivity(Intent(context, ProbSettingActivity::class.java)) }
        imgManualSwitch.setOnClickListener {
            // The switch's contentDescription doubles as its on/off state: "On" is set here and in
            // displayModePanels, "Off" only in the branch below.
            if (imgManualSwitch.contentDescription == "On") {
                val poolModeEntity = viewModel.getPoolModeByName("MANUAL")
                // If no MANUAL row exists, nothing changes locally, but changeMode below still
                // sends the current list and starts the spinner.
                if (poolModeEntity != null) {
                    viewModel.delete(poolModeEntity)
                    imgManualSwitch.setImageResource(R.drawable.switch_off)
                    imgManualSwitch.contentDescription = "Off"

                    // Drops the name from the list that changeMode sends, so the device receives
                    // the modes without MANUAL.
                    arrayMode.remove("MANUAL")
                }
            } else {
                val poolModeEntity = PoolModeEntity(serialNumber, "MANUAL")
                viewModel.insert(poolModeEntity)
                imgManualSwitch.setImageResource(R.drawable.switch_on)
                imgManualSwitch.contentDescription = "On"
                // MANUAL is put at the front of the list, e.g. ["SPA"] becomes ["MANUAL", "SPA"]
                // before it is sent.
                arrayMode.add(0, "MANUAL")
            }

            // deviceIsConnected is the value captured when setUpView ran, not a fresh one. The
            // spinner on imgManualSolar runs and the switch stays disabled until stopAnimate is
            // called.
            changeMode(imgManualSolar, imgManualSwitch, deviceIsConnected)
        }
        // The label wording depends on the region code, not on the switch state.
        setManualLabelText()
    }

    /**
     * Builds the two-line status text "<lifeguard_wifi>:\n<state>", shown in the main text color
     * when connected and in the error color otherwise. With no stored device it shows the same
     * not-connected text in the error color.
     */
    fun updateConnectionAlertStatus(devicesIsNotEmpty: Boolean, deviceIsConnected: Boolean) {
        if (devicesIsNotEmpty) {
            val sb = StringBuilder()
            sb.append(getString(R.string.lifeguard_wifi))
            sb.append(":\n")
            if (deviceIsConnected) {
                sb.append(getString(R.string.Connected))
                txt_alert_status.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
            } else {
                sb.append(getString(R.string.not_connected))
                txt_alert_status.setTextColor(ContextCompat.getColor(requireContext(), R.color.error))
            }
            txt_alert_status.text = sb.toString()
        } else {
            val lifeguard_wifi = getString(R.string.lifeguard_wifi)
            val not_connected = getString(R.string.not_connected)
            // This branch looks up the color through resources.getColor, while the other branch
            // uses ContextCompat; both use the same error color resource.
            txt_alert_status.setTextColor(resources.getColor(R.color.error))
            txt_alert_status.text = "$lifeguard_wifi:\n$not_connected"
        }
    }

    /**
     * Fetches the current status for the first stored device and restyles the four reading tiles.
     * If no device is stored it returns at once, so this call schedules no further reload.
     */
    fun loadItems() {
        val entity = viewModel.getAllDevice().firstOrNull() ?: return
        DeviceService.getDeviceStatus(entity.device_serialNumber, object : LifeGuardCallback<Status, Throwable> {
            override fun onSuccess(result: Status) {
                // In demo mode the fetched result is only used to trigger the update; the fixed
                // sample Status is what gets stored and displayed.
                val status = if (demoMode) {
                    Status(
                        100.0,
                        650,
                        7.4,
                        26,
                        3200,
                        "",
                        "",
                        "",
                        true,
                        true,
                        true,
                        true,
                        1
                    )
                } else {
                    result
                }

                // Stored before the isAdded check, so updateModes sees the latest status even when
                // the view is not updated.
                deviceStatus = status
                // The UI is only touched while the fragment is attached, because requireContext
                // throws once it is detached. A late response still stores the status and
                // schedules the next reload.
                status?.takeIf { isAdded }?.let {
                    val gson = Gson()
                    Debug.e("--------", "---loadItems--home--" + gson.toJson(it))

                    // Each tile follows the same three-way rule. A value of -9999 shows "---" with
                    // the dark styling. Otherwise the value is shown only when flow == 1 and
                    // isDeviceConnected, and any other case also shows the dark styling.
                    // Temperature has no error level, so its live tile is always gray.
                    when (it.temp != -9999) {
                        true -> {
                            // Example: temp 26 with flow 1 and a connected device shows "26" on
                            // gray; the same temp with flow 0 shows "---" on black.
                            when (it.flow == 1 && isDeviceConnected) {
                                true -> {
                                    txt_Temp.text = it.temp.toString()
                                    rl_tempbackground.setBackgroundResource(R.drawable.shapealerttempgray)
                                    img_Temp.setImageResource(R.drawable.temp)
                                    txt_WaterTemp.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_Temp.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_TempDegree.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_TempC.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                }
                                false -> {
                                    txt_Temp.text = "---"
                                    rl_tempbackground.setBackgroundResource(R.drawable.shapealerttempblack)
                                    img_Temp.setImageResource(R.drawable.temp_off)
                                    txt_WaterTemp.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_Temp.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_TempDegree.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_TempC.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                }
                            }
                        }
                        false -> {
                            txt_Temp.text = "---"
                            rl_tempbackground.setBackgroundResource(R.drawable.shapealerttempblack)
                            img_Temp.setImageResource(R.drawable.temp_off)
                            txt_WaterTemp.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_Temp.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_TempDegree.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_TempC.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                        }
                    }

                    // ORP follows the same rule as temperature, then its orpError string picks the
                    // tile color and icon.
                    when (it.orp != -9999) {
                        true -> {
                            when (it.flow == 1 && isDeviceConnected) {
                                true -> {
                                    txt_Orp.text = it.orp.toString()
                                    txt_OrpText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_Orp.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_OrpMv.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_Grey2))
                                    // "NORMAL" or "" gives gray, "WARN" gives orange with the low
                                    // icon, and "ERROR" gives red with the high icon. Any other
                                    // string leaves the previous background and icon in place
                                    // while the number and text colors still update.
                                    when (it.orpError) {
                                        "NORMAL", "" -> {
                                            rl_orpbackground.setBackgroundResource(R.drawable.shapealertorpgray)
                                            img_Orp.setImageResource(R.drawable.orp)
                                        }
                                        "WARN" -> {
                                            rl_orpbackground.setBackgroundResource(R.drawable.shapealertorporange)
                                            img_Orp.setImageResource(R.drawable.orp_low)
                                        }
                                        "ERROR" -> {
                                            rl_orpbackground.setBackgroundResource(R.drawable.shapealertorpred)
                                            img_Orp.setImageResource(R.drawable.orp_high)
                                        }
                                    }
                                }
                                false -> {
                                    txt_Orp.text = "---"
                                    img_Orp.setImageResource(R.drawable.orp_dark)
                                    txt_Orp.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_OrpText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_OrpMv.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    rl_orpbackground.setBackgroundResource(R.drawable.shapealertorpblack)
                                }
                            }
                        }
                        false -> {
                            txt_Orp.text = "---"
                            img_Orp.setImageResource(R.drawable.orp_dark)
                            txt_Orp.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_OrpText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_OrpMv.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            rl_orpbackground.setBackgroundResource(R.drawable.shapealertorpblack)
                        }
                    }

                    // pH is a Double, so it is compared against -9999 converted to Double; phError
                    // picks the style the same way as orpError.
                    when (it.ph != -9999.toDouble()) {
                        true -> {
                            when (it.flow == 1 && isDeviceConnected) {
                                true -> {
                                    txt_Ph.text = it.ph.toString()
                                    txt_Ph.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_PhText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_Phph.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_Grey2))
                                    when (it.phError) {
                                        "NORMAL", "" -> {
                                            rl_phbackground.setBackgroundResource(R.drawable.shapealertphgray)
                                            img_Ph.setImageResource(R.drawable.ph)
                                        }
                                        "WARN" -> {
                                            rl_phbackground.setBackgroundResource(R.drawable.shapealertphorange)
                                            img_Ph.setImageResource(R.drawable.ph_low)
                                        }
                                        "ERROR" -> {
                                            rl_phbackground.setBackgroundResource(R.drawable.shapealertphred)
                                            img_Ph.setImageResource(R.drawable.ph_high)
                                        }
                                    }
                                }
                                false -> {
                                    txt_Ph.text = "---"
                                    img_Ph.setImageResource(R.drawable.ph_dark)
                                    txt_Ph.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_PhText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_Phph.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    rl_phbackground.setBackgroundResource(R.drawable.shapealertphblack)
                                }
                            }
                        }
                        false -> {
                            txt_Ph.text = "---"
                            img_Ph.setImageResource(R.drawable.ph_dark)
                            txt_Ph.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_PhText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_Phph.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            rl_phbackground.setBackgroundResource(R.drawable.shapealertphblack)
                        }
                    }
                    // Salinity reads from status rather than it, but both refer to the same object
                    // here; salError picks the style as above.
                    when (status.salinity != -9999) {
                        true -> {
                            when (it.flow == 1 && isDeviceConnected) {
                                true -> {
                                    txt_Salinity.text = it.salinity.toString()
                                    txt_Salinity.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_SalinityText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_main))
                                    txt_SalinityPpm.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_Grey2))
                                    when (it.salError) {
                                        "NORMAL", "" -> {
                                            rl_salinitybackground.setBackgroundResource(R.drawable.shapealertsalinitygray)
                                            img_Salinity.setImageResource(R.drawable.salinity)
                                        }
                                        "WARN" -> {
                                            rl_salinitybackground.setBackgroundResource(R.drawable.shapealertsalinityorange)
                                            img_Salinity.setImageResource(R.drawable.salinity_low)
                                        }
                                        "ERROR" -> {
                                            rl_salinitybackground.setBackgroundResource(R.drawable.shapealertsalinityred)
                                            img_Salinity.setImageResource(R.drawable.salinity_high)
                                        }
                                    }
                                }
                                false -> {
                                    txt_Salinity.text = "---"
                                    img_Salinity.setImageResource(R.drawable.salinity_dark)
                                    txt_Salinity.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_SalinityText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    txt_SalinityPpm.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                                    rl_salinitybackground.setBackgroundResource(R.drawable.shapealertsalinityblack)
                                }
                            }
                        }
                        false -> {
                            txt_Salinity.text = "---"
                            img_Salinity.setImageResource(R.drawable.salinity_dark)
                            txt_Salinity.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_SalinityText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            txt_SalinityPpm.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialog_textcolor))
                            rl_salinitybackground.setBackgroundResource(R.drawable.shapealertsalinityblack)
                        }
                    }
                }
                // A successful fetch schedules the next reload; onError schedules one too.
                handler.postDelayed({
                    // isHome is checked when the post runs, not when it is queued. Posts are never
                    // removed from the handler, so this check is what stops polling after onPause.
                    if (isHome) {
                        reloadDevice()
                    }
                }, RELOAD_TIME)
            }

            // A failed fetch leaves every tile as it was and deviceStatus unchanged, but still
            // keeps polling every RELOAD_TIME.
            override fun onError(error: Throwable) {
                error!!.printStackTrace()
                handler.postDelayed({
                    if (isHome) {
                        reloadDevice()
                    }
                }, RELOAD_TIME)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Starts a device fetch whose result is handled by HomeFragmentReloadDeviceCallback, which is
     * given a fresh one-count latch and this fragment. Nothing here waits on the latch.
     */
    private fun reloadDevice() {
        val latch = CountDownLatch(1)
        DeviceService.getDevice(HomeFragmentReloadDeviceCallback(latch, this))
    }

    /**
     * A region code of "AU" or "NZ" gets the manual-mode wording; any other code, including "",
     * gets the system on/off wording.
     */
    private fun setManualLabelText() {
        txt_manualMode.text = when (regionCode()) {
            "AU", "NZ" -> requireContext().getString(R.string.manual_mode)
            else -> requireContext().getString(R.string.system_on_off)
        }
    }

    private fun regionCode(): String? {
        // The SIM country wins. Without one, the locale's two-letter country is used, e.g. "AU"
        // or "NZ". A locale with no country
        // gives "".
        val simCountry = (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso?.toUpperCase(Locale.getDefault())
        // Locale.ROOT keeps the uppercasing of the locale country independent of language-specific
        // case rules.
        return if (simCountry.isNullOrEmpty()) {
            Locale.getDefault().country.toUpperCase(Locale.ROOT)
        } else {
            simCountry
        }
    }

    /**
     * Builds the request from arrayMode as it stands after the switch handler's change, so that
     * change has to come first. The spinner starts before the request is sent.
     */
    private fun changeMode(imgButton: ImageView, view: ImageView, deviceIsConnected: Boolean) {
        val modes = ChModes(arrayMode, serialNumber)
        startAnimate(imgButton, view)
        changeModeDevice(modes, imgButton, view, deviceIsConnected)
    }

    /**
     * Online means there is an active network and it reports connected; a missing
     * ConnectivityManager service would fail the cast.
     */
    private fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Disabling the tapped view blocks a second toggle while a mode change is pending; stopAnimate
     * is the only place here that enables it again.
     */
    private fun startAnimate(imgButton: ImageView, view: ImageView) {
        view.isEnabled = false
        imgButton.visibility = View.VISIBLE
        val rotate = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // Each turn is 360 degrees about the image centre in 1000 ms, and 100 repeats allow up to
        // 101 turns, about 101 seconds, unless stopAnimate clears it sooner. fillAfter keeps the
        // last frame.
        rotate.repeatCount = 100
        rotate.duration = 1000
        rotate.fillAfter = true
        imgButton.startAnimation(rotate)
    }

    /**
     * Undoes startAnimate: re-enables the view, stops the rotation and hides the spinner while
     * keeping its layout space.
     */
    fun stopAnimate(imgButton: ImageView, view: ImageView) {
        view.isEnabled = true
        imgButton.clearAnimation()
        imgButton.visibility = View.INVISIBLE
    }

    /**
     * Replaces the stored pool modes and arrayMode with the given list, adds modes derived from
     * the last status, and redraws the mode panels. INVISIBLE rather than GONE keeps the modes
     * row's space when it is hidden.
     */
    fun updateModes(modes: List<String>, deviceIsConnected: Boolean) {
        if (modes.isNotEmpty() && deviceIsConnected) {
            ll_modes.visibility = View.VISIBLE
        } else {
            ll_modes.visibility = View.INVISIBLE
        }
        // Deletes every pool-mode row before re-inserting, so the table ends up holding exactly
        // the given modes plus the derived ones below; a duplicate in the input is inserted twice.
        viewModel.deleteAllPoolMode()
        val array: ArrayList<String> = ArrayList()
        arrayMode.clear()

        Debug.e("--------", "--modes----$modes")
        modes.forEach {
            val poolModeEntity = PoolModeEntity(serialNumber, it)
            viewModel.insert(poolModeEntity)
            array.add(it)
            arrayMode.add(it)
        }
        // Example: modes ["SPA"] with flow 1 and cellOutput 0 gives arrayMode ["SPA"] and panels
        // SPA and FILTERING. Both derived names are written to the table but not to arrayMode.
        deviceStatus?.let {
            if (it.flow == 1) {
                val poolModeEntity = PoolModeEntity(serialNumber, "FILTERING")
                viewModel.insert(poolModeEntity)
                array.add("FILTERING")
            }

            // Any positive cell output counts as chlorinating; zero or a negative value adds
            // nothing.
            if (it.cellOutput > 0) {
                val poolModeEntity = PoolModeEntity(serialNumber, "CHLORINATING")
                viewModel.insert(poolModeEntity)
                array.add("CHLORINATING")
            }
        }
        val gson = Gson()
        Debug.e("--------", "updateModes-Home" + gson.toJson(array))
        displayModePanels(array)
    }

    /**
     * Hides all nine panels first, so any mode missing from the list stays hidden; names that
     * match no case are ignored.
     */
    private fun displayModePanels(array: ArrayList<String>) {
        rl_Manual.visibility = View.GONE
        rl_Spa.visibility = View.GONE
        rl_Boost.visibility = View.GONE
        rl_Cover.visibility = View.GONE
        rl_Winter.visibility = View.GONE
        rl_Backwash.visibility = View.GONE
        rl_Schedule.visibility = View.GONE
        rl_Filtering.visibility = View.GONE
        rl_Chlorinating.visibility = View.GONE
        array.size.takeIf { it > 0 }?.let { size ->
            for (i in 0 until size) {
                // MANUAL also sets the switch to on. Nothing in this method sets it back to off,
                // so clearing it relies on the click handler. SCHEDULE is shown only when the
                // device region is set and is not Region.EUROPE.value.
                when (array[i]) {
                    "MANUAL" -> {
                        imgManualSwitch.setImageResource(R.drawable.switch_on)
                        imgManualSwitch.contentDescription = "On"
                        rl_Manual.visibility = View.VISIBLE
                    }
                    "BACKWASH" -> rl_Backwash.visibility = View.VISIBLE
                    "BOOST" -> rl_Boost.visibility = View.VISIBLE
                    "COVER" -> rl_Cover.visibility = View.VISIBLE
                    "SPA" -> rl_Spa.visibility = View.VISIBLE
                    "WINTER" -> rl_Winter.visibility = View.VISIBLE
                    "SCHEDULE" -> {
                        // Schedules are hidden for European devices
                        device.region?.let { region ->
                            rl_Schedule.visibility = if (region == Region.EUROPE.value) View.GONE else View.VISIBLE
                        }
                    }
                    "FILTERING" -> rl_Filtering.visibility = View.VISIBLE
                    "CHLORINATING" -> rl_Chlorinating.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The result is handled by HomeFragmentChangeModeCallback, which receives a fresh one-count
     * latch, this fragment, the spinner, the disabled view and the captured connection flag.
     */
    private fun changeModeDevice(modes: ChModes, imgButton: ImageView, view: ImageView, deviceIsConnected: Boolean) {
        val latch =
            CountDownLatch(1)
        Debug.e("changeModeDevice", "---modes---${Gson().toJson(modes)}")
        DeviceService.changeModeDevice(
            modes,
            HomeFragmentChangeModeCallback(
                latch,
                this,
                imgButton,
                view,
                deviceIsConnected
            )
        )
    }

    /**
     * On first show isHome is already true and setUpView has already reloaded, so this only
     * restarts polling after a pause. It does so even if the phone went offline.
     */
    override fun onResume() {
        super.onResume()
        if (!isHome) {
            isHome = true
            reloadDevice()
        }
    }

    /**
     * Clearing the flag makes any reload already posted skip its work.
     */
    override fun onPause() {
        super.onPause()
        isHome = false
    }

    companion object {
        /**
         * Delay in milliseconds between a finished status fetch and the next device reload: 20000
         * ms, or 20 seconds.
         */
        const val RELOAD_TIME = 20000L
    }
}
