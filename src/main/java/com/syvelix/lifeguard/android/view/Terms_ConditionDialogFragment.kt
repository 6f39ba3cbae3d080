/*
 * Shows the terms and conditions in a dialog at the bottom of the screen, without dimming what is
 * behind it. Tapping the bar image only dismisses the dialog. Tapping the agree image ticks the
 * checkbox held in SignUpActivity's static field and then dismisses. Either way onDismiss calls
 * the listener given to setDialogListener, so it should be registered before the dialog can close.
 * onStart chooses the dialog height from the screen width in dp.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.SignUpActivity
import com.syvelix.lifeguard.android.utils.MyDialogListener

class Terms_ConditionDialogFragment:DialogFragment(),View.OnClickListener {
    lateinit var myView:View
    lateinit var img_bar:ImageView
    lateinit var img_Agree:ImageView
    /**
     * When this is null, dismissing the dialog notifies no one.
     */
    private var listener: MyDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.termsconditions, null)
        img_bar = myView.findViewById(R.id.img_termscondition_bar)
        img_bar.setOnClickListener {
            dismiss()
        }
        setUpView()
        return myView
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val wlp: WindowManager.LayoutParams = window!!.attributes

        wlp.gravity = Gravity.BOTTOM

        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window!!.attributes = wlp
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val configuration: Configuration = resources.configuration
        val screenWidthDp = configuration.screenWidthDp // Current screen width in dp
        // Narrower screens get a taller dialog. With a screen 2000 px high, a width up to 360 dp
        // gives 1800 px, up to 400 dp gives 1500 px, and anything wider gives 1200 px. The width
        // is always the full screen width in pixels.
        if(screenWidthDp <=360){
            dialog!!.window!!.setLayout((width * 14) / 14, (height * 90)/100)
        }
        else if(screenWidthDp <=400){
            dialog!!.window!!.setLayout((width * 14) / 14, (height * 75)/100)
        }
        else{
            dialog!!.window!!.setLayout((width * 14) / 14, (height * 6)/ 10)
        }
        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation_fade)

    }

    override fun onClick(p0: View?) {
        when(p0!!.id){
        }
    }
    fun setUpView(){
        img_Agree = myView.findViewById(R.id.img_termscondition_agree)
        img_Agree.setOnClickListener {
            // This relies on SignUpActivity.chBoxView already holding a checkbox when the user
            // taps.
            SignUpActivity.chBoxView.isChecked = true
            dismiss()
        }
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after both the bar and the agree paths, so the listener from setDialogListener,
        // if one is set, fires whether or not the user agreed.
        listener?.execute()
    }
    /**
     * Replaces any listener set earlier.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

}
