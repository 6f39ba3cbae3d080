/*
 * Shows a fixed low-salt notice as a centered popup whose height depends on screen width. onCreate
 * picks the frameless style. onCreateView inflates the layout, binds the views through setUpView
 * and passes a one-item list to the RecyclerView. onStart sizes the window and plays the pop-up
 * animation, since the dialog window exists only by then. The close image cancels the dialog,
 * which dismisses it, so onDismiss runs the optional listener.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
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

class LowSaltDialogFragment : DialogFragment(), View.OnClickListener {

    var notifyList: ArrayList<NotifyItem> = ArrayList()
    lateinit var item1: NotifyItem
    private var listener: MyDialogListener? = null
    lateinit var myView: View
    lateinit var img_close: ImageView
    lateinit var txt_salt: TextView
    lateinit var recyclerview: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // With a null parent, the XML root's layout params are not resolved against a container,
        // so the dialog size comes only from setLayout in onStart.
        myView = inflater.inflate(R.layout.lowsalt, null)
        // setUpView must run before putDataOnRecycler, because it assigns the recyclerview field
        // that putDataOnRecycler uses.
        setUpView()
        item1 = NotifyItem(1, "Add x bags of salt to your pool as soon as you can. Remember it is best to add salt when your Lifeguard is OFF. Either turn it off manually or add between schedules.")
        notifyList.add(item1)

        putDataOnRecycler(notifyList)
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer close it, so the close image is the only way
        // out.
        dialog?.setCancelable(false)
        val window = dialog?.window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        // Clearing FLAG_DIM_BEHIND leaves the screen behind undarkened.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val screenWidthDp = resources.configuration.screenWidthDp

        // Smaller screens get a taller dialog
        when {
            // Width is always the full screen, since width*14/14 equals width. Height is 90% up to
            // 360dp, 80% up to 400dp and 54.5% otherwise. For example, a 2000px-tall screen at
            // 411dp gives 2000*545/1000 = 1090px.
            screenWidthDp <= 360 -> dialog?.window!!.setLayout(width * 14 / 14, height * 9 / 10)
            screenWidthDp <= 400 -> dialog?.window!!.setLayout(width * 14 / 14, height * 80 / 100)
            else -> dialog?.window!!.setLayout(width * 14 / 14, height * 545 / 1000)
        }
        // If the root layout is not found, the nullable cast yields null and the animation is
        // skipped.
        val gg = dialog?.findViewById(R.id.cl_lowsalt_main) as ConstraintLayout?
        gg?.startAnimation(
            AnimationUtils.loadAnimation(
                activity as Context?,
                R.anim.pop_up_dialog
            )
        )
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            img_close.id -> dismiss()
        }
    }

    fun setUpView() {
        img_close = myView.findViewById(R.id.img_lowsalt_close)
        txt_salt = myView.findViewById(R.id.txt_lowsalt_salt)
        recyclerview = myView.findViewById(R.id.rv_lowsalt_notify)

        // Dialog.cancel works even though the dialog is set non-cancelable, and it ends in a
        // dismiss, so the onDismiss listener still fires.
        img_close.setOnClickListener { dialog?.cancel() }
    }

    /**
     * Runs the listener from setDialogListener, if one is set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.execute()
    }

    fun putDataOnRecycler(notifyList: ArrayList<NotifyItem>) {
        recyclerview.layoutManager = LinearLayoutManager(context)
        // context!! throws if the fragment is detached. Here it is called only from onCreateView,
        // while the fragment is attached.
        recyclerview.adapter = TroubleshootingAdapter(context!!, notifyList)
    }

    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

}
