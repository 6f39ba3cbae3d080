/*
 * Shows a frameless dialog pinned to the bottom of the screen, with yes and no tabs and a save
 * button. Picking a tab only swaps the yellow and white backgrounds of the two tabs. Save, or a
 * tap on the bar image, dismisses the dialog. onCreate sets the style, onCreateView inflates the
 * layout and wires the clicks through setUpView, and onStart adjusts the window once the dialog
 * exists. Every way of dismissing ends in onDismiss, which calls the listener passed to
 * setDialogListener, if there is one.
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
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener

class WaterTempSettingDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Stays null until setDialogListener is called, and onDismiss then skips the callback.
     */
    private var listener: MyDialogListener? = null
    /**
     * Assigned in onCreateView, and setUpView reads the tab views from it, so it must be set
     * before setUpView runs.
     */
    lateinit var myView: View

    /**
     * These lateinit views are filled in onCreateView or setUpView, and reading one before then
     * throws.
     */
    lateinit var img_bar: ImageView
    lateinit var txt_no: TextView
    lateinit var txt_Save: TextView
    lateinit var txt_yes: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView = inflater.inflate(R.layout.watertempsettingdialog, null)
        img_bar = myView.findViewById(R.id.img_watertempsettingdialig_bar)
        img_bar.setOnClickListener {
            this@WaterTempSettingDialogFragment.dismiss()
        }
        // Must come after myView is assigned, because setUpView looks up the tab and save views
        // inside it.
        setUpView()


        return myView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }


    override fun onStart() {
        super.onStart()

        // The window exists only once the dialog has been built, so the layout is changed here;
        // the !! throws if the fragment runs without a dialog.
        dialog!!.window!!.let { w ->
            // anchor the dialog to the bottom and do not dim the content behind it
            val lp: WindowManager.LayoutParams = w.attributes
            lp.gravity = Gravity.BOTTOM
            // Masks out only the dim bit, so every other window flag keeps its value.
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            w.attributes = lp

            // full screen width, height wraps the content
            val displayMetrics = resources.displayMetrics
            val displayHeight = displayMetrics.heightPixels
            val displayWidth = displayMetrics.widthPixels
            val orientation = resources.configuration.screenWidthDp
            w.setLayout(displayWidth  * 14/ 14, WindowManager.LayoutParams.WRAP_CONTENT)

            // add animation
            w.setWindowAnimations(R.style.dialog_animation_fade)

        }
    }


    override fun onClick(v: View) {
        val id = v.id
        // Views are matched by id, and tapping the tab that is already selected just applies the
        // same backgrounds again.
        if (id == txt_yes.id) {
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        } else if (id == txt_no.id) {
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        } else if (id == txt_Save.id) {
            // Dismissing runs onDismiss, so the listener fires after Save as well.
            dismiss()
        }
    }

    fun setUpView() {

        txt_yes = myView.findViewById(R.id.txt_watertempsetting_yes)
        txt_no = myView.findViewById(R.id.txt_watertempsetting_no)
        txt_Save = myView.findViewById(R.id.txt_watertempsetting_save)

        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_Save.setOnClickListener(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set.
        listener?.execute()
    }


    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

}
