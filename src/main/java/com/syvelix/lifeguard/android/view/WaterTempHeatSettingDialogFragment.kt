/*
 * Shows a bottom-anchored dialog where the user picks a pool water temperature setpoint for a heat
 * pump and marks whether the temperature probe is connected, then saves both. When the view is
 * created, the heat pump type decides how the picker is filled. Nirvana reads the pool temperature
 * through DeviceService. Aquark signs in to Tuya, resolves a home id from a cached preference or
 * the home list, loads the home detail and reads the first device's setpoint datapoint. Save sends
 * a changed temperature to the pump and pushes probe and temperature targets through
 * updateTargets. Every dismissal notifies the registered MyDialogListener.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.WheelScrollListener
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.android.utils.MyWaterTempSetpoint
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.Aquark
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.HeatPump
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.Targets
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * heatPumpId selects the pump type and is the Tuya uid for Aquark; a null id hides the picker. An
 * empty serialNumber makes updateTargets skip the server call.
 */
class WaterTempHeatSettingDialogFragment(val heatPumpId: String? = null, val serialNumber: String = "") : DialogFragment(), View.OnClickListener {
    lateinit var status: Status
    /**
     * Only this constructor assigns status, which onCreateView and updateTargets read, so the
     * dialog has to be built through it.
     */
    constructor(heatPumpId: String?, status: Status, serialNumber: String) : this(heatPumpId, serialNumber) { this.status = status }
    companion object {
        const val TAG = "WaterTempHeatSet"
    }
    /**
     * This instance TAG hides the companion TAG inside the class; both hold the same text, and
     * every log call here uses this one.
     */
    val TAG = "WaterTempHeatSet"
    
    lateinit var myView: View
    lateinit var img_bar: ImageView
    
    lateinit var txt_Save: TextView
    lateinit var txt_no: TextView
    lateinit var txt_yes: TextView
    lateinit var mySetpoint: MyWaterTempSetpoint
    
    private lateinit var viewModel: LifeguardViewModel
    
    private var listener: MyDialogListener? = null
    
    /**
     * Stays null until a picker load succeeds; Save sends a temperature only when this is non-null
     * and differs from the picked value, so a NONE type or a failed load never changes the pump.
     */
    var initialSetpoint: Int? = null
    /**
     * Snapshot of status.tempConnected that updateTargets compares against probeIsConnected to
     * detect a changed probe choice.
     */
    var initialConnectedState: Boolean = false
    
    lateinit var pb_progressBar: ProgressBar
    
    /**
     * Holds the wheel's value as text and is parsed with toInt on Save, so it must hold digits; it
     * starts at "0" until the picker loads or scrolls.
     */
    var setpoint: String = "0"
    var probeIsConnected: Boolean = false
    
    var type: HeatPump.Type = HeatPump.Type.NONE
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent drops the root's XML layout params; onStart sets the window
        // size instead.
        myView = inflater.inflate(R.layout.watertempheatpumpsettingdialog, null)
        
        img_bar = myView.findViewById(R.id.img_watertempsettingdialig_bar)
        img_bar.setOnClickListener {
            dismiss()
        }
        setUpView()
    
        // A null id gives NONE; otherwise HeatPump.typeFromId maps the id, and types other than
        // the three handled here leave the picker untouched.
        type = if (heatPumpId == null) HeatPump.Type.NONE else HeatPump.typeFromId(heatPumpId)
        when (type) {
            HeatPump.Type.NIRVANA -> {
                setPickerFromNirvana()
            }
    
            // Aquark loading is asynchronous, so the picker stays hidden behind the progress bar
            // until the Tuya chain finishes.
            HeatPump.Type.AQUARK -> {
                setPickerFromAquark()
            }
            
            HeatPump.Type.NONE ->{
                mySetpoint.visibility = GONE
            }
            
            else -> {}
        }
    
        // The yellow shape marks the selected tab, so the starting highlight mirrors the stored
        // probe state.
        if (status.tempConnected){
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        }else{
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        }
        
        // Both values start equal, so updateTargets sees no probe change unless the user taps the
        // other tab.
        initialConnectedState = status.tempConnected
        probeIsConnected = status.tempConnected
        return myView
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        // setStyle has to run in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }
    
    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window!!
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        // ANDing with the inverted flag clears only FLAG_DIM_BEHIND and keeps every other window
        // flag.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params
        
        // Width is the full screen width; the height passed to setLayout is WRAP_CONTENT.
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    
        dialog.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }
    
    fun setUpView() {
        // setUpView runs from onCreateView, so viewModel and the views are ready before any click
        // or updateTargets call.
        viewModel = ViewModelProviders.of(this).get<LifeguardViewModel>(LifeguardViewModel::class.java)
        
        txt_yes = myView.findViewById(R.id.txt_watertempsetting_yes)
        txt_no = myView.findViewById(R.id.txt_watertempsetting_no)
        txt_Save = myView.findViewById(R.id.txt_watertempsetting_save)
        mySetpoint = myView.findViewById(R.id.rl_watersettingdialog_setpoint)
        pb_progressBar = myView.findViewById(R.id.pb_waterTemp_progressBar)
        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_Save.setOnClickListener(this)
        
        // Each scroll copies the wheel's current value into setpoint, which Save later reads.
        mySetpoint.setScrl(object : WheelScrollListener {
            override fun exec() {
                setpoint = mySetpoint.getClk()
                
            }
        })
        
    }
    
    /**
     * Runs on every dismissal, including the bar tap, a save, an error dialog and a failed
     * publish.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (listener != null) {
            listener!!.execute()
        }
    }
    
    override fun onClick(view: View) {
        
        // Tabs and Save share this listener and are told apart by view id.
        if (view.id == txt_yes.id) {
            probeIsConnected = true
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        } else if (view.id == txt_no.id) {
            probeIsConnected = false
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        } else if (view.id == txt_Save.id) {
            // Change the set point
            val newTemp = setpoint.toInt()
            // Example: initialSetpoint 26 and a picked 28 send 28 to the pump and pass 28 to
            // updateTargets; a picked 26 only passes null, so only the probe state can be updated.
            if (initialSetpoint != null && initialSetpoint != newTemp){
                changeTemperature(newTemp)
                updateTargets(newTemp, { dismiss() })
            } else {
                updateTargets(null, { dismiss() })
            }
            
        }
    }
    
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
    
    private fun setPickerFromAquark() {
        pb_progressBar.visibility = VISIBLE
        mySetpoint.visibility = INVISIBLE
        // Chain: login, then a home id from preferences (0 means none cached) or from the home
        // list, then home details, then the picker. Each failure hides the progress bar and leaves
        // the picker invisible.
        tuyaLogin(heatPumpId!!,object: SuccessListener<User, String> {
            override fun success(it: User){
                homeId = SharedUtils.getPref(context!!, "heatpump_homeid", 0L)
                if (homeId != 0L) {
                    getHomeDetailsFromHomeId(homeId, object : SuccessListener<Unit, String> {
                        override fun success(it: Unit) {
                            // The fragment is passed explicitly because this code runs inside an
                            // anonymous listener object.
                            setPickerFromAquarkSetPicker(this@WaterTempHeatSettingDialogFragment)
                        }
                        override fun failure(error: String) {
                            Log.d(TAG,"Failure getting home details $error")
                            pb_progressBar.visibility = INVISIBLE
                        }
            
                    })
                } else {
                    // getHomeId also stores the id in preferences, so later openings take the
                    // cached branch above.
                    getHomeId(object : SuccessListener<Long, String> {
                        override fun success(it: Long) {
                            getHomeDetailsFromHomeId(it, object: SuccessListener<Unit, String> {
                                override fun success(it: Unit) {
                                    setPickerFromAquarkSetPicker(this@WaterTempHeatSettingDialogFragment)
                                }
                                override fun failure(error: String) {
                                    Log.d(TAG,"Failure getting home details $error")
                                    pb_progressBar.visibility = INVISIBLE
                                }
                            })
                        }
            
                        override fun failure(error: String) {
                            Log.d(TAG,"Failure getting home ID $error")
                            pb_progressBar.visibility = INVISIBLE
                        }
                    })
                }
            }
            override fun failure(error: String) {
                Log.d(TAG,"Failure getting home details $error")
                pb_progressBar.visibility = INVISIBLE
            }
        })
    }
    
    /**
     * A null setpoint opens a non-cancelable error dialog whose OK closes this dialog; the
     * progress bar stays visible until then.
     */
    private fun setPickerFromAquarkSetPicker(thisRun: WaterTempHeatSettingDialogFragment) {
        val temp = thisRun.aquarkTemperatureSetPoint()
        if (temp != null) {
            thisRun.initialSetpoint = temp
            thisRun.setpoint = temp.toString()
            thisRun.mySetpoint.setVal(temp.toString())
            thisRun.pb_progressBar.visibility = INVISIBLE
            thisRun.mySetpoint.visibility = VISIBLE
        } else {
            val title = thisRun.getString(R.string.Error)
            val msg = thisRun.getString(R.string.heatpump_setpoint_error)
            thisRun.showDialog(title, msg, object : onDialogClick {
                override fun onClose() {
                    thisRun.dismiss()
                }
            })
        }
    }
    
    // Signs in to Tuya using the heat pump id as the account uid
    private fun tuyaLogin(uid: String, listener: SuccessListener<User,String>){
        // A successful login with a null user is reported as a failure, so success callers always
        // receive a non-null User.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("61", uid,"YOUR_TUYA_PASSWORD", object : ILoginCallback{
            override fun onSuccess(user: User?) {
                Log.d(TAG, "-tuyaLogin-login register--user---" + (user != null))
                if (user != null) {
                    listener.success(user)
                }else{
                    listener.failure("tuyaLogin: User is Null")
                }
            }
            
            override fun onError(code: String, error: String) {
                Log.d(TAG,"-tuyaLogin-login-errorCode--error---$code-------$error")
                listener.failure(error)
            }
        })
    }
    
    /**
     * Takes the first home in the list. If the fragment has no context by then, it returns without
     * calling the listener, so the chain stops with the progress bar still showing.
     */
    private fun getHomeId(listener: SuccessListener<Long,String>) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onError(errorCode: String, error: String) {
                Log.d(TAG,"--getHomeId--error---$errorCode-------$error")
                listener.failure(error)
            }
    
            override fun onSuccess(homeBeans: List<HomeBean>) {
                Log.d(TAG,"-getHomeId-homeBeans----- " + Gson().toJson(homeBeans))
                if (homeBeans.isNotEmpty()) {
                    val homeBean = homeBeans[0]
                    val ctx = context ?: return
                    SharedUtils.setPref(ctx,"heatpump_homeid", homeBean.homeId)
                    listener.success(homeBean.homeId)
                }else{
                    listener.failure("getHomeId: Home list is empty")
                }
            }
        })
    }
    
    /**
     * A missing datapoint or a value that is not an Int gives null through the safe cast, and the
     * caller then shows the error dialog.
     */
    private fun aquarkTemperatureSetPoint(): Int? {
        if (deviceBean == null){
            return null
        }
        val setPoint = (deviceBean!!.dps[Aquark.DPS.TEMPERATURE_SETPOINT.key] as? Int)
        Log.d(TAG, "Aquark Got a temperature setpoint. $setPoint")
        return setPoint
    }
    
    /**
     * Filled by getHomeDetailsFromHomeId and shared by every Aquark helper below; all of them work
     * on the home's first device.
     */
    var homeId: Long = 0L
    var homeBean: HomeBean? = null
    var deviceBean: DeviceBean? = null
    var tuyaDevice: ITuyaDevice? = null
    /**
     * Reports success even when hBean is null or has no devices. deviceBean then stays as it was,
     * and stays null on a first load, so aquarkTemperatureSetPoint returns null.
     */
    fun getHomeDetailsFromHomeId(homeId: Long, listener:SuccessListener<Unit, String>){
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(hBean: HomeBean?) {
                if (hBean != null){
                    homeBean = hBean
                    if (hBean.deviceList.isNotEmpty()) {
                        deviceBean = hBean.deviceList[0]
                        tuyaDevice = TuyaHomeSdk.newDeviceInstance(hBean.deviceList[0].devId)
    
                    }
                }
                Log.d(TAG,"-getHomeDetailsFromHomeId-homeBean-----" + homeBean?.homeId)
                listener.success(Unit)
            }
            
            override fun onError(errorCode: String?, errorMsg: String) {
                Log.d(TAG,"--getHomeDetailsFromHomeId--error---$errorCode-------$errorMsg")
                listener.failure(errorMsg)
            }
        })
    }
    
    /**
     * Returns -1 when no device is loaded or the datapoint is missing or not an Int.
     */
    private fun aquarkCurrentTemp(): Int {
        if (deviceBean == null){
            return -1
        }
        val temp = (deviceBean!!.dps[Aquark.DPS.CURRENT_TEMPERATURE.key] as? Int) ?: -1
        Log.d(TAG, "Aquark Got Current Temperature: $temp")
        return temp
    }
    
    /**
     * Defaults to Celsius when no device is loaded or the Fahrenheit flag is missing or not a
     * Boolean.
     */
    private fun aquarkTempIsInCelcius(): Boolean{
        if (deviceBean == null) {
            return true
        }
        val isInFahrenheit = (deviceBean!!.dps[Aquark.DPS.IS_IN_FAHRENHEIT.key] as? Boolean) ?: false
        Log.d(TAG, "Aquark Got Temperature is in Celcius: ${!isInFahrenheit}")
        return !isInFahrenheit
    }
    
    /**
     * Non-String datapoints count as empty. For example, "E1" and "" give "E1", and two empty
     * values give null.
     */
    private fun aquarkFaults(): String? {
        if (deviceBean == null) {
            return null
        }
        val faults1 = if (deviceBean!!.dps[Aquark.DPS.FAULT1.key] is String) deviceBean!!.dps[Aquark.DPS.FAULT1.key] as String else ""
        val faults2 = if (deviceBean!!.dps[Aquark.DPS.FAULT2.key] is String) deviceBean!!.dps[Aquark.DPS.FAULT2.key] as String else ""
        val faults = if ((faults1 + faults2).isEmpty()) null else faults1 + faults2
        Log.d(TAG, "Aquark Got Faults: $faults")
        return faults
    }
    
    /**
     * For Aquark, publishes a one-entry JSON object mapping the POWER datapoint key to isOn;
     * Nirvana and NONE send nothing.
     */
    private fun turnUnitOnOff(isOn: Boolean){
        when(type){
            HeatPump.Type.NIRVANA -> {
            
            }
            HeatPump.Type.AQUARK -> {
                if (homeBean != null && homeBean!!.deviceList.isNotEmpty()){
                    val device = TuyaHomeSdk.newDeviceInstance(homeBean!!.deviceList[0].devId)
                    val dps = HashMap<String,Any>()
                    dps[Aquark.DPS.POWER.key] = isOn
                    // Gson turns the map into a JSON object string, which is the form publishDps
                    // takes.
                    val dpsToSend = Gson().toJson(dps)
                    Log.d(TAG, "-turnUnitOnOff-----" + dpsToSend)
                    device.publishDps(dpsToSend, object : IResultCallback{
                        override fun onError(code: String?, error: String?) {
                            Log.d(TAG,"--turnUnitOnOff--error---$code-------$error")
                            dismiss()
                        }
                
                        override fun onSuccess() {
                            Log.d(TAG,"-turnUnitOnOff-onSuccess-----")
                        }
                    })
                }
            }
            HeatPump.Type.NONE -> {
                Log.d(TAG, "turnUnitOnOff: No heatpump to turn on/off")
            }
            else -> {}
        }
        
        
    }
    
    /**
     * Does not check type and acts whenever a home with devices is loaded; a publish error closes
     * the dialog.
     */
    private fun turnOnSilentMode(isOn: Boolean){
        if (homeBean != null && homeBean!!.deviceList.isNotEmpty()){
            val device = TuyaHomeSdk.newDeviceInstance(homeBean!!.deviceList[0].devId)
            val dps = HashMap<String,Any>()
            dps[Aquark.DPS.SILENT_MODE.key] = isOn
            val dpsToSend = Gson().toJson(dps)
            Log.d(TAG, "-dps-----" + dpsToSend)
            device.publishDps(dpsToSend, object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    Log.d(TAG,"--turnOnSilentMode--error---$code-------$error")
                    dismiss()
                }
            
                override fun onSuccess() {
                    Log.d(TAG,"-turnOnSilentMode-onSuccess-----")
                }
            })
        }
    }
    
    /**
     * Does nothing when no home or device is loaded. Otherwise the dialog is dismissed after
     * either outcome of the publish.
     */
    private fun changeTempOnAquark(temp: Int) {
        if (homeBean != null && homeBean!!.deviceList.isNotEmpty()) {
            val device = TuyaHomeSdk.newDeviceInstance(homeBean!!.deviceList[0].devId)
            val dps = HashMap<String,Any>()
            dps[Aquark.DPS.TEMPERATURE_SETPOINT.key] = temp
            val dpsToSend = Gson().toJson(dps)
            Log.d(TAG, "-----" + dpsToSend)
            device.publishDps(dpsToSend, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    Log.d(TAG,"--changeTempOnAquark--error---$code-------$error")
                    dismiss()
                }
                override fun onSuccess() {
                    Log.d(TAG,"-changeTempOnAquark-onSuccess-----")
                    dismiss()
                }
            })
        }
    }
    
    /**
     * A poolTemp that is not a whole number falls back to 26; for example, "27" gives 27 and
     * "27.5" gives 26. A null pump leaves initialSetpoint null, so Save cannot send a temperature.
     */
    private fun setPickerFromNirvana() {
        if (heatPumpId != null){
            DeviceService.nirvanaGetPumpStatus(heatPumpId) { pump, error ->
                var poolTemp = 26
                if (error != null){
                    Log.e(TAG, "Error getting Nirvana set temperature " + error.localizedMessage)
                }
                if (pump != null){
                    poolTemp = pump.poolTemp.toIntOrNull() ?: 26
                    initialSetpoint = poolTemp
                    setpoint = poolTemp.toString()
                    mySetpoint.setVal(poolTemp.toString())
                    pb_progressBar.visibility = INVISIBLE
                    mySetpoint.visibility = VISIBLE
                }
            }
        }
    }
    
    /**
     * The dialog closes on success or error; onComplete adds nothing.
     */
    private fun changeTempOnNirvana(temp: Int) {
        if (heatPumpId != null) {
            DeviceService.nirvanaSetTemperature(heatPumpId, temp, object : LifeGuardCallback<Boolean, Throwable> {
                override fun onSuccess(result: Boolean) {
                    Log.d(TAG, "-changeTempOnNirvana-onSuccess-----")
                    dismiss()
                }
                
                override fun onError(error: Throwable) {
                    Log.d(TAG, "-changeTempOnNirvana-onError--" + error + "--")
                    dismiss()
                }
                
                override fun onComplete() {
                }
            })
        }
    }
    
    /**
     * Types other than NIRVANA and AQUARK send no temperature.
     */
    private fun changeTemperature(temp: Int) {
        when (type) {
            HeatPump.Type.NIRVANA -> {
                changeTempOnNirvana(temp)
            }
            HeatPump.Type.AQUARK -> {
                changeTempOnAquark(temp)
            }
            
            else -> {}
        }
    }
    
    /**
     * Sends targets only when a new temperature is given or the probe choice differs from its
     * starting value and a serial number is set. With no stored devices it returns without calling
     * completion, so Save leaves the dialog open.
     */
    private fun updateTargets(newTemp: Int?, completion: (Throwable?) -> Unit){
        if (newTemp != null || probeIsConnected != initialConnectedState) {
            if (serialNumber != ""){
                val device = viewModel.getAllDevice()
                if (device.isNotEmpty()) {
                    // The local record is looked up by the first stored device's serial, while the
                    // request goes to serialNumber.
                    val localDevice = viewModel.getDevice(device[0].device_serialNumber)!!
                    // The first three targets stay null. The fourth is the temperature: for
                    // example, newTemp 28 gives 28.0, and a null newTemp resends the stored target.
                    val target = Targets(null, null, null, newTemp?.toDouble() ?: localDevice.device_tempTarget)
                    target.orpConnected = status.orpConnected
                    target.phConnected = status.phConnected
                    target.salinityConnected = status.salinityConnected
                    target.tempConnected = probeIsConnected
                    // A missing local pump speed falls back to 10 and a missing pump connection
                    // flag falls back to true.
                    target.vsdPumpSpeed = localDevice.vsdPumpSpeed ?: 10
                    target.isVsdPumpConnected = localDevice.isVsdPumpConnected ?: true
    
                    val chTarget = ChTarget(serialNumber, target)
                    // completion gets the error on failure and null on success; the Save caller
                    // dismisses in both cases.
                    DeviceService.deviceChangeTargets(chTarget, object : LifeGuardCallback<Device, Throwable> {
                        override fun onSuccess(result: Device) {completion(null)}
                        override fun onError(error: Throwable) {completion(error)}
                        override fun onComplete() {}
                    })
                }
                return
            }
        }
        // Nothing changed or no serial number: finish straight away
        completion(null)
    }
    
    /**
     * Generic two-outcome callback used to chain the Tuya steps, where T is the success value and
     * R is the error.
     */
    interface SuccessListener<T,R> {
        fun success(it: T)
        fun failure(error: R)
    }
    
    interface onDialogClick {
        fun onClose()
    }
    
    /**
     * The alert cannot be cancelled by back or an outside tap, so OK is the only way out; it
     * closes the alert and then calls onClose.
     */
    fun showDialog(title: String, msg: String, click: onDialogClick) {
        val builder = AlertDialog.Builder(this.context!!, R.style.MyAlertDialogStyle)
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                    click.onClose()
                }
        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }
}
