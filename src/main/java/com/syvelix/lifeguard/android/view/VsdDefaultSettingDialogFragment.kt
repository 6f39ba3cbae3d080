/*
 * A bottom-anchored dialog lets the user pick a default pump speed on a wheel and mark the pump as
 * connected or not, then sends that choice to the device. onCreateView inflates the layout and
 * calls setUpView, which wires the wheel, the yes and no tabs and the save button. setUpData then
 * replays the stored connection state as a click on one tab. Save writes a changed copy of the
 * DeviceEntity through LifeguardViewModel and sends a ChTarget through DeviceService, whose
 * callback hides the progress bar and, on error, puts back the original entity and tabs. status
 * and device must come from the two-argument constructor, and a listener must be set before
 * dismissal.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.WheelScrollListener
import com.syvelix.lifeguard.android.utils.MyPumpSetpoint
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

class VsdDefaultSettingDialogFragment() :
    DialogFragment(),
    View.OnClickListener {
    /**
     * Both are lateinit, so an instance built with the no-argument constructor throws
     * UninitializedPropertyAccessException as soon as setUpView reads device.
     */
    lateinit var status: Status
    lateinit var device: DeviceEntity
    constructor(status: Status, device: DeviceEntity) : this() { this.status = status; this.device = device }
    private var listener: ProbSettingDialogsListener? = null
    lateinit var myView: View
    lateinit var mySetpoint: MyPumpSetpoint
    lateinit var txt_Save: TextView
    lateinit var txt_yes: TextView
    lateinit var txt_no: TextView
    lateinit var progressBar: ProgressBar
    lateinit var img_bar: ImageView

    private lateinit var viewModel: LifeguardViewModel

    /**
     * Holds the wheel's selected value as text; it changes only in the wheel's scroll callback and
     * is parsed with toInt on save.
     */
    var setpoint = "0"
    var setpoint_decimal = "0"
    var setpointValue = 0.0
    /**
     * Mirrors the highlighted tab; onClick sets it, and setUpData overwrites the initial true from
     * the stored device state.
     */
    var isconnected: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent drops the root's layout params, so onStart sets the window
        // size instead.
        myView = inflater.inflate(R.layout.vsddefaultsettingdialog, null)
        img_bar = myView.findViewById(R.id.img_pumpsettingdialig_bar);
        // Cancelling also dismisses, so tapping the bar reaches onDismiss and the listener's
        // execute.
        img_bar.setOnClickListener(View.OnClickListener{
            if (dialog != null)
                dialog!!.cancel()
        });
        setUpView()
        return myView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        // setStyle has to run here, before the dialog is created, for the frameless style to
        // apply.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)

    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams =
            dialog!!.window!!.getAttributes()
        // ANDing with the inverted flag clears only the dim bit and keeps the other window flags,
        // so content behind stays undimmed.
        lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialog!!.window!!.setAttributes(lp)
        val width = resources.displayMetrics.widthPixels
        // The dialog spans the full screen width, and its height wraps the content.
        dialog!!.window!!.setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }


    override fun onClick(p0: View?) {
        // Clicks are matched by view id, and the performClick calls in setUpData arrive here too,
        // so the flag and tab backgrounds change in one place.
        when (p0!!.id) {

            txt_yes.id -> {
                isconnected = true
                txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
                txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
            }
            txt_no.id -> {
                isconnected = false
                txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
                txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
            }
            txt_Save.id -> {

                // With no devices in the view model, Save does nothing.
                if(viewModel.getAllDevice().isNotEmpty()){
                    // Only save and send targets when the speed or connection state changed
                    if(device.vsdPumpSpeed!=setpoint.toInt() || device.isVsdPumpConnected!= isconnected) {
                            // Every field is copied from device except vsdPumpSpeed and
                            // isVsdPumpConnected. For example, stored speed 50 and wheel value
                            // "60" give a new entity with speed 60.
                            val updatedDevice = DeviceEntity(
                                device_Id = device.device_Id,
                                device_serialNumber = device.device_serialNumber,
                                device_acidPump = device.device_acidPump,
                                device_cellOutput = device.device_cellOutput,
                                device_certArn = device.device_certArn,
                                device_createdAt = device.device_createdAt,
                                device_filtrationPump = device.device_filtrationPump,
                                device_firmwareVersion = device.device_firmwareVersion,
                                device_heatPump = device.device_heatPump,
                                device_orpTarget = device.device_orpTarget,
                                device_phTarget = device.device_phTarget,
                                device_registered = device.device_registered,
                                device_tempTarget = device.device_tempTarget,
                                device_salinityTarget = device.device_salinityTarget,
                                device_token = device.device_token,
                                device_isconnected = device.device_isconnected,
                                poolSize = device.poolSize,
                                nipperCell = device.nipperCell,
                                device_updatedAt = device.device_updatedAt,
                                region = device.region,
                                vsdPumpSpeed = setpoint.toInt(),
                                isVsdPumpConnected = isconnected,
                                saltStatus = device.saltStatus,
                                boostDuration = device.boostDuration,
                                backwashDuration = device.backwashDuration)
                            // The local record is updated before the request is sent and restored
                            // if the request fails.
                            viewModel.update(updatedDevice)

                            // Targets are built from the stored device targets. tempTarget,
                            // boostDuration and backwashDuration use !!, so a null one throws
                            // NullPointerException.
                            val target = Targets(device.device_orpTarget, device.device_phTarget, device.device_salinityTarget, device.device_tempTarget!!)
                            // Sensor connection flags come from the Status handed in; only the two
                            // VSD fields come from this dialog.
                            target.phConnected = status.phConnected
                            target.orpConnected = status.orpConnected
                            target.salinityConnected = status.salinityConnected
                            target.tempConnected = status.tempConnected
                            target.isVsdPumpConnected = isconnected
                            target.vsdPumpSpeed = setpoint.toInt()
                            target.boostDuration = device.boostDuration!!
                            target.backwashDuration = device.backwashDuration!!
                            callChangeTarget(ChTarget(device.device_serialNumber, target))
                        }

                    }
                }
            }


    }

    fun progressVisibility(isVisible : Boolean) {
    if (isVisible) progressBar.visibility = View.VISIBLE
    else progressBar.visibility = View.GONE
}

    private fun callChangeTarget(chTarget: ChTarget) {
        // The progress bar is hidden again in onSuccess, onError(t) and onComplete.
        progressVisibility(true)

        // The full request is logged as JSON through Debug.e.
        Debug.e(
            "--------",
            "--loadStatus-chTarget---" + Gson().toJson(chTarget)
        )
        DeviceService.deviceChangeTargets(chTarget, object :
            LifeGuardCallback<Device, Throwable> {
            override fun onError(e: Throwable, errorCode: String) {
                super.onError(e, errorCode)
            }

            override fun onSuccess(result: Device) {
                Log.d("VsdDialogFragment", "Changed Target. isVsdConnected: ${result.isPumpVSD}, vsdSpeed: ${result.vsdDefaultPumpSpeed}")
                progressVisibility(false)
                // Dismissing then runs onDismiss, so on success the listener gets
                // onConnectionChnage followed by execute.
                listener!!.onConnectionChnage()
                dismissAllowingStateLoss()
            }

            // device still holds the entity from before the save, because the save wrote a
            // separate copy, so this update restores it. setUpData resets the tabs, but the wheel
            // keeps the value the user picked.
            override fun onError(t: Throwable) {
                progressVisibility(false)
                viewModel.update(device)
                setUpData()

            }

            // Re-clicking the tab that matches the stored entity brings isconnected and the tab
            // colours back to the pre-save state.
            override fun onComplete() {
                progressVisibility(false)
                setUpData()

            }
        })
    }

    fun loadItems() {

    }

    fun setUpView() {
        // The view model is scoped to this fragment. myView must already be inflated here, because
        // every lookup below reads it.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_yes = myView!!.findViewById(R.id.txt_vsdsettingdialog_yes) as TextView
        txt_no = myView!!.findViewById(R.id.txt_vsdsettingdialog_no) as TextView
        txt_Save = myView!!.findViewById(R.id.txt_vsdsetting_save) as TextView
        mySetpoint = myView!!.findViewById(R.id.rl_vsdsettingdialog_setpoint) as MyPumpSetpoint
        progressBar = myView!!.findViewById(R.id.progressBar) as ProgressBar

        txt_yes!!.setOnClickListener(this)
        txt_no!!.setOnClickListener(this)
        txt_Save!!.setOnClickListener(this)
        // The wheel starts at the stored speed, passed as text.
        mySetpoint!!.setVal(device.vsdPumpSpeed.toString())
        mySetpoint!!.setScrl(object : WheelScrollListener {
            // The only place setpoint changes: it copies the wheel's clk value on each scroll.
            override fun exec() {
                setpoint = mySetpoint!!.clk

            }
        })
      setUpData()


    }

    private fun setUpData(){
        // isVsdPumpConnected!! throws if the stored value is null. Calling performClick rather
        // than setting the flag sends the choice through onClick.
        if (device.isVsdPumpConnected!!) {
            txt_yes.performClick()
        } else {
            txt_no.performClick()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal path: the bar's cancel and the dismissAllowingStateLoss
        // after a successful save.
        listener!!.execute()

    }


    /**
     * Must be called before the dialog is dismissed or a save succeeds, because both read the
     * listener with !!.
     */
    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener

    }


}
