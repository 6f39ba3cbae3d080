/*
 * Presents a full-screen dialog from which the user starts a Bluetooth link to a device, enters an
 * invite code, or opens trouble-connecting help, and on success opens ScanWifiActivity. Tapping
 * connect checks location permission, then starts a polling thread and binds BluetoothService; the
 * binding's callback scans for the flavor's device name and registers itself as the connect
 * listener. Whichever of the listener callback or the polling thread first sees all
 * characteristics calls didSuccessfullyConnect, while the poller shows an error popup after about
 * 20 one-second checks without a connection. The connecting dialog, the service reference and the
 * bound flag are shared across these paths, and a demo-mode preference turns off the connect and
 * invite actions.
 */
package com.syvelix.lifeguard.android.view

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.BuildConfig
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.ScanWifiActivity
import com.syvelix.lifeguard.android.utils.Bluetooth.BluetoothService
import com.syvelix.lifeguard.android.utils.isLocationPermissionGranted
import com.syvelix.lifeguard.android.utils.requestLocationPermission
import com.syvelix.lifeguard.android.utils.Pivots
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

/**
 * Implements View.OnClickListener itself so the four controls wired in setUpView share one onClick
 * that dispatches on view id.
 */
class BluetoothConnectDialogFragment : DialogFragment(), View.OnClickListener {
    companion object {
        val TAG = "BluetoothConnectDialogF"
        lateinit var dialog: DialogFragment
    }

    lateinit var img_back: ImageView
    lateinit var txt_connectNow: TextView
    lateinit var txt_enter_invite_code: TextView
    lateinit var txt_trubleConnecting: TextView
    lateinit var cl_main: ConstraintLayout
    lateinit var myView: View

    /**
     * Set in each onCreateView from the demo_type preference; while true, onClick ignores the
     * connect and invite-code buttons.
     */
    var demoMode = false
    /**
     * Filled in onServiceConnected and cleared in onServiceDisconnected; read from both the UI
     * thread and the polling thread, so every use tolerates null through ?.
     */
    var mbleService: BluetoothService? = null
    /**
     * Holds the result of bindService, so unbindService is only called for a binding that was
     * actually made.
     */
    private var isBound = false

    val TAG = BluetoothConnectDialogFragment.TAG
    /**
     * One instance serves every connect attempt: bindBLE shows it, and it is dismissed on success
     * or when the poll runs out of checks.
     */
    val connectingDialogFragment = ConnectingDialogFragment().apply {
        setHideDescriptionText(true)
        setDialogListener {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the exact stored value Sales turns demo mode on; any other value, or the default,
        // leaves it off.
        demoMode = SharedUtils.getPref(context!!, "demo_type", "") == "Sales"

        myView = inflater.inflate(R.layout.connecttobluetooth, container, false)
        // setUpView reads myView, so it must come after the inflate.
        setUpView()

        // On M and later BLUETOOTH is checked at runtime and requested under request code 1001
        // when not granted; the view is returned either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(Manifest.permission.BLUETOOTH),
                    PERMISSIONS_REQUEST_CODE_BLUETOOTH
                )
            }
        }
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the dialog's default frame so the layout and the colorPickerStyle
        // theme define its look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    /**
     * Dims this dialog with an overlay from makeview, shows the invite-code dialog, and removes
     * the overlay when that dialog reports back through its listener. Uses cl_main, which is only
     * assigned in onStart.
     */
    private fun connectWithCode() {
        val view = makeview(cl_main, context!!)
        val manager = fragmentManager
        val fragment = ConnectWithCodeDialogFragment()
        fragment.show(
            manager!!,
            "ConnectWithCodeDialog"
        )
        fragment.setDialogListener { cl_main.removeView(view) }
    }

    /**
     * Builds a tinted TextView at 0.6 alpha sized 0 by 0 with all four edges constrained to the
     * parent, which in ConstraintLayout stretches it over the whole parent; bringToFront lifts it
     * above the existing children so it dims them. The caller removes it.
     */
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {
        val view = TextView(this.context)
        view.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.bg_tinted,
                requireContext().theme
            )
        )
        view.alpha = 0.6f

        val params = ConstraintLayout.LayoutParams(0, 0)

        params.bottomToBottom = mParentLayout.id
        params.topToTop = mParentLayout.id
        params.startToStart = mParentLayout.id
        params.endToEnd = mParentLayout.id

        mParentLayout.addView(view, params)
        view.bringToFront()

        return view
    }

    //region ble connection
    private fun checkPermissions() =
        if (context?.isLocationPermissionGranted()!!) {
            // connectDisplay runs before bindBLE, so the polling thread is already counting while
            // the service binds and starts scanning.
            connectDisplay()
            bindBLE()
        } else {
            // Without location permission nothing is bound; this info popup leads on to the
            // settings popup.
            showLocationInfoPopup()
        }

    // Code to manage Service lifecycle.
    var mConnection: ServiceConnection = object : ServiceConnection, BluetoothService.ConnectSuccessListener {

        // Runs after bindService succeeds; the cast to LocalBinder needs the service to hand back
        // its local binder in the same process.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            Debug.e("SETTINGS_ACT", "Bound to bluetooth")
            var deviceName: String? = null

            // Only the davey and henden flavors pick a device name; any other flavor passes null
            // to scanBleDevices.
            when (BuildConfig.FLAVOR) {
                "davey" -> {
                    deviceName = Pivots.DAVEY_BLUETOOTH_NAME
                }
                "henden" -> {
                    deviceName = Pivots.HENDEN_BLUETOOTH_NAME
                }
            }
            mbleService = (service as BluetoothService.LocalBinder).bluetoothInstance
            // The listener is set before the scan starts so a connection found by the scan can
            // reach connectedWithAllCharacteristics.
            mbleService?.mConnectListener = this
            mbleService?.scanBleDevices(deviceName)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Clearing the reference makes later ?. calls, including those in the polling thread,
            // do nothing.
            mbleService = null
        }

        override fun onBindingDied(name: ComponentName?) {
            Log.d(TAG, "Binding Died")
        }

        override fun onNullBinding(name: ComponentName?) {
            Log.d(TAG, "Null Binding")
        }

        // This listener callback or the polling thread, whichever comes first, leads to didSuccessfullyConnect.
        override fun connectedWithAllCharacteristics() {
            Log.d(TAG, "Connected and got all Characteristics")
            didSuccessfullyConnect()
        }
    }


    /**
     * Shows the connecting dialog, then binds BluetoothService with BIND_AUTO_CREATE so the
     * service is created if it isn't running.
     */
    private fun bindBLE() {
        connectingDialogFragment.show(fragmentManager!!, "ConnectingDialog")

        if (context != null) {
            // An earlier binding is released first so that onServiceConnected is called again.
            if (isBound) {
                context!!.unbindService(mConnection)
                isBound = false
            }
            // isBound takes bindService's return value, so a failed bind leaves it false and
            // onDestroy skips unbinding.
            isBound = context!!.bindService(Intent(context, BluetoothService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        }
    }
    //endregion

    override fun onDestroy() {
        // Unbinds only when a bind succeeded, and resets the flag so the same binding is not
        // released twice.
        if (isBound) {
            context?.unbindService(mConnection)
            isBound = false
        }
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window!!
        // by default dim is applied, so i am removing it with clearing this flag
        window.attributes.apply {
            gravity = Gravity.CENTER
            flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            window.attributes = this
        }
        val displayMetrics = resources.displayMetrics
        val displayWidth = displayMetrics.widthPixels
        val displayHeight = displayMetrics.heightPixels

        // Both factors cancel, so the dialog fills the display: a 1080 by 2340 display gives
        // 1080*14/14 = 1080 wide and 2340*100/100 = 2340 high.
        val dialogWindowWidth = displayWidth * 14 / 14

        val dialogWindowHeight = displayHeight * 100 / 100

        dialog?.window!!.setLayout(dialogWindowWidth, dialogWindowHeight)
        // cl_main is assigned here rather than in setUpView, so connectWithCode and makeview
        // depend on onStart having run.
        cl_main = dialog?.findViewById<ConstraintLayout>(R.id.cl_connect_main)!!
        val popUp = AnimationUtils.loadAnimation(activity as Context?, R.anim.pop_up_dialog)
        cl_main.startAnimation(popUp)
    }

    override fun onClick(v: View?) {
        // Dispatches on view id; in demo mode the connect and invite-code taps do nothing, while
        // back and trouble-connecting still work.
        when (v!!.id) {
            img_back.id -> {
                dismiss()
            }
            txt_trubleConnecting.id -> {
                openTroubleConnectingDialog()
            }
            txt_connectNow.id -> {
                if (!demoMode) {
                    checkPermissions()
                }
            }
            txt_enter_invite_code.id -> {
                if (!demoMode) {
                    connectWithCode()
                }
            }
        }
    }

    private fun openTroubleConnectingDialog() {
        TroubleConnectingDialogFragment().show(
            fragmentManager!!,
            "TrubleConnectDialog"
        )
    }

// region bluetooth code
    internal fun didSuccessfullyConnect() {
        // This dismisses the connecting dialog and stops the scan before moving on to the Wi-Fi
        // page. The reset count and the dropped listener keep the polling thread and the
        // reconnection after the Wi-Fi reset from opening the page again.
        connectingDialogFragment.dismiss()
        mbleService?.disposeScan()
        mbleService?.resetCharacteristicCount()
        mbleService?.mConnectListener = null
        showWifiPage()
    }

    /**
     * Polls the service once a second on a background thread for up to 20 checks. The counter and
     * both flags are locals captured by the thread and by the lambdas it posts to the UI thread.
     */
    private fun connectDisplay() {
        var counter = 0
        var isConnected = false
        var gotAllCharacteristics = false

        //Reset characteristic count for when we do a second connect
        mbleService?.resetCharacteristicCount()

        object : Thread() {
            override fun run() {
                try {
                    // Each pass sleeps first, so the first check comes one second after start and
                    // the twentieth about 20 seconds after.
                    while (counter < 20 && !isConnected && !gotAllCharacteristics) {
                        sleep(1000)
                        Log.d("TAG", "Checking BLE status, check number $counter")
                        if (mbleService?.isConnected() == true) {
                            Log.d(TAG, "BLE service is connected")
                            //Got connection, check if we got all of the characteristics we need
                            if (mbleService?.requiredCharacteristics?.size == 0) {
                                if (mbleService?.isBleCharsReady()!!) {
                                    Log.d(TAG, "Found all characteristics")
                                    //All are available, we are done!
                                    mbleService?.resetCharacteristicCount() //Reset our characteristics counter
                                    // didSuccessfullyConnect dismisses dialogs and starts an
                                    // activity, so it is posted to the UI thread; the thread
                                    // returns right after posting, without waiting for it to run.
                                    activity?.runOnUiThread {
                                        this@BluetoothConnectDialogFragment.didSuccessfullyConnect()
                                        isConnected = true  //We're done here
                                        gotAllCharacteristics = true
                                    }
                                    return
                                }
                            }

                            //Didn't find all of the characteristics, stop checking
                            counter++
                            Log.d(TAG, "Found only ${mbleService?.requiredCharacteristics?.size ?: 0} characteristics")
                            // On a connection without all characteristics the thread resets the
                            // count and ends without the error popup, leaving completion to the
                            // connectedWithAllCharacteristics callback.
                            mbleService?.resetCharacteristicCount() //Reset our characteristics counter
                            return
                        }

                        // Not connected yet: count this check and loop again.
                        counter++
                    }

                    Log.d(
                        TAG,
                        "BLE Counter $counter, isConnected: $isConnected, gotAllCharacteristics: $gotAllCharacteristics"
                    )
                    // Reached only when the loop ran out of checks, since both connected branches
                    // return; the block closes the connecting dialog if it is still added, stops
                    // the scan, resets the count and shows the error popup.
                    activity?.runOnUiThread {
                        if (!isConnected) {
                            if (connectingDialogFragment != null && connectingDialogFragment.isAdded) { //extra null check
                                connectingDialogFragment.dismiss()
                            }
                            mbleService?.disposeScan()
                            mbleService?.resetCharacteristicCount()
                            showErrorPopup()
                        }
                    }
                } catch (e: InterruptedException) {
                    // An interrupt ends the thread without dismissing the connecting dialog or
                    // showing the error popup.
                    e.printStackTrace()
                }
            }
        }.start()
    }
// endregion

    private val PERMISSIONS_REQUEST_CODE_BLUETOOTH = 1001

    //region permissions
    fun showLocationPopup() {
        // Non-cancelable alert whose single button asks the activity to request location
        // permission and also opens this app's details page in system settings.
        val builder = AlertDialog.Builder(activity!!)
        builder.setMessage(resources.getString(R.string.location_access_dialog_message))
            .setCancelable(false)
            .setNegativeButton(resources.getString(R.string.app_setting)) { dialog, _ ->
                activity?.run {
                    this.requestLocationPermission()
                }
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.syvelix.lifeguard.android")
                    )
                )
            }

        //Creating dialog box
        val locationPermissionAlert = builder.create()
        locationPermissionAlert.setTitle(resources.getString(R.string.location_access_dialog_title))
        // getButton is called after show because AlertDialog creates its buttons only when shown.
        locationPermissionAlert.show()
        locationPermissionAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_alt));// set text color for alerts
        locationPermissionAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_alt));// set text color for alerts

    }

    /**
     * Keeps the most recent info alert; each call to showLocationInfoPopup replaces it with a new
     * one.
     */
    var locationInfoAlert: AlertDialog? = null
    /**
     * Explains why location is needed; OK goes on to showLocationPopup and Cancel only closes the
     * alert.
     */
    fun showLocationInfoPopup() {
        val builder = AlertDialog.Builder(activity!!)
        builder
            .setMessage(resources.getString(R.string.location_access_info_dialog_message))
            .setCancelable(false)
            .setPositiveButton(
                resources.getString(R.string.ok)
            ) { _, _ -> showLocationPopup() }
            .setNegativeButton(
                resources.getString(R.string.Cancel)
            ) { _, _ -> }
        locationInfoAlert = builder.create()
        locationInfoAlert!!.setTitle(resources.getString(R.string.location_access_dialog_title))
        if (!locationInfoAlert!!.isShowing) {
            locationInfoAlert!!.show()
        }
        locationInfoAlert!!.getButton(AlertDialog.BUTTON_POSITIVE). setTextColor(ContextCompat.getColor(requireContext(), R.color.text_alt));// set text color for alerts
        locationInfoAlert!!.getButton(AlertDialog.BUTTON_NEGATIVE). setTextColor(ContextCompat.getColor(requireContext(), R.color.text_alt));// set text color for alerts

    }
    //endregion

    fun showErrorPopup() {
        // Tells the user no device was found; try again only cancels the alert, so the user starts
        // over with the connect button.
        val builder = AlertDialog.Builder(activity!!)

        builder
            .setMessage(R.string.unable_to_find)
            .setCancelable(false)
            .setPositiveButton(
                R.string.try_again
            ) { dialog, _ -> dialog.cancel() }

        //Creating dialog box
        val alert = builder.create()
        alert.show()
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_alt));

        // Centers the button and the message and sets the message to 30sp; both views exist only
        // after show, and the cast needs the button's parent to be a LinearLayout.
        val layoutParam = alert.getButton(AlertDialog.BUTTON_POSITIVE).layoutParams as LinearLayout.LayoutParams
        layoutParam.gravity = Gravity.CENTER
        val view = alert.findViewById<View>(android.R.id.message) as TextView
        view.gravity = Gravity.CENTER
        view.textSize = 30f
    }

    fun showWifiPage() {
        // Starts ScanWifiActivity from the fragment's context, so the fragment must still be
        // attached when didSuccessfullyConnect runs.
        val intent = Intent(context, ScanWifiActivity::class.java)
        context!!.startActivity(intent)
    }

    /**
     * Looks up the four controls in myView and routes all their clicks to onClick.
     */
    fun setUpView() {
        img_back = myView.findViewById(R.id.img_connect_back)
        txt_connectNow = myView.findViewById(R.id.txt_connect_connectnow)
        txt_enter_invite_code = myView.findViewById(R.id.txt_enter_invite_code)
        txt_trubleConnecting = myView.findViewById(R.id.txt_connect_trubleconnecting)

        img_back.setOnClickListener(this)
        txt_connectNow.setOnClickListener(this)
        txt_trubleConnecting.setOnClickListener(this)
        txt_enter_invite_code.setOnClickListener(this)
    }

    fun finish() {

    }
}
