/*
 * Shows a frameless dialog pinned to the bottom of the screen, with nothing dimmed behind it,
 * built from the aboutphdialog layout and closed by tapping img_bar. onCreate sets the style
 * before the dialog is built. onCreateView inflates the layout and wires the tap. onStart, once
 * the window exists, places and sizes the window by screen width in dp and sets a fade animation.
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
import androidx.fragment.app.DialogFragment
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener

class AboutPhDialogFragment : DialogFragment(), View.OnClickListener {

    private var listener: MyDialogListener?=null
    lateinit var myView : View
    lateinit var img_bar : ImageView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        myView  =  inflater.inflate(R.layout.aboutphdialog, null)

        img_bar = myView.findViewById(R.id.img_aboutphdialig_bar)

        img_bar.setOnClickListener{
            dismiss()
        }

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, so it is set here and not in
        // onStart.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window!!
        window.attributes.let {
            it.gravity=Gravity.BOTTOM
            // The AND with the inverted flag clears only the dim bit and keeps every other flag.
            // Assigning attributes back on the next line applies the change.
            it.flags = it.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            window.attributes = it
        }
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val void = resources.configuration.screenWidthDp
        // Width is always the full screen width, and only the height depends on screenWidthDp. For
        // example, at 390 dp wide and 2000 px tall the middle branch runs: 2000 * 85 / 100 = 1700
        // px. Multiplying before dividing keeps the integer math from truncating.
        if (void <= 360) {
            dialog?.window!!.setLayout(width * 14 / 14, height * 10 / 10)
        } else if (void <= 400) {
            dialog?.window!!.setLayout(width * 14 / 14, height * 85 / 100)
        } else {
            dialog?.window!!.setLayout(width * 14 / 14, height * 65 / 100)
        }

        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    /**控件點擊事件*/
    override fun onClick(void: View?) {
        when(void!!.id){

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    /**設置對話框的監聽*/
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
