/*
 * Shows a frameless, full-width pop-up that lists two numbered low-flow troubleshooting steps in a
 * RecyclerView backed by TroubleshootingAdapter. onCreateView inflates the layout, binds views
 * through setUpView, fills notifyList and calls putDataOnRecycler, in that order, since each step
 * reads a field set by the one before. onStart then sizes and positions the window from the screen
 * metrics, turns off dimming and plays the pop-up animation. The close icon is the way out, and
 * dismissal hands control back through the listener given to setDialogListener.
 */
package com.syvelix.lifeguard.android.view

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
import android.content.DialogInterface

class LowFlowDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View

    private var listener: MyDialogListener? = null

    lateinit var img_close: ImageView
    lateinit var txt_flow: TextView
    lateinit var recyclerview: RecyclerView
    var notifyList: ArrayList<NotifyItem> = ArrayList()

    lateinit var item1: NotifyItem
    lateinit var item2: NotifyItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent, the root's own layout params are not applied; onStart sets the
        // window size instead.
        myView = inflater.inflate(R.layout.lowflow, null)
        // Must run after myView is assigned and before putDataOnRecycler, which reads the
        // recyclerview field set here.
        setUpView()

        item1 = NotifyItem(1, "Check your pool, filter, filtration pump and plumbing to ensure that nothing is restricting flow.")

        item2 = NotifyItem(2, "Check that the flow switch is correctly connected to the Lifeguard.")

        // List order is item1 then item2, and this list is what the adapter receives.
        notifyList.add(item1)
        notifyList.add(item2)

        putDataOnRecycler(notifyList)

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)

    }

    /**here we applying  animation on dialog box And set size of dialog box according screen size
     * */
    override fun onStart() {
        super.onStart()
        // Back key and outside touches no longer close the dialog; the close icon still does
        // because it calls cancel() directly.
        dialog?.setCancelable(false)
        // Throws if the dialog or its window is null.
        val window: Window = dialog?.window!!
        val windowParams: WindowManager.LayoutParams = window.attributes
        windowParams.gravity = Gravity.CENTER
        // Masks out only the dim-behind bit and keeps every other flag, so the screen behind stays
        // undarkened.
        windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams

        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // screenWidthDp is the current width in dp, so it changes with rotation. Width is always
        // full (14/14); for example, 1080x2000 px at 360 dp gives 1080x1800, and at 411 dp gives
        // 1080x1500.
        val smallestWidth: Int = resources.configuration.screenWidthDp
        if (smallestWidth <= 360) {
            dialog?.window!!.setLayout(14 * width / 14, 9 * height / 10)
        } else if (smallestWidth <= 400) {
            dialog?.window!!.setLayout(14 * width / 14, 80 * height / 100)
        } else {
            dialog?.window!!.setLayout(14 * width / 14, 75 * height / 100)
        }

        // The lookup is null-safe, so a layout without this id just skips the animation.
        val constraintLayout = dialog?.findViewById<ConstraintLayout?>(R.id.cl_lowsalt_main)
        constraintLayout?.startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.pop_up_dialog
            )
        )
    }

    fun setDialogListener(listener: MyDialogListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener is skipped if none is set (as after recreation); it runs
        // on every dismissal, including a cancel from the close icon.
        listener?.execute()
    }

    override fun onClick(v: View?) {

        if (v!!.id == img_close.id) {
            dismiss()
        }
    }

    fun setUpView() {
        img_close = myView.findViewById(R.id.img_lowflow_close)
        txt_flow = myView.findViewById(R.id.txt_lowflow_flow)
        recyclerview = myView.findViewById(R.id.rv_lowflow_notify)


        // cancel() runs any cancel listener and then dismisses, which reaches onDismiss.
        img_close.setOnClickListener { dialog?.cancel() }
    }

    fun putDataOnRecycler(notifyList: ArrayList<NotifyItem>) {
        recyclerview.layoutManager = LinearLayoutManager(context)

        // context!! throws if the fragment is not attached; from onCreateView it is.
        val adapter = TroubleshootingAdapter(context!!, notifyList)
        recyclerview.adapter = adapter

    }

}
