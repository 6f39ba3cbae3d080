/*
 * Shows a bottom-anchored dialog that lists the current device's serial, id, firmware and heat
 * pump fields, and in debug or preview builds also its brand and pump speed details plus a
 * selector for the API base URL. Android calls onCreate first, which sets the frameless style,
 * then onCreateView, which inflates the layout, binds every widget through setUpView, toggles
 * sections by build type and requests the device. onStart then sizes and places the window.
 * Picking a different environment stores the new base URL under "debug_base_url" and calls
 * signOut. signOut clears stored preferences, notifications and the local tables held by the view
 * model, then restarts at WelcomeActivity.
 */
package com.syvelix.lifeguard.android.view

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.BuildConfig
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.WelcomeActivity
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

import java.util.concurrent.CountDownLatch

class DebugDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Each flavor has a production and a staging URL; setUpView compares these exact strings with
     * the stored pref to preselect a radio button, and writes one of them back when the selection
     * changes.
     */
    private val daveyProductionUrl = "https://api.brand-a.example"
    private val daveyStagingUrl = "https://staging.brand-a.example"
    private val hendenProductionUrl = "https://api.brand-b.example"
    private val hendenStagingUrl = "https://api.brand-b.example"


    /**
     * Root of the inflated layout; every findViewById in setUpView reads from it, so it must be
     * assigned before setUpView runs.
     */
    lateinit var myView: View
    /**
     * Called from onDismiss; while null, dismissal notifies nobody.
     */
    private var listener: MyDialogListener? = null
    var language: String = "English"
    var lang: String = "en"
    /**
     * Filled by flavor in onCreateView for debug and preview builds only; in other builds both
     * stay empty strings.
     */
    private var productionUrl: String = ""
    private var stagingUrl: String = ""

    /* widgits defined */
    lateinit var rl_ApiSelector: RelativeLayout
    lateinit var rl_colorSelect: RelativeLayout
    lateinit var rl_deviceInfo: RelativeLayout

    lateinit var txt_select: TextView
    lateinit var txt_english: TextView
    lateinit var txt_save: TextView
    lateinit var txt_ApiSelector: TextView
    lateinit var txt_colourSelect: TextView
    lateinit var txt_serial: TextView
    lateinit var txt_id: TextView
    lateinit var txt_heatpump_id: TextView
    lateinit var txt_firmwareVersion: TextView
    lateinit var txt_brand: TextView
    lateinit var txt_vsd_default_spd: TextView
    lateinit var txt_is_vsd_connected: TextView

    lateinit var rg_colourSheme: RadioGroup
    lateinit var rg_apiEnvironment: RadioGroup
    lateinit var rad_stageEnv: RadioButton
    lateinit var rad_prodEnv: RadioButton
    lateinit var rad_daveyColour: RadioButton
    lateinit var rad_hendenColour: RadioButton
    lateinit var img_bar: ImageView

    /**
     * Assigned in setUpView and scoped to this fragment; signOut depends on it, so no sign-out can
     * happen before setUpView has run.
     */
    private lateinit var viewModel: LifeguardViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without a parent; the dialog attaches the returned view itself.
        myView = inflater.inflate(R.layout.debugdialog, null)
        img_bar = myView.findViewById(R.id.img_debugdialog_bar)
        // Tapping the bar dismisses the dialog, which also reaches onDismiss and the listener.
        img_bar.setOnClickListener {
            dismiss()
        }
        // Must run before the visibility block and reloadDevice, because both use lateinit widgets
        // that only setUpView assigns.
        setUpView()

        //modify for debug version
        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "preview") {

            if (BuildConfig.FLAVOR == "davey") {
                productionUrl = daveyProductionUrl
                stagingUrl = daveyStagingUrl
              } else if (BuildConfig.FLAVOR == "henden") {
                productionUrl = hendenProductionUrl
                stagingUrl = hendenStagingUrl
             }
            rl_ApiSelector.visibility = View.VISIBLE
            rl_colorSelect.visibility = View.VISIBLE
            txt_brand.visibility = View.VISIBLE
            txt_vsd_default_spd.visibility = View.VISIBLE
            txt_is_vsd_connected.visibility = View.VISIBLE
        } else {
            rl_ApiSelector.visibility = View.GONE
            rl_colorSelect.visibility = View.GONE
            txt_save.visibility = View.GONE
            txt_brand.visibility = View.GONE
            txt_vsd_default_spd.visibility = View.GONE
            txt_is_vsd_connected.visibility = View.GONE
        }


        // Device values are appended to the labels' existing text once the request succeeds.
        reloadDevice()

        return myView
    }

     fun setUpView() {


        viewModel =
                ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        this.rl_deviceInfo = this.myView.findViewById(R.id.rl_debugdialog_device_info)
        this.rl_ApiSelector = this.myView.findViewById(R.id.rl_debugdialog_api_selector)
        this.rl_colorSelect = this.myView.findViewById(R.id.rl_debugdialog_colour_select)


        this.txt_select = this.myView.findViewById(R.id.txt_debugdialog_heading)
        this.txt_ApiSelector = this.myView.findViewById(R.id.txt_debugdialog_api_selector)
        this.txt_colourSelect= this.myView.findViewById(R.id.txt_debugdialog_color_select)
        this.txt_save= this.myView.findViewById(R.id.txt_debugdialog_save)

        this.rl_ApiSelector.setOnClickListener(this)
        this.rl_colorSelect.setOnClickListener(this)
        this.txt_save.setOnClickListener(this)

        this.txt_serial = this.myView.findViewById(R.id.txt_debugdialog_serial)
        this.txt_id = this.myView.findViewById(R.id.txt_debugdialog_id)
        this.txt_heatpump_id = this.myView.findViewById(R.id.txt_debugdialog_heatpump)
        this.txt_firmwareVersion = this.myView.findViewById(R.id.txt_debugdialog_firmwareVersion)
        this.txt_brand = this.myView.findViewById(R.id.txt_debugdialog_brand)
        this.txt_vsd_default_spd = this.myView.findViewById(R.id.txt_debugdialog_vsd_default_spd)
        this.txt_is_vsd_connected = this.myView.findViewById(R.id.txt_debugdialog_is_vsd_connected)

        this.rg_apiEnvironment= this.myView.findViewById(R.id.rad_grp_debugdialog_api)
        this.rad_stageEnv= this.myView.findViewById(R.id.rad_debugdialog_staging)
        this.rad_prodEnv= this.myView.findViewById(R.id.rad_debugdialog_production)

        this.rg_colourSheme= this.myView.findViewById(R.id.rad_grp_debugdialog_colour)
        this.rad_daveyColour= this.myView.findViewById(R.id.rad_debugdialog_davey)
        this.rad_hendenColour= this.myView.findViewById(R.id.rad_debugdialog_henden)


        this.txt_colourSelect.setPaintFlags(this.txt_colourSelect.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);
        this.rad_daveyColour.setPaintFlags(this.rad_daveyColour.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);
        this.rad_hendenColour.setPaintFlags(this.rad_hendenColour.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);

        // Falls back to a fixed URL when nothing is stored. If the value matches neither URL of
        // the current flavor, no radio button is checked. For example, under the henden flavor
        // with no stored pref, the fallback equals daveyProductionUrl, so both buttons stay
        // unchecked.
        var bass_url =SharedUtils.getPref("debug_base_url")?:"https://api.brand-a.example"

        // The stored choice is checked before the listener below is registered, so this initial
        // check() does not trigger signOut.
        if (BuildConfig.FLAVOR == "davey") {
            if(bass_url == daveyProductionUrl){
                this.rg_apiEnvironment.check(R.id.rad_debugdialog_production)
            }else if(bass_url == daveyStagingUrl){
                this.rg_apiEnvironment.check(R.id.rad_debugdialog_staging)
            }
        } else if (BuildConfig.FLAVOR == "henden") {
            if(bass_url == hendenProductionUrl){
                this.rg_apiEnvironment.check(R.id.rad_debugdialog_production)
            }else if(bass_url == hendenStagingUrl){
                this.rg_apiEnvironment.check(R.id.rad_debugdialog_staging)
            }
        }

        // This listener fires only when the checked button changes. Every change saves the
        // flavor's matching URL and signs the user out, so the next session starts against the
        // chosen server.
        this.rg_apiEnvironment.setOnCheckedChangeListener { group, checkedId ->
            if (BuildConfig.FLAVOR == "davey") {
                if(checkedId == this.rad_stageEnv.id){
                    SharedUtils.setPref("debug_base_url",daveyStagingUrl)
                    //we need to logout the user
                    signOut()
                }else if(checkedId == this.rad_prodEnv.id){
                    SharedUtils.setPref("debug_base_url",daveyProductionUrl)
                    //we need to logout the user
                    signOut()
                }
            } else if (BuildConfig.FLAVOR == "henden") {
                if(checkedId == this.rad_stageEnv.id){
                    SharedUtils.setPref("debug_base_url",hendenStagingUrl)
                    //we need to logout the user
                    signOut()
                }else if(checkedId == this.rad_prodEnv.id){
                    SharedUtils.setPref("debug_base_url",hendenProductionUrl)
                    //we need to logout the user
                    signOut()
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle);
    }

    override fun onStart() {
        super.onStart()

        //get the Window Object
        val window = dialog!!.window!!;
        val params = window.attributes;

        // Anchor to the bottom and do not dim what is behind
        params.gravity = Gravity.BOTTOM
        // Clears only the dim bit by ANDing with its inverse and leaves the other window flags as
        // they are.
        params.flags=params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

        window.attributes = params;
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        val configuration = resources.configuration
        val size = configuration.screenWidthDp


        var h = WindowManager.LayoutParams.WRAP_CONTENT

        // The window spans the full screen width in pixels, and its height wraps the content.
        window.setLayout(width, h)
        window.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.rl_debugdialog_api_selector -> {

            }
            R.id.rl_debugdialog_colour_select -> {

            }


        }
    }

    /**
     * The order matters: local state is cleared first, then the task's activities are closed, and
     * only then is the welcome screen started. The cast below requires the hosting context to be
     * an Activity.
     */
    private fun signOut() {
        SharedUtils.delPref(context!!)
        SharedUtils.delPref(context!!, "email")
        SharedUtils.delPref(context!!, "SerialNumber")

        // Removes every notification this app has posted, so none remain from the previous
        // session.
        val notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()

        // Empties each local table through the view model so nothing cached from the old server
        // survives the environment switch.
        viewModel.deleteAllUsers()
        viewModel.deleteAllDevice()
        viewModel.deleteAllDeviceLog()
        viewModel.deleteAllSchedule()
        viewModel.deleteAllNotification()
        viewModel.deleteAllNotificationDetails()
        viewModel.deleteAllNotificationTrouble()
        viewModel.deleteAllPoolMode()

        //close every activity of this task
        (context as Activity).finishAffinity()

        val intent = Intent(context, WelcomeActivity::class.java)
        // The welcome screen is launched with NEW_TASK after finishAffinity, so the user lands
        // there with the previous activities closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context!!.startActivity(intent)

    }

     /**
      * Runs on every dismissal, including a tap on the bar, then notifies the listener if one is
      * set.
      */
     override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.execute()
    }

    /**
     * The listener is held in a plain field, so it is null again in any new instance of this
     * fragment and has to be set again.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

    /**
     * Asks DeviceService for the current device and appends its values to the labels' preset text.
     * For example, a label reading "Serial:" becomes "Serial: " plus the serial number. Each call
     * appends once more to whatever the labels already show.
     */
    private fun reloadDevice() {

        val latch: CountDownLatch = CountDownLatch(1)

        DeviceService.getDevice(object : LifeGuardCallback<Device, Throwable> {
            // The two-argument error path only delegates to the interface's default and does not
            // touch the labels.
            override fun onError(e: Throwable, msg:String) {
                super.onError(e, msg)
            }
            override fun onSuccess(result: Device) {
                latch.countDown()

                txt_serial.text= txt_serial.text.toString()+" "+result.serialNumber
                txt_id.text= txt_id.text.toString()+" "+result.id
                txt_firmwareVersion.text= txt_firmwareVersion.text.toString()+" "+result.firmwareVersion
                txt_heatpump_id.text= txt_heatpump_id.text.toString()+" "+result.heatPump

                // Repeats the build-type check from onCreateView, so these lines are filled only
                // where they are visible.
                if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "preview") {
                    val rawBrand = result.brand
                    // Maps the numeric brand to a label: 0 gives "Brand A", 1 gives "Brand B", and
                    // any other value gives "Unknown". A raw value of 1 therefore displays as
                    // "Brand B (raw value: 1)".
                    val brand = when (rawBrand) {
                        0 -> "Brand A"
                        1 ->"Brand B"
                        else -> {
                            "Unknown"
                        }
                    }

                    txt_brand.text= txt_brand.text.toString()  + " " + brand + " (raw value: " + result.brand + ")";
                    txt_vsd_default_spd.text= txt_vsd_default_spd.text.toString() +" "+result.vsdDefaultPumpSpeed
                    txt_is_vsd_connected.text= txt_is_vsd_connected.text.toString() +" "+result.isPumpVSD
                }

            }
            // This error path and onComplete only count down the latch and print, and they leave
            // the labels unchanged.
            override fun onError(error: Throwable) {
                latch.countDown()
                print("complete")
            }
            override fun onComplete() {
                latch.countDown()
                print("complete")
            }
        })

    }

}
