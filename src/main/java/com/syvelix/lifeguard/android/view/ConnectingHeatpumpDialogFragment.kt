/*
 * Shows the same centered, non-dimming "connecting" popup as ConnectingDialogFragment, from its
 * own layout, with the SSID appended to the description. Its only options are a hide flag and a
 * stored listener. onCreateView inflates the layout, binds the views through setUpView and then
 * appends the SSID. onStart sizes the window from a measurement of cl_main and animates it. The
 * view ids it looks up are the same ones the other connecting dialog uses.
 */
package com.syvelix.lifeguard.android.view

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.JavaPivots
import com.syvelix.lifeguard.android.utils.MyDialogListener

class ConnectingHeatpumpDialogFragment : DialogFragment(), View.OnClickListener
{
    //main
    lateinit var myView: View

    lateinit var txt_Desc : TextView
    lateinit var txt_done : TextView
    lateinit var cl_main : ConstraintLayout

    /** - Optional - hides the description text when set
     */
    private var hideDescriptionText : Boolean = false


    private var listener : MyDialogListener? = null



    fun getHideDescriptionText(): Boolean {
        return hideDescriptionText
    }



    fun setHideDescriptionText(hideDescriptionText: Boolean) {
        this.hideDescriptionText = hideDescriptionText
    }


    /** - Main */
    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View?
    {
        myView = inflater.inflate(R.layout.connectingheatpumpdialog, null)

        setUpView()
        // Must run after setUpView, which assigns txt_Desc; the hide flag has already been
        // applied, so hiding also covers the SSID.
        txt_Desc.setText(txt_Desc.text.toString() + " " + JavaPivots.Wifi_SSID)

        return myView
    }

    /** onCreate */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.colorPickerStyle)
    }

    /** onStart */
    override fun onStart()
    {
        super.onStart()

        val window = dialog!!.getWindow()!!
        val params = window.getAttributes()!!
        params.gravity = Gravity.CENTER
        // Clears only the dim-behind bit, leaving the other window flags as they were.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params


        val dm: DisplayMetrics = getResources().getDisplayMetrics()
        val width = dm.widthPixels
        val height = dm.heightPixels




        // Measure the content to size the dialog to it
        cl_main.measure(
            View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        )

        // Integer percent of screen height for the measured content plus 100 px: 700 px measured
        // on a 2000 px screen gives 40, so the window becomes 800 px tall.
        val tp = (cl_main.measuredHeight + 100) * 100 / height

        // Width is 12/14 of the screen with integer division; the height turns the percent back
        // into pixels, rounded down.
        dialog!!.window!!.setLayout(width * 12 / 14, height * tp / 100)
        val img_shield = dialog?.findViewById<ConstraintLayout>(R.id.cl_connectingdialog_main)

        if(img_shield != null)
        {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog)
            img_shield.startAnimation(animation)
        }
    }

    override fun onClick(p0: View?)
    {
    }

    fun setUpView()
    {
        // This layout reuses the connecting dialog's ids, so onStart's lookup of
        // cl_connectingdialog_main finds the same root.
        cl_main = myView.findViewById(R.id.cl_connectingdialog_main)

        txt_Desc = myView.findViewById(R.id.txt_connectingdialog_desc)


        // INVISIBLE keeps the text's space, so the measured height does not depend on this flag.
        if(hideDescriptionText == true)
        {
            txt_Desc.visibility = View.INVISIBLE
        }

    }




    fun setDialogListener(listener: MyDialogListener)
    {
        this.listener = listener
    }




    fun set_Wifi_ssid(ssid: String)
    {
    }

    companion object
    {

    }
}
