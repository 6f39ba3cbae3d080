/*
 * Shows a centered, non-cancelable dialog listing two fixed troubleshooting tips for a high ORP
 * reading. onCreateView inflates the layout, binds the views through setUpView, builds the two
 * NotifyItems and passes the list to a TroubleshootingAdapter. onStart clears the dim, sizes the
 * window and plays a pop-up animation if the expected container is found. Closing the dialog runs
 * the listener set through setDialogListener.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.TroubleshootingAdapter
import com.syvelix.lifeguard.android.models.NotifyItem
import com.syvelix.lifeguard.android.utils.MyDialogListener

class HighOrpDialogFragment : DialogFragment(), View.OnClickListener {
    lateinit var myView: View;
    lateinit var txt_orp:TextView
    lateinit var img_close:ImageView
    lateinit var recyclerview:RecyclerView
    /**
     * The same list instance is passed to the adapter, so the adapter reads these items directly.
     */
    var notifyList:ArrayList<NotifyItem> = ArrayList()
    lateinit var item1:NotifyItem
    lateinit var item2:NotifyItem
    private var listener:MyDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView= inflater.inflate(R.layout.highorp, null)
        setUpView()

        // Each tip is a NotifyItem with a number (1 or 2) and its text, added in display order.
        item1= NotifyItem(1,"If you are running a schedule you  might need to decrease your    scheduled times.")
        item2= NotifyItem(2,"Check if your ORP probe needs cleaning or calibrating")
        notifyList.add(item1)
        notifyList.add(item2)
        putDataOnRecycler(notifyList)

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // Blocks the back key and outside touches, so the dialog closes only through code such as
        // the close icon's cancel.
        dialog?.setCancelable(false)
        val dialogWindow = dialog?.window!!
        val attributes = dialogWindow.attributes
        attributes.gravity = Gravity.CENTER
        // Clears only the dim flag and keeps the window's other flags.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialogWindow.attributes = attributes

        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val smallestScreenDp = resources.configuration.screenWidthDp
        // The width always equals the screen width. For a height of 2000 px, the branches give
        // 1800, 1600 and 1500 px.
        if (smallestScreenDp <= 360) {
            dialog?.window!!.setLayout(7*width * 2 / 14, height * 9 / 10)
        } else    if (smallestScreenDp <= 400) {
            dialog?.window!!.setLayout( 7*width * 2 / 14,  height * 80 / 100)
        } else {
            dialog?.window!!.setLayout(7*width * 2 / 14, height * 75 / 100)
        }

        // Looked up on the dialog; if that id is not in the layout, the result is null and the
        // animation is skipped.
        var clLowsaltmain = dialog?.findViewById<ConstraintLayout>(R.id.cl_lowsalt_main)
        if (clLowsaltmain != null) { (clLowsaltmain).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog))}
    }

    override fun onClick(v: View) {
        if (v.id == img_close.id) {
            dismiss()
        }
    }

    fun setUpView(){
        img_close=myView.findViewById(R.id.img_highorp_close)
        txt_orp=myView.findViewById(R.id.txt_highorp_orp)
        recyclerview=myView.findViewById(R.id.rv_highorp_notify)

        // cancel still goes through onDismiss, so the listener runs even though back and outside
        // touches are blocked.
        img_close.setOnClickListener { dialog?.cancel() }
    }

    fun putDataOnRecycler(notifyList:ArrayList<NotifyItem>) {
        // A LinearLayoutManager shows the tips as a vertical list.
        recyclerview.layoutManager = LinearLayoutManager(context)
        // context!! relies on the fragment being attached, which holds while onCreateView runs.
        recyclerview.adapter = TroubleshootingAdapter(context!!, notifyList)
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
