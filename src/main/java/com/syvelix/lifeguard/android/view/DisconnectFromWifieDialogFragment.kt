package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.ScanWifiActivity
import com.syvelix.lifeguard.android.adapter.NotificationAdapter
import com.syvelix.lifeguard.android.models.NotificationItem
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

/**
 * Centered dialog opened for one notification. Opening it marks that notification read and updates
 * the unread badge and list held in MainActivity.
 */
class DisconnectFromWifieDialogFragment : DialogFragment(), View.OnClickListener{
    lateinit var  myView: View
    private var listener: MyDialogListener? = null
    lateinit var img_close : ImageView
    lateinit var txt_openWifi : TextView
    lateinit var cl_main : ConstraintLayout
    private lateinit var viewModel: LifeguardViewModel

    override fun  onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:Bundle?):View?{
        myView = inflater.inflate(R.layout.disconectedfromwifi,null)
        setUpView()
        val defaultValue = "0"
        // The id comes from preferences and defaults to "0". toInt() throws if the stored value is
        // not numeric.
        val notificationId = SharedUtils.getPref(context!!,"notificationId",value = defaultValue)!!.toInt()
        viewModel.readNotification(notificationId)
        val notification = viewModel.getNotification(notificationId)!!
        val error_id = notification.notification_errorId.toString()
        val isRead = notification.notification_isRead
        // notification_isRead must be non-null, or this throws. The badge, list and stored state
        // change only when the notification was unread.
        if (!isRead!!){
            //decrement and display the size of notification
            var size = MainActivity.getTextView().text.toString()
            // The badge text must parse as an int. For example, "3" becomes "2", and the badge is
            // hidden when it reaches 0.
            var intSize = size.toInt()
            intSize-=1
            MainActivity.getTextView().text = intSize.toString()
            if (intSize ==0){
                MainActivity.getTextView().visibility = View.INVISIBLE
            }
            val id = notification.notification_Id
            viewModel.setNotifyCondition(id, true)
            //update the notification list
            for (notifyItem in 0..MainActivity.notificationList.size-1){
                val item = MainActivity.notificationList[notifyItem]

                if (item.id == notification.notification_Id) {
                    val newItem = NotificationItem(
                        notification.notification_Id,
                        notification.notification_deviceid!!,
                        notification.notification_action!!,
                        notification.notification_type,
                        item.title,item.message,true,notification.notification_createdat,
                        notification.notification_updatedAt!!,
                        notification.notification_errorId!!
                    )
                    MainActivity.notificationList[notifyItem] = newItem
                }
            }
            // A new layout manager and adapter are built each time, filled from the whole list.
            MainActivity.getRecycler().layoutManager = LinearLayoutManager(requireContext())
            val adapter = NotificationAdapter(requireContext())
            MainActivity.getRecycler().adapter = adapter
            adapter.addAll(MainActivity.notificationList)
        }
        return myView
    }

    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set.
        listener?.execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun  onStart() {
        super.onStart()
        val  dialog  = getDialog()
        //remove background dim.
        val  window=dialog?.getWindow()!!
        val  params = window.attributes
        params.gravity  = Gravity.CENTER
        params.flags = params.flags and  WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params
        val  dm  = resources.displayMetrics
        var  width = dm.widthPixels
        var  height = dm.heightPixels
        val  screenCategory = resources.configuration.screenWidthDp;
        // Measures the content at full screen width with unconstrained height to get its natural
        // height, then adds 100px.
        cl_main.measure(View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.UNSPECIFIED));
        var measuredHeight = cl_main.getMeasuredHeight()
        measuredHeight += 100;
        // Integer percent rounds down. For example, 900px on a 1920px screen gives 46%, then
        // 883px. A width of 1080 gives 925.
        var percentHeight = ((measuredHeight *100)/height);
        getDialog()?.getWindow()!!.setLayout((width * 12) / 14, ((percentHeight * height) / 100));
        var dialogView = getDialog()?.findViewById<ConstraintLayout>(R.id.cl_disconnectfromwifi_main)
        val beganShow = activity as Context?

        dialogView?.startAnimation(AnimationUtils.loadAnimation(beganShow, R.anim.pop_up_dialog))

    }

    override fun  onClick( v: View) {
        if (v.id== img_close.id){
            dismiss()
        }
    }
    fun setUpView(){
        viewModel = ViewModelProviders.of(this).get(
            com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel::class.java)
        img_close = myView.findViewById<View>(R.id.img_disconnectfromwifi_close) as ImageView
        txt_openWifi = myView.findViewById<View>(R.id.txt_disconnectfromwifi_openwifi) as TextView
        cl_main = myView.findViewById<View>(R.id.cl_disconnectfromwifi_main) as ConstraintLayout
        img_close.setOnClickListener {
            dialog?.dismiss()
        }
        txt_openWifi.setOnClickListener {
            // Opens the Wi-Fi scan screen without closing this dialog.
            context!!.startActivity(Intent(context, ScanWifiActivity::class.java))
        }
    }

}
