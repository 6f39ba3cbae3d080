/*
 * Shows a bottom-anchored, frameless dialog where the user picks yes or no and turns a setpoint
 * wheel, and it can send a ChTarget to the device. onCreate sets the style. onCreateView inflates
 * the layout, then setUpView binds the views and click handlers. onStart places and sizes the
 * window. The yes/no taps set isconnected, and the wheel's callback keeps setpoint up to date.
 * callChangeTarget shows the progress bar until DeviceService answers, and on success it reports
 * back through the listener given to setDialogListener.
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
import com.syvelix.lifeguard.android.utils.HeatPumpSetpoint
import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson

class HeatPumpDialogFragment : DialogFragment(), View.OnClickListener {
    lateinit var myView: View
    lateinit var txt_Save: TextView
    lateinit var txt_yes: TextView
    lateinit var txt_no: TextView
    lateinit var img_help: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var img_bar: ImageView
    lateinit var mySetpoint : HeatPumpSetpoint
    var listener: ProbSettingDialogsListener? = null
    private var viewModel: LifeguardViewModel? = null
    /**
     * Holds the wheel's last value as returned by getClk, as a string; it stays "0" until the
     * wheel first scrolls.
     */
    var setpoint ="0"
    /**
     * Starts true before any tap; only the yes/no handlers in onClick change it.
     */
    var isconnected = true

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the XML root's layout params are dropped; the window
        // size comes from onStart instead.
        myView=inflater.inflate(R.layout.heatpumpdialog,null)
        img_bar=myView.findViewById(R.id.img_pumpsettingdialig_bar)
        // Cancelling still goes through onDismiss, so the listener's execute runs here too.
        img_bar.setOnClickListener{ dialog?.cancel() }
        // Must follow the assignment of myView, because setUpView finds every child view through
        // it.
        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        // onStart runs after the dialog exists, so the window is expected to be there; if it is
        // missing, !! throws.
        val dialogWindow = dialog?.window!!
        val attributes = dialogWindow.attributes
        attributes.gravity = Gravity.BOTTOM
        // Clears only the FLAG_DIM_BEHIND bit and keeps the other flags, so the screen behind is
        // not darkened.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialogWindow.attributes = attributes

        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // screenWidthDp is the current width in dp, so rotating the device can change which branch
        // is taken.
        val smallestScreenDp = resources.configuration.screenWidthDp
        // 7*w*2/14 always equals w exactly, so the width is the full screen. For a height of 2000
        // px, the branches give 2000, 1600 and 1300 px.
        if (smallestScreenDp <= 360) {
            dialog?.window!!.setLayout(7 * width * 2 / 14, height * 10 / 10)
        } else    if (smallestScreenDp <= 400) {
            dialog?.window!!.setLayout( 7 * width * 2 / 14,  height * 80 / 100)
        } else {
            dialog?.window!!.setLayout(7 * width * 2 / 14, height * 65 / 100)
        }

        val window = dialog?.window
        window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }


    override fun onClick(v: View) {
        val i = v.id
        // The two tabs act as one toggle: the chosen one turns yellow and the other turns white.
        if (i == txt_yes.id) {
            isconnected=true
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        } else if (i == txt_no.id) {
            isconnected=false
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        } else if (v.id == img_help.id) {

        } else if (i == txt_Save.id) {

        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no layout space.
     */
    fun progressVisibility(isVisible: Boolean) {
        if(isVisible){
            progressBar.visibility =View.VISIBLE
        }else{
            progressBar.visibility =View.GONE
        }
    }

    private fun callChangeTarget(chTarget: ChTarget) {
        var device: Device? = null
        // Shown before the request starts; each callback hides it again.
        progressVisibility(true)
        Debug.e("--------", "--loadStatus-chTarget---" + Gson().toJson(chTarget))
        DeviceService.deviceChangeTargets(chTarget, object : LifeGuardCallback<Device, Throwable> {
            override fun onSuccess(result: Device) {
                device = result
                progressVisibility(false) // hide progress bar

                // setDialogListener must have been called before a success arrives, or !! throws.
                listener!!.onConnectionChnage()
                // dismiss leads to onDismiss, so on success the listener gets onConnectionChnage
                // first and then execute.
                dismiss()
            }

            override fun onError(error: Throwable) {
                progressVisibility(false) // hide progress bar
                // Both error and completion hide the bar and run setUpData again.
                setUpData()
            }

            override fun onComplete() {
                progressVisibility(false) // hide progress bar
                setUpData()
            }
        })
    }

    fun setUpView() {
        // of(this) ties the view model to this fragment, not to the activity.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_yes = myView.findViewById(R.id.txt_pumpsettingdialog_yes)
        txt_no = myView.findViewById(R.id.txt_pumpsettingdialog_no)
        txt_Save = myView.findViewById(R.id.txt_pumpsetting_save)
        img_help = myView.findViewById(R.id.img_pumpsettingdialog_help)
        mySetpoint = myView.findViewById(R.id.rl_pumpsettingdialog_setpoint)
        progressBar=myView.findViewById(R.id.progressBar)

        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_Save.setOnClickListener(this)
        img_help.setOnClickListener(this)
        // On each wheel scroll event, the current wheel value is copied into setpoint.
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                setpoint=   mySetpoint.getClk()
            }
        })
        // Runs only after every view above is bound.
        setUpData()
    }

    fun setUpData() {
    }

    fun loadItems() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including cancel, with the listener from setDialogListener if
        // one is set.
        listener?.execute()
    }

    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener
    }
}
