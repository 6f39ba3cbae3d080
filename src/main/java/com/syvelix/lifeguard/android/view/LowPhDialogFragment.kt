/*
 * Shows a popup that cannot be cancelled, lists three fixed pH troubleshooting steps, and tells an
 * optional listener when it closes. onCreate picks the frameless style. onCreateView inflates the
 * layout, binds its views through setUpView and passes the steps to a RecyclerView. onStart then
 * centres the window, clears dimming, sizes it from the screen width and plays a pop-up animation.
 * The close image cancels the dialog, which leads to onDismiss and the listener call.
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

class LowPhDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Held only in this instance and never written to a Bundle, so a fragment rebuilt by the
     * system starts with no listener.
     */
    private var listener: MyDialogListener? = null
    lateinit var myView: View
    lateinit var img_close: ImageView
    lateinit var txt_ph: TextView
    /**
     * A field rather than a local, so each run of onCreateView appends its items to whatever the
     * list already holds.
     */
    var notifyList: ArrayList<NotifyItem> = ArrayList()
    lateinit var recyclerview: RecyclerView
    lateinit var item1: NotifyItem
    lateinit var item2: NotifyItem
    lateinit var item3: NotifyItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflated with no parent, so the inflater does not apply the root's layout params;
        // setLayout in onStart sets the dialog's size instead.
        myView = inflater.inflate(R.layout.lowph,null)
        // Must run before putDataOnRecycler, which reads the recyclerview field that setUpView
        // assigns.
        setUpView()
        item1 = NotifyItem(1,"Take an analysis of your pool water to check the TA (Total Alkalinity) is correct.")
        item2 = NotifyItem(2,"Check if your pH probe needs cleaning or calibrating.")
        item3 = NotifyItem(3,"If you are running a schedule, consider increasing your scheduled times," +
                "" +
                "   especially if you have been using your pool a lot.")

        notifyList.add(item1)
        notifyList.add(item2)
        notifyList.add(item3)
        putDataOnRecycler(notifyList)
         return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)

    }
    override fun onStart() {
        super.onStart()
        // Back presses and outside touches no longer close the dialog, which leaves the close
        // image as the way out in this code.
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
        // screenWidthDp is in dp while width and height are pixels, and narrower screens get a
        // taller dialog. Example: height 2000 px and 380 dp gives 2000*80/100 = 1600 px.
        // width*14/14 is simply the full width.
        if( screenWidthDp <= 360) {
            dialog?.window!!.setLayout((width * 14) / 14, (height * 9) / 10)
        }
        else if(screenWidthDp <= 400){
            dialog?.window!!.setLayout((width * 14) / 14, (height * 80) / 100)
        }
        else{
            dialog?.window!!.setLayout((width * 14) / 14, (height * 75) / 100)
        }

        // The lookup searches the dialog's content; if the id is absent it returns null and the
        // animation is skipped.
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

        img_close = myView.findViewById(R.id.img_lowph_close)
        txt_ph = myView.findViewById(R.id.txt_lowph_ph)
        recyclerview = myView.findViewById(R.id.rv_lowph_notify)

        img_close.setOnClickListener(View.OnClickListener
        {
            // cancel() ends in a dismiss, so onDismiss still runs and calls the listener.
            dialog?.cancel()
        })

    }

    fun putDataOnRecycler(notifyList: ArrayList<NotifyItem>) {
        recyclerview.layoutManager = LinearLayoutManager(
            context
        )
        // context!! needs the fragment to be attached, which holds while onCreateView runs.
        recyclerview.adapter = TroubleshootingAdapter(context!!, notifyList)
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped if setDialogListener was never called.
        listener?.execute();
    }
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }


}
