/*
 * Shows a full-width dialog pinned to the bottom of the screen, where the user picks a pH target
 * on a wheel and toggles whether the pH probe is connected. setUpView binds the views, seeds the
 * wheel from phVal and sets the toggle from status. onClick handles the yes/no toggle, the help
 * dialog and saving. On save, a changed pH target or probe state is written to the local database
 * first and then sent through DeviceService. Success notifies the listener and dismisses the
 * dialog, while an error restores the previous record. The two-argument constructor must supply
 * status and phVal, and setDialogListener must be called before the dialog can be dismissed.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.WheelScrollListener
import com.syvelix.lifeguard.android.utils.MyPhSetpoint
import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.Targets
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson

class PhSettingDialogFragment() : DialogFragment(), View.OnClickListener {
    lateinit var status: Status
    lateinit var phVal: String
    /**
     * Sets the two lateinit values that setUpView and setUpData read; the no-argument constructor
     * leaves them unset.
     */
    constructor(status: Status, phVal: String) : this() { this.status = status; this.phVal = phVal }
    lateinit var img_bar: ImageView
    lateinit var myView: View
    private lateinit var viewModel: LifeguardViewModel

    lateinit var txt_yes: TextView
    lateinit var txt_no: TextView
    lateinit var txt_Save: TextView
    lateinit var img_help: ImageView
    /**
     * Holds the wheel's current string, which the scroll callback copies from mySetpoint.clk; Save
     * reads only its character at index 5.
     */
    var setpoint: String = "0"
    var setpoint_decimal: String = "0"
    lateinit var mySetpoint: MyPhSetpoint
    private var listener: ProbSettingDialogsListener? = null
    /**
     * Snapshot of the stored record, taken just before the optimistic local update, so onError can
     * write it back.
     */
    private var previousDevice: DeviceEntity? = null
    /**
     * Toggle state chosen by the user; onClick writes it and Save compares it with
     * status.phConnected.
     */
    var isconnected: Boolean = true
    var setpointValue: Double = 0.0
    lateinit var progressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the dialog window, not a container, sizes the root through
        // setLayout in onStart.
        myView = inflater.inflate(R.layout.phsettingdialog, null)
        img_bar = myView.findViewById(R.id.img_phsettingdialig_bar)
        img_bar.setOnClickListener {
            dialog?.cancel()
        }
        setUpView()
        return myView
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window!!.attributes
        params.gravity = Gravity.BOTTOM
        // Clears only the dim-behind bit by ANDing with its inverse, so the screen behind stays
        // undimmed while the other window flags are kept.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialog?.window!!.attributes = params as WindowManager.LayoutParams

        // Get screen width in pixels
        val width: Int = resources.displayMetrics.widthPixels

        // Set dialog width equal to screen width
        val dialogWindowWidth = width

        dialog?.window!!.setLayout(
            dialogWindowWidth,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(p0: View?) {


        // One listener serves all four controls and branches on the clicked view's id.
        if (p0!!.id == txt_yes.id) {
            isconnected = true
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        } else if (p0!!.id == txt_no.id) {
            isconnected = false
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        } else if (p0!!.id == img_help.id) {
            var fragmentManager: FragmentManager? = getFragmentManager()
            AboutPhDialogFragment().show(fragmentManager!!, "aboutphdialog")
        } else if (p0!!.id == txt_Save.id) {
            // Uses the single character at index 5 as the tenths digit, so the target is always
            // 7.x; for example, a "4" there gives 7.4.
            setpoint_decimal = setpoint.substring(5, 6)
            var setpoint_double = ("7." + setpoint_decimal).toDouble()
            // Only the first stored device is used, and its serial number fetches the full record.
            var getList = viewModel.getAllDevice()
            if (getList.size > 0) {
                var devicedata = viewModel.getDevice(getList[0].device_serialNumber)!!
                // Nothing is written or sent unless the pH target or the probe state differs from
                // what is stored or reported.
                if (devicedata.device_phTarget != setpoint_double || status.phConnected != isconnected) {
                    // Every field is copied from the stored record except the pH target; arguments
                    // are positional, so their order must match the DeviceEntity constructor. The
                    // stored record is restored if the request fails.
                    previousDevice = devicedata
                    viewModel.update(
                        DeviceEntity(
                            devicedata.device_Id,
                            devicedata.device_serialNumber,
                            devicedata.device_acidPump,
                            devicedata.device_cellOutput,
                            devicedata.device_certArn,
                            devicedata.device_createdAt,
                            devicedata.device_filtrationPump,
                            devicedata.device_firmwareVersion,
                            devicedata.device_heatPump,
                            devicedata.device_orpTarget,
                            setpoint_double,
                            devicedata.device_registered,
                            devicedata.device_tempTarget,
                            devicedata.device_salinityTarget,
                            devicedata.device_token,
                            devicedata.device_isconnected,
                            devicedata.poolSize,
                            devicedata.nipperCell,
                            devicedata.device_updatedAt,
                            devicedata.saltStatus,
                            devicedata.region,
                            devicedata.vsdPumpSpeed,
                            devicedata.isVsdPumpConnected,
                            devicedata.boostDuration,
                            devicedata.backwashDuration,
                        )
                    )
                    // Carries the stored ORP, salinity and temperature targets along with the new
                    // pH value; the temperature target is force-unwrapped.
                    var target = Targets(
                        devicedata.device_orpTarget,
                        setpoint_double,
                        devicedata.device_salinityTarget,
                        devicedata.device_tempTarget!!
                    )
                    // Only the pH flag comes from the toggle; the other probe flags are copied
                    // unchanged from status.
                    target.phConnected = isconnected
                    target.orpConnected = status.orpConnected
                    target.salinityConnected = status.salinityConnected
                    target.tempConnected = status.tempConnected
                    // When the stored pump values are null, the request falls back to speed 10 and
                    // connected.
                    target.vsdPumpSpeed = devicedata.vsdPumpSpeed ?: 10
                    target.isVsdPumpConnected = devicedata.isVsdPumpConnected ?: true

                    callChangeTarget(
                        ChTarget(
                            devicedata.device_serialNumber,
                            target
                        )
                    )
                }
            }


        }
    }

    fun loadItems() {

    }


    /**
     * GONE rather than INVISIBLE, so the bar takes no layout space when hidden.
     */
    fun progressVisibility(isVisible: Boolean) {
        if (isVisible) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun callChangeTarget(chTarget: ChTarget) {
        progressVisibility(true)
        // Logs the full request as JSON before sending it.
        Debug.e("--------", "--loadStatus-chTarget---" + Gson().toJson(chTarget))
        DeviceService.deviceChangeTargets(chTarget, object : LifeGuardCallback<Device, Throwable> {

            // Dismissing also runs onDismiss, so the listener is told twice: onConnectionChnage,
            // then execute.
            override fun onSuccess(s: Device) {
                Log.d("PhSettingDialogFragment", "Changed Target. IsConnected: ${s.isConnected}, pH-Target: ${s.phTarget}")
                progressVisibility(false)
                listener!!.onConnectionChnage()
                dismissAllowingStateLoss()

            }

            override fun onError(error: Throwable) {
                // Rolls back the optimistic local update, then resets the toggle to the status
                // passed in, discarding the user's choice.
                previousDevice?.let { viewModel.update(it) }
                progressVisibility(false)
                setUpData()
            }

            // Also resets the toggle from status, so after any call that completes, the toggle
            // shows status.phConnected and not the last click.
            override fun onComplete() {
                progressVisibility(false)
                setUpData()
            }

        })
    }

    fun setUpView() {
        // The ViewModel is scoped to this fragment, so it does not share an instance with the host
        // activity.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_yes = myView.findViewById(R.id.txt_phsettingdialog_yes)
        txt_no = myView.findViewById(R.id.txt_phsettingdialog_no)
        txt_Save = myView.findViewById(R.id.txt_phsetting_save)
        img_help = myView.findViewById(R.id.img_phsettingdialog_help)
        mySetpoint = myView.findViewById(R.id.rl_phsettingdialog_setpoint)
        progressBar = myView.findViewById(R.id.progressBar)


        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_Save.setOnClickListener(this)
        img_help.setOnClickListener(this)
        // Each wheel scroll copies the wheel's current value into setpoint, which Save then reads.
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                setpoint = mySetpoint.clk
            }
        })
        try {
            // Splits text such as "7.4" into "7" and "4" for the wheel; text without a dot leaves
            // the wheel unchanged, and any exception is only printed.
            var setval = phVal.split(".")
            if (setval.size > 1) {
                mySetpoint.setVal(setval[0].trim(), setval[1].trim())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the click listeners are attached, so the simulated click below reaches
        // onClick.
        setUpData()
    }

    private fun setUpData() {
        if (status.phConnected) {
            // performClick goes through onClick, so isconnected and both tab backgrounds are set
            // in one place.
            txt_yes.performClick()
        } else {
            txt_no.performClick()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including a cancel from the bar and the dismissal after a
        // successful save.
        listener!!.execute()
    }

    /**
     * Must be called before the dialog is shown, since onDismiss and onSuccess force-unwrap the
     * listener.
     */
    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener
    }
}
