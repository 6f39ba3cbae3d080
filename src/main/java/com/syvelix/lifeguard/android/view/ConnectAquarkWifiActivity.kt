/*
 * Lets the user give the heat pump a Wi-Fi network, either by typing a name and password or by
 * picking a network from a scan, and then opens ConnectAquarkHeatPumpDialogFragment with homeId,
 * the password and the SSID. onCreate binds the views, reads the homeId extra, asks for coarse
 * location and registers WifiScanReceiver for scan-result broadcasts. Tapping "add network" starts
 * a scan. The receiver rebuilds wifiList and swaps the manual-entry panel for a list backed by
 * WifiAdapter. Tapping a row opens the password dialog in getWifiPassword, while the manual path
 * goes through validate and connectToWifiUsingSSID. The receiver stays registered until onDestroy.
 */
package com.syvelix.lifeguard.android.view

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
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
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.models.WifiItem
import com.syvelix.lifeguard.android.utils.JavaPivots
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel

class ConnectAquarkWifiActivity : AppCompatActivity() {

    companion object {
        lateinit var dialog: DialogFragment
        /**
         * Request code matched in onRequestPermissionsResult to recognise the answer to the
         * coarse-location request made in onCreate.
         */
        private val PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1001
        lateinit var Status: String
        lateinit var SSID: String
    }

    private lateinit var viewModel: LifeguardViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var metrics: DisplayMetrics
    lateinit var imgBack: ImageView
    lateinit var imgBack_: ImageView
    lateinit var rlConnect: RelativeLayout
    lateinit var rlWiFit: RelativeLayout
    lateinit var rlTop: ConstraintLayout
    lateinit var clListWifi: ConstraintLayout
    lateinit var clConnectWifi: ConstraintLayout
    lateinit var txt_currentWifi: TextView
    lateinit var txt_addNetwork: TextView
    lateinit var txt_connectt_now: TextView
    lateinit var edt_wifiName: EditText
    lateinit var edt_wifiPass: EditText
    lateinit var txt_wifiName: TextView
    lateinit var txt_wifiPass: TextView
    lateinit var rl_wifiName: RelativeLayout
    lateinit var rl_wifiNPass: RelativeLayout
    lateinit var cl_main: ConstraintLayout
    var manager: FragmentManager = this.supportFragmentManager
    lateinit var currentWifiStatusView: RelativeLayout
    var width: Int = 0
    var height: Int = 0
    lateinit var heatpumpConnectDialogFragment: ConnectingHeatpumpDialogFragment
    /**
     * Registered in onCreate and unregistered in onDestroy, so these two calls must stay paired
     * for the activity's lifetime.
     */
    internal lateinit var wifiReciever: WifiScanReceiver
    /**
     * Replaced by a new list on every scan-result broadcast rather than appended to.
     */
    lateinit var wifiList: ArrayList<WifiItem>
    /**
     * Stays null when the intent has no "homeId" extra, because -1 is the sentinel for absent; a
     * real id of -1 would also be treated as absent.
     */
    var homeId: Long? = null
    var isActivityOpen: Boolean = true
    lateinit var pass: EditText
    /**
     * Holds the last password handed to the connect fragment from either entry path.
     */
    lateinit var password: String
    /**
     * Assigned near the end of onCreate; click handlers and the receiver read it only after
     * onCreate has returned.
     */
    lateinit var mainWifiObj: WifiManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.connecttoheatpumpwifi)

        val extras = intent.getLongExtra("homeId", -1)
        if (extras != -1L) {
            homeId = extras
        }
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        recyclerView = findViewById(R.id.rv_connecttowifi_main)
        imgBack = findViewById(R.id.img_connecttowifi_back)
        imgBack_ = findViewById(R.id.img_connecttowifi_back_)
        rlConnect = findViewById(R.id.rl_connecttowifi_currentnetwork)
        rlWiFit = findViewById(R.id.rl_connecttowifi_wifi)
        rlTop = findViewById(R.id.rl_connecttowifi_top)
        clListWifi = findViewById(R.id.clListWifi)
        clConnectWifi = findViewById(R.id.clConnectWifi)
        txt_currentWifi = findViewById(R.id.txt_connecttowifi_currentwifi)
        txt_addNetwork = findViewById(R.id.txt_connecttowifi_addnetwork)
        txt_connectt_now = findViewById(R.id.txt_connectt_now)
        cl_main = findViewById(R.id.cl_connecttowifi_main)
        currentWifiStatusView = findViewById(R.id.rl_connecttowifi_currentnetwork)
        edt_wifiName = findViewById(R.id.edt_wifiName)
        txt_wifiName = findViewById(R.id.txt_wifiName)
        rl_wifiName = findViewById(R.id.rl_wifiname)
        edt_wifiPass = findViewById(R.id.edt_wifiPassword)
        txt_wifiPass = findViewById(R.id.txt_wifiPassword)
        rl_wifiNPass = findViewById(R.id.rl_wifipassword)
        // Both fields share focusListener, which turns the label above each field into a floating
        // label when the field has focus.
        edt_wifiName.setOnFocusChangeListener { _, hasFocus ->
            focusListener(
                rl_wifiName, edt_wifiName, txt_wifiName, getString(R.string.wifi_name), hasFocus
            )
        }


        edt_wifiPass.setOnFocusChangeListener { _, hasFocus ->
            focusListener(
                rl_wifiNPass, edt_wifiPass, txt_wifiPass, getString(R.string.wifi_password), hasFocus
            )
        }

        currentWifiStatusView.visibility = View.GONE
        wifiList = ArrayList()
        val displayMetrics = this.resources.displayMetrics
        metrics = displayMetrics
        width = metrics.widthPixels
        height = metrics.heightPixels

        // Before M, location is granted at install, so only newer versions need the runtime
        // request; on these versions scan results also depend on location access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION
            )
        }

        imgBack.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog)

        }
        imgBack_.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog)

        }

        // startScan returns at once; the results arrive later through the
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast handled by WifiScanReceiver.
        txt_addNetwork.setOnClickListener {
            mainWifiObj.startScan()
        }
        txt_connectt_now.setOnClickListener {
            if (validate()) {
                connectToWifiUsingSSID()
            }
        }

        val mWifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        mainWifiObj = mWifiManager
        wifiReciever = WifiScanReceiver()
        // Registered before any scan can be started from the UI, so no result broadcast is missed.
        registerReceiver(wifiReciever, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        mWifiManager.connectionInfo

        // The screen opens on the manual-entry panel; the list panel is shown only once a scan
        // returns a non-empty list.
        clListWifi.visibility = View.GONE
        clConnectWifi.visibility = View.VISIBLE

        heatpumpConnectDialogFragment = ConnectingHeatpumpDialogFragment()
    }

    /**
     * Checks both fields without stopping at the first failure, so both error labels can show at
     * once. Input is trimmed, so a whitespace-only name or password counts as empty. Each label is
     * reset to its normal text and colour when its field is filled.
     */
    private fun validate(): Boolean {
        var validate = true
        val name = edt_wifiName.text.trim().toString()
        val password = edt_wifiPass.text.trim().toString()
        if (name.isEmpty()) {
            txt_wifiName.text = resources.getString(R.string.please_enter_your_wifi_name)
            txt_wifiName.setTextColor(ContextCompat.getColor(this, R.color.error))
            validate = false
        } else {
            txt_wifiName.text = resources.getString(R.string.wifi_name)
            txt_wifiName.setTextColor(ContextCompat.getColor(this, R.color.text_Secondary))
        }
        if (password.isEmpty()) {
            txt_wifiPass.text = resources.getString(R.string.please_enter_your_wifi_password)
            txt_wifiPass.setTextColor(ContextCompat.getColor(this, R.color.error))
            validate = false
        } else {
            txt_wifiPass.text = resources.getString(R.string.wifi_password)
            txt_wifiPass.setTextColor(ContextCompat.getColor(this, R.color.text_Secondary))
        }
        return validate
    }


    /**
     * Reads the fields trimmed, the same way validate checked them, and passes homeId through,
     * which may be null.
     */
    private fun connectToWifiUsingSSID() {
        val name = edt_wifiName.text.trim().toString()
        val password = edt_wifiPass.text.trim().toString()
        this.password = password
        val connectAquarkHeatPumpDialogFragment = ConnectAquarkHeatPumpDialogFragment(homeId, password, name)
        connectAquarkHeatPumpDialogFragment.show(supportFragmentManager, "ConnectAquarkHeatPumpDialog")

    }

    /**
     * Measures rlTop at exactly the screen width, with unspecified height, to get its natural
     * height before layout, then gives the rest to rlWiFit. For example, with height 2000 and a
     * top height of 300, rlWiFit gets 2000 - 300 - 400 = 1300 pixels.
     */
    override fun onStart() {
        super.onStart()

        rlTop.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.UNSPECIFIED
            )
        )
        val topHeight = rlTop.measuredHeight
        val WiFiHeight = height - topHeight - 400
        val density = metrics.density
        val params = rlWiFit.layoutParams as ConstraintLayout.LayoutParams
        params.height = WiFiHeight
        rlWiFit.layoutParams = params
        // Sets the window's enter/exit animation style for this activity.
        this.window.setWindowAnimations(R.style.dialog_animation_RtoL)

    }

    override fun onPause() {
        isActivityOpen = false
        super.onPause()
    }


    override fun onResume() {
        isActivityOpen = true
        super.onResume()
    }

    override fun onDestroy() {
        unregisterReceiver(wifiReciever)
        super.onDestroy()
    }

    /**
     * Builds a plain Dialog for a scanned SSID. The SSID is stored in the shared
     * JavaPivots.Wifi_SSID as soon as the dialog is built, before the user confirms. On OK, the
     * untrimmed password goes to the connect fragment along with the SSID, and the dialog is
     * dismissed.
     */
    private fun getWifiPassword(wifiSSID: String) {
        val alertDialog = Dialog(this)
        alertDialog.setContentView(R.layout.connecting)
        alertDialog.setTitle("Connect to Network")
        val textSSID1 = alertDialog.findViewById<View>(R.id.textSSID1) as TextView
        val okButton = alertDialog.findViewById<View>(R.id.okButton) as Button
        pass = alertDialog.findViewById<View>(R.id.textPassword) as EditText
        textSSID1.text = "Enter password for " + wifiSSID
        JavaPivots.Wifi_SSID = wifiSSID
        okButton.setOnClickListener {
            val password = pass.text.toString()
            this.password = password
            val connectAquarkHeatPumpDialogFragment = ConnectAquarkHeatPumpDialogFragment(homeId, password, wifiSSID)
            connectAquarkHeatPumpDialogFragment.show(supportFragmentManager, "ConnectAquarkHeatPumpDialog")

            alertDialog.dismiss()
        }
        alertDialog.show()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
        }
    }

    /**
     * Adds a TextView to the parent with 0x0 layout params constrained to all four sides; in
     * ConstraintLayout, a size of 0 means match constraints, so the view covers the whole parent.
     * The view is tinted at 60% alpha and brought to the front as an overlay. The view is returned
     * so the caller can remove it later. The parent needs an id for the constraints to resolve.
     */
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {
        val myView = TextView(context)
        myView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bg_tinted, context.theme))
        myView.alpha = 0.6f
        val viewLayoutParams = ConstraintLayout.LayoutParams(0, 0)
        viewLayoutParams.bottomToBottom = mParentLayout.id
        viewLayoutParams.topToTop = mParentLayout.id
        viewLayoutParams.startToStart = mParentLayout.id
        viewLayoutParams.endToEnd = mParentLayout.id
        mParentLayout.addView(myView, viewLayoutParams)
        myView.bringToFront()
        return myView
    }

    /**
     * on focus listener
     */
    private fun focusListener(
        rlName: RelativeLayout, edtName: EditText, txtName: TextView, name: String, has_Focus: Boolean
    ) {
        // This is the same params object the view holds, so the setMargins calls below change the
        // view's margins through this reference.
        val param = txtName.layoutParams as LinearLayout.LayoutParams
        txtName.layoutParams = param
        // On focus, the label shows the field name 20 px lower and the hint is cleared so the two
        // do not overlap. On blur, an empty field hands the name back to the hint and drops the
        // margin, while a filled field keeps the label.
        if (has_Focus) {
            txtName.text = name
            txtName.setTextColor(ContextCompat.getColor(this, R.color.text_Secondary))
            edtName.hint = ""
            param.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.shapeactive_m)
        } else {
            rlName.setBackgroundResource(R.drawable.shapepasive_m)
            if (edtName.text.trim().isEmpty()) {
                txtName.text = ""
                edtName.hint = name
                param.setMargins(0, 0, 0, 0)
            } else {
                txtName.text = name
            }
        }
    }

    inner class WifiScanReceiver : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            // Drops networks with blank SSIDs, then numbers the rest from 0 in scan order. A scan
            // of "Home", "", "Lab" becomes (0, Home) and (1, Lab). Repeated SSIDs are kept as
            // separate rows.
            wifiList = mainWifiObj.scanResults.filterNot { it.SSID.isBlank() }.mapIndexed { index, scanResult -> WifiItem(index, scanResult.SSID) }.toCollection(ArrayList())

            // A non-empty result shows the list with a fresh adapter; an empty result falls back
            // to the manual-entry panel.
            if (wifiList.size > 0) {
                clListWifi.visibility = View.VISIBLE
                clConnectWifi.visibility = View.GONE
                val wifiAdapter = WifiAdapter(applicationContext, wifiList)
                recyclerView.adapter = wifiAdapter
            } else {
                clListWifi.visibility = View.GONE
                clConnectWifi.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds the list it was built with; each new scan builds a new adapter instead of updating
     * this one.
     */
    inner class WifiAdapter    //Constructor for initialization
        (internal var context: Context, internal var wifiList: ArrayList<WifiItem>) : RecyclerView.Adapter<WifiAdapter.WifiViewHolder>() {

        inner class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal var txtSSID: TextView = itemView.findViewById<View>(R.id.txt_wifirow_wifiname) as TextView
            internal var parent: RelativeLayout = itemView.findViewById<View>(R.id.rl_wifirow_parent) as RelativeLayout
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wifirow, parent, false)

            return WifiViewHolder(view)
        }

        override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {

            val wifiItem = wifiList[position]
            holder.txtSSID.text = wifiItem.SSID
            // Each row's click opens the password dialog for that row's SSID, captured when the
            // row is bound.
            holder.parent.setOnClickListener { getWifiPassword(wifiItem.SSID) }
        }

        override fun getItemCount(): Int {
            return wifiList.size
        }
    }

}
