/*
 * Shows a frameless, full-width pop-up listing five numbered steps for a low ORP reading, handed
 * to TroubleshootingAdapter inside a RecyclerView. onCreateView inflates the loworp layout, binds
 * its views in setUpView, appends the five items to notifyList and passes that list to
 * putDataOnRecycler; the order matters because setUpView must set recyclerview before the adapter
 * is attached. onStart runs later, each time the dialog becomes visible, and sets the window's
 * size, centring and dim flag, then starts the pop-up animation on the root layout. Closing the
 * dialog reports back to whatever listener setDialogListener stored.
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

class LowOrpDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View

    private var listener: MyDialogListener? = null

    lateinit var img_close: ImageView
    lateinit var txt_orp: TextView
    lateinit var recyclerview: RecyclerView
    var notifyList: ArrayList<NotifyItem> = ArrayList()

    lateinit var item1: NotifyItem
    lateinit var item2: NotifyItem
    lateinit var item3: NotifyItem
    lateinit var item4: NotifyItem
    lateinit var item5: NotifyItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing null as parent means the layout's root params are ignored; the window size from
        // onStart decides the dialog's bounds.
        myView = inflater.inflate(R.layout.loworp, null)
        // Needs myView already set, and must precede putDataOnRecycler, which uses recyclerview.
        setUpView()

        item1 = NotifyItem(1, "Check your pH status and address any notifications to stabilise your pH reading.")

        item2 = NotifyItem(2, "Take an analysis of your pool water to ensure you have enough stabiliser in your pool.")

        item3 = NotifyItem(3, "If you are running a schedule, consider increasing your scheduled times, especially if you have been using your pool a lot.")

        item4 = NotifyItem(4, "Does your cell need cleaning?")

        item5 = NotifyItem(5, "Does your probe need calibrating?")

        // Items are added in numbered order, 1 to 5, so the list handed to the adapter follows
        // that sequence.
        notifyList.add(item1)
        notifyList.add(item2)
        notifyList.add(item3)
        notifyList.add(item4)
        notifyList.add(item5)

        putDataOnRecycler(notifyList)

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the standard dialog frame, and the given style resource is
        // applied as the dialog's theme.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)

    }

    /**here we applying  animation on dialog box And set size of dialog box according screen size
     * */
    override fun onStart() {
        super.onStart()
        // Stops the back key and outside touches from closing the dialog; the close icon still
        // works because it calls cancel() itself.
        dialog?.setCancelable(false)
        // The !! throws if there is no dialog or window at this point.
        val window: Window = dialog?.window!!
        val windowParams: WindowManager.LayoutParams = window.attributes
        windowParams.gravity = Gravity.CENTER
        // ANDing with the inverted flag clears just the dim-behind bit and leaves the other window
        // flags unchanged.
        windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams

        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // Despite the variable name, this is the current screen width in dp, not the smallest
        // width. Example: a 720x1280 px screen at 320 dp gets 720x1152; at 392 dp it gets
        // 720x1024; wider than 400 dp it gets 720x960.
        val smallestWidth: Int = resources.configuration.screenWidthDp
        if (smallestWidth <= 360) {
            dialog?.window!!.setLayout(14 * width / 14, 9 * height / 10)
        } else if (smallestWidth <= 400) {
            dialog?.window!!.setLayout(14 * width / 14, 80 * height / 100)
        } else {
            dialog?.window!!.setLayout(14 * width / 14, 75 * height / 100)
        }

        // If the layout has no view with this id, the safe call skips the animation instead of
        // crashing.
        val constraintLayout = dialog?.findViewById<ConstraintLayout?>(R.id.cl_loworp_main)
        constraintLayout?.startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.pop_up_dialog
            )
        )
    }

    fun setDialogListener(listener: MyDialogListener) {
        // Stores a single listener; calling again overwrites the previous one.
        this.listener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped unless setDialogListener was called first; the callback fires on every dismissal.
        listener?.execute()
    }

    override fun onClick(v: View?) {

        if (v!!.id == img_close.id) {
            dismiss()
        }
    }

    fun setUpView() {
        img_close = myView.findViewById(R.id.img_loworp_close)
        txt_orp = myView.findViewById(R.id.txt_loworp_orp)
        recyclerview = myView.findViewById(R.id.rv_loworp_notify)


        // cancel() first notifies any cancel listener, then dismisses the dialog, which leads to
        // onDismiss.
        img_close.setOnClickListener { dialog?.cancel() }
    }

    fun putDataOnRecycler(notifyList: ArrayList<NotifyItem>) {
        recyclerview.layoutManager = LinearLayoutManager(context)

        // context!! throws when the fragment is detached; it is attached while onCreateView runs.
        val adapter = TroubleshootingAdapter(context!!, notifyList)
        recyclerview.adapter = adapter

    }

}
