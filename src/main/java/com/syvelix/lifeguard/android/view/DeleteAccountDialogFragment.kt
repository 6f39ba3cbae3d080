/*
 * Shows a full-width dialog at the bottom of the screen that fades in and does not dim what is
 * behind it. Tapping its bar dismisses it. Tapping the delete text opens
 * DeleteAccountQuestionDialogFragment on top, leaving this dialog open. Every dismissal, including
 * the one from the bar, runs the listener set through setDialogListener.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener

class DeleteAccountDialogFragment : DialogFragment(), View.OnClickListener
{

    lateinit var myView: View

    lateinit var img_bar : ImageView

    /** Listener called when this dialog is dismissed */
    private var listener : MyDialogListener? = null


    lateinit var txt_delete : TextView

    /** * Main onCreateView * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {

        myView = inflater.inflate(R.layout.deleteaccountdialog, null)

        // Must follow the inflate above; the bar's tap handler is a lambda, not this class's
        // onClick.
        img_bar = myView!!.findViewById(R.id.img_deleteaccountdialig_bar)

        img_bar!!.setOnClickListener(
            {
                dismiss()
            }
        )
        // Registers this fragment as the click handler of the delete text, which routes those taps
        // to onClick.
        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.colorPickerStyle)
    }

    override fun onStart()
    {
        super.onStart()
        val window = dialog!!.getWindow()!!
        val params = window.getAttributes()!!
        // Anchors the window to the bottom edge, unlike the centered connecting dialogs.
        params.gravity = Gravity.BOTTOM
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params

        val dm :DisplayMetrics = getResources().getDisplayMetrics()
        val width = dm.widthPixels
        val height = dm.heightPixels


        val length = getResources().getConfiguration().screenWidthDp

        // Full screen width, and a height that wraps the content instead of being measured by
        // hand.
        dialog!!.window!!.setLayout(width ,ViewGroup.LayoutParams.WRAP_CONTENT)

        val window2 = dialog!!.getWindow()!!
        // Sets the fade animation on the same window as above, after its layout has been set.
        window2.setWindowAnimations(R.style.dialog_animation_fade)

    }

    override fun onClick(p0: View?)
    {
       when
       {
           // Only taps on the delete text are handled; taps on any other view fall through and do
           // nothing.
           p0!!.id == txt_delete.id ->
           {
               val deleteAccountQuestionDialog = DeleteAccountQuestionDialogFragment()
               // fragmentManager is null once the fragment is detached, so the !! throws if a tap
               // arrives at that point.
               deleteAccountQuestionDialog.show(fragmentManager!!, "TrubleConnectDialog")

           }
       }
    }

    fun setUpView()
    {
        txt_delete = myView.findViewById(R.id.txt_deleteaccount_delete)
        txt_delete!!.setOnClickListener(this)
    }
    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        // The listener from setDialogListener, if one is set, runs here; also when the bar
        // dismisses the dialog.
        listener?.execute()
    }

    fun setDialogListener(listener: MyDialogListener)
    {
        this.listener = listener
    }

}
