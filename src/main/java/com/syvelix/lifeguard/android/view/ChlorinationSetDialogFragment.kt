/*
 * Shows a frameless dialog pinned to the bottom of the screen, where the user scrolls a setpoint
 * wheel to pick a cell output value and saves it. Saving writes the new value into the first
 * stored device row through the view model, then sends a target change to the device service. A
 * failed request restores the previous row; a successful one notifies the listener and closes the
 * dialog. The wheel's scroll callback keeps the text setpoint current, and every dismissal calls
 * the listener's execute, so a listener must be set before the dialog is shown.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.ChlorinationSetpoint
import com.syvelix.lifeguard.android.utils.WheelScrollListener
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

class ChlorinationSetDialogFragment() : DialogFragment(), View.OnClickListener {
    lateinit var status: Status
    /**
     * Status supplies the probe connection flags copied into the targets on save, so it must be
     * given before Save is pressed.
     */
    constructor(status: Status) : this() { this.status = status }
    lateinit var myView: View
    /**
     * Holds the wheel's value as text, seeded into the wheel at setup and parsed only when Save is
     * pressed.
     */
    var setpoint: String = "0"
    lateinit var txt_Save: TextView
    lateinit var img_bar: ImageView
    var setpointValue: Int = 0
    var isconnected: Boolean = true
    lateinit var mySetpoint: ChlorinationSetpoint
    private lateinit var viewModel: LifeguardViewModel
    lateinit var progressBar: ProgressBar
    private var listener: ProbSettingDialogsListener? = null
    private var previousDevice: DeviceEntity? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.orpchlorinationsettingdialog, null)


        // Tapping the bar dismisses the dialog, which also runs onDismiss and so the listener's
        // execute.
        img_bar = myView.findViewById(R.id.img_orpsettingdialig_bar)
        img_bar.setOnClickListener {
            dismiss()
        }
        // setUpView looks up its children inside myView, so it must run after the inflate above.
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        // The style is set here because it has to be in place before the dialog and its view are
        // built.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        val window: Window = dialog?.window!!
        val wlp: WindowManager.LayoutParams = window.attributes
        wlp.gravity = Gravity.BOTTOM
        // Clearing only the dim bit with an inverted mask keeps every other window flag, so the
        // screen behind stays undimmed.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Full display width with wrapped height, together with bottom gravity, makes the dialog a
        // strip along the bottom edge.
        dialog?.window!!.setLayout(
                resources.displayMetrics.widthPixels, height)

        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(p0: View) {
        when (p0.id) {
            txt_Save.id -> {

                // toInt throws if the wheel text is not a whole number.
                setpointValue = setpoint.toInt()
                val alldevice = viewModel.getAllDevice()

                // Only the first stored device is changed; with none stored, Save does nothing.
                if (alldevice.isNotEmpty()) {

                    val oldDevice = viewModel.getDevice(alldevice[0].device_serialNumber)!!
                    var old_cell = oldDevice.device_cellOutput
                    // A stored null counts as a change; for example, stored 40 and picked 40 skips
                    // both the write and the request.
                    if(old_cell == null || old_cell!=setpointValue) {

                        // Copies every field of the old row except cell output, which takes
                        // setpointValue; the argument order must match the entity constructor.
                        val newDeviceEntity = DeviceEntity(oldDevice.device_Id, oldDevice.device_serialNumber, oldDevice.device_acidPump, setpointValue, oldDevice.device_certArn, oldDevice.device_createdAt, oldDevice.device_filtrationPump, oldDevice.device_firmwareVersion, oldDevice.device_heatPump, oldDevice.device_orpTarget, oldDevice.device_phTarget, oldDevice.device_registered, oldDevice.device_tempTarget, oldDevice.device_salinityTarget, oldDevice.device_token, oldDevice.device_isconnected, oldDevice.poolSize, oldDevice.nipperCell, oldDevice.device_updatedAt, oldDevice.saltStatus, oldDevice.region, oldDevice.vsdPumpSpeed, oldDevice.isVsdPumpConnected, oldDevice.boostDuration, oldDevice.backwashDuration)
                        // The stored device is restored if the request fails.
                        previousDevice = oldDevice
                        // The stored row changes before the server replies, and previousDevice
                        // lets onError undo it.
                        viewModel.update(newDeviceEntity)


                        //Update DeviceInfo
                        val targets =
                                Targets(oldDevice.device_orpTarget, oldDevice.device_phTarget, oldDevice.device_salinityTarget, oldDevice.device_tempTarget!!)
                        // Connection flags come from the Status given at construction, not from
                        // the stored device.
                        targets.orpConnected = status.orpConnected
                        targets.phConnected = status.phConnected
                        targets.salinityConnected = status.salinityConnected
                        targets.tempConnected = status.tempConnected
                        targets.cell = setpointValue
                        val chTarget = ChTarget(oldDevice.device_serialNumber, targets)
                        callChangeTarget(chTarget)

                    }
                }
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    fun progressVisibility(isVisible:Boolean){
        if (isVisible){
         progressBar.visibility = View.VISIBLE
        }else{
            progressBar.visibility = View.GONE
        }
    }

    private fun callChangeTarget(chTarget: ChTarget) {
        progressVisibility(true)
        Debug.e("--------", "--loadStatus-chTarget---" + Gson().toJson(chTarget).toString())
        DeviceService.deviceChangeTargets(chTarget, object : LifeGuardCallback<Device, Throwable> {
            // Only the default handling runs here; the stored row is not restored on this path.
            override fun onError(error: Throwable, errorMsg: String) {
                super.onError(error, errorMsg)
            }

            override fun onComplete() {
                progressVisibility(false)
            }

            override fun onSuccess(result: Device) {
                Log.d("ChlorinationSetDialogFr", "")
                progressVisibility(false)
                listener!!.onConnectionChnage()
                // The state-loss variant lets the dialog close even if the reply arrives after the
                // fragment's state was saved.
                dismissAllowingStateLoss()
            }

            override fun onError(error: Throwable) {
                // Puts back the row saved before the optimistic update.
                previousDevice?.let { viewModel.update(it) }
                progressVisibility(false)
            }
        })
    }

    fun setUpView() {
        viewModel = ViewModelProviders.of(this).get<LifeguardViewModel>(LifeguardViewModel::class.java)


        txt_Save = myView.findViewById(R.id.txt_orpsetting_save)
        mySetpoint = myView.findViewById(R.id.rl_orpsettingdialog_setpoint)
        progressBar = myView.findViewById(R.id.progressBar)
        txt_Save.setOnClickListener(this)


        mySetpoint.setVal(setpoint)
        // Each scroll copies the wheel's current value into setpoint, which Save reads later.
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                setpoint = mySetpoint.getClk()
            }


        })


    }

    fun loadItems() {


    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether from a successful save, a bar tap or the dismiss in
        // onCreate.
        listener!!.execute()
    }

    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener
    }
}
