/*
 * Shows a bottom-anchored dialog for picking an ORP target and whether the ORP probe is connected,
 * then saves that choice locally and through the device service. onCreateView inflates the layout,
 * and setUpView wires the listeners, seeds the wheel picker from orpVal and selects a connection
 * tab from status. On save, onClick builds a new device row and a ChTarget from the stored device
 * plus the dialog's choices, then hands the target to callChangeTarget. Its callback either
 * notifies the listener and dismisses, or restores the earlier row and resets the tabs. status and
 * orpVal come only from the two-argument constructor and must be set before the view is built.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.WheelScrollListener
import com.syvelix.lifeguard.android.utils.MyOrpSetpoint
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

class ORPSettingDialogFragment() : DialogFragment(), View.OnClickListener {
    lateinit var status:Status
    lateinit var orpVal:String
    /**
     * status and orpVal are lateinit and set only here, so a dialog made with the no-argument
     * constructor has neither; setUpView and setUpData read both.
     */
    constructor(status:Status, orpVal:String) : this() { this.status = status; this.orpVal = orpVal }
    /**
     * Set by any tap on either tab, even re-selecting the current one, and cleared by setUpData so
     * its own performClick calls do not count as a change.
     */
    var isConnChange=false
    var setpointValue=0
    lateinit var img_bar:ImageView
    lateinit var txt_yes:TextView
    lateinit var txt_no:TextView
    lateinit var txt_Save:TextView
    lateinit var img_help:ImageView
    lateinit var mySetpoint:MyOrpSetpoint
    lateinit var myView:View
    lateinit var progressBar:ProgressBar
    private lateinit var viewModel: LifeguardViewModel
    var setpoint="0"
    var setpoint_firstvalue="0"
    var setpoint_secondvalue="0"
    var isconnected:Boolean=true
    private var listener: ProbSettingDialogsListener? = null
    private var previousDevice: DeviceEntity? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // window size is set in onStart instead.
        myView= inflater.inflate(R.layout.orpsettingdialog,null)
        img_bar=myView.findViewById(R.id.img_orpsettingdialig_bar)
        img_bar.setOnClickListener{dismiss()}
        setUpView()
        return myView
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val windowParams = window!!.attributes
        windowParams.gravity = Gravity.BOTTOM
        // Masking with the inverted flag clears only the dim bit, leaving the other window flags
        // as they were.
        windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams
        val dm = resources.displayMetrics

        val width = dm.widthPixels
        // Width is the full display width in pixels and height wraps the content, giving a
        // full-width sheet at the bottom.
        dialog!!.window!!.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }
    override fun onClick(view: View?) {
        if (view!!.id == txt_yes.id) {
            isConnChange=true
            isconnected=true
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        }
        else if (view!!.id == txt_no.id) {
            isConnChange=true
            isconnected=false
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        }
        else if (view!!.id == img_help.id) {
            // The help dialog is shown on the same fragment manager, on top of this one.
            val fm = fragmentManager
            val aboutorpdialog = AboutORPDialogFragment()
            aboutorpdialog.show(fm!!, "aboutorpdialog")
        }
        else if (view!!.id==txt_Save.id){
            // Target value is the first character of the picker text followed by characters 4..5
            setpointValue=(setpoint.substring(0,1)+setpoint.substring(4,6)).toInt()
            // Only the first stored device is edited, looked up again by its serial number; an
            // empty list makes save do nothing.
            var lis =viewModel.getAllDevice()
            if (!lis.isEmpty()) {
                val device = viewModel.getDevice(lis[0].device_serialNumber)!!
                // A request is sent only when no ORP target is stored, the new value differs from
                // it, or a connection tab was tapped; otherwise save does nothing and the dialog
                // stays open.
                if (device.device_orpTarget==null || (device.device_orpTarget)!!.toInt() != setpointValue || isConnChange) {
                    val dev = DeviceEntity(
                        device.device_Id,
                        device.device_serialNumber,
                        device.device_acidPump,
                        device.device_cellOutput,
                        device.device_certArn,
                        device.device_createdAt,
                        device.device_filtrationPump,
                        device.device_firmwareVersion,
                        device.device_heatPump,
                        setpointValue,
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
                        device.boostDuration,
                        device.backwashDuration
                    )

                    // The local row is updated before the remote call and is restored if that
                    // call fails.
                    previousDevice = device
                    viewModel.update(dev)
                    // The temperature target is asserted non-null, unlike the pH and salinity
                    // targets passed beside it.
                    var target=Targets(setpointValue,device.device_phTarget,device.device_salinityTarget,(device.device_tempTarget)!!)
                    target.orpConnected=isconnected
                    // Only the ORP connection flag comes from this dialog; the other probe flags
                    // are copied unchanged from status.
                    target.phConnected=status.phConnected
                    target.salinityConnected=status.salinityConnected
                    target.tempConnected=status.tempConnected
                    // Missing pump values default to speed 10 and connected.
                    target.vsdPumpSpeed = device.vsdPumpSpeed ?: 10
                    target.isVsdPumpConnected = device.isVsdPumpConnected ?: true
                    var chTarget=ChTarget(device.device_serialNumber,target)
                    callChangeTarget(chTarget)
                }

            }
        }
    }
    fun progressVisibility(isVisible:Boolean){
        if (isVisible){
            progressBar.visibility = View.VISIBLE
        }else{
            progressBar.visibility = View.GONE
        }
    }
    private fun callChangeTarget(chTarget:ChTarget){
        // The spinner stays up until one of the callback methods below hides it.
        progressVisibility(true)
        Debug.e("--------","--loadStatus-chTarget---"+Gson().toJson(chTarget))
        DeviceService.deviceChangeTargets(chTarget,object :LifeGuardCallback<Device,Throwable>{
            override fun onError(e: Throwable, message: String) {
                super.onError(e, message)
            }

            // On success the listener hears of the change before the dialog closes, and closing
            // then also calls execute through onDismiss.
            override fun onSuccess(t: Device) {
                Log.d("ORPSettingDialogFragme","")
                progressVisibility(false)
                listener!!.onConnectionChnage()

                // Allowing state loss lets the dismissal go ahead even if the reply arrives after
                // the fragment's state was saved, where a plain dismiss would throw.
                dismissAllowingStateLoss()
            }

            override fun onError(error: Throwable) {
                // Puts back the row saved before the update and resets the tabs from status, so
                // the user's tab choice is dropped.
                previousDevice?.let { viewModel.update(it) }
                progressVisibility(false)
                setUpData()
            }

            override fun onComplete() {
                progressVisibility(false)
                // Resetting here re-selects the tab from status after each completed call as well.
                setUpData()
            }


        })

    }
    fun setUpView(){
        // The view model is scoped to this fragment, so it is created anew for each dialog
        // instance.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_yes=myView.findViewById(R.id.txt_orpsettingdialog_yes)
        txt_no=myView.findViewById(R.id.txt_orpsettingdialog_no)
        txt_Save=myView.findViewById(R.id.txt_orpsetting_save)
        img_help=myView.findViewById(R.id.img_orpsettingdialog_help)
        mySetpoint=myView.findViewById(R.id.rl_orpsettingdialog_setpoint)
        progressBar=myView.findViewById(R.id.progressBar)
        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_Save.setOnClickListener(this)
        img_help.setOnClickListener(this)

        mySetpoint.setScrl(object: WheelScrollListener {
            override fun exec() {
                // setpoint tracks the picker's text on every scroll; save parses it, so it needs
                // at least six characters by then.
                setpoint=mySetpoint.clk!!
            }
        })
        try {
            Debug.e("------", "---orpVal---" + orpVal)
            // orpVal is split into its first character and the rest, each trimmed before going to
            // the picker; a string it cannot split is caught and logged, and setup goes on to
            // setUpData.
            val firstValue = orpVal.substring(0, 1)
            val secondValue = orpVal.substring(1, orpVal.length)
            mySetpoint.setVal(firstValue.trim().toString(), secondValue.trim().toString() )

        }catch (e:Exception){
            e.printStackTrace()
        }
        setUpData()


    }
    fun loadItems() {

    }
    private fun setUpData(){
        if (status.orpConnected){
            // performClick goes through onClick, so setting up the tabs also sets isconnected;
            // isConnChange is cleared afterwards.
            txt_yes.performClick()
        }else{
            txt_no.performClick()
        }
        isConnChange=false

    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the bar tap and a successful save, so
        // setDialogListener must be called before the dialog is shown.
        listener!!.execute()
    }
    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener
    }

}
