/*
 * Shows a modal troubleshooting popup for a high pH reading, with three fixed checks listed in a
 * RecyclerView fed by TroubleshootingAdapter. onCreate picks a frameless style, and onCreateView
 * inflates the layout, binds the views through setUpView and fills the list. onStart then sizes,
 * centres and animates the window once the dialog exists. The dialog is made non-cancelable, so
 * the close icon is the only way out; closing reaches onDismiss, which notifies the listener set
 * through setDialogListener.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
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

class HighPhDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Optional callback fired from onDismiss; it stays null unless setDialogListener is called
     * before the dialog closes.
     */
    private var listener: MyDialogListener? = null
    lateinit var myView:View
    lateinit var img_close:ImageView
    lateinit var txt_ph:TextView
    lateinit var recyclerview:RecyclerView
    var notifyList:ArrayList<NotifyItem> = ArrayList()
    lateinit var item1:NotifyItem
    lateinit var item2:NotifyItem
    lateinit var item3:NotifyItem


    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        // setUpView must run after this assignment, because it looks up its child views in myView.
        myView = inflater.inflate(R.layout.highph, null)
        setUpView()

        item1= NotifyItem(1,"Check your acid drum, it may be   empty.")
        item2= NotifyItem(2,"Check your probe - is it due for calibrating? Does it require cleaning?")
        item3= NotifyItem(3," Check your acid feed tube - is it submerged the acid drum? Is the tube free from blockages?")

        notifyList.add(item1)
        notifyList.add(item2)
        notifyList.add(item3)
        // The list must be filled before putDataOnRecycler, which hands this same list to the
        // adapter.
        putDataOnRecycler(notifyList)

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle( DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside touches no longer close the dialog, so the close icon is the
        // only exit.
        dialog?.setCancelable(false)

        val window: Window = dialog?.getWindow()!!
        val windowLayoutParams = window.attributes
        windowLayoutParams.gravity = Gravity.CENTER
        // Clears only the dim flag and keeps the other window flags, so the screen behind stays
        // undimmed.
        windowLayoutParams.flags = windowLayoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowLayoutParams

        val metrics: DisplayMetrics = resources.displayMetrics
        val width: Int = metrics.widthPixels
        val height: Int = metrics.heightPixels

        val widthDp = resources.configuration.screenWidthDp

        // Narrower screens give the dialog a larger share of the height
        if(widthDp<=360) {
            // Width is always the full screen, since 14/14 is 1; for example a 360dp screen gets
            // 90% of the height, a 390dp screen 80% and a 411dp screen 65%.
            dialog!!.getWindow()!!.setLayout(14 * width / 14, 9 * height / 10)
        }else if( widthDp<=400){
            dialog!!.getWindow()!!.setLayout(14 * width / 14, 80*height/100)
        }else{
            dialog!!.getWindow()!!.setLayout(14 * width / 14, 65*height/100)
        }

        // The pop-up animation runs on the root layout each time onStart runs.
        val slideIn: ConstraintLayout? = dialog?.findViewById<ConstraintLayout>(R.id.cl_highph_main)?.apply {
            startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog))
        }
    }

    override fun onClick(view: View) {
        when(view.id){
            img_close.id->{
                dismiss()
            }
        }
    }



    fun setUpView(){
        img_close=myView.findViewById(R.id.img_highph_close)
        txt_ph=myView.findViewById(R.id.txt_highph_ph)
        recyclerview=myView.findViewById(R.id.rv_highph_notify)


        //Setup on click listener
        img_close?.setOnClickListener{
            // cancel closes the dialog, which in turn runs onDismiss and so the listener.
            dialog?.cancel()
        }
    }

    fun putDataOnRecycler(notifyList:ArrayList<NotifyItem>) {
        recyclerview.layoutManager = LinearLayoutManager(context)
        // context is non-null only while the fragment is attached, which holds during
        // onCreateView.
        val adapter = TroubleshootingAdapter(context!!, notifyList!!)
        recyclerview.adapter = adapter
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.execute()
    }
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }



}
