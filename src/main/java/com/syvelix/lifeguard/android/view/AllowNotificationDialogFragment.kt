/*
 * A full-screen, centred dialog with a toggle for the notification preference, which starts from
 * the locally stored user matching the saved email. Tapping Next sends the stored push token
 * together with the toggle value through DeviceService.updatePushToken. On success the result is
 * written to the view model. The dialog then either closes, when isFromSettings is true, or opens
 * the Bluetooth connect dialog. With no stored token it branches the same way without contacting
 * the server. The toggle's state lives in the switch field and in img_switch's contentDescription,
 * and both are always updated together.
 */
package com.syvelix.lifeguard.android.view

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
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.UpdateToken
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson
import java.util.concurrent.CountDownLatch

/** Dialog to allow Notification, then continues to the Bluetooth connection */
class AllowNotificationDialogFragment : DialogFragment(), View.OnClickListener {
    lateinit var txt_next: TextView
    lateinit var img_switch: ImageView
    lateinit var img_solar: ImageView
    lateinit var img_back: ImageView
    /**
     * Read when the view is created and again after Next, so it must be set before the dialog is
     * shown. When true, the label reads Save and finishing closes the dialog instead of moving on
     * to Bluetooth.
     */
    var isFromSettings: Boolean = false
    lateinit var viewModel: LifeguardViewModel
    private var email: String = ""
    lateinit var myView: View
    /**
     * Mirrors the toggle and is sent as the notification flag in UpdateToken.
     */
    var switch: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView = inflater.inflate(R.layout.notification, null)
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        //////////// Set size for Dialog //////////////////////
        dialog?.window!!.apply {
            val lp = attributes
            lp.gravity = Gravity.CENTER
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            attributes = lp
            val dm = resources.displayMetrics
            val width = dm.widthPixels
            val height = dm.heightPixels
            // Both factors leave the pixel values unchanged, so the dialog covers the whole
            // screen.
            dialog?.window!!.setLayout(width * 14 / 14, height * 100 / 100)

        }
        // onStart runs on every start, so the pop-up animation plays again each time the dialog
        // returns to the foreground.
        val constraintLayout=dialog?.findViewById<ConstraintLayout>(R.id.cl_notification_main)
        constraintLayout?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog))
    }


    override fun onClick(v: View?) {
        val id=v!!.id
        when{
            id==img_back.id->{
                this.dismiss()
            }
            id==img_switch.id->{
                // The toggle's current state is read back from contentDescription, which only
                // setUpView and this branch write as "On" or "Off".
                if (img_switch.contentDescription == "On"){
                    img_switch.setImageResource(R.drawable.switch_off)
                    img_switch.contentDescription="Off"
                    switch=false
                }else{
                    img_switch.setImageResource(R.drawable.switch_on)
                    img_switch.contentDescription="On"
                    switch=true
                }
            }

            id==txt_next.id->{
                try{
                    // An empty token skips the server call entirely, and the stored preference is
                    // then left unchanged.
                    val token=SharedUtils.getPref(context!!,"Token","").toString()
                    Debug.d("--------","-----token----")
                    if(token.isNotEmpty()) {
                        // Next stays disabled while the request is pending, to avoid duplicate
                        // requests, and the success and error callbacks re-enable it.
                        txt_next.isEnabled = false
                        updateToken(UpdateToken(token, "android", switch))
                    } else
                    {
                        if (isFromSettings){
                            this.dismiss()
                        }else{
                            proceedToBluetooth()
                        }
                    }
                }catch (e:Exception){
                    // If reading the preference or building the request throws, Next is re-enabled
                    // so the user can try again.
                    txt_next.isEnabled = true
                }

            }
        }
    }

    fun proceedToBluetooth(){
        // The dialog is shown on the UI thread, so this can be called from updateToken's callback.
        // Nothing is shown if the fragment has no activity.
        activity?.runOnUiThread {
            (BluetoothConnectDialogFragment()).show(fragmentManager!!, "ConnectDialog")}
    }

    //////////////// Set assets in Views ////////////////////////
    fun setUpView(){
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        img_back=myView.findViewById(R.id.img_notification_back)
        img_switch=myView.findViewById(R.id.img_notification_switch)
        img_solar=myView.findViewById(R.id.img_notification_solar)
        txt_next=myView.findViewById(R.id.txt_notification_next)

        img_back.setOnClickListener(this)
        img_switch.setOnClickListener(this)
        txt_next.setOnClickListener(this)
        // The toggle starts off. It is turned on only when a stored user with the saved email has
        // user_allowsnotifications equal to true, so a missing email, a missing user, null or
        // false all leave it off.
        img_switch.setImageResource(R.drawable.switch_off)
        img_switch.contentDescription="Off"
        switch=false
        email = SharedUtils.getPref("email", "").toString()
        Debug.d("email",""+email)
        if(email.isNotEmpty()){
            val user=viewModel.getUsersByEmail(email)
            if(user!=null){
                Debug.d("user_allowsnotifications",""+user.user_allowsnotifications)
                if(user.user_allowsnotifications==true){
                    img_switch.setImageResource(R.drawable.switch_on)
                    img_switch.contentDescription="On"
                    switch=true
                }
            }
        }
        // Only takes effect if isFromSettings was set before onCreateView.
        if (isFromSettings){
            txt_next.text=getString(R.string.save)
        }
    }


    private fun updateToken(token: UpdateToken) {
        val latch = CountDownLatch(1)
        var user: User? = null
        DeviceService.updatePushToken(token, object : LifeGuardCallback<User, Throwable> {
            override fun onSuccess(result: User) {
                Debug.d("updateToken onSuccess", " " + Gson().toJson(result))
                latch.countDown()
                user = result
                // Restores Next and hides the img_solar indicator before deciding where to go
                // next.
                txt_next.text = resources.getString(R.string.continuebtn)
                txt_next.isEnabled = true

                img_solar.clearAnimation()
                img_solar.visibility = View.INVISIBLE
                // Stores the server's returned flag locally, so the next setUpView shows the value
                // the server accepted.
                viewModel.updateUserNotify(result.email,result.allowsnotifications)

                if (isFromSettings){
                    this@AllowNotificationDialogFragment.dismiss()
                }else{
                    proceedToBluetooth()
                }

            }

            // On failure the controls are restored and the dialog stays open, so the user can
            // retry. Nothing is written locally.
            override fun onError(error: Throwable) {
                latch.countDown()
                txt_next.text = resources.getString(R.string.continuebtn)
                txt_next.isEnabled = true
                img_solar.clearAnimation()
                img_solar.visibility = View.INVISIBLE
            }

            override fun onComplete() {
                print("complete")
                latch.countDown()
            }
        })
    }
}
