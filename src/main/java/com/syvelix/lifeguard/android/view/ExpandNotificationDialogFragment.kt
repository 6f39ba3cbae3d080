/*
 * Shows one stored notification in a frameless dialog that cannot be cancelled. The dialog holds a
 * title, a message, a measured value, alarm and warning icons, an optional setpoint or ideal-level
 * row, and a list of troubleshooting steps in the device's language. onCreateView does the work in
 * a fixed order. setUpView binds views and the view model, then the notification whose id is
 * stored in shared preferences is loaded and marked read, and an unread one also updates
 * MainActivity's badge and list. setForErrorId picks icons and setpoint text, addInSaltKG fills
 * salt placeholders, onStart sizes the window to its content, and onDismiss notifies the listener
 * given to setDialogListener.
 */
package com.syvelix.lifeguard.android.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.NotificationAdapter
import com.syvelix.lifeguard.android.adapter.TroubleshootingAdapter
import com.syvelix.lifeguard.android.models.NotificationItem
import com.syvelix.lifeguard.android.models.NotifyItem
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.android.utils.Pivots
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.SaltStatus
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import java.util.Locale
import kotlin.math.ceil

@Suppress("ImplicitArrayToString", "DefaultLocale")
class ExpandNotificationDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Created in setUpView through ViewModelProviders and scoped to this fragment, so it must not
     * be used before setUpView runs.
     */
    private lateinit var viewModel: LifeguardViewModel
    lateinit var myView: View
    lateinit var img_close: ImageView
    lateinit var img_orp_alarm: ImageView
    lateinit var img_orp_warning: ImageView
    lateinit var img_ph_alarm: ImageView
    lateinit var img_ph_warning: ImageView
    lateinit var img_salt_alarm: ImageView
    lateinit var img_salt_warning: ImageView
    lateinit var img_lowFlow: ImageView
    lateinit var img_b_lowflow: ImageView
    lateinit var img_b_high_alarm: ImageView
    lateinit var img_b_high_warning: ImageView
    lateinit var img_b_low_warning: ImageView
    lateinit var img_b_low_alarm: ImageView
    lateinit var txt_title: TextView
    lateinit var txt_num: TextView
    lateinit var txt_message: TextView
    lateinit var txt_setpoint: TextView
    lateinit var txt_setpointNum: TextView
    lateinit var txt_sub: TextView
    lateinit var recyclerview: RecyclerView
    lateinit var troble_layout: LinearLayout
    lateinit var top_layout: RelativeLayout
    lateinit var rl_setpoint: RelativeLayout
    /**
     * Created empty in setUpView and filled in onCreateView with one NotifyItem per
     * troubleshooting row. The same list object is then handed to TroubleshootingAdapter.
     */
    lateinit var notifyList: ArrayList<NotifyItem>
    /**
     * Set in onCreateView to the number of troubleshooting rows read for this error id and
     * language.
     */
    var count: Int = 0
    /**
     * Overwritten on each pass of the troubleshooting loop, so after onCreateView it holds the
     * last row built.
     */
    lateinit var item1: NotifyItem
    lateinit var item2: NotifyItem
    lateinit var item3: NotifyItem
    lateinit var item4: NotifyItem
    lateinit var item5: NotifyItem
    /**
     * Copied from the first device. When it is null, addInSaltKG returns the troubleshooting text
     * with its placeholder untouched.
     */
    var poolSize: Int? = null
    /**
     * Copied from the first device's nipperCell, falling back to 0 when that is null.
     */
    var cellType: Int = 0
    /**
     * Null until onCreateView sets it. Both setForErrorId and the salt placeholder step read it,
     * and the latter uses !!, so it must be assigned before either runs.
     */
    var saltStatus: SaltStatus? = null
    lateinit var notification: NotificationEntity


    /**
     * Needs a stored notification id, a matching notification row, at least one device row and a
     * details row for the error id and language. If any of these is missing, a !! or an index
     * below throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the returned view is not attached here; the DialogFragment
        // attaches it to its dialog.
        myView = inflater.inflate(R.layout.expandnotification, null)
        // Must come first, because it creates viewModel and binds every view used below.
        setUpView()

        //get notification id from preference
        val notifyId = SharedUtils.getPref("notificationId", "0")?.toInt()
        // The id defaults to "0" when no preference is stored. A stored value that is not an
        // integer string makes toInt throw.
        viewModel.readNotification(notifyId!!)
        // Forced non-null, so an id with no stored notification throws here.
        notification = viewModel.getNotification(notifyId)!!
        //get error Id from notification entity
        val errorId = notification.notification_errorId.toString()


        //if notification is unread then do some operation
        if (!notification.notification_isRead!!) {
            //set notificationCount maintained textview count and visibility
            val textView = MainActivity.getTextView()
            // The badge text is parsed as an integer. For example, "3" becomes "2", and at 0 the
            // badge is made INVISIBLE, which keeps its space in the layout.
            var s = textView.text.toString().toInt()
            s -= 1
            textView.text = s.toString()
            if (s == 0)
                textView.visibility = View.INVISIBLE

            //change the expanded notification status to read
            val notifyId_ = notification.notification_Id
            // Persists the read flag for this notification, so the badge decrement above happens
            // only the first time it is expanded.
            viewModel.setNotifyCondition(notifyId_, true)

            //update fragment notification recyclerview
            val recycler = MainActivity.getRecycler()
            // The do-while is guarded by size > 0, so index 0 always exists. Every entry is
            // visited, and all entries with a matching id are replaced, not only the first.
            val size = MainActivity.notificationList.size
            if (size > 0) {
                var index = 0
                do {
                    val j = index + 1
                    val item = MainActivity.notificationList[index]
                    // The matching entry is replaced by one flagged as read. It keeps the old
                    // title and message, and takes the old entry's place in the list.
                    if (item.id == notification.notification_Id) {

                        // Several fields are forced non-null here, so a notification stored
                        // without a device id, action, update time or error id throws while the
                        // list is being rebuilt.
                        val newNotificationItem = NotificationItem(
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
                        MainActivity.notificationList[index] = newNotificationItem
                    }
                    index = j
                } while (j < size)
            }
            // A new layout manager and adapter are built from the whole list, instead of the
            // existing adapter being notified of the one changed row.
            recycler.layoutManager = LinearLayoutManager(context)
            val notificationAdapter = NotificationAdapter(context!!)
            recycler.adapter = notificationAdapter
            notificationAdapter.addAll(MainActivity.notificationList)
        }
        val notificationTroubleFilePath = "$errorId.json"
        // Read from the fragment's context, so context must be attached; the !! throws otherwise.
        val locale = context!!.resources.configuration.locale.language
        // The language alone is compared, so "de_DE" gives "de"; other languages fall back to "en".
        val shortName = when (locale) {
            "de" -> "de"
            "fr" -> "fr"
            "es" -> "es"
            "it" -> "it"
            "pt" -> "pt"
            "nl" -> "nl"
            else -> "en"
        }
        // Only the first device is read below, for salt status, pool size and cell type. An empty
        // device list throws at index 0.
        val allDevice = viewModel.getAllDevice()
        //set nuber +x if notification entity notification_value not equal to "-9999" or null
        if (notification.notification_value != null && notification.notification_value != "-9999") {
            // With no usable value, txt_num keeps whatever text the layout gives it.
            txt_num.text = notification.notification_value.toString()
        }
        //get salt status from Device table
        val lowSalt = allDevice[0].saltStatus
        val string = SaltStatus.LOW_SALT.value
        // A device salt status equal to LOW_SALT's value gives LOW_SALT. Any other string, or
        // null, gives NORMAL.
        saltStatus = if (lowSalt != null && lowSalt == string) SaltStatus.LOW_SALT else SaltStatus.NORMAL

        //show icons and setpoint for the error
        val notificationErrorId = notification.notification_errorId
        // Runs after saltStatus is assigned because the salt cases read it. An id with no case
        // below changes no view.
        if (notificationErrorId != null) {
            setForErrorId(notificationErrorId)
        }
        //set poolSize, cellType for salt in kg
        poolSize = allDevice[0].poolSize
        // poolSize and cellType are stored in fields, but the troubleshooting loop below receives
        // them as arguments.
        cellType = allDevice[0].nipperCell ?: 0

        //Get App notification Details for title, message
        val notificationDetails =
            viewModel.getNotificationDetails(errorId.toInt(), shortName)!!

        //Get App trouble shooting Details for list data
        val notificationTrouble =
            viewModel.getNotificationTrouble(errorId.toInt(), shortName)

        //set title and message
        txt_title.text = notificationDetails.notification_title
        // notificationDetails was forced non-null, so a missing details row for this id and
        // language throws before the title is set.
        txt_message.text = notificationDetails.notification_message


        //set trouble notification data in list
        count = notificationTrouble.size
        // return@run leaves only this block when the list is empty. Size holds the last index, so
        // with 3 rows the loop runs index 0, 1 and 2.
        run {
            var index = 0
            val size = notificationTrouble.size - 1
            if (size < 0) return@run
            do {
                val i = index + 1
                // Without a salt placeholder, the troubleshooting text is shown as stored.
                var s = notificationTrouble[index].notification_trouble.toString()

                // Only the salt notifications 1009 to 1011 have a "{XX}" placeholder filled in. An
                // empty, null or -9999 value counts as 0 ppm, so the full ideal level is used as the
                // shortfall.
                if (notificationTrouble[index].notification_errorId == 1009 || notificationTrouble[index].notification_errorId == 1010 || notificationTrouble[index].notification_errorId == 1011) {
                    // The text is upper-cased only for this test, so "{xx}" in any letter case
                    // counts as a placeholder here.
                    if (notificationTrouble[index].notification_trouble.toString().uppercase(Locale.getDefault())
                            .contains("{XX}")) {
                        s = addInSaltKG(
                            notificationTrouble[index].notification_trouble.toString(),
                            if (notification.notification_value != null && notification.notification_value != "" && notification.notification_value != "-9999") notification.notification_value!!.toDouble() else 0.0,
                            poolSize,
                            cellType,
                            saltStatus!!
                        )
                    }
                }

                // The index becomes the item's position, and the text is either the original or
                // the one filled in.
                item1 = NotifyItem(index, s)
                notifyList.add(item1)
                index = i
            } while (i <= size)
        }

        //put data on list
        putDataOnRecycler(notifyList)
        // The adapter was attached just above, so the list is already populated when the view is
        // returned.
        return myView
    }

    /**
     * Chooses the large icon, the setpoint label, the unit and the value for the given id, then
     * the bar icon. It reads notification and saltStatus, so both must be set first. Ids outside
     * 1001 to 1012 change nothing.
     */
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    fun setForErrorId(errorId: Int) {

        when (errorId) {

            // ORP high
            1001, 1006 -> {
                if (errorId == 1001)
                    img_orp_alarm.visibility = View.VISIBLE
                else
                    img_orp_warning.visibility = View.VISIBLE
                txt_setpoint.text = resources.getString(R.string.set_point)
                txt_sub.text = resources.getString(R.string.mv)
                // toString on a null setpoint gives the text "null", so the row's visibility
                // decides whether it is seen.
                txt_setpointNum.text = notification.notification_setpoint.toString()
                rl_setpoint.visibility = View.GONE
            }

            // ORP low
            1002, 1007 -> {
                if (errorId == 1002)
                    img_orp_alarm.visibility = View.VISIBLE
                else
                    img_orp_warning.visibility = View.VISIBLE
                txt_setpoint.text = resources.getString(R.string.set_point)
                txt_sub.text = resources.getString(R.string.mv)
                txt_setpointNum.text = notification.notification_setpoint.toString()
                // The setpoint row is shown only when the notification carries a setpoint, so a
                // "null" text stays hidden.
                rl_setpoint.visibility = if (notification.notification_setpoint != null)
                    View.VISIBLE else View.GONE
            }

            //for Ph value
            1003, 1008 -> {
                if (errorId == 1003)
                    img_ph_alarm.visibility = View.VISIBLE
                else
                    img_ph_warning.visibility = View.VISIBLE

                txt_setpoint.text = resources.getString(R.string.set_point)
                txt_sub.text = resources.getString(R.string.ph)
                txt_setpointNum.text = notification.notification_setpoint.toString()
                rl_setpoint.visibility = if (notification.notification_setpoint != null)
                    View.VISIBLE else View.GONE
            }

            1004, 1005 -> {
                if (errorId == 1004)
                    img_ph_alarm.visibility = View.VISIBLE
                else
                    img_ph_warning.visibility = View.VISIBLE
                txt_setpoint.text = resources.getString(R.string.set_point)
                txt_sub.text = resources.getString(R.string.ph)
                txt_setpointNum.text = notification.notification_setpoint.toString()
                rl_setpoint.visibility = if (notification.notification_setpoint != null)
                    View.VISIBLE else View.GONE
            }

            1009, 1011 -> {
                img_salt_warning.visibility = View.VISIBLE
                txt_setpoint.text = resources.getString(R.string.ideal_level)
                txt_sub.text = resources.getString(R.string.ppm)
                // The ideal level depends on saltStatus: LOW_SALT shows
                // Pivots.SALT_IDEALLEVEL_LOW_SALT, and any other status shows
                // SALT_IDEALLEVEL_NORMAL.
                txt_setpointNum.text = if (saltStatus == SaltStatus.LOW_SALT) {
                    Pivots.SALT_IDEALLEVEL_LOW_SALT.toString()
                } else {
                    Pivots.SALT_IDEALLEVEL_NORMAL.toString()
                }
                rl_setpoint.visibility = View.VISIBLE
            }

            1010 -> {
                img_salt_alarm.visibility = View.VISIBLE
                txt_setpoint.text = resources.getString(R.string.ideal_level)
                txt_sub.text = resources.getString(R.string.ppm)
                txt_setpointNum.text = if (saltStatus == SaltStatus.LOW_SALT) {
                    Pivots.SALT_IDEALLEVEL_LOW_SALT.toString()
                } else {
                    Pivots.SALT_IDEALLEVEL_NORMAL.toString()
                }
                rl_setpoint.visibility = View.VISIBLE
            }

            1012 -> {
                img_lowFlow.visibility = View.VISIBLE
                txt_setpoint.text = resources.getString(R.string.ideal_level)
                txt_sub.text = resources.getString(R.string.min)
                // The flow case always shows the fixed Pivots.FLOW_IDEALLEVEL, whatever the
                // notification's own setpoint.
                txt_setpointNum.text = Pivots.FLOW_IDEALLEVEL.toString()
                rl_setpoint.visibility = View.VISIBLE
            }
        }

        // Picks one of the bar icons. The grouping here is separate from the one above, so, for
        // example, 1003 gets the low-alarm bar while 1004 gets the high-alarm bar.
        when (errorId) {
            1001, 1004 -> {
                img_b_high_alarm.visibility = View.VISIBLE
            }
            1010, 1003, 1002, 1012 -> {
                img_b_low_alarm.visibility = View.VISIBLE
            }
            1006, 1005 -> {
                img_b_high_warning.visibility = View.VISIBLE
            }
            1011, 1007, 1008, 1009 -> {
                img_b_low_warning.visibility = View.VISIBLE
            }
        }

        when (errorId) {
            1001, 1004 -> {
                img_b_high_alarm.visibility = View.VISIBLE
            }
            1010, 1003, 1002, 1012 -> {
                img_b_low_alarm.visibility = View.VISIBLE
            }
            1006, 1005 -> {
                img_b_high_warning.visibility = View.VISIBLE
            }
            1011, 1007, 1008, 1009 -> {
                img_b_low_warning.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Computes poolSize × (ideal − currentSalt) / 1,000,000, rounds it up and puts it in place of
     * "{XX}". For example, if the ideal were 3000 with a current of 2500 and a poolSize of 40000,
     * the result would be 40000 × 500 / 1,000,000 = 20.
     */
    fun addInSaltKG(
        note: String, currentSalt: Double, poolSize: Int?, cellType: Int,
        saltStatus: SaltStatus
    ): String {
        // With no pool size, no amount can be computed, so the text keeps its "{XX}".
        if (poolSize == null)
            return note
        val totalPoolWaterKG = poolSize
        val alkaValue =
            Pivots().idealSaltForStatus(saltStatus)
        val saltInKG =
            totalPoolWaterKG.times(alkaValue.minus(currentSalt)) / 1000000

        // Rounds up, so 19.2 becomes 20 and any fraction counts as a whole unit. A current value
        // at or above the ideal gives zero or less, which is shown as "0".
        val roundedTDS = ceil(saltInKG)
        return if (roundedTDS <= 0) {
            note.replace("{XX}", "0")
        } else {
            note.replace("{XX}", roundedTDS.toInt().toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // The back key and outside touches do not close the dialog, so it is closed through the
        // close icon.
        dialog?.setCancelable(false)

        dialog!!.window.apply {
            val wlp = this!!.attributes
            wlp.gravity = Gravity.CENTER
            // Clears only the dim flag and keeps the other window flags, so the screen behind is
            // not darkened.
            wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            this.attributes = wlp
        }

        val dm = resources.displayMetrics
        val width = dm.widthPixels
        val height = dm.heightPixels
        val dens = resources.configuration.screenWidthDp

        //calculate the dialog height based on its content
        troble_layout.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        )

        // The trouble area is measured at the full screen width with no height limit, which gives
        // its natural height for the current list.
        val h1 = troble_layout.measuredHeight
        top_layout.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        )

        val h2 = top_layout.measuredHeight
        // The 80 pixels are added on top of both measured heights before the percentage is taken.
        val totalHeight = h1 + h2 + 80

        // Caps the trouble area so that the top and the list fit in 92% of the screen. For
        // example, a height of 2000 and an h2 of 400 give a cap of 1440.
        val maxHeight = (height * .92 - h2).toDouble()
        if (h1 > maxHeight) {
            val lp = troble_layout.layoutParams as ConstraintLayout.LayoutParams
            lp.height = maxHeight.toInt()
            troble_layout.layoutParams = lp
        }

        // Integer percent, truncated. For example, a totalHeight of 1500 on a height of 2000 gives
        // 75, and the window becomes 1500 pixels tall. Anything above 92 is cut to 92.
        var per = (totalHeight * 100) / (height)
        if (per > 92) {
            per = 92
        }

        // The width is 12/14 of the screen. For example, 1080 gives 12960 / 14, which truncates to
        // 925.
        dialog!!.window!!.setLayout(width * 12 / 14, per * height / 100)

        val mainLayout: ConstraintLayout? = dialog?.findViewById(R.id.cl_expandnotification_main)
        // Runs on every onStart, so the pop-up animation plays again whenever the fragment
        // restarts.
        mainLayout?.startAnimation(AnimationUtils.loadAnimation(activity!!, R.anim.pop_up_dialog))


        // Locks the host activity to portrait while the dialog is showing.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * Only a view whose id matches the close icon dismisses the dialog; a null view makes !!
     * throw.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == img_close.id) {
            dismiss()
        }
    }

    /**
     * Called from onCreateView after myView is inflated, because every lookup below searches
     * myView.
     */
    fun setUpView() {

        // Scoped to this fragment, so the view model lives only as long as this dialog.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        img_close = this.myView.findViewById(R.id.img_expandnotification_close)
        img_orp_alarm = this.myView.findViewById(R.id.img_expandnotification_orp_alarm)
        img_orp_warning = this.myView.findViewById(R.id.img_expandnotification_orp_warning)
        img_ph_alarm = this.myView.findViewById(R.id.img_expandnotification_ph_alarm)
        img_ph_warning = this.myView.findViewById(R.id.img_expandnotification_ph_warning)
        img_salt_alarm = this.myView.findViewById(R.id.img_expandnotification_salt_alarm)
        img_salt_warning = this.myView.findViewById(R.id.img_expandnotification_salt_warning)
        img_lowFlow = this.myView.findViewById(R.id.img_expandnotification_lowflow)
        img_b_lowflow = this.myView.findViewById(R.id.img_expandnotification_b_low_alarm)
        img_b_high_alarm = this.myView.findViewById(R.id.img_expandnotification_b_high_alarm)
        img_b_high_warning = this.myView.findViewById(R.id.img_expandnotification_b_high_warning)
        img_b_low_warning = this.myView.findViewById(R.id.img_expandnotification_b_low_warning)
        img_b_low_alarm = this.myView.findViewById(R.id.img_expandnotification_b_low_alarm)
        txt_title = this.myView.findViewById(R.id.txt_expandnotification_title)
        txt_num = this.myView.findViewById(R.id.txt_expandnotification_num)
        txt_message = this.myView.findViewById(R.id.txt_expandnotification_message)
        txt_setpoint = this.myView.findViewById(R.id.txt_expandnotification_setpoint)
        txt_setpointNum = this.myView.findViewById(R.id.txt_expandnotification_setpoint_num)
        txt_sub = this.myView.findViewById(R.id.txt_expandnotification_sub)
        recyclerview = this.myView.findViewById(R.id.rv_expandnotification_notify)
        troble_layout = this.myView.findViewById(R.id.ll_expandnotification_troubles)
        top_layout = this.myView.findViewById(R.id.rl_expandnotification_high)
        rl_setpoint = this.myView.findViewById(R.id.rl_expand_notification_setpoint)


        // A fresh list for each call, so rows from an earlier view are not kept.
        notifyList = ArrayList<NotifyItem>()
        // Dismissing here goes through onDismiss, which notifies the listener.
        img_close.setOnClickListener(View.OnClickListener { dialog?.dismiss() })

    }

    /**
     * Builds a new adapter on each call, bound to the given list. It needs an attached context, or
     * the !! throws.
     */
    fun putDataOnRecycler(notifyList: java.util.ArrayList<NotifyItem>) {
        recyclerview.layoutManager = LinearLayoutManager(context)
        val adapter = TroubleshootingAdapter(context!!, notifyList)
        recyclerview.adapter = adapter
    }

    //Listener for dialog dismiss mthod
    private var listener: MyDialogListener? = null
    /**
     * Also runs when dismiss() is called from onClick, so every close path notifies the listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is only notified when setDialogListener has been called.
        listener?.execute();
    }

    //Set listener using this method
    fun setDialogListener(mListener: MyDialogListener) {
        // Only one listener is held, and a later call replaces the earlier one.
        listener = mListener

    }
}
