/*
 * Shows a popup that cannot be cancelled, giving two fixed steps for recovering from a low salt
 * cut-out. onCreate sets a frameless style first. onCreateView binds the views, fills a field list
 * with the steps and attaches a RecyclerView adapter to it. When onStart runs, the window is
 * centred, left undimmed, sized by screen-width bracket and animated in. Closing through the image
 * goes through cancel and then onDismiss, where a registered listener is called.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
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

import java.util.ArrayList

/**
 * Blocking popup for a low salt cut-out. onDismiss calls the listener from setDialogListener, if
 * one is set.
 */
class LowSaltCutOutDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Only set through setDialogListener and not persisted, so a fragment recreated by the system
     * has none.
     */
    private var listener: MyDialogListener? = null
    lateinit var myView: View
    lateinit var img_close: ImageView
    lateinit var txt_salt: TextView
    var notifyList: ArrayList<NotifyItem> = ArrayList()
    lateinit var recyclerview: RecyclerView
    lateinit var item1: NotifyItem
    lateinit var item2: NotifyItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // A null root means the layout's own root params are dropped, so the final size comes from
        // setLayout in onStart.
        myView = inflater.inflate(R.layout.lowsaltcutout,null)
        // setUpView has to come first, since putDataOnRecycler uses the recyclerview it assigns.
        setUpView()
        item1 = NotifyItem(1,"Add x bags of salt to your pool as soon as you can. Remember it is best to add salt when your Lifeguard is OFF. Either turn it off manually or add salt between schedules.")
        item2 = NotifyItem(2,"Once the concentration has been corrected you will need to reset Lifeguard by pushing the manual ON/OFF button on your hardware.")

        // notifyList is a field, so these two items are added to any entries already present.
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
        // Turning off cancelability stops back presses and outside touches from closing it, so in
        // this code the close image does.
        dialog?.setCancelable(false)
        // below line we are getting our window for our dialog.
        val window: Window? = dialog?.window
        val l = window!!.attributes

        // below line we have set gravity for our dialog.
        l.gravity = Gravity.CENTER

        // below line we turn off dimming behind the dialog.
        l.flags =  l.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = l

        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val screenWidthDp: Int = resources.configuration.screenWidthDp
        // Height shrinks as the dp width grows: up to 360 dp gets 90%, up to 400 gets 80%, and
        // anything wider gets 75%. Example: 1800 px tall at 411 dp gives 1800*75/100 = 1350 px.
        // (width*14)/14 equals width.
        if( screenWidthDp <= 360) {
            dialog?.window!!.setLayout((width * 14) / 14, (height * 9) / 10)
        }
        else if(screenWidthDp <= 400){
            dialog?.window!!.setLayout((width * 14) / 14, (height * 80) / 100)
        }
        else{
            dialog?.window!!.setLayout((width * 14) / 14, (height * 75) / 100)
        }

        // If the dialog has no view with this id the lookup yields null and no animation plays.
        val view: ConstraintLayout? = dialog?.findViewById(R.id.cl_lowsalt_main)
        if (view != null) {
            view.startAnimation(
                AnimationUtils.loadAnimation(
                    activity as Context,
                    R.anim.pop_up_dialog
                )
            )
        }

    }

    override fun onClick(p0: View?) {
        if(p0!!.id == img_close.id){
            dismiss()
        }
    }

    fun setUpView(){

        img_close = myView.findViewById(R.id.img_lowsaltcutout_close)
        txt_salt = myView.findViewById(R.id.txt_lowsaltcutout_salt)
        recyclerview = myView.findViewById(R.id.rv_lowsaltcutout_notify)

        img_close.setOnClickListener(View.OnClickListener
        {
            // Cancelling still dismisses the dialog, so onDismiss fires and reaches the listener.
            dialog?.cancel()
        })

    }
    fun putDataOnRecycler(notifyList: ArrayList<NotifyItem>) {
        recyclerview.layoutManager = LinearLayoutManager(
            context
        )
        // context!! throws when the fragment is detached, but the fragment is attached while
        // onCreateView runs.
        recyclerview.adapter = TroubleshootingAdapter(context!!, notifyList)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped if no listener was set.
        listener?.execute();
    }
    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

}
