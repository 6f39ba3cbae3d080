/*
 * Shows a full-width dialog at the bottom of the screen where the user picks a boost duration on a
 * wheel, then saves it both locally and to the device. setUpView seeds the wheel from the device's
 * stored boostDuration and copies each scrolled value into setpoint. On save, onClick writes a
 * copy of the device row carrying the new duration, builds Targets from the device and status, and
 * sends them through callChangeTarget. The service callback dismisses on success and restores the
 * old row on error. status and device must come from the two-argument constructor, and a listener
 * must be set before the dialog closes.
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
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.WheelScrollListener
import com.syvelix.lifeguard.android.utils.MyBoostSetpoint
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

class BoostSettingDialogFragment() : DialogFragment(),
    View.OnClickListener {
    /**
     * Both are lateinit, so the no-argument constructor leaves them unset; onCreate closes a
     * restored instance for that reason.
     */
    lateinit var status: Status
    lateinit var device: DeviceEntity
    constructor(status: Status, device: DeviceEntity) : this() { this.status = status; this.device = device }

    lateinit var myView: View
    lateinit var img_bar: ImageView
    lateinit var txt_Save: TextView
    lateinit var mySetpoint: MyBoostSetpoint
    lateinit var progressBar: ProgressBar
    /**
     * Holds the wheel's value as text; it changes only through the scroll callback set in
     * setUpView.
     */
    var setpoint = "0"
    private var listener: ProbSettingDialogsListener? = null
    private lateinit var viewModel: LifeguardViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        myView = inflater.inflate(R.layout.boostsettingdialog, null)
        img_bar = myView.findViewById(R.id.img_boostsettingdialig_bar)
        // Tapping the bar cancels the dialog, and cancelling still ends in onDismiss.
        img_bar.setOnClickListener {
            dialog?.cancel()
        }
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        // Must run in onCreate, before the dialog is built, for the frameless style to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        // Anchor the dialog to the bottom of the screen without dimming the background
        val window = dialog?.window!!
        val windowParams = window.attributes
        windowParams.gravity = Gravity.BOTTOM
        // ANDing with the inverted mask clears only the dim bit and keeps every other window flag.
        windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams
        val dm = resources.displayMetrics
        val width = dm.widthPixels
        // The width is the full screen width in pixels and the height fits the content.
        dialog?.window!!.setLayout(
            width ,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(p0: View?) {

        when (p0!!.id) {
            txt_Save.id -> {
                // If the view model reports no stored devices, Save does nothing.
                if (viewModel.getAllDevice().isNotEmpty()) {
                    // toInt throws NumberFormatException if setpoint is not integer text.
                    var setpointInt = setpoint.toInt()
                    // Only push a change when the chosen boost duration differs from the stored one
                    if (!(device.boostDuration != null && device.boostDuration == setpointInt)) {
                            // Copies every field of device in constructor order and replaces only
                            // the boost duration with the new setpoint; device itself is left
                            // unchanged so it can be written back on error.
                            val entity = DeviceEntity(
                                device.device_Id,
                                device.device_serialNumber,
                                device.device_acidPump,
                                device.device_cellOutput,
                                device.device_certArn,
                                device.device_createdAt,
                                device.device_filtrationPump,
                                device.device_firmwareVersion,
                                device.device_heatPump,
                                device.device_orpTarget,
                                device.device_phTarget,
                                device.device_registered,
                                device.device_tempTarget,
                                device.device_salinityTarget,
                                device.device_token,
                                device.device_isconnected,
                                device.poolSize,
                                device.nipperCell,
                                device.device_updatedAt,
                                device.saltStatus,
                                device.region,
                                device.vsdPumpSpeed,
                                device.isVsdPumpConnected,
                                setpoint.toInt(),
                                device.backwashDuration
                            )
                            // The local row is updated before the request is sent and restored if
                            // the request fails.
                            viewModel.update(entity)
                            // tempTarget, isVsdPumpConnected, vsdPumpSpeed and backwashDuration
                            // are force-unwrapped here, so all four must be non-null on the
                            // device.
                            val targets = Targets(device.device_orpTarget, device.device_phTarget, device.device_salinityTarget, device.device_tempTarget!!)
                            // The sensor connection flags come from the live status, not from the
                            // stored device row.
                            targets.phConnected = status.phConnected
                            targets.orpConnected = status.orpConnected
                            targets.salinityConnected = status.salinityConnected
                            targets.tempConnected = status.tempConnected
                            targets.isVsdPumpConnected = device.isVsdPumpConnected!!
                            targets.vsdPumpSpeed = device.vsdPumpSpeed!!
                            targets.boostDuration = setpoint.toInt()
                            targets.backwashDuration = device.backwashDuration!!
                            callChangeTarget(ChTarget(device.device_serialNumber, targets))
                    }
                }

            }
        }


    }

    /**
     * Shows the bar while a request is in flight and removes it from layout otherwise.
     */
    fun progressVisibility(doShow: Boolean) {
        if (doShow)
            progressBar.visibility = View.VISIBLE
        else
            progressBar.visibility = View.GONE
    }


    private fun callChangeTarget(chTarget: ChTarget) {
        progressVisibility(true)
        // Logs the full request as JSON before it is sent.
        Debug.e("--------", "--loadStatus-chTarget---" + Gson().toJson(chTarget))
        DeviceService.deviceChangeTargets(
            chTarget,
            object : LifeGuardCallback<Device, Throwable> {
                // This overload only calls the interface default, so the progress bar and local
                // row are left as they are here.
                override fun onError(p0: Throwable, p1: String) {
                    super.onError(p0, p1)
                }

                // On success the listener is told of the change before the dialog closes;
                // dismissAllowingStateLoss lets this run even if the fragment's state has already
                // been saved.
                override fun onSuccess(result: Device) {

                    Log.d("BoostDialogFragment", "Changed Target: boostDuration: " + result.boostDuration)
                    progressVisibility(false)
                    listener!!.onConnectionChnage()
                    dismissAllowingStateLoss()
                }

                // device still holds the values from before the save, so writing it back undoes
                // the optimistic update.
                override fun onError(error: Throwable) {
                    progressVisibility(false)
                    viewModel.update(device)
                }

                // Hides the bar again; hiding twice has no extra effect.
                override fun onComplete() {
                    progressVisibility(false)

                }

            })

    }

    fun setUpView() {
        // The view model is scoped to this fragment, not to its activity.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_Save = myView.findViewById(R.id.txt_boostsetting_save)
        mySetpoint = myView.findViewById(R.id.rl_boostsettingdialog_setpoint)
        progressBar = myView.findViewById(R.id.progressBar)
        txt_Save.setOnClickListener(this)
        // The wheel starts at the stored duration; a null duration becomes the text "null".
        mySetpoint.setVal(device.boostDuration.toString())
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                setpoint = mySetpoint.`val`
            }
        })
    }


    /**
     * Runs after cancel, after a successful save, and after the restore dismiss, and it needs a
     * non-null listener each time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener!!.execute()
    }

    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener
    }

}
