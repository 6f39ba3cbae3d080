/*
 * Shows a full-width dialog pinned to the bottom of the screen where the user picks a backwash
 * duration in minutes on a wheel, and sends it to the device in seconds. setUpView fills the wheel
 * from the device entity, and the wheel listener keeps setpoint current. On save, onClick writes
 * an updated entity to the local database first, then sends the change through DeviceService. On
 * error the original entity is written back. The listener hears of a successful change and of
 * every dismissal.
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
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.WheelScrollListener
import com.syvelix.lifeguard.android.utils.MyBackwashSetpoint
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

class BackwashSettingDialogFragment() : DialogFragment(),
    View.OnClickListener {
    lateinit var status: Status
    lateinit var device: DeviceEntity
    /**
     * Callers must use this constructor: setUpView and onClick read the lateinit status and
     * device, so the no-argument form alone leaves them unset.
     */
    constructor(status: Status, device: DeviceEntity) : this() { this.status = status; this.device = device }

    lateinit var myView: View
    lateinit var txt_Save: TextView
    lateinit var img_bar: ImageView
    /**
     * Duration in seconds, held as text; it stays "0" until the wheel first scrolls.
     */
    var setpoint = "0"
    lateinit var mySetpoint: MyBackwashSetpoint
    lateinit var progressBar: ProgressBar
    /**
     * Must be set through setDialogListener before the dialog is shown, because onDismiss and a
     * successful save dereference it with !!.
     */
    private var listener: ProbSettingDialogsListener? = null
    private lateinit var viewModel: LifeguardViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myView = inflater.inflate(R.layout.backwashsettingdialog, null)
        img_bar = myView.findViewById(R.id.img_backwashsettingdialig_bar)

        img_bar.setOnClickListener {
            // Cancelling also runs onDismiss, so the listener's execute fires here too.
            dialog?.cancel()
        }

        setUpView()


        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(
            DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle
        )
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.BOTTOM
        // Clears only the dim-behind flag, leaving the content behind the dialog undimmed while
        // other flags are kept.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params
        // Width comes from the display, so the dialog spans the whole screen.
        val width = resources.displayMetrics.widthPixels
        dialog?.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(p0: View?) {
        if (p0!!.id == txt_Save.id) {
            // Saving goes ahead only when the view model reports at least one stored device.
            if (viewModel.getAllDevice().isNotEmpty() == true) {

                var oldSat =
                    device.backwashDuration
                var newSat =
                    setpoint.toInt()
                // oldSat is the value already clamped by setUpView. For example, a stored 150
                // shows as 2 minutes; scrolling to 3 gives 180, which differs, so the save goes
                // ahead. When the values are equal nothing is sent and the dialog stays open.
                if (oldSat == null || oldSat != newSat) {
                    val devicVal = device

                    // Copies every field of the current entity except the last, the backwash
                    // duration. The original device is left untouched so onError can write it
                    // back.
                    var userUpdate = DeviceEntity(
                        devicVal.device_Id,
                        devicVal.device_serialNumber,
                        devicVal.device_acidPump,
                        devicVal.device_cellOutput,
                        devicVal.device_certArn,
                        devicVal.device_createdAt,
                        devicVal.device_filtrationPump,
                        devicVal.device_firmwareVersion,
                        devicVal.device_heatPump,
                        devicVal.device_orpTarget,
                        devicVal.device_phTarget,
                        devicVal.device_registered,
                        devicVal.device_tempTarget,
                        devicVal.device_salinityTarget,
                        devicVal.device_token,
                        devicVal.device_isconnected,
                        devicVal.poolSize,
                        devicVal.nipperCell,
                        devicVal.device_updatedAt,
                        devicVal.saltStatus,
                        devicVal.region,
                        devicVal.vsdPumpSpeed,
                        devicVal.isVsdPumpConnected,
                        devicVal.boostDuration,
                        setpoint.toInt()
                    )
                    // The local row changes before the server confirms.
                    viewModel.update(userUpdate)


                    //here call change target api
                    val targets = Targets(
                        device.device_orpTarget,
                        device.device_phTarget,
                        device.device_salinityTarget,
                        device.device_tempTarget!!
                    )

                    // Sensor connection flags come from the Status passed in, not from the entity.
                    targets.phConnected = status.phConnected
                    targets.orpConnected = status.orpConnected
                    targets.salinityConnected = status.salinityConnected
                    targets.tempConnected = status.tempConnected
                    // These values are force-unwrapped, as is the temperature target above, so a
                    // null in any of them throws before the request is sent.
                    targets.isVsdPumpConnected = device.isVsdPumpConnected!!
                    targets.vsdPumpSpeed = device.vsdPumpSpeed!!
                    targets.boostDuration = device.boostDuration!!

                    targets.backwashDuration = setpoint.toInt()

                    callChangeTarget(ChTarget(device.device_serialNumber, targets))
                }
            }
        }
    }

    fun progressVisibility(isVisible: Boolean) {
        if (isVisible) progressBar.visibility = View.VISIBLE else progressBar.visibility = View.GONE
    }

    /**
     * Shows the progress bar; every callback path hides it again.
     */
    private fun callChangeTarget(chTarget: ChTarget) {
        progressVisibility(true)

        Debug.e("--------", "--loadStatus-chTarget---" + Gson().toJson(chTarget))

        DeviceService.deviceChangeTargets(chTarget, object : LifeGuardCallback<Device, Throwable> {
            override fun onSuccess(result: Device) {
                Log.d("BackwashDialogFragment", "Changed Target: backwashDuration=" + result.backwashDuration);
                progressVisibility(false)
                listener!!.onConnectionChnage()
                // Allows state loss because the reply can arrive after the fragment's state has
                // been saved.
                dismissAllowingStateLoss()
            }

            override fun onError(error: Throwable) {
                progressVisibility(false)
                // Restores the unmodified entity, undoing the local update made in onClick.
                viewModel.update(device)
                // If the fragment is no longer attached, context is null and the toast is skipped.
                context?.let {
                    Toast.makeText(it, error.message ?: error.toString(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onComplete() {
                progressVisibility(false)
            }

        })
    }

    fun setUpView() {
        // The view model is scoped to this fragment, not to its activity.
        viewModel = ViewModelProviders.of(this)
            .get(LifeguardViewModel::class.java)
        txt_Save = myView.findViewById(R.id.txt_backwashsetting_save)
        mySetpoint = myView.findViewById(R.id.rl_backwashsettingdialog_setpoint)
        progressBar = myView.findViewById(R.id.progressBar)

        txt_Save.setOnClickListener(this)

        // With a null duration the wheel keeps its own default value.
        if (device.backwashDuration != null) {
            val backwashDuration = device.backwashDuration!!.toInt()
            // Clamp the stored duration (seconds) to the supported range
            if (device.backwashDuration!! < 120) {
                // This changes the entity itself, so onClick compares against the clamped value. A
                // stored 90 becomes 120, which shows as 2 minutes.
                device.backwashDuration = 120
            } else if (device.backwashDuration!! > 300) {
                // A stored 400 becomes 300, which shows as 5 minutes; values in between are
                // divided with integer division, so 150 shows as 2.
                device.backwashDuration = 300
            }

            // The picker works in minutes, the device in seconds
            mySetpoint.setVal((device.backwashDuration!! / 60).toString())
        }
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                // Converts the wheel's minutes back to seconds, for example 4 becomes "240".
                setpoint = ((mySetpoint.`val`.toInt() * 60).toString())
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether cancelled from the bar or closed after a successful
        // save.
        listener!!.execute()
    }

    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener
    }

}
