/*
 * Shows a frameless dialog at the bottom of the screen, with no dimming behind it, built from the
 * aboutspamodedialog layout and closed by tapping img_bar. onCreate fixes the style before the
 * dialog exists. onCreateView inflates the layout and hooks the tap to dismiss(). onStart, once
 * the window exists, sets position, size and animation. onDismiss, after every dismissal, calls
 * the listener from setDialogListener when one is set.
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

class AboutSpaModeDialogFragment : DialogFragment(), View.OnClickListener {

    private var listener: MyDialogListener?=null
    lateinit var myView : View
    lateinit var img_bar : ImageView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        myView  =  inflater.inflate(R.layout.aboutspamodedialog, null)

        img_bar = myView.findViewById(R.id.img_aboutspamodedialig_bar)

        img_bar.setOnClickListener{
            dismiss()
        }

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window!!
        window.attributes.let {
            it.gravity=Gravity.BOTTOM
            // The AND with the inverted flag turns off only the dim-behind bit. The assignment
            // that follows applies the changed attributes.
            it.flags = it.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            window.attributes = it
        }
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val void = resources.configuration.screenWidthDp
        // Width stays full, and height is a share of the screen that shrinks on wider screens. For
        // example, at 390 dp wide and 2000 px tall: 2000 * 65 / 100 = 1300 px.
        if (void <= 360) {
            dialog?.window!!.setLayout(width * 14 / 14, height * 8 / 10)
        } else if (void <= 400) {
            dialog?.window!!.setLayout(width * 14 / 14, height * 65 / 100)
        } else {
            dialog?.window!!.setLayout(width * 14 / 14, height * 5 / 10)
        }

        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    /**控件點擊事件*/
    override fun onClick(void: View?) {
        when(void!!.id){
        }
    }

    /**
     * super runs first, then the listener. A listener set again replaces the earlier one, and with
     * none set, dismissal just closes the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs the listener given to setDialogListener, if one is set.
        listener?.execute()
    }

    /**設置對話框關閉時的監聽*/
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
