/*
 * Pairs a heat pump with a Wi-Fi network through the Tuya SDK and then registers it with
 * DeviceService, all from a dialog anchored to the bottom of the screen whose setup-step texts
 * carry inline icons. Tapping connect opens a progress dialog and runs setupHeatpump. With a known
 * homeId it goes straight to pairing. Otherwise it logs into Tuya with the device's ANDROID_ID,
 * queries the home list and uses the first home. Pairing fetches an activator token, then runs an
 * EZ-mode activator with the given SSID and password. On success the pump is registered under the
 * same ANDROID_ID and a success dialog is shown. Each async step hands its result to a completion
 * lambda, where a null error string means success.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ConnectHeatPumpData
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ConnectHeatPumpReq
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum
import java.util.concurrent.CountDownLatch

/**
 * homeId is optional; when it is null, the home is found through a Tuya login. checkPassword is
 * the Wi-Fi password given to the activator. wifiSSID is both the network to join and the suffix
 * of the title.
 */
class ConnectAquarkHeatPumpDialogFragment(var homeId: Long? = null, var checkPassword: String = "", var wifiSSID: String = "") :
    DialogFragment(), View.OnClickListener {

    private var listener: MyDialogListener? = null

    lateinit var myView: View
    lateinit var img_back: ImageView
    lateinit var txt_connectNow: TextView
    /**
     * The progress dialog for the whole flow. onClick and goToDashboard each replace it with a new
     * instance, and the failure paths dismiss whichever instance is current at that moment.
     */
    lateinit var heatpumpConnectDialogFragment: ConnectingHeatpumpDialogFragment
    lateinit var connectSuccessDialogFragment: ConnectSuccessDialogFragment
    lateinit var txt_connectTitle: TextView

    lateinit var aquarkSetupStep1: TextView
    lateinit var aquarkSetupStep2: TextView
    lateinit var aquarkSetupStep3: TextView

    /**
     * The root layout that makeview covers with a tinted overlay while Wi-Fi is being configured.
     */
    lateinit var cl_main: ConstraintLayout

    /**
     * Captured in setUpView and used to show the progress and success dialogs.
     */
    var manager: FragmentManager? = null

    lateinit var llProgress: ConstraintLayout
    var isConnect: Boolean? = false
    private lateinit var viewModel: LifeguardViewModel


    /**
     * 2 * 60 = 120, passed to ActivatorBuilder.setTimeOut as the pairing timeout.
     */
    var tuyaTimeout: Long = 2 * 60
    /**
     * Holds the running activator. It is non-null only between startTuyaActivator and
     * releaseTuyaActivator.
     */
    private var tuyaActivator: ITuyaActivator? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without a parent; the window size is set in onStart instead.
        myView = inflater.inflate(R.layout.daveyaqurkheatpumpconnect, null)

        txt_connectTitle = myView.findViewById(R.id.txt_connect_title)

        // setUpView looks up every other view through myView, so myView must be assigned first.
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        // The style has to be set here, in onCreate, before the dialog is created, or it does not
        // take effect.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The dialog and its window exist by onStart, which the non-null assertions depend on.
        val wlp = window!!.attributes
        wlp.gravity = Gravity.BOTTOM
        // ANDing with the inverted flag clears only the dim bit and leaves every other window flag
        // as it was.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp

        var connectTitle = context?.getString(R.string.connect_davey_heatpump) ?: ""
        // The SSID is appended directly after the string resource, with no separator added here.
        txt_connectTitle.text = connectTitle + wifiSSID

        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // 14 * width / 14 and 100 * height / 100 reduce to the full screen size; for example,
        // 1080x2340 stays 1080x2340.
        dialog?.window!!.setLayout((14 * width / 14), (100 * height) / 100)
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }


    override fun onClick(v: View) {
        when (v.id) {
            img_back.id -> {
                dismiss()
            }

            txt_connectNow.id -> {
                // Make Next progress ui
                heatpumpConnectDialogFragment = ConnectingHeatpumpDialogFragment()
                // manager was set in setUpView, which runs from onCreateView before any click can
                // arrive.
                heatpumpConnectDialogFragment.show(manager!!, "ConnectingHeatpumpDialog")

                // Starts only after the progress dialog is shown, because the failure paths
                // dismiss that dialog.
                setupHeatpump()
            }
        }
    }


    fun setUpView() {

        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        manager = getFragmentManager()

        img_back = myView.findViewById(R.id.img_connect_back)
        txt_connectNow = myView.findViewById(R.id.txt_connect_connectnow)

        aquarkSetupStep1 = myView.findViewById(R.id.txt_aquark_setup_step_1)
        aquarkSetupStep2 = myView.findViewById(R.id.txt_aquark_setup_step_2)
        aquarkSetupStep3 = myView.findViewById(R.id.txt_aquark_setup_step_3)

        cl_main = myView.findViewById(R.id.cl_connect_main)

        img_back.setOnClickListener(this)
        txt_connectNow.setOnClickListener(this)

        // Gives the lateinit property a value before any path can read it. onClick swaps in a new
        // instance before showing it.
        heatpumpConnectDialogFragment = ConnectingHeatpumpDialogFragment()
        // Must run after the step text views are found, because it rewrites their text.
        replaceIconPlaceholders()
    }


    private fun setupHeatpump() {
        // A homeId from the constructor skips the Tuya login. Passing a null pumpId makes the pump
        // id come from ANDROID_ID.
        if (homeId != null) {
            setupHeatPumpWithHomeId(homeId!!, null)
        }
        else {
            // Without a homeId, the chain is uid, then tuyaLogin, then getHomeId, then pairing. A
            // login error dismisses the progress dialog and stops the chain.
            getUid(completion = { uid ->
                tuyaLogin(uid) { user, error ->
                    if (error != null) {
                        heatpumpConnectDialogFragment.dismiss()
                        return@tuyaLogin
                    }

                    // getHomeId reports the first home in the account. A null id skips pairing.
                    getHomeId(completion = { homeId, error ->
                        if (homeId != null) {
                            setupHeatPumpWithHomeId(homeId, uid)
                        }
                        Debug.e("Aquark", error)
                        heatpumpConnectDialogFragment.dismiss()
                    })
                }
            })
        }
    }

    /**
     * Runs in two stages: Wi-Fi configuration, then registration, which starts only if
     * configuration reports no error. Both kinds of failure are logged and shown in a toast. Only
     * a configuration failure dismisses the progress dialog here; registration errors dismiss it
     * inside registerHeatPumpToOurAPI.
     */
    private fun setup(homeId: Long, pumpId: String) {

        configureWifiOnTuyaDevice(
            homeId, checkPassword, wifiSSID
        ) { error ->
            if (error == null) {
                registerHeatPumpToOurAPI(pumpId) { registerError ->
                    if (registerError == null) {
                        goToDashboard()
                    }
                    else {
                        Debug.e("Aquark", registerError)
                        // context?.let skips the toast if the fragment has been detached by the
                        // time the callback arrives.
                        context?.let { Toast.makeText(it, registerError, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
            else {
                Debug.e("Aquark", error)
                Toast.makeText(context!!, error, Toast.LENGTH_SHORT).show()
                heatpumpConnectDialogFragment.dismiss()
            }
        }
    }

    /**
     * A null pumpId is replaced with the device's ANDROID_ID through getUid.
     */
    fun setupHeatPumpWithHomeId(homeId: Long, pumpId: String?) {
        if (pumpId != null) {
            setup(homeId, pumpId)
        }
        else {
            getUid {
                setup(homeId, it)
            }
        }

    }

    /**
     * Reads Settings.Secure.ANDROID_ID synchronously and calls completion straight away on the
     * caller's thread. It needs an attached context.
     */
    private fun getUid(completion: (String) -> Unit) {
        val uid = Settings.Secure.getString(this.context!!.contentResolver, Settings.Secure.ANDROID_ID)
        completion(uid)
    }

    /**
     * Only steps 1 and 2 get icons; step 3 keeps its text exactly as laid out.
     */
    private fun replaceIconPlaceholders() {
        setSpannableText(aquarkSetupStep1)
        setSpannableText(aquarkSetupStep2)
    }

    /**
     * Pairs a placeholder token in the step text with the drawable that replaces it.
     */
    private data class IconLookup(val key: String, val resId: Int)

    /**
     * Returns null when there is no context. mutate() keeps the SRC_IN tint with text_main from
     * changing other users of the same drawable resource. The bounds are half the intrinsic size,
     * so a 48x48 icon is drawn at 24x24.
     */
    private fun getIcon(resId: Int): Drawable? {
        val drawable: Drawable? = context?.let { ContextCompat.getDrawable(it, resId)?.mutate() }
        context?.let {
            drawable?.setColorFilter(
                    ContextCompat.getColor(it, R.color.text_main),
                    PorterDuff.Mode.SRC_IN
                )
        }

        if (drawable != null) {
            // ImageSpan draws the drawable at its bounds, so the size is fixed here.
            drawable.setBounds(
                0,
                0,
                (drawable.intrinsicWidth * 0.5).toInt(),
                (drawable.intrinsicHeight * 0.5).toInt()
            )
        }
        return drawable
    }

    /**
     * Covers the first occurrence of each token with an icon span; later repeats of a token stay
     * as plain text. For "Press {pwr-icon}", start is 6 and end is 6 + 10 = 16, so all ten token
     * characters are drawn as the icon.
     */
    private fun setSpannableText(textView: TextView) {
        val mapping = arrayListOf<IconLookup>(
            IconLookup("{lock-mode-icon}", R.drawable.ic_lock_mode),
            IconLookup("{pwr-icon}", R.drawable.ic_on_off),
            IconLookup("{wifi-icon}", R.drawable.ic_wi_fi_white)
        )

        val spannable: SpannableString = SpannableString(textView.text)

        for (lookup in mapping) {
            // If the drawable is missing, the token is left visible as text.
            val icon = getIcon(lookup.resId) ?: continue
            val imageSpan = ImageSpan(icon, ImageSpan.ALIGN_BASELINE)
            val start = spannable.indexOf(lookup.key)
            if (start != -1) {
                val end = start + lookup.key.length
                spannable.setSpan(
                    imageSpan,
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.setText(spannable)
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops and destroys any activator that is still running when the dialog closes.
        releaseTuyaActivator()
    }

    private fun releaseTuyaActivator() {
        // The null-safe calls followed by clearing the field mean a second release does nothing.
        tuyaActivator?.stop()
        tuyaActivator?.onDestroy()
        tuyaActivator = null
    }


    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

    /**
     * Adds a TextView tinted with bg_tinted at 60% alpha. It uses MATCH_CONSTRAINT and is tied to
     * all four edges of the parent, so it covers the parent, and it is brought to the front. The
     * view is returned so the caller can remove it later.
     */
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {
        val view = TextView(context)
        view.setBackgroundColor(
            ResourcesCompat.getColor(
                this.resources,
                R.color.bg_tinted, context.theme
            )
        )
        view.alpha = 0.6f
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )

        params.bottomToBottom = mParentLayout.id
        params.topToTop = mParentLayout.id
        params.startToStart = mParentLayout.id
        params.endToEnd = mParentLayout.id
        mParentLayout.addView(view, params)
        view.bringToFront()

        return view
    }

    /**
     * Calls loginOrRegisterWithUid with the given uid. On success, completion receives the user
     * and a null error; on failure, it receives a null user and the error message.
     */
    private fun tuyaLogin(btnUserId: String, completion: (User?, String?) -> Unit) {
        TuyaHomeSdk.getUserInstance()
            .loginOrRegisterWithUid(
                "61",
                btnUserId,
                "TUYA_LOGIN_PASSWORD",
                object : ILoginCallback {
                    override fun onSuccess(user: User?) {
                        Debug.e("------", "--login register--user---" + Gson().toJson(user))
                        completion(user, null)
                    }

                    override fun onError(code: String, error: String) {
                        //login failed
                        Debug.e("------", "--login-errorCode--error---$code-------$error")
                        completion(null, error)
                    }
                })
    }

    /**
     * Uses the first home in the list and saves its id under "heatpump_homeid". An empty list
     * reports "Home List is empty". A detached fragment reports null for both the id and the
     * error.
     */
    fun getHomeId(completion: (Long?, String?) -> Unit) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) {
                Debug.i("------", "--homeBeans----- " + Gson().toJson(homeBeans))
                if (homeBeans.isNotEmpty()) {
                    val ctx = context
                    if (ctx == null) {
                        completion(null, null)
                        return
                    }
                    SharedUtils.setPref(ctx, "heatpump_homeid", homeBeans[0].homeId)
                    completion(homeBeans[0].homeId, null)
                }
                else {
                    completion(null, "Home List is empty")
                }
            }

            override fun onError(errorCode: String, error: String) {
                Debug.i("------", "--errorCode--error---$errorCode-------$error")
                completion(null, error)
            }
        })
    }

    /**
     * Sends the pump uid to DeviceService. On success it stores "aquark" as true, replaces the
     * progress dialog with a success dialog whose listener opens MainActivity, and calls
     * completion(null). An error dismisses the progress dialog and passes on the localized
     * message. onComplete only dismisses the progress dialog.
     */
    fun registerHeatPumpToOurAPI(pumpUid: String, completion: (String?) -> Unit) {
        val connectHeatPumpReq = ConnectHeatPumpReq()
        connectHeatPumpReq.uid = pumpUid

        Debug.i("-----", "---connectHeatPumpReq--- " + Gson().toJson(connectHeatPumpReq))

        var checkLatch = CountDownLatch(1)

        DeviceService.registerHeatPump(connectHeatPumpReq,
            object : LifeGuardCallback<ConnectHeatPumpData, Throwable> {
                override fun onSuccess(result: ConnectHeatPumpData) {
                    checkLatch.countDown()
                    Debug.e("--registerHeatPump--", "result" + Gson().toJson(result))

                    SharedUtils.setPref(context!!, "aquark", true)

                    heatpumpConnectDialogFragment.dismiss()
                    connectSuccessDialogFragment = ConnectSuccessDialogFragment()
                    connectSuccessDialogFragment.show(manager!!, "connectSuccessDialog")
                    connectSuccessDialogFragment.setDialogListener(object :
                        MyDialogListener {
                        override fun execute() {
                            val i = Intent(context!!, MainActivity::class.java)
                            startActivity(i)
                        }
                    })

                    completion(null)
                }

                override fun onError(error: Throwable) {
                    error!!.printStackTrace()
                    Debug.e("--registerHeatPump--", "error" + Gson().toJson(error))
                    heatpumpConnectDialogFragment.dismiss()

                    checkLatch.countDown()
                    completion(error.localizedMessage)
                }

                override fun onComplete() {
                    print("complete")
                    heatpumpConnectDialogFragment.dismiss()

                    checkLatch.countDown()
                }
            })
    }


    /**
     * Writes the SSID and the connecting dialog to ConnectAquarkWifiActivity, covers cl_main with
     * an overlay and shows the connecting dialog. Pairing starts once a token arrives. The
     * activator's result goes straight to completion.
     */
    private fun configureWifiOnTuyaDevice(
        homeId: Long,
        networkPass: String,
        networkSSID: String,
        completion: (String?) -> Unit
    ) {

        isConnect = false
        val ssid = networkSSID

        ConnectAquarkWifiActivity.SSID = ssid

        val view = makeview(cl_main, context!!)
        val connectingDialog = ConnectingDialogFragment()
        connectingDialog.show(fragmentManager!!, "connectingdialog")
        connectingDialog.setAltTitle(getString(R.string.configuring_heatpump))
        connectingDialog.setAltDesc("Aquark is connecting to $ssid")

        ConnectAquarkWifiActivity.dialog = connectingDialog

        connectingDialog.setDialogListener(
            object :
                MyDialogListener {
                override fun execute() {
                    // The connecting dialog's listener removes the overlay created above.
                    cl_main.removeView(view)
                }
            })
        // Activation continues only when a token arrives; when none does, completion receives
        // the error.
        getActivatorToken(homeId) { token, error ->
            if (token != null) {
                startTuyaActivator(
                    networkSSID,
                    networkPass,
                    token
                ) { activatorError ->
                    completion(activatorError)
                }
            }
            else {
                // With no token, the dialog and the overlay are cleaned up here, because the
                // activator never starts.
                connectingDialog.dismiss()
                cl_main.removeView(view)
                completion(error)
            }
        }
    }

    /**
     * Builds an EZ-mode activator from the SSID, password, token and tuyaTimeout. Success and
     * error each release the activator and call completion, with null or with errorMsg
     * respectively.
     */
    fun startTuyaActivator(
        ssid: String,
        passphrase: String,
        token: String,
        completion: (String?) -> Unit
    ) {
        val listener: ITuyaSmartActivatorListener = object : ITuyaSmartActivatorListener {
            override fun onStep(step: String?, data: Any?) {
                // Callback for pairing stage.
                Debug.d("Aquark", "Step: " + (step ?: ""))
            }

            override fun onActiveSuccess(devResp: DeviceBean?) {
                // Pairing succeeded and the device is online.
                val deviceId = devResp?.devId ?: ""
                Debug.d(
                    "Aquark",
                    "On Active Success - DeviceBean.devId: $deviceId"
                )
                releaseTuyaActivator()
                completion(null)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                // Pairing failed.
                Debug.d(
                    "Aquark",
                    "Activator Error ${errorMsg ?: ""}"
                )
                releaseTuyaActivator()
                completion(errorMsg)
            }

        }

        val builder = ActivatorBuilder()
            .setContext(context)
            .setSsid(ssid)
            .setPassword(passphrase)
            .setActivatorModel(ActivatorModelEnum.TY_EZ)
            .setTimeOut(tuyaTimeout)
            .setToken(token)
            .setListener(listener)

        val tuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(builder)
        // Stored before start() so that onDismiss can release the activator even while pairing is
        // still in progress.
        this.tuyaActivator = tuyaActivator
        tuyaActivator.start()
    }

    /**
     * Asks for a pairing token for homeId. On failure, completion receives the error code rather
     * than the message.
     */
    fun getActivatorToken(homeId: Long, completion: (String?, String?) -> Unit) {
        val callback: ITuyaActivatorGetToken = object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String) {
                completion(token, null)
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                completion(null, errorCode)
            }
        }

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, callback)
    }

    /**
     * Logs the call and shows a new progress dialog through fragmentManager.
     */
    fun goToDashboard() {
        Debug.i(
            "-----",
            "---goToDashboard---"
        )
        heatpumpConnectDialogFragment = ConnectingHeatpumpDialogFragment()
        heatpumpConnectDialogFragment.show(fragmentManager!!, "ConnectingHeatpumpDialog")

    }

}
