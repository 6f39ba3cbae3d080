/*
 * Walks a user through giving a pool device Wi-Fi credentials over Bluetooth and then waits for
 * the device to report that it is online. onCreate builds the form, registers a scan receiver and
 * prefills the current network name, and onResume binds BluetoothService into mbleService.
 * Connecting validates the fields and calls finallyConnect, which shows a connecting dialog and
 * links the user to the device. That link stores the device and starts a timed chain: SSID, then
 * password, then reset, then repeated connection checks that set lgConnected. A background thread
 * polls lgConnected once a second for up to 50 seconds, then shows a connected dialog leading to
 * MainActivity or a failure dialog offering a retry. The polling thread and the callbacks share
 * the lgConnected and isConnect flags and the companion's SSID, dialog and Status fields.
 */
package com.syvelix.lifeguard.android

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvelix.lifeguard.android.models.WifiItem
import com.syvelix.lifeguard.android.utils.Bluetooth.BluetoothService
import com.syvelix.lifeguard.android.utils.JavaPivots
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.android.utils.NetworkUtil
import com.syvelix.lifeguard.android.utils.Pivots
import com.syvelix.lifeguard.android.view.ConnectedDialogFragment
import com.syvelix.lifeguard.android.view.ConnectingDialogFragment
import com.syvelix.lifeguard.android.view.UnableToConnectToWifie1DialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserDevice
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardDeviceCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

class ScanWifiActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate from the application context, and used by the add-network button and by
     * WifiScanReceiver.
     */
    lateinit var mainWifiObj: WifiManager
    /**
     * Set false at the start of each attempt and true on the UI thread once a connection is
     * confirmed; the polling loop leaves early when it is no longer false.
     */
    var isConnect: Boolean? = false

    lateinit var password: String
    lateinit var pass: EditText
    /**
     * Null until onServiceConnected runs and again after a disconnect; most uses go through ?. and
     * are skipped while null, but linkUserToDevice uses !! and throws.
     */
    var mbleService: BluetoothService? = null
    /**
     * Tracks pause and resume so the failure dialog is only shown while the activity is in the
     * foreground.
     */
    var isActivityOpen = true
    /**
     * Set true by checkConnection when the device reports it is online; the credential chain stops
     * on it, and the polling thread clears it after handling a success.
     */
    private var lgConnected: Boolean = false
    /**
     * Incremented on every unsuccessful check; only the Bluetooth fail path compares it, and more
     * than three turns Bluetooth checks off.
     */
    var connectionCheckRetries: Int = 0
    /**
     * Starts false, so checkConnection queries the server unless this is true and the Bluetooth
     * service is connected.
     */
    var checkConnectionOverBluetooth: Boolean = false

    lateinit var imgBack: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var metrics: DisplayMetrics
    var width: Int = 0
    var height: Int = 0
    /**
     * Rebuilt on every scan broadcast, with one string per scan result.
     */
    lateinit var wifis: Array<String?>
    /**
     * The list behind WifiAdapter, cleared and refilled on each scan broadcast.
     */
    lateinit var wifiList: java.util.ArrayList<WifiItem>
    internal lateinit var wifiReciever: WifiScanReceiver
    lateinit var rlConnect: RelativeLayout
    lateinit var rlWiFit: RelativeLayout
    lateinit var rlTop: ConstraintLayout
    lateinit var imgBack_: ImageView
    lateinit var txt_currentWifi: TextView
    lateinit var txt_addNetwork: Button
    lateinit var txt_connectt_now: TextView
    lateinit var clListWifi: ConstraintLayout
    lateinit var clConnectWifi: ConstraintLayout
    lateinit var edt_wifiName: EditText
    lateinit var edt_wifiPass: EditText
    lateinit var txt_wifiName: TextView
    lateinit var rl_wifiName: RelativeLayout
    lateinit var txt_wifiPass: TextView
    lateinit var rl_wifiNPass: RelativeLayout
    lateinit var currentWifiStatusView: RelativeLayout
    lateinit var cl_main: ConstraintLayout

    /**
     * Bound in setupBle and released in onDestroy; the binder is cast to
     * BluetoothService.LocalBinder, so this connection only works with that service.
     */
    var mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            mbleService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Debug.e("ScanWfifi", "Bound to bluetooth")
            val binder = service as BluetoothService.LocalBinder
            mbleService = binder.bluetoothInstance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.connecttowifi)
        recyclerView = findViewById(R.id.rv_connecttowifi_main)
        imgBack = findViewById(R.id.img_connecttowifi_back)
        rlConnect = findViewById(R.id.rl_connecttowifi_currentnetwork)
        rlWiFit = findViewById(R.id.rl_connecttowifi_wifi)
        rlTop = findViewById(R.id.rl_connecttowifi_top)
        txt_currentWifi = findViewById(R.id.txt_connecttowifi_currentwifi)
        txt_addNetwork = findViewById(R.id.txt_connecttowifi_addnetwork)
        cl_main = findViewById(R.id.cl_connecttowifi_main)
        // Hidden until a connection succeeds, when the polling thread shows it with the new SSID.
        rlConnect.visibility = View.GONE
        imgBack_ = findViewById(R.id.img_connecttowifi_back_)
        txt_connectt_now = findViewById(R.id.txt_connectt_now)
        clListWifi = findViewById(R.id.clListWifi)
        clConnectWifi = findViewById(R.id.clConnectWifi)
        edt_wifiName = findViewById(R.id.edt_wifiName)
        txt_wifiName = findViewById(R.id.txt_wifiName)
        rl_wifiName = findViewById(R.id.rl_wifiname)
        edt_wifiPass = findViewById(R.id.edt_wifiPassword)
        txt_wifiPass = findViewById(R.id.txt_wifiPassword)
        rl_wifiNPass = findViewById(R.id.rl_wifipassword)

        // Both fields share focusListener, which floats the label above the field on focus and
        // restores the hint when the field is left empty.
        edt_wifiName.setOnFocusChangeListener { _, hasFocus ->
            focusListener(rl_wifiName, edt_wifiName, txt_wifiName, getString(R.string.wifi_name), hasFocus)
        }
        edt_wifiPass.setOnFocusChangeListener { _, hasFocus ->
            focusListener(rl_wifiNPass, edt_wifiPass, txt_wifiPass, getString(R.string.wifi_password), hasFocus)
        }
        wifiList = ArrayList()
        metrics = resources.displayMetrics
        width = metrics.widthPixels
        height = metrics.heightPixels

        // Scan results need location permission from Android 6.0 on, so it is requested here if
        // not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION)
            }
        }

        imgBack.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog)
        }
        imgBack_.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog)
        }

        txt_connectt_now.setOnClickListener {
            if (validate()) {
                connectToWifiUsingSSID()
            }
        }

        // The listener only runs on a click after onCreate has finished, so mainWifiObj, which is
        // assigned below, is set by then; results arrive through WifiScanReceiver.
        txt_addNetwork.setOnClickListener {
            mainWifiObj.startScan()
        }

        var wm: WifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        mainWifiObj = wm
        wifiReciever = WifiScanReceiver()
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wifiReciever, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        var wifiInfo: WifiInfo = wm.connectionInfo

        // Only done when NetworkUtil reports Wi-Fi, so that the user usually only has to type the
        // password.
        if (checkWifiConnection() != 0) {
            // The reported SSID is wrapped in quotes
            var ssid = wifiInfo.ssid.substring(1, wifiInfo.ssid.length - 1)
            txt_currentWifi.text = ssid
            edt_wifiName.setText(ssid)
            rlConnect.visibility = View.GONE
        }
        // The manual entry form is the view shown first; the scan list container starts hidden.
        clListWifi.visibility = View.GONE
        clConnectWifi.visibility = View.VISIBLE
    }


    override fun onStart() {
        super.onStart()

        // Measures the top bar at the exact screen width with an unbounded height, so its natural
        // height is known before the list area is sized.
        rlTop.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED))
        val h = rlTop.measuredHeight
        // The list area gets what is left of the screen height minus a fixed 400 pixels. For
        // example, a 2000 px screen with a 300 px top bar gives 1300 px.
        var hh = height - h - 400

        val widthInDp = metrics.density
        val rLJ = rlWiFit.layoutParams as ConstraintLayout.LayoutParams
        rLJ.height = hh
        rlWiFit.layoutParams = rLJ

        window.setWindowAnimations(R.style.dialog_animation_RtoL)

    }

    override fun onPause() {
        isActivityOpen = false
        super.onPause()
    }

    override fun onResume() {
        isActivityOpen = true
        // Runs before super.onResume and binds only while mbleService is null, so repeated resumes
        // do not bind again once the service is attached.
        setupBle()
        super.onResume()
    }

    // onResume has bound the service at least once; one unbind releases every bind of mConnection.
    override fun onDestroy() {
        // Receiver registered in onCreate.
        unregisterReceiver(wifiReciever)
        unbindService(mConnection)
        super.onDestroy()
    }

    /**
     * Checks both fields before returning, so an empty name and an empty password both show their
     * errors at once. Whitespace-only input counts as empty because of the trim. Each label shows
     * either its error text in the error colour or its normal name in the secondary colour.
     */
    private fun validate(): Boolean {
        val wifiName = edt_wifiName.text.trim().toString()
        val wifiPass = edt_wifiPass.text.trim().toString()
        var result = true

        if (wifiName.isEmpty()) {
            var string = resources.getString(R.string.please_enter_your_wifi_name)
            txt_wifiName.text = string
            txt_wifiName.setTextColor(ContextCompat.getColor(this, R.color.error))
            result = false
        } else {
            txt_wifiName.text = resources.getString(R.string.wifi_name)
            txt_wifiName.setTextColor(ContextCompat.getColor(this, R.color.text_Secondary))
        }

        if (wifiPass.isEmpty()) {
            var string = resources.getString(R.string.please_enter_your_wifi_password)
            txt_wifiPass.text = string
            txt_wifiPass.setTextColor(ContextCompat.getColor(this, R.color.error))
            result = false
        } else {
            txt_wifiPass.text = resources.getString(R.string.wifi_password)
            txt_wifiPass.setTextColor(ContextCompat.getColor(this, R.color.text_Secondary))
        }
        return result
    }

    private fun connectToWifiUsingSSID() {
        val wifiName = edt_wifiName.text.trim().toString()
        // The trimmed name is also written to JavaPivots.Wifi_SSID, and the password field is kept
        // because sendPassword and the retry path read it later.
        JavaPivots.Wifi_SSID = wifiName
        password = edt_wifiPass.text.trim().toString()

        finallyConnect(password, wifiName)
    }

    /**
     * Starts one connection attempt. It records the SSID in the companion for sendWifiCredentials
     * and the retry, covers the screen with an overlay and a connecting dialog, starts the
     * Bluetooth chain through linkUserToDevice, and then runs a thread that waits for lgConnected.
     */
    private fun finallyConnect(pass: String, ssid: String) {
        isConnect = false
        SSID = ssid
        // The overlay is removed by the connecting dialog's listener, not by dismiss.
        var newView: View = makeview(cl_main, applicationContext)
        val fm = supportFragmentManager
        // Kept in the companion so that the polling thread's runOnUiThread blocks can dismiss it.
        dialog = ConnectingDialogFragment()
        dialog.show(fm, "connectingdialog")
        (dialog as ConnectingDialogFragment).setDialogListener(object : MyDialogListener {
            override fun execute() {
                cl_main.removeView(newView)
            }
        })

        // Skipped when an earlier check has already flagged the device as online.
        if (!lgConnected) {
            linkUserToDevice()
        }

        // Polls on a plain thread, because Thread.sleep would block the UI thread; all view
        // changes are posted back through runOnUiThread.
        val t = object : Thread() {

            override fun run() {
                try {
                    // Poll for up to 50 seconds until the device reports a connection
                    for (iii in 0..49) {
                        // The loop runs at most 50 times with a one-second sleep each, so the wait
                        // is roughly 50 seconds.
                        if (isConnect != false)
                            break
                        Thread.sleep(1000)
                        if (lgConnected) {
                            // Cleared before the UI work so that a later attempt starts from a
                            // false flag.
                            lgConnected = false
                            runOnUiThread {
                                dialog.dismiss()
                                isConnect = true
                                txt_currentWifi.text = SSID
                                rlConnect.visibility = View.VISIBLE
                                var newView = makeview(cl_main, applicationContext)
                                val fm = supportFragmentManager
                                val dialog = ConnectedDialogFragment()
                                // Uses the Bluetooth device name when the service is bound, and
                                // otherwise the Pivots.DAVEY_BLUETOOTH_NAME constant.
                                dialog.serialnumber = mbleService?.deviceName ?: Pivots.DAVEY_BLUETOOTH_NAME
                                dialog.show(fm, "connecteddialog")
                                dialog.setDialogListener(object : MyDialogListener {
                                    override fun execute() {
                                        cl_main.removeView(newView)
                                        goToDashboard()
                                    }
                                })
                            }
                            // Returns so that the failure branch below is not reached after a
                            // success.
                            return
                        }
                    }

                    try {
                        runOnUiThread {
                            // Reached once the loop ends without a success; the dialog is only
                            // shown if the activity is still in the foreground.
                            if (!isConnect!!) {
                                if (isActivityOpen) {
                                    dialog.dismiss()
                                    rlConnect.visibility = View.GONE
                                    // Reset before the dialog is shown, so a retry happens only if
                                    // Status equals "TryAgain" when the dialog's listener runs.
                                    Status = ""
                                    val newView = makeview(cl_main, this@ScanWifiActivity)
                                    val fm = supportFragmentManager
                                    val dialogf = UnableToConnectToWifie1DialogFragment()
                                    dialogf.show(fm, "unabletoconnectdialog")
                                    dialogf.setDialogListener(object : MyDialogListener {
                                        override fun execute() {
                                            cl_main.removeView(newView)

                                            if (Status == "TryAgain") {
                                                // A retry starts a connection check at once and, 2
                                                // seconds later, a new finallyConnect with the saved
                                                // password and SSID, which opens a fresh dialog and
                                                // a new polling thread.
                                                checkConnection()
                                                var h = Handler()
                                                h.postDelayed({
                                                    finallyConnect(password, SSID)
                                                }, 2000)

                                            }

                                        }
                                    })
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }
        t.start()
    }

    /**
     * Stops the Bluetooth service and its scan before opening MainActivity; this activity is not
     * finished here.
     */
    private fun goToDashboard() {
        stopBluetoothService()
        mbleService?.disposeScan()
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Requires at least one stored user, because it reads index 0, and a bound service, because of
     * the !!. It registers that user against the Bluetooth device name. A successful reply stores
     * the device and starts the credential chain, unless a connection was flagged in the meantime.
     */
    private fun linkUserToDevice() {

        var model: LifeguardViewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        var userString: String = model.getAllUsers()[0].user_id.toString()

        var user = UserDevice(mbleService!!.deviceName, userString)
        if (!lgConnected) {
            DeviceService.addUserDevice(user, object : LifeGuardCallback<Device, Throwable> {
                override fun onComplete() {

                }

                override fun onError(error: Throwable) {
                    // An error is only logged, so the chain does not start and the polling thread
                    // ends in the failure dialog.
                    Debug.e("SCAN WIFI", error?.localizedMessage)
                }

                override fun onSuccess(result: Device) {
                    if (!lgConnected) {
                        storeDevice(result)
                        sendWifiCredentials()
                    }
                }

                override fun onError(e: Throwable, code: String) {
                    super.onError(e, code)
                }
            })
        }
    }

    /**
     * Mirrors the server's device into the local database and saves its serial number in shared
     * preferences. id, serialNumber, modes and schedules must be non-null, or the !! throws. An
     * existing device is updated and its modes and schedules are deleted and inserted again; a new
     * device is inserted with them.
     */
    private fun storeDevice(device: Device) {

        var model: LifeguardViewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        var added = DeviceEntity(device.id!!, device.serialNumber!!, device.acidPump, device.cellOutput, device.certArn, device.createdAt, device.filtrationPump, device.firmwareVersion, device.heatPump, device.orpTarget, device.phTarget, device.registered, device.tempTarget, 0, device.token, device.isConnected, device.poolSize, device.nipperCell, device.updatedAt, device.saltStatus, device.region, device.vsdDefaultPumpSpeed, device.isPumpVSD, device.boostDuration, device.backwashDuration)

        if (!lgConnected) {
            SharedUtils.setPref(this, "SerialNumber", device.serialNumber!!)
            val currentDevice: DeviceEntity? = model.getDevice(device.serialNumber!!)
            if (currentDevice != null) {
                model.update(added)
                model.deleteAllPoolMode()
                model.deleteAllSchedule()
                for (i in device.modes!!) {
                    model.insert(PoolModeEntity(serialnumber = device.serialNumber!!, mode = i))
                }
                for (i in 0 until device.schedules!!.size) {
                    // The schedule's position in the server list becomes the first ScheduleEntity
                    // argument, so schedules get the numbers 0, 1, 2 and so on in order.
                    model.insert(ScheduleEntity(i, schedule_serialNumber = device.serialNumber!!, schedule_days = device.schedules!![i].days, schedule_on = device.schedules!![i].on, schedule_off = device.schedules!![i].off, schedule_pumpspeed = device.schedules!![i].speed))
                }
            } else {
                model.insert(added)
                for (i in device.modes!!) {
                    model.insert(PoolModeEntity(serialnumber = device.serialNumber!!, mode = i))
                }
                for (i in 0 until device.schedules!!.size) {
                    model.insert(ScheduleEntity(i, schedule_serialNumber = device.serialNumber!!, schedule_days = device.schedules!![i].days, schedule_on = device.schedules!![i].on, schedule_off = device.schedules!![i].off, schedule_pumpspeed = device.schedules!![i].speed))
                }
            }


        }
    }

    /**
     * Opened by tapping a scanned network. It asks for that network's password and starts
     * finallyConnect with it; unlike the manual form, the password here is not trimmed.
     */
    private fun connectToWifi(wifiSSID: String) {

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.connecting)
        dialog.setTitle("Connect to Network")

        var textSSID = dialog.findViewById<TextView>(R.id.textSSID1)
        val okButton = dialog.findViewById<Button>(R.id.okButton)
        pass = dialog.findViewById<EditText>(R.id.textPassword)

        textSSID.text = getString(R.string.enter_password_for) + " "+ wifiSSID

        JavaPivots.Wifi_SSID = wifiSSID

        okButton.setOnClickListener {
            password = pass.text.toString()

            finallyConnect(password, wifiSSID)

            dialog.dismiss()
        }

        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            val permission = grantResults[0] == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Shows one row per scanned network, and tapping a row opens the password dialog for that
     * SSID.
     */
    inner class WifiAdapter(internal var context: Context, internal var wifiList: java.util.ArrayList<WifiItem>) : RecyclerView.Adapter<ScanWifiActivity.WifiAdapter.WifiViewHolder>() {

        inner class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal lateinit var txtSSID: TextView
            internal lateinit var parent: RelativeLayout

            init {
                this.txtSSID = itemView.findViewById(R.id.txt_wifirow_wifiname) as TextView
                this.parent = itemView.findViewById(R.id.rl_wifirow_parent) as RelativeLayout
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanWifiActivity.WifiAdapter.WifiViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wifirow, parent, false)
            return WifiViewHolder(view)
        }

        override fun onBindViewHolder(holder: ScanWifiActivity.WifiAdapter.WifiViewHolder, position: Int) {
            val wifi = wifiList[position]
            holder.txtSSID.text = wifi.SSID
            holder.parent.setOnClickListener {
                // The click handler captures the WifiItem bound at this position.
                connectToWifi(wifi.SSID)
            }
        }

        override fun getItemCount(): Int {
            return wifiList.size
        }
    }

    /**
     * Returns 1 on Wi-Fi and 0 otherwise; the caller only tests for a non-zero result.
     */
    fun checkWifiConnection(): Int {
        if (NetworkUtil.isWifi(applicationContext)) {
            return 1
        }
        return 0
    }

    // Combines the bytes little-endian into an int
    fun byteToInt(bytes: ByteArray): Int {
        // For example, bytes 1 and 2 give 1 or (2 shl 8), which is 513, and an empty array gives
        // 0.
        var int = 0
        var shift = 0
        for (byte in bytes) {
            int = int.or((byte.toInt()).shl(shift))
            shift += 8
        }
        return int
    }

    /**
     * Asks whether the device is online and reschedules itself until it is. Bluetooth reads are
     * used while the service is connected and checkConnectionOverBluetooth is true, with a
     * one-second retry; otherwise DeviceService is queried with a two-second retry. A success only
     * sets lgConnected, and the polling thread in finallyConnect acts on it.
     */
    fun checkConnection() {
        try {
            if (mbleService?.isConnected() == true && checkConnectionOverBluetooth) {
                mbleService?.readWifiStatus(object : BluetoothService.ReadListener {
                    override fun success(value: ByteArray) {
                        val status = byteToInt(value)
                        // Any non-zero combined status counts as connected.
                        if (status > 0) {
                            lgConnected = true
                        } else {
                            connectionCheckRetries++

                            //use recursion
                            Handler().postDelayed({
                                checkConnection()
                            }, 1000)
                        }
                    }

                    override fun fail() {
                        connectionCheckRetries++
                        if (connectionCheckRetries > 3) {
                            checkConnectionOverBluetooth = false
                        }
                        //use recursion
                        Handler().postDelayed({
                            checkConnection()
                        }, 1000)
                    }

                })
            } else {
                // No device is passed here, so which device is fetched is up to DeviceService.
                DeviceService.getDevice(object : LifeGuardDeviceCallback<Device, Throwable> {
                    override fun onError(error: Throwable, code: String) {
                        connectionCheckRetries++
                        //use recursion
                        Handler().postDelayed({
                            checkConnection()
                        }, 2000)
                    }

                    override fun onSuccess(result: Device) {
                        if (result.isConnected == true) {
                            lgConnected = true
                        } else {
                            connectionCheckRetries++
                            //use recursion
                            Handler().postDelayed({
                                checkConnection()
                            }, 2000)
                        }
                    }

                    override fun onComplete() {
                        Log.d("Check Connection", "Completed")
                    }

                })
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * First step of the chain: SSID, then after 1 s the password, then after 1 s a reset, then
     * after 2 s checkConnection. Each delayed step is skipped if lgConnected is already true.
     * writeFail does nothing, so a failed write ends the chain and the attempt runs out the
     * polling timeout.
     */
    fun sendWifiCredentials() {
        mbleService?.sendSSID(SSID, object : BluetoothService.WriteListener {
            override fun writeSuccess() {
                val h = Handler()
                h.postDelayed({
                    if (!lgConnected) {
                        sendPassword()
                    }
                }, 1000)
            }

            override fun writeFail() {

            }
        })
    }

    fun sendPassword() {
        // Sends the password field, which is set by connectToWifiUsingSSID or by the list's
        // password dialog.
        mbleService?.sendPassword(password, object : BluetoothService.WriteListener {
            override fun writeSuccess() {
                var h = Handler()
                h.postDelayed({
                    if (!lgConnected) {
                        resetDevice()
                    }
                }, 1000)
            }

            override fun writeFail() {

            }
        })
    }

    fun resetDevice() {
        // Only a success callback is given, and 2 s after it the connection checks begin unless
        // the device is already flagged as online.
        mbleService?.resetLifeguard(object : BluetoothService.ResetListener {
            override fun success() {
                var h = Handler()
                h.postDelayed({
                    if (!lgConnected) {
                        checkConnection()
                    }
                }, 2000)
            }

        })
    }

    /**
     * Shared by every instance of the activity. The lateinit fields throw if read before
     * finallyConnect or the failure branch assigns them.
     */
    companion object {
        private const val PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION: Int = 1001
        lateinit var SSID: String
        lateinit var dialog: DialogFragment
        lateinit var Status: String
    }

    // Adds a tinted overlay covering the whole parent layout
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {
        // The overlay has a 0 by 0 size and is constrained to all four edges of the parent, so it
        // stretches across the whole parent. The 0.6 alpha keeps the screen visible underneath. It
        // is returned so that the dialog listeners can remove it.
        val view: TextView = TextView(context)

        view.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bg_tinted, context.theme))
        view.alpha = 0.6f

        var params: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(0, 0)
        params.bottomToBottom = mParentLayout.id
        params.topToTop = mParentLayout.id
        params.startToStart = mParentLayout.id
        params.endToEnd = mParentLayout.id

        mParentLayout.addView(view, params)
        view.bringToFront()
        return view
    }

    fun setupBle() {

        // The binding completes asynchronously, so mbleService stays null until onServiceConnected
        // runs, even right after this call.
        if (mbleService == null) {
            bindService(Intent(applicationContext, BluetoothService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        }
    }


    inner class WifiScanReceiver : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            // Each scan result is turned into its string form, and the SSID is parsed out of that
            // text below.
            val wifiConfigurationList = mainWifiObj.getScanResults()
            this@ScanWifiActivity.wifis = arrayOfNulls(wifiConfigurationList.size)
            for (i in 0..wifiConfigurationList.size - 1) {
                this@ScanWifiActivity.wifis[i] = (wifiConfigurationList.get(i)).toString()
            }

            wifiList.clear()
            // The scan result's index becomes the WifiItem's first value. Null entries would be
            // skipped, though every slot was filled above.
            for ((index, value) in wifis.withIndex()) {
                if (value != null) {
                    // The first field of the scan result text is "SSID: <name>"
                    var parts = value.split(",")
                    // substring(5) keeps the space after the colon, which the trim then removes,
                    // and Android 13 on puts the name in quotes. For example, "SSID: Home, BSSID: ..."
                    // and "SSID: "Home", BSSID: ..." both give "Home".
                    val ssid = parts[0].substring(5).trim { it <= ' ' }.removeSurrounding("\"")
                    val wifiObj = WifiItem(index, ssid)
                    wifiList.add(wifiObj)
                }
            }
            // A new layout manager and adapter are set on every broadcast rather than refreshing
            // the existing adapter.
            recyclerView.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
            val adapter = WifiAdapter(applicationContext, wifiList)
            recyclerView.adapter = adapter
        }
    }

    fun stopBluetoothService() {
        // Stops the started service; the binding held through mConnection is released separately
        // in onDestroy.
        val bluetoothService = Intent(this, BluetoothService::class.java)
        stopService(bluetoothService)
    }

    /**
     * Matches service class names against the running services that ActivityManager reports; from
     * Android 8.0 that list only holds the caller's own services.
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Floating-label behaviour for a field inside its box. On focus the label shows its name in
     * the secondary colour, the hint is cleared, and the label gets a 20 px top margin and an
     * active background. On blur the background turns passive, and an empty field clears the
     * label, restores the hint and drops the margin, while a filled field keeps the label.
     */
    private fun focusListener(rlName: RelativeLayout, edtName: EditText, txtName: TextView, name: String, has_Focus: Boolean) {
        val frameScaleParams: LinearLayout.LayoutParams
        frameScaleParams = txtName.layoutParams as LinearLayout.LayoutParams
        txtName.layoutParams = frameScaleParams
        if (has_Focus) {
            txtName.text = name
            txtName.setTextColor(ContextCompat.getColor(this@ScanWifiActivity, R.color.text_Secondary))
            edtName.hint = ""
            frameScaleParams.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.shapeactive_m)
        } else {
            rlName.setBackgroundResource(R.drawable.shapepasive_m)
            if (edtName.text.trim().isEmpty()) {
                txtName.text = ""
                edtName.hint = name
                frameScaleParams.setMargins(0, 0, 0, 0)
            } else {
                txtName.text = name
            }
        }
    }
}
