/*
 * Shows a full-width dialog pinned to the bottom of the screen where the user picks a pump speed
 * on a MyPumpSetpoint wheel, and hands the chosen value to a listener when the dialog closes.
 * newInstance seeds pumpspeed and, optionally, defaultPumpSpeed before the dialog is shown.
 * onCreateView inflates the layout, and setUpView then binds the views and the wheel callback,
 * which keeps pumpspeed in step with the wheel. Tapping Save dismisses the dialog and tapping the
 * bar image cancels it; either way onDismiss reports pumpspeed. setDialogListener must be called
 * before the dialog closes for the value to reach anyone.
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
import com.syvelix.lifeguard.android.utils.MyPumpSetpoint
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel

class PumpSpeedDialogFragment : DialogFragment(), View.OnClickListener {
    lateinit var img_bar: ImageView
    lateinit var txt_pumpSpeed: TextView
    lateinit var mySetpoint: MyPumpSetpoint
    /**
     * Holds the wheel's value as a string: "0" at first, then replaced by newInstance and again on
     * every wheel scroll.
     */
    var pumpspeed = "0"
    /**
     * Value shown in the txt_pumpSpeed label; stays 4 unless newInstance gets a non-null override.
     */
    var defaultPumpSpeed = 4
    var setpoint_decimal: String = "0"
    var isconnected: Boolean = true
    lateinit var txt_Save: TextView
    lateinit var myView: View
    private lateinit var viewModel: LifeguardViewModel
    private var listener: PumpSpeedDialogsListener? = null
    lateinit var progressBar: ProgressBar

    companion object {
        @JvmStatic
        fun newInstance(currentPumpSpeed: String, defaultPumpSpeed: Int? = null): PumpSpeedDialogFragment {
            val fragment = PumpSpeedDialogFragment();
            fragment.pumpspeed = currentPumpSpeed
            if (defaultPumpSpeed != null) {
                fragment.defaultPumpSpeed = defaultPumpSpeed
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {


        // myView must be assigned before setUpView runs, because every child lookup there goes
        // through it.
        myView = inflater.inflate(R.layout.pumpspeeddialog, null)
        img_bar = myView.findViewById(R.id.img_pumpsettingdialig_bar)
        // Cancelling still ends in onDismiss, so this tap reports the current pumpspeed just as
        // Save does.
        img_bar.setOnClickListener {
            getDialog()?.cancel()
        }
        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val theme = R.style.colorPickerStyle

        // setStyle must run in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, theme)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog does, so the !! throws if the fragment runs
        // without a dialog.
        val window = getDialog()?.getWindow()!!
        val attributes = window.getAttributes()
        attributes.gravity = Gravity.BOTTOM;
        // AND with the inverted flag clears only the dim bit and keeps every other flag, so the
        // screen behind is not darkened.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv();

        window.setAttributes(attributes)

        val width: Int = getResources().getDisplayMetrics().widthPixels
        // Width is the full display width in pixels and height wraps the content.
        getDialog()?.getWindow()!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        getDialog()?.getWindow()!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(v: View?) {
        // Only the Save view is matched; clicks from any other id do nothing.
        when (v!!.id) {
            txt_Save.id -> {

                dismiss()
            }
        }
    }

    /**
     * GONE, not INVISIBLE, so the hidden bar takes no layout space; calling this before setUpView
     * throws because progressBar is still unset.
     */
    fun progressVisibility(isVisible: Boolean) {
        if (isVisible) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }


    fun loadItems() {

    }


    fun setUpView() {
        // The ViewModel is scoped to this fragment.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_pumpSpeed = myView.findViewById(R.id.txt_pumpSpeed)
        txt_Save = myView.findViewById(R.id.txt_pumpsetting_save)
        mySetpoint = myView.findViewById(R.id.rl_pumpsettingdialog_setpoint)
        progressBar = myView.findViewById(R.id.progressBar)
        txt_Save.setOnClickListener(this)
        // The wheel starts at the speed passed to newInstance.
        mySetpoint.setVal(pumpspeed)
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                // clk is read on each scroll, while the label below always shows defaultPumpSpeed
                // rather than the scrolled value.
                pumpspeed = mySetpoint.clk
                txt_pumpSpeed.text =
                    getString(R.string.Pump_Default_Speed) + " = " + defaultPumpSpeed

            }
        })
    }

    fun setDialogListener(listener: PumpSpeedDialogsListener) {
        this.listener = listener
    }

    /**
     * Every dismissal, including a cancel from the bar image, reports pumpspeed. Nothing is
     * reported when no listener has been set through setDialogListener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogClose(pumpspeed)
    }

    public interface PumpSpeedDialogsListener {
        fun onDialogClose(pumpSpeed: String)
    }

}
