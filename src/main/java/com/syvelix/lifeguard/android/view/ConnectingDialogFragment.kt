/*
 * Shows a centered, non-dimming "connecting" popup whose description is the layout's own text
 * followed by JavaPivots.Wifi_SSID. Callers may set a replacement title, a replacement description
 * or a hide flag, and a dismiss listener, before the dialog is shown. setUpView reads those fields
 * once, during onCreateView, so later setter calls do not change the views already on screen.
 * onStart then sizes the window from a measurement of cl_main and plays the pop-up animation on
 * it. Dismissing the dialog by any route runs the listener.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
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

class ConnectingDialogFragment : DialogFragment(), View.OnClickListener
{
    //main
    lateinit var myView: View

    lateinit var txt_Desc : TextView
    lateinit var txt_title : TextView
    lateinit var txt_done : TextView
    // Root of the layout; onStart measures it to pick the window height and animates it.
    lateinit var cl_main : ConstraintLayout

    /** - Optional - hides the description text when set
     */
    private var hideDescriptionText : Boolean = false

    /** Listener called when this dialog is dismissed
     */
    private var listener : MyDialogListener? = null

    /** - Optional - if you want to change the title
     */
    private var altTitle : String? = null

    /** - Optional - if you want to change the description
     */
    private var altDesc : String? = null

    fun getAltTitle(): String? {
        return altTitle
    }

    fun setAltTitle(altTitle: String?) {
        this.altTitle = altTitle
    }

    fun getAltDesc(): String? {
        return altDesc
    }

    fun setAltDesc(altDesc: String?) {
        this.altDesc = altDesc
    }

    fun getHideDescriptionText(): Boolean {
        return hideDescriptionText
    }

    fun setHideDescriptionText(hideDescriptionText: Boolean) {
        this.hideDescriptionText = hideDescriptionText
    }

    /** - Main */
    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View?
    {
        // Inflating with a null parent means the root's layout_* attributes are not applied; the
        // window size is set by hand in onStart instead.
        myView = inflater.inflate(R.layout.connectingdialog, null)

        setUpView()

        return myView
    }

    fun setUpView()
    {
        // Every lookup here depends on myView having just been inflated by onCreateView; calling
        // setUpView earlier throws on the uninitialized lateinit.
        cl_main = myView.findViewById(R.id.cl_connectingdialog_main)

        txt_Desc = myView.findViewById(R.id.txt_connectingdialog_desc)
        txt_title = myView.findViewById(R.id.txt_connectingdialog_title)

        // The SSID is appended to whatever text the layout gives, with one space between them.
        txt_Desc.setText(txt_Desc.text.toString() + " " + JavaPivots.Wifi_SSID)

        if(hideDescriptionText == true)
        {
            // INVISIBLE rather than GONE keeps the text's space, so the height measured in onStart
            // stays the same whether or not the text is hidden.
            txt_Desc.visibility = View.INVISIBLE
        }

        if(altTitle != null)
        {
            txt_title.setText(altTitle)
        }
        // A replacement description overwrites the whole text, including the SSID appended above.
        if(altDesc != null)
        {
            txt_Desc.setText(altDesc)
        }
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
        // Clears only the dim-behind bit and keeps the other flags, so the screen behind the popup
        // is not darkened.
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

        // Height as a whole percent of the screen, with 100 px added and integer division rounding
        // down: measured 650 on a 1920 px screen gives 750*100/1920 = 39, so the window becomes
        // 1920*39/100 = 748 px tall.
        val tp = (cl_main.measuredHeight + 100) * 100 / height

        // Width is 12/14 of the screen, with integer division; 1080 px gives 925.
        dialog!!.window!!.setLayout(width * 12 / 14, height * tp / 100)
        val img_shield = dialog?.findViewById<ConstraintLayout>(R.id.cl_connectingdialog_main)

        // If the layout has no view with this id, the animation is skipped.
        if(img_shield != null)
        {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog)
            img_shield.startAnimation(animation)
        }
    }

    override fun onClick(p0: View?)
    {
       when(p0!!.id)
        {

        }
    }



    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set.
        listener?.execute()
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
