/*
 * Shows a bottom-anchored pump settings dialog with a yes/no tab pair, a wheel-style setpoint
 * control, a save button and a help icon. onCreate applies a frameless style, onCreateView
 * inflates the layout and hands off to setUpView, which binds the views and click handlers, and
 * onStart then sizes and animates the window by screen width. callChangeTarget sends a target
 * change through DeviceService and shows the progress bar until a callback answers. The listener
 * from setDialogListener must be set before the dialog closes, because onDismiss and a successful
 * change both dereference it with !!.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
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
import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener
import com.syvelix.lifeguard.android.utils.PumpSetpoint
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson

class PumpDialogFragment() : DialogFragment(), View.OnClickListener {
    lateinit var status:Status
    /**
     * The no-argument constructor leaves status unset, and reading it then throws
     * UninitializedPropertyAccessException.
     */
    constructor(status:Status) : this() { this.status = status }
    lateinit var myView:View
    lateinit var img_bar:ImageView
    lateinit var txt_no: TextView
    lateinit var txt_yes: TextView
    lateinit var txt_Save:TextView
    lateinit var img_help: ImageView
    lateinit var mySetpoint:PumpSetpoint
    private lateinit var viewModel: LifeguardViewModel
    lateinit var progressBar: ProgressBar
    /**
     * Holds the text that mySetpoint.getClk() returned on the latest wheel scroll, or "0" if the
     * wheel has not been scrolled.
     */
    var setpoint: String = "0"
    var setpoint_decimal:String = "0"
    var isconnected:Boolean = true
    var setpointValue:Double =0.0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout's root size is not applied against a container,
        // and onStart sets the window size instead.
        myView = inflater.inflate(R.layout.pumpdialog, null)
        img_bar = myView.findViewById<ImageView>(R.id.img_pumpsettingdialig_bar)
        img_bar.setOnClickListener {
            dialog?.cancel()
        }

        setUpView()
        return  myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        // setStyle only takes effect before the dialog is built, which is why it is called here
        // rather than later in the lifecycle.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.BOTTOM
        // Clears only the dim flag by ANDing with its inverse and keeps every other window flag,
        // so the screen behind is not darkened.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

// Update the window lp width and height

        val width_dp = resources.configuration.screenWidthDp
        // Width is always full, and height depends on screenWidthDp: 360 or less gives full
        // height, 361 to 400 gives 80 percent (a 2000 px screen gets 1600 px), and above 400 gives
        // 65 percent (1300 px).
        if (width_dp <= 360) {
            dialog!!.window!!.setLayout(width * 14 / 14, height * 10 / 10)
        } else if (width_dp <= 400) {
            dialog!!.window!!.setLayout(width * 14 / 14, height * 80 / 100)
        } else {
            dialog!!.window!!.setLayout(width * 14 / 14, height * 65 / 100)
        }
        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(v: View) {
        val id = v.id
        // The yes and no tabs are exclusive: the chosen one gets the yellow background, the other
        // turns white, and isconnected follows the choice.
        if (id == txt_yes.id) {
            isconnected = true
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        }
        else if (id == txt_no.id) {
            isconnected = false
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        }
        else if (id == img_help.id) {


        }
        else if (id == txt_Save.id) {


        }
    }

    /**
     * GONE also frees the bar's space in the layout, unlike INVISIBLE.
     */
    fun progressVisibility(isVisible:Boolean){
        if (isVisible){
            progressBar.visibility =View.VISIBLE
        }else{
            progressBar.visibility =View.GONE
        }
    }
    /**
     * On success this hides the progress bar, notifies the listener, then dismisses, which runs
     * onDismiss and calls listener.execute as well. The one-argument onError and onComplete hide
     * the bar and call setUpData, while the two-argument onError only defers to the default.
     */
    private fun callChangeTarget(chTarget:ChTarget) {
        progressVisibility(true)
        Debug.e("--------", "--loadStatus-chTarget---" + Gson().toJson(chTarget))
        var device: Device? = null
        DeviceService.deviceChangeTargets(chTarget, object : LifeGuardCallback<Device, Throwable> {
            override fun onError(e: Throwable, message: String) {
                super.onError(e, message)
            }

            override fun onSuccess(result: Device) {
                device = result
                progressVisibility(false)
                listener!!.onConnectionChnage()
                dismiss()
            }

            override fun onError(error: Throwable) {
                progressVisibility(false)
                setUpData()
            }

            override fun onComplete() {
                progressVisibility(false)
                setUpData()

            }
        })
    }

    fun setUpData(){

    }

    fun loadItems(){

    }

    fun setUpView(){
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it lives only as
        // long as the dialog.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_yes = myView.findViewById<TextView>(R.id.txt_pumpsettingdialog_yes)
        txt_no = myView.findViewById<TextView>(R.id.txt_pumpsettingdialog_no)
        txt_Save = myView.findViewById<TextView>(R.id.txt_pumpsetting_save)
        img_help = myView.findViewById<ImageView>(R.id.img_pumpsettingdialog_help)
        mySetpoint = myView.findViewById<PumpSetpoint>(R.id.rl_pumpsettingdialog_setpoint)
        progressBar = myView.findViewById(R.id.progressBar) as ProgressBar
        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_Save.setOnClickListener(this)
        img_help.setOnClickListener(this)

        // Every wheel scroll copies the control's current value into setpoint.
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                setpoint = mySetpoint.getClk()
            }
        })

        // Runs last so that setUpData sees every bound view.
        setUpData()


    }
    internal var listener: ProbSettingDialogsListener? = null
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Throws NullPointerException if setDialogListener was never called.
        listener!!.execute()

    }
    /**
     * Must be called before the dialog is shown, since both dismissal and a successful target
     * change require it.
     */
    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener
    }
}
