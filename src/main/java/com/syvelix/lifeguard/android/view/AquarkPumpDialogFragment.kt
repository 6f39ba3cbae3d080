/*
 * Shows a frameless, full-screen dialog whose confirm button starts linking the device to a home
 * through the Tuya home SDK, then opens ConnectAquarkWifiActivity with the resulting home id.
 * onCreate sets the style, onCreateView inflates the layout and lets setUpView wire the two click
 * targets, and onStart sizes the window, finds the root and progress views and plays the pop-up
 * animation. A confirm click runs a callback chain: getUid, then tuyaLogin, then createHome, then
 * getHomeId. Each step continues only from its success callback. The progress view is shown before
 * the chain and hidden on the failure branches and after the home-id lookup returns.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback

class AquarkPumpDialogFragment : DialogFragment() , View.OnClickListener {

    private lateinit var viewModel: LifeguardViewModel
    lateinit var myView: View
    var manager: FragmentManager? = null
    lateinit var cl_main: ConstraintLayout
    lateinit var connectSuccessDialogFragment: ConnectSuccessDialogFragment
    lateinit var img_back: ImageView
    lateinit var txt_connectNow: TextView
    /**
     * Assigned in onStart rather than setUpView, so onClick relies on onStart having run before
     * any click.
     */
    lateinit var llProgress: ConstraintLayout

    companion object {
        lateinit var dialog: DialogFragment
    }

    init {
        manager = getFragmentManager()
    }

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated unattached (false) so the dialog hosts it. setUpView must follow
        // because it reads myView.
        myView = inflater.inflate(R.layout.connectheatpump, container, false)
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    /**
     * Builds a tinted overlay at 0.6 alpha. Its 0x0 size with all four edges constrained to the
     * parent makes it stretch over the whole parent, and bringToFront keeps it above existing
     * children.
     */
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {
        val v: View = TextView(getContext())
        v.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.bg_tinted,
                context.getTheme()
            )
        )
        v.alpha = 0.6f
        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.bottomToBottom = mParentLayout.id
        layoutParams.topToTop = mParentLayout.id
        layoutParams.startToStart = mParentLayout.id
        layoutParams.endToEnd = mParentLayout.id
        mParentLayout.addView(v, layoutParams)
        v.bringToFront()
        return v
    }

    override fun onStart() {
        super.onStart()

        //        Get Window
        val dialogWindow = dialog!!.window!!
        val layoutParams = dialogWindow.attributes
        layoutParams.gravity = Gravity.CENTER

        //        Set Flags
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialogWindow.attributes = layoutParams
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val width: Int = displayMetrics.widthPixels
        val height: Int = displayMetrics.heightPixels

        // The fractions reduce to the full screen, e.g. 14 * 1080 / 14 = 1080 and 100 * 2220 / 100
        // = 2220.
        dialog!!.window!!.setLayout(14 * width / 14, 100 * height / 100)
        // These lookups go through the dialog because onStart runs after the content view is set.
        // The non-null assertions throw if either id is missing from the layout.
        cl_main = (dialog!!.findViewById(R.id.cl_connect_main) as ConstraintLayout?)!!
        llProgress = (dialog?.findViewById(R.id.llProgress) as ConstraintLayout?)!!
        cl_main.startAnimation(
            AnimationUtils.loadAnimation(
                activity as Context, R.anim.pop_up_dialog
            )
        )
    }

    override fun onClick(v: View?) {
        // Ids are compared against the views saved in setUpView. Any other id falls through and
        // does nothing.
        when (v!!.id) {
            img_back.id -> {
                dismiss()
            }
            txt_connectNow.id -> {
                // Shows the spinner before the asynchronous chain. Each later failure branch is
                // responsible for hiding it again.
                SharedUtils.getPref(context!!, "aquark", false)
                llProgress.visibility = View.VISIBLE
                goToNextStep()
            }
        }
    }

    private fun goToNextStep() {
        getUid { uid ->
            tuyaLogin(uid) { user, errorMsg ->
                if (errorMsg != null) {
                    llProgress.visibility = View.GONE
                } else {
                    // The home is created with zero coordinates, an empty location string and a
                    // single room list, and only its success leads to the home-id lookup.
                    val countries = mutableListOf("Pool")
                    TuyaHomeSdk.getHomeManagerInstance()
                        .createHome(
                            "MyHome",
                            0.0,
                            0.0,
                            "",
                            countries,
                            object : ITuyaHomeResultCallback {
                                override fun onSuccess(homeBeans: HomeBean) {
                                    // The id is read back with queryHomeList rather than taken
                                    // from the created HomeBean, so it is the first home in the
                                    // account's list.
                                    getHomeId { homeId, errorMsg ->
                                        if (homeId != null) {
                                            val intent =
                                                Intent(
                                                    context!!,
                                                    ConnectAquarkWifiActivity::class.java
                                                )
                                            intent.putExtra("homeId", homeId)
                                            startActivity(intent)
                                        }
                                        Debug.e("Aquark", errorMsg)
                                        // Runs whether or not an id came back, so the spinner is
                                        // cleared in both cases.
                                        llProgress.visibility = View.GONE
                                    }
                                }

                                override fun onError(errorCode: String, error: String) {
                                    Debug.e("------", "--Created Home Error--")
                                    llProgress.visibility = View.GONE
                                }
                            })
                }
            }
        }
    }

    private fun getUid(completion: (String) -> Unit) {
        // ANDROID_ID is read synchronously and passed straight to the completion as the login uid.
        val android_id = Settings.Secure.getString(
            this.context!!.getContentResolver(),
            Settings.Secure.ANDROID_ID
        )
        completion(android_id)
    }

    private fun tuyaLogin(uid: String, completion: (User?, String?) -> Unit) {
        // Converts the SDK callbacks into one completion: (user, null) on success or (null,
        // message) on error, which goToNextStep tests through the message.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("61",
            uid,
            "YOUR_TUYA_PASSWORD",
            object : ILoginCallback {
                override fun onSuccess(user: User?) {
                    Debug.e("------", "--login register--user---")
                    completion(user, null)
                }

                override fun onError(errorCode: String, error: String) {
                    Debug.e("------", "--login-errorCode--error---$errorCode-------$error")
                    completion(null, error)
                }
            })
    }

    private fun getHomeId(completion: (Long?, String?) -> Unit) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) {
                Debug.i("------", "--homeBeans----- " + Gson().toJson(homeBeans))
                if (homeBeans.isNotEmpty()) {
                    // If the fragment has lost its context, this returns without saving or calling
                    // completion, so the caller's spinner is never hidden.
                    val ctx = context ?: return
                    // The first home id is stored under "heatpump_homeid" before it is handed to
                    // the caller.
                    SharedUtils.setPref(ctx,"heatpump_homeid",homeBeans[0].homeId)
                    completion(homeBeans[0].homeId, null)
                } else {
                    // An empty list is reported as an error with no id, so no activity is started.
                    completion(null, "Home List is empty")
                }

            }

            override fun onError(errorCode: String, error: String) {
                Debug.i("------", "--errorCode--error---$errorCode-------$error")
                completion(null, error)
            }
        })
    }

    fun setUpView() {
        // The view model is scoped to this fragment.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        manager = getFragmentManager()
        img_back = myView.findViewById(R.id.img_connect_back) as ImageView
        txt_connectNow = myView.findViewById(R.id.txt_connect_connectnow) as TextView
        // Both views route to this fragment's onClick, which tells them apart by id.
        img_back.setOnClickListener(this)
        txt_connectNow.setOnClickListener(this)
    }
}
