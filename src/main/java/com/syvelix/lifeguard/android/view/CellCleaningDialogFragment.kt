/*
 * Shows a bottom-anchored dialog with troubleshooting text for the notification whose id is stored
 * in shared preferences under "notificationId". onCreateView binds the views and view model
 * through setUpView, then loads the notification row. If the row is unread, it lowers
 * MainActivity's unread badge, stores the read flag and rebuilds the notification list. It then
 * picks cleaning or calibration images by error id and fills title and message for the device
 * language. onStart sizes the window from the layout's measured height, and onDismiss calls any
 * listener given to setDialogListener.
 */
package com.syvelix.lifeguard.android.view

import android.annotation.SuppressLint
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.NotificationAdapter
import com.syvelix.lifeguard.android.models.NotificationItem
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

class CellCleaningDialogFragment : DialogFragment(), View.OnClickListener {
    lateinit var myView: View
    private lateinit var viewModel: LifeguardViewModel
    lateinit var img_close:ImageView
    lateinit var img_cleanCell:ImageView
    lateinit var img_calibrate: ImageView
    lateinit var img_b_calibration: ImageView
    lateinit var img_b_cellcleaning: ImageView
    lateinit var txt_message: TextView
    lateinit var txt_title: TextView
    lateinit var txt_troubleshooting: TextView
    lateinit var main_layout: ConstraintLayout
    private var listener: MyDialogListener? = null

    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the root's XML layout params are not applied; onStart
        // sets the window size explicitly instead.
        myView = inflater.inflate(R.layout.cleancell, null)
        // Must run before anything below, since it creates viewModel and assigns the lateinit
        // views; touching them earlier throws UninitializedPropertyAccessException.
        setUpView()

        // Falls back to "0" when no id is stored; text that is not a number makes the toInt calls
        // below throw NumberFormatException.
        var currentNotify = SharedUtils.getPref(requireContext(), "notificationId", "0")!!
        viewModel.readNotification(currentNotify.toInt())
        // The !! throws NullPointerException if no notification row matches the id.
        var notification = viewModel.getNotification(currentNotify.toInt())!!
        var notificationError = notification.notification_errorId.toString()
        var isread = notification.notification_isRead as Boolean
        if (!isread) {
            // The badge text is parsed as a count, so "3" becomes "2", and a count reaching 0
            // hides the badge.
            var count = MainActivity.getTextView().text.toString().toInt()
            var new_Count = count - 1
            MainActivity.getTextView().text = new_Count.toString()
            if (new_Count == 0)
                MainActivity.getTextView().visibility = TextView.INVISIBLE
            var itemId = notification.notification_Id
            viewModel.setNotifyCondition(
                itemId,
                true
            )   //set isread to true to the database

            var recycler = MainActivity.getRecycler()
            // The updated copy, marked read, takes the old entry's place in the list.
            for (i in 0..MainActivity.notificationList.size - 1) {
                var item = MainActivity.notificationList.get(i)
                if (item.id == notification.notification_Id) {
                    // The replacement keeps the list entry's title and message, takes every other
                    // field from the database row, and sets read to true; each !! throws if that
                    // row field is null.
                    val newItem = NotificationItem(
                        notification.notification_Id,
                        notification.notification_deviceid!!,
                        notification.notification_action!!,
                        notification.notification_type,
                        item.title,
                        item.message,
                        true,
                        notification.notification_createdat,
                        notification.notification_updatedAt!!,
                        notification.notification_errorId!!
                    )

                    MainActivity.notificationList[i] = newItem
                }
            }

            // A fresh layout manager and adapter replace the previous ones on each call, and
            // addAll fills the adapter from the updated list.
            recycler.layoutManager = LinearLayoutManager(requireContext())
            var adapter = NotificationAdapter(requireContext())
            recycler.adapter = adapter
            adapter.addAll(MainActivity.notificationList)

        }

        // The language alone is matched, so "fr_FR" gives "fr"; other languages use "en".
        var finallanguage = "en"
        val language = resources.configuration.locale.language
        when (language) {
            "en" -> finallanguage = "en"
            "fr" -> finallanguage = "fr"
            "de" -> finallanguage = "de"
            "it" -> finallanguage = "it"
            "es" -> finallanguage = "es"
            "pt" -> finallanguage = "pt"
            "en_GB" -> finallanguage = "en"
            "nl" -> finallanguage = "nl"
            else -> finallanguage = "en"
        }
        // Error ids 1013 and 1014 reveal the cell-cleaning images; 1015 and 1017 reveal the
        // calibration images and swap in the clean_probe troubleshooting text; any other id leaves
        // these views as the layout defines them.
        when (notificationError.toInt()) {
            1013, 1014 -> {
                img_cleanCell.visibility = View.VISIBLE
                img_b_cellcleaning.visibility = View.VISIBLE
            }
            1015,1017 -> {
                img_calibrate.visibility = View.VISIBLE
                img_b_calibration.visibility = View.VISIBLE
                txt_troubleshooting.text = resources.getString(R.string.clean_probe)
            }
        }
        // Title and message come from a row keyed by error id and the two-letter language code;
        // the !! throws if no such row exists.
        var texts = viewModel.getNotificationDetails(notificationError.toInt(), finallanguage)!!
        txt_title.text = texts.notification_title
        txt_message.text = texts.notification_message;
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it runs here
        // rather than in onStart.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle);
    }

    override fun onStart() {
        super.onStart()

        // This blocks cancel by the back key; the close image still cancels through an explicit
        // call.
        dialog?.setCancelable(false);
        val window: Window? = dialog?.getWindow()
        val params: WindowManager.LayoutParams = window!!.getAttributes()
        params.gravity = Gravity.BOTTOM
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.setAttributes(params)
        val dm: DisplayMetrics = resources.displayMetrics
        val width = dm.widthPixels
        val height = dm.heightPixels
        val screenWidth: Int = resources.configuration.screenWidthDp

        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED lets the layout report its natural height rather than being clipped to the
        // screen.
        val wrapTwoThirdsHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        main_layout.measure(widthSpec, wrapTwoThirdsHeightSpec)
        // The height is turned into a whole percentage of the screen: 1200 px measured on a 2000
        // px screen gives 60, and any value above 92 is capped at 92 below.
        val requiredHeight = ((main_layout.measuredHeight) * 100) / height
        var heightCal = requiredHeight
        if(heightCal>92)
            heightCal = 92;

        // Screens up to 360 dp wide get a fixed size that ignores the measured height: 1080×2000
        // px gives 1002×1800. Wider screens get 12/14 of the width, 925 px in that case, and
        // heightCal percent of the height; the two wider branches compute the same size.
        if (screenWidth <= 360) {
            dialog!!.window!!.setLayout(width * 13 / 14, height * 9 / 10)
        } else if (screenWidth <= 400) {
            dialog!!.window!!.setLayout(width * 12 / 14, (heightCal * height) / 100)
        } else {
            dialog!!.window!!.setLayout(width * 12 / 14, (heightCal * height) / 100)
        }

        // The slide-up animation runs only if the dialog contains a view with this id; otherwise
        // ?. skips it.
        dialog?.findViewById<ConstraintLayout>(R.id.cl_languagedialog_main)
            ?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up_dialog))
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    fun setUpView() {
        // The view model is scoped to this fragment, so each dialog instance gets its own.
        viewModel = ViewModelProviders.of(this)[LifeguardViewModel::class.java]
        img_close = myView.findViewById(R.id.img_cleancell_close)
        img_cleanCell = myView.findViewById(R.id.img_cleancell_imageclean)
        img_calibrate = myView.findViewById(R.id.img_cleancell_imagecalibration)
        img_b_calibration = myView.findViewById(R.id.img_cleancell_imagcalibration)
        img_b_cellcleaning = myView.findViewById(R.id.img_cleancell_imagclean)
        txt_message = myView.findViewById(R.id.txt_cleancell_message)
        txt_title = myView.findViewById(R.id.txt_cleancell_title)
        txt_troubleshooting = myView.findViewById(R.id.txt_cleancell_troubleshooting)
        main_layout = myView.findViewById(R.id.cl_cleancell_main)
        // cancel also dismisses the dialog, so onDismiss runs and fires the listener.
        img_close.setOnClickListener {
            dialog?.cancel()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set.
        listener?.execute()
    }

    /**
     * The listener is a plain field, so it is not kept when the system recreates the fragment.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
