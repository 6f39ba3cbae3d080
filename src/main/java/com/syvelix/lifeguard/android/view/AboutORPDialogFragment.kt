/*
 * Displays an information sheet at the bottom of the screen with no dimming behind it, and
 * dismisses it when its bar image is tapped. onCreate sets the frameless style before the dialog
 * exists, onCreateView inflates the content, and onStart sizes and animates the started window.
 * Dismissal calls the listener stored by setDialogListener, if any.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener

class AboutORPDialogFragment: DialogFragment(),View.OnClickListener {
    lateinit var myView: View

    lateinit var img_bar: ImageView

    private var listener: MyDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView=inflater.inflate(R.layout.aboutorpdialog,null)
        img_bar=myView.findViewById(R.id.img_aboutorpdialig_bar)
        img_bar.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        var window: Window = dialog?.window!!
        var dialparams: WindowManager.LayoutParams= window.attributes
        dialparams.gravity = Gravity.BOTTOM
        // Removes only the dim-behind bit, keeping the other flags.
        dialparams.flags = dialparams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = dialparams

        //拿到手机显示的宽高
        val dm = resources.displayMetrics
        val myWidth = dm.widthPixels
        val myHeight = dm.heightPixels


        // This sheet is taller than the others: up to 360 dp it takes the whole pixel height, up
        // to 400 dp it takes 80/100, and beyond that 65/100. Example: 390 dp wide and 2000 px tall
        // gives 1600 px.
        val currentMaxDp =  resources.configuration.screenWidthDp

        if(currentMaxDp<=360){

            val window: Window = dialog?.window!!
            window.setLayout(myWidth * 14 / 14, myHeight * 10 / 10)


        }else if(currentMaxDp <=400) {

            val window: Window = dialog?.window!!
            window.setLayout(myWidth * 14 / 14, myHeight * 80 / 100)


        }else {
            val window: Window = dialog?.window!!
            window.setLayout(myWidth * 14 / 14, myHeight * 65 / 100)
        }

        window = dialog?.window!!
        window.setWindowAnimations(R.style.dialog_animation_fade)

    }

    override fun onClick(v: View?) {
        v!!.id
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal; with no listener set, nothing
        // further happens.
        listener?.execute()
    }

    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

}
