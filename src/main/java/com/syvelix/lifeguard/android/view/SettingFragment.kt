/*
 * Builds the settings screen: it inflates the layout, wires each settings row to a dialog or an
 * action, and fetches the device's current status in the background. onCreateView must call
 * setUpView before loadStatus, because setUpView creates the view model that loadStatus and every
 * click handler read. The device-setting dialogs receive the shared status and myDevice fields,
 * and they can ask the fragment to fetch status again through their listener. Many dialogs open
 * over a tinted overlay from makeView, which the dialog's listener removes when it finishes.
 * Sign-out clears preferences, database tables and app data, then restarts at WelcomeActivity.
 */
package com.syvelix.lifeguard.android.view

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.BuildConfig
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.WelcomeActivity
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.android.utils.MyManageUserDialogListener
import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Region
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson

class SettingFragment : Fragment() {

    /**
     * Root of the inflated layout; every findViewById in setUpView reads from it, so it must be
     * assigned before setUpView runs.
     */
    lateinit var myView: View
    private lateinit var viewModel: LifeguardViewModel
    /**
     * Parent layout that receives each tinted overlay from makeView; it is also passed to
     * MainActivity.setView.
     */
    lateinit var cl_main: ConstraintLayout

    lateinit var rl_bluetoothLink: RelativeLayout
    lateinit var rl_heatpumpLink: RelativeLayout
    lateinit var rl_vsdLink: RelativeLayout
    lateinit var rl_boostLink: RelativeLayout
    lateinit var rl_backwashLink: RelativeLayout
    lateinit var rl_languageLink: RelativeLayout
    lateinit var rl_notificationLink: RelativeLayout
    lateinit var rl_inviteUserLink: RelativeLayout
    lateinit var rl_manageUserLink: RelativeLayout
    lateinit var rl_signOutLink: RelativeLayout
    lateinit var rl_deleteLink: RelativeLayout
    lateinit var rl_deviceInfoLink: RelativeLayout
    lateinit var rl_visitWebSiteLink: RelativeLayout

    lateinit var txt_versionvalue: TextView
    lateinit var txt_buildvalue: TextView

    /**
     * Set once in setUpView from the first stored user's privilege level; when false, clicks on
     * the Bluetooth, heat pump, VSD, boost and backwash rows do nothing.
     */
    var currentUserIsAdmin = false

    /**
     * Holds zero and empty values until loadStatus or a device-setting click handler replaces it
     * with the first stored device.
     */
    var myDevice: DeviceEntity = DeviceEntity(0,
            "",
            false,
            0,
            "",
            "",
            0,
            "",
            "",
            0,
            0.0,
            false,
            0.0,
            0,
            "",
            false,
            0,
            0,
            "",
            0,
            0,
            0,
            false,
            0,
            0)

    /**
     * Latest status delivered to loadStatus's success callback; because that fetch is
     * asynchronous, a dialog opened before it returns is built with these zero values.
     */
    var status: Status = Status(0.0, 0, 0.0, 0, 0,
            "", "", "", false, false, false, false, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.setting, container, false)
        // Must run before loadStatus, which uses the viewModel that setUpView assigns.
        setUpView()
        loadStatus()
        return myView
    }

    fun setUpView() {
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        rl_languageLink = myView.findViewById(R.id.rl_setting_language)
        rl_bluetoothLink = myView.findViewById(R.id.rl_setting_bluetooth)
        rl_heatpumpLink = myView.findViewById(R.id.rl_setting_heatpump)
        rl_vsdLink = myView.findViewById(R.id.rl_setting_vsd)
        rl_boostLink = myView.findViewById(R.id.rl_setting_boost)
        rl_backwashLink = myView.findViewById(R.id.rl_setting_backwash)
        rl_notificationLink = myView.findViewById(R.id.rl_setting_notification)
        rl_inviteUserLink = myView.findViewById(R.id.rl_setting_inviteUser)
        rl_manageUserLink = myView.findViewById(R.id.rl_setting_manageUser)
        rl_signOutLink = myView.findViewById(R.id.rl_setting_signOut)
        rl_deleteLink = myView.findViewById(R.id.rl_setting_delete)
        rl_deviceInfoLink = myView.findViewById(R.id.rl_setting_device_info)
        cl_main = myView.findViewById(R.id.cl_setting_main)
        rl_visitWebSiteLink = myView.findViewById(R.id.rl_setting_website)
        txt_versionvalue = myView.findViewById(R.id.txt_setting_versionvalue)
        txt_buildvalue = myView.findViewById(R.id.txt_setting_buildvalue)
        // first() throws NoSuchElementException on an empty list, so at least one user must be
        // stored before this screen opens.
        val myUser = viewModel.getAllUsers().first()
        currentUserIsAdmin = viewModel.isUserAdmin(myUser.user_privledgelevel)

        setHeatPumpVisibility()
        MainActivity.setView(cl_main)

        // Only the BRAND_DAVEY flavor gets a language row; other flavors hide it with GONE, so it
        // also takes no space.
        if (BuildConfig.FLAVOR == BuildConfig.BRAND_DAVEY) {
            rl_languageLink.setOnClickListener {
                // context!! requires the fragment to still be attached when the click arrives.
                val mainApp = context!!
                // The overlay is added before the dialog is shown and stays until the dialog's
                // listener calls execute.
                val darkView = makeView(cl_main, mainApp)

                fragmentManager!!.run {
                    val dialogFragment = LanguageDialogFragment()
                    dialogFragment.show(this, "LanguageDialog")
                    dialogFragment.setDialogListener(object : MyDialogListener {
                        override fun execute() {
                            cl_main.removeView(darkView)
                            // Replacing this screen with a new SettingFragment runs onCreateView
                            // again, so the layout is inflated afresh and status is fetched again.
                            val fragment: Fragment = SettingFragment()
                            // this@run is the FragmentManager receiver of run, not the anonymous
                            // listener object.
                            val transaction = this@run.beginTransaction()
                            transaction.replace(R.id.cl_activitymain_container, fragment)
                            transaction.commit()
                        }
                    })
                }
            }
        } else {
            rl_languageLink.visibility = View.GONE
        }


        rl_inviteUserLink.setOnClickListener {
            val mainApp = context!!
            val darkView = makeView(cl_main, mainApp)

            fragmentManager!!.run {
                val dialogFragment = InviteUserDialogFragment()
                dialogFragment.show(this, "InviteUserDialog")
                dialogFragment.setDialogListener(object : MyDialogListener {
                    override fun execute() {
                        cl_main.removeView(darkView)
                    }
                })
            }
        }

        rl_manageUserLink.setOnClickListener {
            val mainApp = context!!
            val darkView = makeView(cl_main, mainApp)

            fragmentManager!!.run {
                val dialogFragment = ManageUserDialogFragment()
                dialogFragment.show(this, "ManageUserDialog")
                dialogFragment.setDialogListener(object : MyManageUserDialogListener {
                    override fun execute() {
                        cl_main.removeView(darkView)
                    }

                    // The manage dialog hands off to the invite dialog: the first overlay is
                    // removed before a second is created, so only one overlay covers the layout
                    // while the invite dialog is open.
                    override fun inviteUser() {
                        cl_main.removeView(darkView)

                        val mainApp2 = context!!
                        val darkView2 = makeView(cl_main, mainApp2)

                        fragmentManager!!.run {
                            val dialogFragment2 = InviteUserDialogFragment()
                            dialogFragment2.show(this, "InviteUserDialog")
                            dialogFragment2.setDialogListener(object : MyDialogListener {
                                override fun execute() {
                                    cl_main.removeView(darkView2)
                                }
                            })
                        }
                    }
                })
            }
        }

        rl_bluetoothLink.setOnClickListener {
            // Bluetooth and heat pump dialogs open without an overlay, so no listener is set for
            // them.
            if (currentUserIsAdmin) fragmentManager!!.run {
                val dialogFragment = BluetoothConnectDialogFragment()
                dialogFragment.show(this, "ConnectDialog")
            }
        }

        rl_heatpumpLink.setOnClickListener {
            if (currentUserIsAdmin) fragmentManager!!.run {
                val dialogFragment: DialogFragment
                val fragmentTag: String
                // The flavor chooses both the dialog class and the tag it is shown under.
                if (BuildConfig.FLAVOR == BuildConfig.BRAND_DAVEY) {
                    dialogFragment = SelectHeatPumpDialogFragment()
                    fragmentTag = "SelectHeatPumoDialog"
                } else {
                    dialogFragment = AquarkPumpDialogFragment()
                    fragmentTag = "AquarkPumpDialog"
                }
                dialogFragment.show(this, fragmentTag)
            }
        }

        rl_vsdLink.setOnClickListener {
            if (currentUserIsAdmin) {
                // Reads the first stored device again at click time so the dialog gets the current
                // record; indexing with [0] requires at least one stored device.
                myDevice = viewModel.getAllDevice()[0]

                val darkView = makeView(cl_main, context!!)

                fragmentManager!!.run {
                    // The status object is passed as it stands at this moment; a later loadStatus
                    // replaces the field but not the object the dialog already holds.
                    val dialogFragment = VsdDefaultSettingDialogFragment(status, myDevice)
                    dialogFragment.show(this, "SelectVsdPumpDialog")
                    dialogFragment.setDialogListener(object :ProbSettingDialogsListener {
                        // When the dialog reports a connection change, status is fetched again;
                        // the result only reaches dialogs opened after it arrives.
                        override fun onConnectionChnage() {
                            loadStatus()
                        }

                        override fun execute() {
                            cl_main.removeView(darkView)
                        }
                    })
                }

            }
        }

        rl_boostLink.setOnClickListener {
            if (currentUserIsAdmin) {
                // Same pattern as the VSD row: current first device and current status go into the
                // dialog, and the overlay is removed on execute.
                myDevice = viewModel.getAllDevice()[0]
                val darkView = makeView(cl_main, context!!)

                fragmentManager!!.run {
                val dialogFragment = BoostSettingDialogFragment(status, myDevice)
                dialogFragment.show(this, "SelectBoostSettingDialog")
                dialogFragment.setDialogListener(object :ProbSettingDialogsListener {
                    override fun onConnectionChnage() {
                        loadStatus()
                    }

                    override fun execute() {
                        cl_main.removeView(darkView)
                    }
                })
                }
            }
        }
        rl_backwashLink.setOnClickListener {
            if (currentUserIsAdmin) {
                // Same pattern as the VSD row, applied to the backwash settings dialog.
                myDevice = viewModel.getAllDevice()[0]
                val darkView = makeView(cl_main, context!!)
                fragmentManager!!.run {
                val dialogFragment = BackwashSettingDialogFragment(status, myDevice)
                dialogFragment.show(this, "SelectBackwashSettingDialog")
                dialogFragment.setDialogListener(object : ProbSettingDialogsListener {
                    override fun onConnectionChnage() {
                        loadStatus()
                    }

                    override fun execute() {
                        cl_main.removeView(darkView)
                    }
                })
                }
            }
        }

        rl_notificationLink.setOnClickListener {
            fragmentManager!!.run {
                val dialogFragment = AllowNotificationDialogFragment()
                // Marks the dialog as opened from this screen rather than from another entry
                // point.
                dialogFragment.isFromSettings = true
                dialogFragment.show(this, "NotificationDialog")
            }
        }

        rl_deleteLink.setOnClickListener {
            val mainApp = context!!
            val darkView = makeView(cl_main, mainApp)

            fragmentManager!!.run {
                val dialogFragment = DeleteAccountDialogFragment()
                dialogFragment.show(this, "DeleteAccountDialog")
                dialogFragment.setDialogListener(object : MyDialogListener {
                    override fun execute() {
                        cl_main.removeView(darkView)
                    }
                })
            }
        }

        rl_signOutLink.setOnClickListener {
            // Sign-out first removes the stored preferences, including the email, serial number
            // and demo type keys, then cancels every notification the app has posted.
            SharedUtils.delPref(context!!)
            SharedUtils.delPref(context!!, "email")
            SharedUtils.delPref(context!!, "SerialNumber")
            SharedUtils.delPref(context!!, "demo_type")

            var notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()

            // Empties each local table through the view model before the app's data is cleared
            // below.
            viewModel.deleteAllUsers()
            viewModel.deleteAllDevice()
            viewModel.deleteAllDeviceLog()
            viewModel.deleteAllSchedule()
            viewModel.deleteAllNotification()
            viewModel.deleteAllNotificationDetails()
            viewModel.deleteAllNotificationTrouble()
            viewModel.deleteAllPoolMode()

            val act = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // clearApplicationUserData wipes the app's stored data; finishAffinity then closes
            // every activity in this task below this one.
            act.clearApplicationUserData()
            (context as Activity).finishAffinity()

            // FLAG_ACTIVITY_NEW_TASK lets WelcomeActivity start in a new task after this task's
            // activities have been finished.
            val intent = Intent(context, WelcomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
        }

        rl_visitWebSiteLink.setOnClickListener {
            // Without a stored region the European site is used
            var myRegion = Region.EUROPE.value
            // getOrNull(0) means an empty device table falls back to the default region here,
            // unlike the [0] lookups in the device-setting handlers.
            val device = viewModel.getAllDevice().getOrNull(0)
            if (device != null) {
                if (device.region != null) {
                    myRegion = device.region!!.toInt()
                    Debug.d("region: ",myRegion.toString())
                }
            }

            // The European region always gets the European URL; any other region gets the
            // BRAND_DAVEY URL or the other flavor's URL, depending on the build flavor.
            val url = if (myRegion == Region.EUROPE.value) {
                    "https://www.vendor.example/eu"
                } else {
                    if (BuildConfig.FLAVOR == BuildConfig.BRAND_DAVEY) {
                        "https://www.vendor.example/au"
                    } else {
                        "https://www.retailer.example/brand"
                    }

            }
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            // Opens the URL in whatever app handles ACTION_VIEW for it.
            startActivity(i)
        }

        rl_deviceInfoLink.setOnClickListener {
            val mainApp = context!!
            val darkView = makeView(cl_main, mainApp)

            fragmentManager!!.run {
                val dialogFragment = DebugDialogFragment()
                dialogFragment.show(this, "DebugDialog")
                dialogFragment.setDialogListener(object : MyDialogListener {
                    override fun execute() {
                        cl_main.removeView(darkView)
                        val fragment: Fragment = SettingFragment()
                        val transaction = this@run.beginTransaction()
                        transaction.replace(R.id.cl_activitymain_container, fragment)
                        transaction.commit()
                    }
                })
            }
        }
        // Unlike the language row, the device info row is shown in every flavor.
        rl_deviceInfoLink.visibility = View.VISIBLE
        // Version name and version code come from BuildConfig, so they match the installed build.
        txt_versionvalue.text = BuildConfig.VERSION_NAME
        txt_buildvalue.text = BuildConfig.VERSION_CODE.toString()

    }

    /**
     * Runs once during setUpView, so a region change stored later is reflected only when the
     * fragment is recreated. With no stored device, or a device whose region is null, the row
     * stays visible; a region whose integer value equals Region.EUROPE.value sets it to GONE.
     */
    private fun setHeatPumpVisibility() {
        val device = viewModel.getAllDevice().getOrNull(0)
        // Heat pump settings are hidden only for devices in the European region
        var heatPumpVisible = true
        if (device != null) {
            if (device.region != null) {
                val myRegion = device.region!!.toInt()
                Debug.d("region: ",myRegion.toString())
                if (myRegion == Region.EUROPE.value) {
                    heatPumpVisible = false
                }
            }
        }
        Debug.d("heatPumpVisible: ",heatPumpVisible.toString())
        if (heatPumpVisible) {
            rl_heatpumpLink.visibility = View.VISIBLE
        } else {
            rl_heatpumpLink.visibility = View.GONE
        }
    }

    // Adds a tinted overlay over the whole parent layout, shown behind open dialogs
    fun makeView(mParentLayout: ConstraintLayout, context: Context): View {
        // The TextView is built with the fragment's own context, while its colour is resolved with
        // the theme of the context passed in.
        val mTextView = TextView(this.context)
        // The tint colour is combined with 0.6 alpha, so the screen beneath stays partly visible.
        mTextView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bg_tinted, context.theme))
        mTextView.alpha = 0.6f

        // A 0 by 0 size with all four edges constrained to the parent acts as match-constraint, so
        // the overlay stretches to cover the whole parent layout.
        val lParams = ConstraintLayout.LayoutParams(0,0)
        lParams.bottomToBottom = mParentLayout.id
        lParams.topToTop = mParentLayout.id
        lParams.startToStart = mParentLayout.id
        lParams.endToEnd = mParentLayout.id

        mParentLayout.addView(mTextView, lParams)
        // bringToFront makes the overlay draw above the rows already in the layout.
        mTextView.bringToFront()

        // Callers keep this reference so their dialog listener can pass it to removeView later.
        return mTextView
    }


    /**
     * checkDevice runs before the first stored device is read; the [0] index requires at least one
     * device, and the fetched status lands in the status field later, when the callback fires.
     */
    fun loadStatus() {
        viewModel.checkDevice()
        myDevice = viewModel.getAllDevice()[0]
        DeviceService.getDeviceStatus(myDevice.device_serialNumber, object : LifeGuardCallback<Status, Throwable> {
            // On error the status field keeps its previous value.
            override fun onError(error: Throwable) {
            }

            override fun onError(error: Throwable, serial_no: String) {
                super.onError(error, serial_no)
            }

            override fun onSuccess(deviceStatus: Status) {
                // Only the success path updates status; dialogs already open keep the Status
                // object they were given.
                status = deviceStatus
                Debug.e("--------", "---loadStatus----" + Gson().toJson(status))
            }

            override fun onComplete() {
            }
        })
    }
}
