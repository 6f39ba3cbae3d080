/*
 * Shows live probe readings (ORP, pH, salinity, water temperature and cell output) for the first
 * stored device and opens dialogs for editing their setpoints. onCreate binds every view in
 * setUpView and then calls loadItems. loadItems either blanks the readings when offline or calls
 * loadStatus, which fetches a Status from DeviceService and restyles each probe panel from it.
 * loadItems also observes the stored device to fill the pH and ORP targets and the heat pump
 * fields. The shared status, heatPumpId, myDeviceSerial and orpCellpoint fields are written by
 * these loaders and read by the click handlers that build the dialogs. Each dialog click first
 * lays a tinted overlay over the screen with makeview and gives that overlay to the dialog's
 * listener.
 */
package com.syvelix.lifeguard.android

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.utils.Pivots
import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener
import com.syvelix.lifeguard.android.view.ChlorinationSetDialogFragment
import com.syvelix.lifeguard.android.view.ORPSettingDialogFragment
import com.syvelix.lifeguard.android.view.PhSettingDialogFragment
import com.syvelix.lifeguard.android.view.PumpDialogFragment
import com.syvelix.lifeguard.android.view.WaterTempHeatSettingDialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.SaltStatus
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.HeatPump
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson

class ProbSettingActivity : AppCompatActivity() {

    // status object
    var status = Status(0.0, 0, 0.0, 0, 0, "", "", "", false, false, false, false, 0)

    /**
     * Captured when the activity is constructed and used as the FragmentManager for every dialog
     * show() call below.
     */
    var manager: FragmentManager = supportFragmentManager

    // Database view model
    private lateinit var viewModel: LifeguardViewModel

    /**
     * Set in onCreate after loadItems has returned. The device observer in loadItems also reads
     * it; LiveData delivers to a lifecycle-bound observer only once the activity is started, and
     * that happens after onCreate has set this flag.
     */
    var currentUserIsAdmin = false

    // orp cellpoint
    var orpCellpoint: Int = 0

    // click to ph edit in view
    lateinit var txt_phEdit: TextView
    // click to orp edit in view
    lateinit var txt_orpEdit: TextView
    // click to salinity edit in view
    lateinit var txt_salitityEdit: TextView
    // water temp edit in view
    lateinit var txtBtn_tempEdit: TextView
    // click to pump edit in view
    lateinit var txt_pumpEdit: TextView

    // progressbar for loading data
    lateinit var progress_probe_setting: ProgressBar

    // textview from set point
    lateinit var txt_phSetPoint: TextView
    // textview  for orp set point
    lateinit var txt_orpSetPointValue: TextView
    // textview for orp cell out put
    lateinit var txt_orpCellOutputValue: TextView
    // textview for orp cell set point
    lateinit var txt_orpSetCellpointValue: TextView

    /**
     * This and the other lateinit view fields are bound by findViewById in setUpView; reading any
     * of them before that throws UninitializedPropertyAccessException.
     */
    lateinit var img_Back: ImageView

    lateinit var txt_phStatus: TextView

    lateinit var txt_ph: TextView
    lateinit var txt_phSetPointText: TextView
    lateinit var txt_phText: TextView
    lateinit var txt_phIndex: TextView

    lateinit var txt_orpStatus: TextView
    lateinit var txt_orpValue: TextView
    lateinit var txt_orpCellOutput: TextView
    lateinit var txt_orpSetpoint: TextView
    lateinit var txt_orpSetCellpoint: TextView
    lateinit var txt_orp: TextView
    lateinit var txt_orpMv: TextView

    lateinit var img_ph: ImageView
    lateinit var img_orp: ImageView
    lateinit var img_orpEdit: ImageView
    lateinit var img_phEdit: ImageView

    lateinit var img_pumpEdit: ImageView

    lateinit var img_salinity: ImageView
    lateinit var img_temp: ImageView

    lateinit var txt_salinityStatus: TextView
    lateinit var txt_salinityValue: TextView
    lateinit var txt_salinityIdealLevelValue: TextView
    lateinit var txt_salinityPpm: TextView
    lateinit var txt_salinityIdealLevel: TextView
    lateinit var txt_salinity: TextView

    lateinit var img_tempEdit: ImageView

    lateinit var txt_tempStatus: TextView
    lateinit var txt_temp: TextView
    lateinit var txt_tempIdealLevel: TextView
    lateinit var txt_tempDegree: TextView
    lateinit var txt_tempC: TextView
    lateinit var txt_tempIdeal: TextView
    lateinit var txt_Watertemp: TextView

    lateinit var txt_probsetting: TextView

    lateinit var img_salitityEdit: ImageView

    /**
     * Refers to this activity; loadStatus uses it to resolve colors through ContextCompat.
     */
    var context: Context = this

    //-----------------   view for dialog ---------------

    // parent layout as constraint layout
    lateinit var cl_main: ConstraintLayout

    // water temp layout
    lateinit var rl_temp: RelativeLayout

    //ph layout
    lateinit var rl_ph: RelativeLayout

    //orp layout
    lateinit var rl_orp: RelativeLayout

    //salinity layout
    lateinit var rl_salinity: RelativeLayout

    //pump layout
    lateinit var rl_probsetting_pump: RelativeLayout

    // orpcellpoint layout
    lateinit var rl_orpCellpoint: RelativeLayout


    /**
     * Written by the device observer in loadItems and passed to the temperature dialog. It stays
     * null until the observer first delivers a device.
     */
    var heatPumpId : String? = null
    /**
     * Derived by HeatPump.typeFromDeviceEntity in the observer. Only NIRVANA and AQUARK show the
     * temperature edit button for admins and take the device's own temperature target.
     */
    var heatPumpType = HeatPump.Type.NONE

    /**
     * Set in loadStatus from the first stored device before the status request is sent, and passed
     * to the temperature dialog. It keeps its initial value if no device is stored.
     */
    var myDeviceSerial: String = ""
    /**
     * Text placed before the ℃ sign in the temperature panel's ideal line. The observer sets it;
     * for example, a stored target of 28.6 becomes 28 through toInt and then the text "28".
     */
    var heatpumpSetpoint = ""

    // tinted overlay view added on top of the parent layout while a dialog is shown
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {
        val lp: ConstraintLayout.LayoutParams
        // A plain TextView serves only as a colored sheet; it is given no text.
        val mChildView = TextView(this)
        mChildView.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.bg_tinted,
                context.theme
            )
        )
        // The 0.6 alpha on top of the tinted color dims the screen while still letting it show
        // through.
        mChildView.alpha = 0.6f
        // MATCH_CONSTRAINT with all four edges tied to the parent stretches the overlay to cover
        // the parent's full area.
        lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        lp.bottomToBottom = mParentLayout.id
        lp.topToTop = mParentLayout.id
        lp.startToStart = mParentLayout.id
        lp.endToEnd = mParentLayout.id
        // bringToFront after addView keeps the overlay drawn above the views already in the
        // layout.
        mParentLayout.addView(mChildView, lp)
        mChildView.bringToFront()
        // Callers keep the returned view so it can later be passed to cl_main.removeView. Each
        // click creates a new overlay, so each one has to be removed on its own.
        return mChildView
    }

    // onCreate Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must precede setUpView, because findViewById looks up ids in the layout
        // inflated here.
        setContentView(R.layout.probsetting)

        // to set connting view or elements
        setUpView()

        // to load element or call to fetch data
        loadItems()

        // back image click method
        img_Back.setOnClickListener {
            // Closes the screen and plays the slide animations for leaving it.
            finish()
            overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog)
        }

        // get user from databse
        val user_privilage = viewModel.getAllUsers().first()

        // check whether user is admin or user
        currentUserIsAdmin = viewModel.isUserAdmin( user_privilage.user_privledgelevel )

        // For admins, the device observer later shows the temperature button for a heat pump of
        // either type. The salinity edit button is only ever hidden here; for
        // admins it keeps its layout visibility.
        if (currentUserIsAdmin) {
            txt_phEdit.visibility = View.VISIBLE
            txt_orpEdit.visibility = View.VISIBLE
            txtBtn_tempEdit.visibility = View.VISIBLE
        } else {
            txt_phEdit.visibility = View.GONE
            txt_orpEdit.visibility = View.GONE
            txt_salitityEdit.visibility = View.GONE
            txtBtn_tempEdit.visibility = View.GONE

        }

        // Ph Setting click Launch Ph Dialog.
        txt_phEdit.setOnClickListener {
            // The overlay is added before the dialog opens, and only the listener attached below
            // holds a reference to it for removal.
            val view: View = makeview(cl_main, this)
            // The dialog is seeded with the pH setpoint currently on screen, which the device
            // observer fills from device_phTarget.
            val str = txt_phSetPoint.text.toString()

            val dialogFragment =
                PhSettingDialogFragment(status, str)
            // The listener is attached after show(). The fragment transaction commits later, so
            // the dialog cannot close before the listener is set. Every overlay must be removed in
            // execute, or the tint stays on screen.
            dialogFragment.show(manager, "phsettingdialog")
            dialogFragment.setDialogListener(ProbSettingActivityPhDialogListener(this, view))
        }

        // water heat temp settintg click launch water temp dialog
        txtBtn_tempEdit.setOnClickListener {
            // The temperature dialog's listener is a lambda that removes this overlay from cl_main
            // directly.
            val view: View = makeview(cl_main, this)

            // Receives heatPumpId and myDeviceSerial as they are at click time; both stay at their
            // initial values until the observer and loadStatus have set them.
            val dialogFragment =
                WaterTempHeatSettingDialogFragment(heatPumpId, status, myDeviceSerial)

            dialogFragment.show(manager, "waterheattempsettingialog")
            dialogFragment.setDialogListener {
                cl_main.removeView(view)
            }
        }

        // orp cell click launch orp cellpoint dialog
        rl_orpCellpoint.setOnClickListener {
            // loadStatus enables this row only in the ORP no-probe branch and disables it
            // otherwise, and a disabled view does not fire its click listener.
            val view: View = makeview(cl_main, this)

            val dialogFragment =
                ChlorinationSetDialogFragment(status)
            // The setpoint property is assigned before show(), from the orpCellpoint field as
            // text.
            dialogFragment.setpoint = orpCellpoint.toString()
            dialogFragment.show(manager, "ChlorinationSetDialog")
            dialogFragment.setDialogListener(ProbSettingActivityChlorinationDialogListener(this, view))
        }

        // Orp setting click launch Orp asetpiont dialog
        txt_orpEdit.setOnClickListener {
            val view: View = makeview(cl_main, this)

            // Seeded from the displayed ORP target, which the device observer fills from
            // device_orpTarget.
            val str = txt_orpSetPointValue.text.toString()

            val dialogFragment =
                ORPSettingDialogFragment(status, str)
            dialogFragment.show(manager, "ORPsettingdialog")
            dialogFragment.setDialogListener(ProbSettingActivityOrpDialogListener(this, view))
        }

        // Pump Setting click launch pump dialog
        txt_pumpEdit.setOnClickListener {
            // setUpView sets rl_probsetting_pump to GONE on every start, while this listener is
            // attached regardless.
            val view: View = makeview(cl_main, this)
            val dialogFragment =
                PumpDialogFragment(status)
            dialogFragment.show(manager, "PumpDialog")
            dialogFragment.setDialogListener(ProbSettingActivityPumpDialogListener(this, view))
        }
    }

    // method from connection view
    fun setUpView() {
        // The view model is created here, so both loadItems and the user lookup in onCreate depend
        // on setUpView running first.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        
        txt_phStatus = findViewById(R.id.txt_probSetting_phStatus)
        txt_ph = findViewById(R.id.txt_probSetting_phvalue)
        txt_phSetPoint = findViewById(R.id.txt_probSetting_phSetPointvalue)
        txt_phSetPointText = findViewById(R.id.txt_probSetting_phsetpointtext)
        txt_phText = findViewById(R.id.txt_probSetting_phtext)
        txt_phIndex = findViewById(R.id.txt_probSetting_phindex)

        txt_orpStatus = findViewById(R.id.txt_probSetting_orpStatus)
        txt_orpValue = findViewById(R.id.txt_probSetting_orpvalue)
        txt_orpSetPointValue = findViewById(R.id.txt_probSetting_orpsetpointvalue)
        txt_orpCellOutputValue = findViewById(R.id.txt_probSetting_celloutputvalue)
        txt_orpCellOutput = findViewById(R.id.txt_probsetting_celloutputtext)
        txt_orpSetpoint = findViewById(R.id.txt_probsetting_orpsetpoint)
        rl_orpCellpoint = findViewById(R.id.rl_orpcellpoint)
        txt_orpSetCellpoint = findViewById(R.id.txt_probsetting_cellsetPoint)
        txt_orpSetCellpointValue = findViewById(R.id.txt_probSetting_cellsetPointvalue)
        txt_orp = findViewById(R.id.txt_probsetting_orptext)
        txt_orpMv = findViewById(R.id.txt_probsetting_mv)

        txt_salinityStatus = findViewById(R.id.txt_probSetting_salinityStatus)
        txt_salinityValue = findViewById(R.id.txt_probSetting_salinityvalue)
        txt_salinityIdealLevelValue = findViewById(R.id.txt_probSetting_salinityIdealLevelvalue)
        txt_salinityIdealLevel = findViewById(R.id.txt_probSetting_salinityidealleveltext)
        txt_salinityPpm = findViewById(R.id.txt_probSetting_salinityppm)
        txt_salinity = findViewById(R.id.txt_probSetting_salinitytext)

        txt_tempStatus = findViewById(R.id.txt_probSetting_tempStatus)
        txt_temp = findViewById(R.id.txt_probSetting_temp)
        txt_tempIdealLevel = findViewById(R.id.txt_probsetting_tempIdeallevel)
        txt_tempDegree = findViewById(R.id.txt_probsetting_tempDegree)
        txt_tempC = findViewById(R.id.txt_probsetting_tempc)
        txt_tempIdeal = findViewById(R.id.txt_probsetting_tempideal)
        txt_Watertemp = findViewById(R.id.txt_probsetting_watertemp)

        txt_probsetting = findViewById(R.id.txt_probsetting_probsetting)
        img_Back = findViewById(R.id.img_probSetting_back)

        img_ph = findViewById(R.id.img_probSetting_ph)

        img_phEdit = findViewById(R.id.img_probSetting_phEdit)
        txt_phEdit = findViewById(R.id.txt_probSetting_phEdit)

        img_orp = findViewById(R.id.img_probSetting_orp)

        img_orpEdit = findViewById(R.id.img_probSetting_orpEdit)
        txt_orpEdit = findViewById(R.id.txt_probSetting_orpEdit)

        txt_orpEdit = findViewById(R.id.txt_probSetting_orpEdit)

        img_pumpEdit = findViewById(R.id.img_probSetting_pumpEdit)
        txt_pumpEdit = findViewById(R.id.txt_probSetting_pumpEdit)

        img_salinity = findViewById(R.id.img_probSetting_salinity)
        img_salitityEdit = findViewById(R.id.img_probSetting_salinityEdit)
        txt_salitityEdit = findViewById(R.id.txt_probSetting_salinityEdit)

        img_temp = findViewById(R.id.img_probSetting_temp)
        txtBtn_tempEdit = findViewById(R.id.txt_probSetting_tempEdit)
        img_tempEdit = findViewById(R.id.img_probSetting_watertempEdit)

        cl_main = findViewById(R.id.cl_probsetting_main)
        rl_temp = findViewById(R.id.rl_probsetting_watertemp)
        rl_ph = findViewById(R.id.rl_probsetting_ph)
        rl_orp = findViewById(R.id.rl_probsetting_orp)
        rl_salinity = findViewById(R.id.rl_probsetting_salinity)
        rl_probsetting_pump = findViewById(R.id.rl_probsetting_pump)

        progress_probe_setting = findViewById(R.id.progress_probe_setting)

        // The pump section is hidden each time the activity is created, and nothing in this class
        // sets it visible again.
        rl_probsetting_pump.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible. window!! asserts that the activity has a
        // window.
        window!!.setWindowAnimations(R.style.dialog_animation_RtoL)
    }

    // method for fetching data and set init value
    fun loadItems() {

        // When offline, loadStatus is skipped entirely, so status keeps its placeholder and the
        // readings show "---".
        if (isOnline(this)) {
            txt_probsetting.text = getString(R.string.probe_settings)

            loadStatus()
        } else {
            txt_probsetting.text = getString(R.string.not_Connected_internet)

            txt_orpValue.text = "---"
            txt_ph.text = "---"
            txt_salinityValue.text = "---"
            txt_temp.text = "---"
            txt_orpCellOutputValue.text = "---"
            txt_orpSetCellpointValue.text = "---"
        }

        // Reads status right after loadStatus returns. If the status callback has not run by then,
        // this is the placeholder built in the field initializer. With flow 0 the readings show
        // "---" even while online.
        if(status.flow == 0) {
            txt_orpValue.text = "---"
            txt_ph.text = "---"
            txt_salinityValue.text = "---"
            txt_temp.text = "---"
            txt_orpCellOutputValue.text = "---"
            txt_orpSetCellpointValue.text = "---"
        }

        // getting device
        val devices = viewModel.getAllDevice()

        // Uses devices[0], the same device that loadStatus picks with firstOrNull. The observer is
        // registered once per loadItems call, and loadItems is called only from onCreate.
        if (devices.isNotEmpty() ){

            // getting device info
            viewModel.getDevice(devices[0].device_Id).observe(this as LifecycleOwner, androidx.lifecycle.Observer { deviceEntity ->

                // sett ph point
                txt_phSetPoint.text = deviceEntity.device_phTarget.toString()

                // set orp point
                txt_orpSetPointValue.text = deviceEntity.device_orpTarget.toString()

                // Replaced on every delivery, so the temperature dialog always gets the most
                // recently observed heat pump id.
                heatPumpId = deviceEntity.device_heatPump

                heatPumpType = HeatPump.typeFromDeviceEntity(deviceEntity)
                // The else branch leaves both the button visibility and heatpumpSetpoint
                // unchanged.
                when(heatPumpType) {
                    HeatPump.Type.NIRVANA, HeatPump.Type.AQUARK -> {
                        if (currentUserIsAdmin) {
                            txtBtn_tempEdit.visibility = View.VISIBLE
                        }
                        // device_tempTarget is nullable. toInt truncates rather than rounds, so
                        // 28.9 gives "28".
                        heatpumpSetpoint = deviceEntity.device_tempTarget?.toInt().toString()
                    }
                    HeatPump.Type.NONE -> {
                        // With no heat pump, the ideal temperature comes from the Pivots constant,
                        // truncated in the same way.
                        heatpumpSetpoint = Pivots.WATER_TEMP_IDEAL_LEVEL.toInt().toString()
                    }
                    else -> {}
                }
            })

        }
    }

    // method for cehck connectivity
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network, and also when the active network is not
        // connected.
        return netInfo != null && netInfo.isConnected
    }

    fun loadStatus() {
        // The spinner is shown for the duration of the request; onSuccess, onError and onComplete
        // each hide it, and the no-device path hides it before returning.
        progress_probe_setting.visibility = View.VISIBLE

        // Needs at least one stored device, and the first one is used, matching devices[0] in
        // loadItems. With no stored device, nothing is fetched.
        val myDevice = viewModel.getAllDevice().firstOrNull() ?: run {
            progress_probe_setting.visibility = View.GONE
            return
        }
        // Stored before the request so the temperature dialog can use the serial even if the
        // status fetch fails.
        myDeviceSerial = myDevice.device_serialNumber

        DeviceService.getDeviceStatus(myDevice.device_serialNumber, object : LifeGuardCallback<Status, Throwable> {

            override fun onSuccess(result: Status) {

                // Kept in the shared field so later dialog clicks receive the fetched values
                // instead of the placeholder.
                status = result
                Debug.e("--------", "---loadStatus----" + Gson().toJson(status))

                progress_probe_setting.visibility = View.GONE

                if (status != null) {
                    // The dark no-probe style is used only when the reading is -9999 and the
                    // connected flag is false together. If either condition fails, the else branch
                    // styles the panel as a normal reading.
                    if (status.orp == -9999 && !status.orpConnected) {
                        run {
                            txt_orpValue.text = "0"
                            rl_orp!!.setBackgroundResource(R.drawable.shapeprobblack)
                            txt_orpStatus!!.text = resources.getString(R.string.noprob)
                            img_orp!!.setImageResource(R.drawable.orp_dark)
                            txt_orp!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_orpValue!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_orpCellOutput!!.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.dialog_textcolor
                                )
                            )
                            txt_orpCellOutputValue!!.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.dialog_textcolor
                                )
                            )
                            txt_orpSetCellpointValue!!.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.dialog_textcolor
                                )
                            )
                            txt_orpMv!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_orpSetpoint!!.visibility = View.INVISIBLE
                            txt_orpSetPointValue!!.visibility = View.INVISIBLE
                            txt_orpStatus!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            // cell point
                            orpCellpoint = myDevice.device_cellOutput!!

                            txt_orpSetCellpoint!!.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                            txt_orpSetCellpointValue!!.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.text_main
                                )
                            )

                            // This is the only place the cell setpoint row is enabled, so the
                            // chlorination dialog can open only while the ORP panel is in this
                            // state.
                            rl_orpCellpoint!!.isEnabled = true
                        }
                    } else {
                        // The value is shown only when flow is exactly 1; any other flow value
                        // shows "---".
                        if (status.flow == 1) {
                            txt_orpValue.text = status.orp.toString()
                        } else {
                            txt_orpValue.text = "---"
                        }
                        txt_orpStatus.text = "Ok"
                        txt_orp!!.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_orpValue.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_orpCellOutput.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_orpCellOutputValue.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        // Here the cell setpoint row is greyed with the dialog text color, the
                        // reverse of the no-probe branch, matching its disabled state below.
                        txt_orpSetCellpoint.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                        txt_orpSetCellpointValue.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                        txt_orpMv.setTextColor(ContextCompat.getColor(context, R.color.text_Grey2))
                        txt_orpSetpoint.setVisibility(View.VISIBLE)
                        txt_orpSetPointValue.setVisibility(View.VISIBLE)
                        txt_orpStatus.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        rl_orpCellpoint!!.isEnabled = false

                        // Only "ERROR", "WARN", "NORMAL" and "" are matched. Any other string
                        // leaves the background and icon as they were, either the layout default
                        // or an earlier style.
                        when (status.orpError) {
                            "ERROR" -> {
                                rl_orp.setBackgroundResource(R.drawable.shapeprobred)
                                img_orp.setImageResource(R.drawable.orp_high)
                            }
                            "WARN" -> {
                                rl_orp.setBackgroundResource(R.drawable.shapeproborange)
                                img_orp.setImageResource(R.drawable.orp_low)
                            }
                            "NORMAL", "" -> {
                                rl_orp.setBackgroundResource(R.drawable.shapeprobgray)
                                img_orp.setImageResource(R.drawable.orp)
                            }
                        }
                    }


                    // PH

                    if (status.ph == -9999.0 && !status.phConnected) {
                        // Same no-probe styling as the ORP panel, applied to the pH panel.
                        run {
                            txt_ph.text = "0"
                            txt_phStatus.text = resources.getString(R.string.noprob)
                            img_ph.setImageResource(R.drawable.ph_dark)
                            rl_ph.setBackgroundResource(R.drawable.shapeprobblack)
                            txt_ph.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_phText.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_phIndex.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            // INVISIBLE rather than GONE keeps the space of the hidden setpoint
                            // row, so the panel's layout does not shift.
                            txt_phSetPoint.visibility = View.INVISIBLE
                            txt_phSetPointText.visibility = View.INVISIBLE
                            txt_phStatus.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                        }
                    } else {
                        // Same flow rule as ORP: only flow 1 shows the measured pH.
                        if (status.flow == 1) {
                            txt_ph.text = status.ph.toString()
                        } else {
                            txt_ph.text = "---"
                        }
                        txt_phStatus.text = "Ok"
                        txt_ph.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_phText.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_phSetPoint.visibility = View.VISIBLE
                        txt_phSetPointText.visibility = View.VISIBLE
                        txt_phStatus.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_phIndex.setTextColor(ContextCompat.getColor(context, R.color.text_Grey2))

                        // Same matching rule as the ORP panel; unmatched strings keep the previous
                        // style.
                        when (status.phError) {
                            "ERROR" -> {
                                rl_ph.setBackgroundResource(R.drawable.shapeprobred)
                                img_ph.setImageResource(R.drawable.ph_high)
                            }
                            "WARN" -> {
                                rl_ph.setBackgroundResource(R.drawable.shapeproborange)
                                img_ph.setImageResource(R.drawable.ph_low) }
                            "NORMAL", "" -> {
                                rl_ph.setBackgroundResource(R.drawable.shapeprobgray)
                                img_ph.setImageResource(R.drawable.ph)
                            }
                        }
                    }

                    // Salinity

                    if (status.salinity == -9999 && !status.salinityConnected) {
                        // No-probe styling for the salinity panel; the ideal level row is hidden
                        // with INVISIBLE.
                        run {
                            txt_salinityValue.text = "0"
                            rl_salinity.setBackgroundResource(R.drawable.shapeprobblack)

                            img_salinity.setImageResource(R.drawable.salinity_dark)
                            txt_salinityStatus.text = resources.getString(R.string.noprob)
                            txt_salinity!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_salinityStatus!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_salinityPpm!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_salinityIdealLevel!!.visibility = View.INVISIBLE
                            txt_salinityIdealLevelValue!!.visibility =
                                View.INVISIBLE
                            txt_salinityValue.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                        }
                    } else {
                        if (status.flow == 1) {
                            txt_salinityValue.text = status.salinity.toString()
                        } else {
                            txt_salinityValue.text = "---"
                        }
                        txt_salinityStatus.text = "Ok"
                        txt_salinity!!.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_salinityStatus!!.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_salinityIdealLevel!!.visibility = View.VISIBLE
                        txt_salinityIdealLevelValue!!.visibility =
                            View.VISIBLE

                        // The ideal salinity level depends on the stored device's saltStatus, not
                        // on the fetched status. A value equal to SaltStatus.LOW_SALT.value picks
                        // the low-salt pivot, and any other value picks the normal one.
                        val saltStatus = myDevice.saltStatus
                        val LOW_SALT_STATUS = SaltStatus.LOW_SALT.value
                        if (saltStatus == LOW_SALT_STATUS){
                            txt_salinityIdealLevelValue.text = Pivots.SALT_IDEALLEVEL_LOW_SALT.toString()
                        }else {
                            txt_salinityIdealLevelValue.text = Pivots.SALT_IDEALLEVEL_NORMAL.toString()
                        }

                        txt_salinityValue.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_salinityPpm!!.setTextColor(ContextCompat.getColor(context, R.color.text_Grey2))

                        // Same matching rule as the other panels; unmatched strings keep the
                        // previous style.
                        when (status.salError) {
                            "ERROR" -> {
                                rl_salinity.setBackgroundResource(R.drawable.shapeprobred)
                                img_salinity.setImageResource(R.drawable.salinity_high)
                            }
                            "WARN" -> {
                                rl_salinity.setBackgroundResource(R.drawable.shapeproborange)
                                img_salinity.setImageResource(R.drawable.salinity_low)
                            }
                            "NORMAL", "" -> {
                                rl_salinity.setBackgroundResource(R.drawable.shapeprobgray)
                                img_salinity.setImageResource(R.drawable.salinity)
                            }
                        }
                    }

                    // Temp

                    if (status.temp == -9999 && !status.tempConnected) {
                        // No-probe styling for the temperature panel, with the ideal level rows
                        // hidden.
                        run {
                            txt_temp.text = "0"
                            rl_temp.setBackgroundResource(R.drawable.shapeprobblack)
                            img_temp.setImageResource(R.drawable.temp_off)
                            txt_temp.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_tempC!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_tempDegree!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_tempIdeal.setVisibility(View.INVISIBLE)
                            txt_tempIdealLevel!!.setVisibility(View.INVISIBLE)
                            txt_tempStatus!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                            txt_tempStatus!!.text = resources.getString(R.string.noprob)
                            txt_Watertemp!!.setTextColor(ContextCompat.getColor(context, R.color.dialog_textcolor))
                        }
                    } else {
                        if (status.flow == 1) {
                            txt_temp.text = status.temp.toString()
                        } else {
                            txt_temp.text = "---"
                        }
                        txt_tempStatus.text = "Ok"
                        // The temperature panel has no error match. Whenever a reading is shown,
                        // it gets the gray normal background and icon.
                        rl_temp.setBackgroundResource(R.drawable.shapeprobgray)
                        img_temp.setImageResource(R.drawable.temp)
                        txt_temp.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_tempC.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_tempDegree.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_tempIdeal.visibility = View.VISIBLE

                        // Uses heatpumpSetpoint as it is when this callback runs. If the device
                        // observer delivers later, this text is not refreshed until the next
                        // status fetch.
                        txt_tempIdeal.text = "$heatpumpSetpoint ℃"
                        txt_tempIdealLevel.visibility = View.VISIBLE
                        txt_tempStatus.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                        txt_Watertemp.setTextColor(ContextCompat.getColor(context, R.color.text_main))
                    }

                    //Cell Output
                    txt_orpCellOutputValue.text = status.cellOutput.toString()

                }
            }

            // Only hides the spinner. The panels keep what they already showed, and status keeps
            // its previous value.
            override fun onError(error: Throwable) {
                progress_probe_setting.visibility = View.GONE
            }

            override fun onComplete() {
                // Also hides the spinner; setting GONE again after onSuccess or onError changes
                // nothing.
                progress_probe_setting.visibility = View.GONE
            }

        })
    }

}
